/*
 * Empty base type that makes clients comparable to other clients of the same T.
 */
package com.pelrarex.livetver.network.http;

public abstract class TVClient<T> implements Comparable<TVClient<T>> {

}
