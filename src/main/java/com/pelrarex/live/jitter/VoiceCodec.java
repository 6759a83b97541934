/*
 * Single callback through which PcmJitterBuffer hands VoiceBean items to its codec.
 */
package com.pelrarex.live.jitter;

import com.pelrarex.live.logic.model.VoiceBean;

public interface VoiceCodec {
    void codec(VoiceBean bytes);
}
