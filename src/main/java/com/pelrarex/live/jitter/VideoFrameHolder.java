/*
 * Lazily creates one shared holder whose single VedioFrameBean the video jitter buffer uses to
 * accumulate frame data between calls.
 */
package com.pelrarex.live.jitter;

import com.pelrarex.live.logic.model.VedioFrameBean;

public class VideoFrameHolder {
    private static VideoFrameHolder instance;

    public static VideoFrameHolder getInstance() {
        if (instance == null) {
            instance = new VideoFrameHolder();
        }
        return instance;
    }

    private VedioFrameBean frameBean = new VedioFrameBean();

    public VedioFrameBean getFrameBean() {
        return frameBean;
    }
}
