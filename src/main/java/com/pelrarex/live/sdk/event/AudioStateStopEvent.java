package com.pelrarex.live.sdk.event;

/**
 * Asks the audio player to put the mic order into waiting.
 */
public class AudioStateStopEvent {

}
