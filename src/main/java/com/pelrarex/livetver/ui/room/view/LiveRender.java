/*
 * A GLSurfaceView renderer that hands all drawing to the shared AVDecoder singleton and asks for a
 * redraw each time a PlayRgbVideo event arrives on EventBus. The viewport is a 9:16 portrait frame
 * scaled to the surface width and centred vertically. The first redraw of each instance posts a
 * LiveVideoStatus with status true. The update methods store bitmaps into a static field shared by
 * every instance.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;
import com.fenberix.sdk.actual.logic.codec.LiveVideoStatus;
import com.fenberix.sdk.actual.logic.codec.PlayRgbVideo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频渲染帧
 */
public class LiveRender implements GLSurfaceView.Renderer {
    public static final int ROOM_LIVE = 1;
    public static final int PHONE_LIVE = 0;
    /**
     * Static, so every instance and the static update method share one bitmap.
     */
    private static Bitmap mBitmap;
    private static final String TAG = "LiveRender";
    private Texture2D mTexture2d;
    private int width;
    private int height;
    private int y;
    private GLSurfaceView glSurfaceView;
    private Context mContext;
    private int liveType;
    private boolean isFirst;

    /**
     * Registers with EventBus, so onDestroy must be called to unregister this instance.
     */
    public LiveRender(Context context, final int type){
        this.mContext = context;
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.live_sdk_no_video_bg);
        mTexture2d = new Texture2D();
        liveType = type;
        isFirst = true;
        EventBus.getDefault().register(this);
    }
    public void update(byte[] data){
        try {
            // decodeByteArray returns null for undecodable data, which leaves mBitmap null. Errors
            // such as running out of memory are caught and logged.
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }  catch (Exception e) {
            Log.a(TAG,"update exception:"+e.getMessage());
            e.printStackTrace();
        }catch (Error e){
            Log.a(TAG,"update error:"+e.getMessage());
            e.printStackTrace();
        }
    }

    public void update(int[] rbgs, int width, int height) {
        try {
            long t_start = System.currentTimeMillis();
            mBitmap = Bitmap.createBitmap(rbgs, width, height, Bitmap.Config.RGB_565);
            Log.a(TAG,"update time : " + (System.currentTimeMillis() - t_start));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
    }

    public static void update(Bitmap bitmap){
        mBitmap = bitmap;
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView){
        this.glSurfaceView = glSurfaceView;
    }

    public void onDrawRender(){
        if(glSurfaceView!=null){
            // isFirst makes the status event go out only once per renderer.
            if(isFirst){
                isFirst = false;
                LiveVideoStatus liveVideoStatus = new LiveVideoStatus();
                liveVideoStatus.setStatus(true);
                EventBus.getDefault().post(liveVideoStatus);
            }
            glSurfaceView.requestRender();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        AVDecoder.getInstance().Draw(0,y,width,height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // For example, width 1080 gives h = 1920. A surface 2160 tall gives y = 120, while one
        // 1800 tall gives y = -60, so the frame spills past the top and bottom.
        int h = (int)(width*16/9.0);
        this.width = width;
        this.height = h;
        this.y =-(h-height)/2;
        AVDecoder.getInstance().ChangedGl(0,y,width,h,'\0');
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView calls onSurfaceCreated before onSurfaceChanged, so width, height and y are
        // still 0 here.
        if(AVDecoder.getInstance().InitGl(0,y,width,height)!=0){
            Log.b(TAG,"onSurfaceCreated 初始化OpenGl失败");
        }
    }

    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        mBitmap = null;
        glSurfaceView = null;
    }

    /**
     * This runs on an EventBus background thread. requestRender may be called from any thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayRgbVideo(PlayRgbVideo playRgbVideo){
        onDrawRender();
    }

}
