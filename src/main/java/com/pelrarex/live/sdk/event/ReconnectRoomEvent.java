package com.pelrarex.live.sdk.event;

/**
 * Asks LiveService1 to log in to the current room again.
 */
public class ReconnectRoomEvent {

}
