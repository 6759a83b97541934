package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a user drove into the room.
 */
public class ShowComeCarNotify extends ComeCarBaseNotify {

}
