package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a prop notice; only parsed, no field is read.
 */
public class PropNotify {

}
