package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a user gave a score; posted as it came.
 */
public class UserGiveScoreNotify {

}
