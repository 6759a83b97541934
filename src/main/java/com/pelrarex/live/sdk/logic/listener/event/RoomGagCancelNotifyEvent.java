package com.pelrarex.live.sdk.logic.listener.event;

/**
 * The local user may speak again.
 */
public class RoomGagCancelNotifyEvent {

}
