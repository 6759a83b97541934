package com.pelrarex.live.sdk.event;

/**
 * Asks the audio player to go back to normal mic order and waiting queue.
 */
public class AudioStateRestartEvent {

}
