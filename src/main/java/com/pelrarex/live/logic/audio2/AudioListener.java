/*
 * Callback contract for handing over one received AAC audio packet.
 */
package com.pelrarex.live.logic.audio2;

import com.pelrarex.live.logic.model.VoiceBean;

public interface AudioListener {

    public void onReceivedAudioAACMessage(int userId,int pos, VoiceBean audioData);

}
