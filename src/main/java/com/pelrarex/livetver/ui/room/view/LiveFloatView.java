/*
 * The rendering path is fixed at construction, but AVDecoder.showType is read again at each
 * surface callback. On path 0, surfaceCreated and updateBackground paint a 640x480 placeholder
 * onto the holder's canvas. They then set RGBX_8888, fix the buffer at 640x480 and pass the
 * Surface to FenberixLive1. On the GL path, LiveRender is the renderer and draws only on request.
 * When showType is 1, the surface callbacks go to GLSurfaceView. onDestory releases the renderer.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.BitmapUtils;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;

/**
 * Shows live video on one of two paths chosen in init from AVDecoder.showType. On the 0 path this
 * view's holder callback draws a placeholder and hands the surface to FenberixLive1. On the other
 * path LiveRender draws through GL.
 */
public class LiveFloatView extends GLSurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Placeholder for path 0. Whichever of surfaceCreated or updateBackground first finds it null
     * decodes its own default image and caches it here, so the other then reuses that image.
     */
    private Bitmap bitmapBG;
    private SurfaceHolder surfaceHolder;
    /**
     * Stays null in edit mode; every call on it is guarded.
     */
    private FenberixLive1 fenberixLive1 = null;

    private LiveRender liveRender;

    public interface Callback {

        void onResp(Long corpId, String mes);
    }

    public LiveFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveFloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Layout preview tools build the view in edit mode, where the application singleton is
        // skipped.
        if (!isInEditMode()) {
            fenberixLive1 = YayaApplication.getInstance().getFenberixLive();
            if (AVDecoder.showType == 0) {
                this.surfaceHolder = getHolder();
                this.surfaceHolder.addCallback(this);
            } else {
                liveRender = new LiveRender(context,0);
                liveRender.setGlSurfaceView(this);

                // GLSurfaceView needs the client version before setRenderer. RENDERMODE_WHEN_DIRTY
                // then draws a frame only when a render is requested.
                setEGLContextClientVersion(2);
                setRenderer(liveRender);
                getHolder().setFormat(PixelFormat.RGB_565);
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }
        }
    }

    /**
     * Releases the renderer on the GL path; on path 0 liveRender is null and nothing happens.
     */
    public void onDestory() {
        if (liveRender != null)
            liveRender.onDestroy();
    }

    public Bitmap getBitmapBackground() {
        return bitmapBG;
    }

    public void setBitmapBackground(Bitmap bitmapBackground) {
        this.bitmapBG = bitmapBackground;
    }

    /**
     * 背景图设置
     */
    public void updateBackground() {
        // Repaints the placeholder and rebinds the surface on path 0 only; surfaceHolder stays
        // null unless init took that path.
        if (AVDecoder.showType == 0) {
            if (surfaceHolder != null) {
                try {
                    if (this.bitmapBG == null) {
                        this.bitmapBG = BitmapUtils.scaleBitmap(
                                BitmapFactory.decodeResource(getResources(),
                                        R.drawable.shape_black), 640, 480);
                    }

                    Canvas canvas = this.surfaceHolder.lockCanvas();
                    canvas.drawBitmap(this.bitmapBG, 0, 0, null);
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                this.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
                this.surfaceHolder.setFixedSize(640, 480);
                if (this.fenberixLive1 != null) {
                    this.fenberixLive1.setNativeSurface(
                            surfaceHolder.getSurface(), 640, 480, 2);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // On 1 the callback goes to GLSurfaceView so its render thread learns of the new surface.
        // Otherwise it paints the waiting image and hands the 640x480 surface to FenberixLive1.
        if (AVDecoder.showType == 1) {
            super.surfaceCreated(holder);
        } else {
            try {
                if (this.bitmapBG == null) {
                    this.bitmapBG = BitmapUtils.scaleBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.wait_anchor_state), 640, 480);
                }
                Canvas canvas = this.surfaceHolder.lockCanvas();
                canvas.drawBitmap(this.bitmapBG, 0, 0, null);
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            this.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            this.surfaceHolder.setFixedSize(640, 480);
            if (this.fenberixLive1 != null) {
                this.fenberixLive1.setNativeSurface(
                        surfaceHolder.getSurface(), 640, 480, 2);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Size changes and surface loss reach GLSurfaceView only when showType is 1; on path 0
        // these callbacks do nothing.
        if (AVDecoder.showType == 1) {
            super.surfaceChanged(holder, format, width, height);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (AVDecoder.showType == 1) {
            super.surfaceDestroyed(holder);
        }

    }

}
