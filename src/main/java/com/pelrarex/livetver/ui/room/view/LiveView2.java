/*
 * A GL surface view that draws through a LiveRender2 only on demand and passes room login, logout
 * and room switching to the shared FenberixLive1 object taken from YayaApplication. Each instance
 * subscribes to the default EventBus when built. It forwards every LoginRoomResp, delivered on the
 * main thread, to the one Callback stored by loginRoom or setLoginRoom. The owner must call
 * unRegisterEvent to end that subscription, and onDestroy to drop the renderer. In the layout
 * editor, init returns at once, so nothing is subscribed or created.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.BitmapUtils;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * surface展位图
 */
public class LiveView2 extends GLSurfaceView implements SurfaceHolder.Callback {

    /**
     * Set at once by loginRoom, setLoginRoom and setRoomId; switchRoom sets it only when its
     * delayed login runs, so until then getRoomId returns the old room.
     */
    private Long roomId;
    private LiveRender2 liveRender;

    private FenberixLive1 fenberixLive1 = null;
    private Context context;

    public interface Callback {
        void onResp(LoginRoomResp loginRoomResp);
    }

    /**
     * Holds only one listener, and each later loginRoom or setLoginRoom replaces it; while it is
     * null, onLoginRoomResp drops the event.
     */
    private Callback callback = null;


    public LiveView2(Context context) {
        super(context);
        init(context);
    }

    public LiveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Returns before subscribing and before fenberixLive1 and liveRender are assigned, so a
        // preview instance has no renderer and no SDK object.
        if (isInEditMode()) {
            return;
        }
        // Subscribing here means every built instance stays registered until unRegisterEvent is
        // called.
        registerEvent();
        this.context = context;
        fenberixLive1 = YayaApplication.getInstance().getFenberixLive();
        this.liveRender = new LiveRender2(context);
        liveRender.setGlSurfaceView(this);
        // GLSurfaceView needs the client version and config chooser set before setRenderer, and
        // setRenderMode only after it, so this order must be kept.
        setEGLContextClientVersion(2);
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil; with the translucent holder format, undrawn pixels can show what lies behind.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(liveRender);
        // Frames are drawn only when a render is requested or the surface changes, not in a loop.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setZOrderOnTop(false);

    }

    /**
     * Releases the renderer and clears the field, so later background setters do nothing; it does
     * not unsubscribe from EventBus.
     */
    public void onDestroy() {
        if (liveRender != null) {
            liveRender.onDestroy();
            liveRender = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }

    private void registerEvent() {
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the renderer but keeps the reference, then unsubscribes, so no further
     * LoginRoomResp reaches the callback.
     */
    public void unRegisterEvent(){
        if (null != liveRender) {
            liveRender.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * The bitmap is scaled to 640x480 before the renderer gets it; an OutOfMemoryError thrown
     * while scaling or setting is caught and printed instead of ending the app.
     */
    public void setBitmapBackground(Bitmap background) {
        try {
            if (background != null && liveRender != null)
                liveRender.setBgBitmap(BitmapUtils.scaleBitmap(background, 640, 480));
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * Decodes the resource and sends it to the renderer instead of calling super, so the view's
     * own background is not changed; unlike setBitmapBackground, no OutOfMemoryError is caught
     * here.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (liveRender != null)
            liveRender.setBgBitmap(BitmapUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), resid), 640, 480));
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }


    /**
     * Logs out at once, then after 2000 ms logs into the new room and updates roomId; new
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    public void switchRoom(final Long roomId) {
        fenberixLive1.logoutRoom();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fenberixLive1.loginRoom(roomId);//登录新房间
                LiveView2.this.roomId = roomId;
            }
        }, 2000);
    }

    /**
     * Delegates only; roomId and callback keep their current values.
     */
    public void reLoginRoom(final Long roomId) {
        fenberixLive1.reLoginRoom(roomId);
    }


    public void loginRoom(final Long roomId, final Callback callback) {
        fenberixLive1.loginRoom(roomId);
        this.roomId = roomId;
        this.callback = callback;
    }

    /**
     * Records the room and callback without calling the SDK, so responses are forwarded for a
     * login made elsewhere.
     */
    public void setLoginRoom(final Long roomId, final Callback callback) {
        this.roomId = roomId;
        this.callback = callback;
    }

    /**
     * Also clears the static in-room user info, but leaves roomId and callback set, so later login
     * responses are still forwarded.
     */
    public void logoutRoom() {
        fenberixLive1.logoutRoom();
        FenberixLive1.clearInRoomUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRoomResp(LoginRoomResp loginRoomResp) {
        if (callback != null) {
            callback.onResp(loginRoomResp);
        }
    }


}
