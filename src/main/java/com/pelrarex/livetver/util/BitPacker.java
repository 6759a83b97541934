package com.pelrarex.livetver.util;

/**
 * Packs the five frame-info fields of a video frame into one int, the layout the receiving
 * VideoJitterBuffer reads back: 4 bits frame type, 4 bits, then three full bytes.
 */
public class BitPacker {

    public static int pack(byte b0, byte b1, byte b2, byte b3, byte b4) {
        return ((b0 & 0xf) << 28) | ((b1 & 0xf) << 24) | ((b2 & 0xff) << 16) | ((b3 & 0xff) << 8) | (b4 & 0xff);
    }
}
