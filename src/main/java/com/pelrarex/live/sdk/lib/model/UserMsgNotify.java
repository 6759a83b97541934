package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a user message; posted as it came.
 */
public class UserMsgNotify {

}
