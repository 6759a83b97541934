package com.pelrarex.network.protocol.packet.avtran.constant;

/**
 * Speak types of the voice packets (SpeakAacNotify.type) that the room plays: types from
 * SPEAK_TYPE_LIMIT up, and SPEAK_TYPE_EXCLUDED, are not played.
 */
public class AvtranConstants {
    public static final byte SPEAK_TYPE_EXCLUDED = 2;
    public static final byte SPEAK_TYPE_LIMIT = 10;
}
