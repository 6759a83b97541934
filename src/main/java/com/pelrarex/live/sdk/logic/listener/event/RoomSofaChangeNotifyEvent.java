package com.pelrarex.live.sdk.logic.listener.event;

/**
 * The sofa seats of the room changed.
 */
public class RoomSofaChangeNotifyEvent {

}
