package com.pelrarex.live.sdk.lib.model;

/**
 * Push: a user entered the room, with a car when goodsId is set.
 */
public class LoginRoomUserNotify extends ComeCarBaseNotify {

}
