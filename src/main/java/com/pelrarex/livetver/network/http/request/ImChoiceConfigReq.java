/*
 * Empty request type, so an instance carries no data.
 */
package com.pelrarex.livetver.network.http.request;

public class ImChoiceConfigReq {
}
