package com.pelrarex.live.sdk.event;

/**
 * Posted when the room audio has started playing.
 */
public class AudioStartStateEvent {

}
