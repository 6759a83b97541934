package com.pelrarex.live.sdk.lib.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Sequence numbers of the TLV frames: each call gives the next one, starting from 1, process-wide
 * and thread-safe.
 */
public class SeqUtil {
    private static final AtomicLong SEQ = new AtomicLong();

    public static long getSeqNum() {
        return SEQ.incrementAndGet();
    }
}
