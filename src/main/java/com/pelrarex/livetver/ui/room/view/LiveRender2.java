/*
 * A GLSurfaceView renderer that draws through the AVDecoder singleton, loads its native libraries
 * at construction, and feeds a background image to the decoder. SetVideoBg events are posted after
 * GL setup succeeds, when setBgBitmap is called, and when a VideoStateEvent reports a close. They
 * are handled on the main thread: a bitmap is chosen, converted to BGRA bytes, passed to
 * Rgb2Yuv420, and a render is requested. PlayRgbVideo events trigger redraws, and the first redraw
 * posts LiveVideoStatus. onDestroy unregisters from EventBus.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.event.VideoStateEvent;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.BmpUtils;
import com.pelrarex.livetver.util.StringUtil2;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;
import com.fenberix.sdk.actual.logic.codec.LiveVideoStatus;
import com.fenberix.sdk.actual.logic.codec.PlayRgbVideo;
import com.fenberix.sdk.actual.logic.codec.SetVideoBg;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频渲染帧
 */
public class LiveRender2 implements GLSurfaceView.Renderer {
    private static final String TAG = LiveRender2.class.getSimpleName();
    private int width;
    private int height;
    private int y;
    private GLSurfaceView glSurfaceView;
    private Context context;
    private boolean isFirst;
    private String bgFilePath;
    private int bgResId;
    private Bitmap bgBitmap;
    /**
     * A value of zero or less makes onSurfaceChanged use the full surface height.
     */
    private double aspectRatio;

    public LiveRender2(Context context){
        this.context = context;
        isFirst = true;
        EventBus.getDefault().register(this);
        // Libraries are loaded with the application context, not the context passed in.
        loadLibrary(YayaApplication.getInstance());
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView){
        this.glSurfaceView = glSurfaceView;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        // The event also carries the current resource id and file path, so onSetVideoBg prefers a
        // decodable file over this bitmap.
        this.bgBitmap = bgBitmap;
        SetVideoBg setVideoBg = new SetVideoBg();
        setVideoBg.setResId(bgResId);
        setVideoBg.setFilePath(bgFilePath);
        setVideoBg.setBm(bgBitmap);
        EventBus.getDefault().post(setVideoBg);
    }

    public void onDrawRender(){
        if(glSurfaceView!=null){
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
        Log.a(TAG,"onDrawFrame");
        AVDecoder.getInstance().Draw(0,y,width,height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int screenWidth, int screenHeigth) {
        Log.a(TAG,"onSurfaceChanged");
        this.width = screenWidth;
        if(aspectRatio<=0.0){
            this.height = screenHeigth;
        }else {
            // For example, aspectRatio 1.5 and width 1000 give height 1500. On a surface 1800
            // tall, y = -(1500 - 1800) / 2 = 150.
            this.height = (int)(screenWidth*aspectRatio);
        }
        this.y =-(this.height-screenHeigth)/2;
        AVDecoder.getInstance().ChangedGl(0,y,width,height,'\0');
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(TAG,"onSurfaceCreated YayaService:"+ AppUtils.isServiceRunning(context));
        try{
            // UnsatisfiedLinkError is caught here as well, for when the native libraries failed to
            // load.
            if(AVDecoder.getInstance().InitGl(0,y,width,height)!=0){
                Log.b(TAG,"onSurfaceCreated 初始化OpenGl失败");
            }else {
                // The background is posted only after GL setup returns 0.
                SetVideoBg setVideoBg = new SetVideoBg();
                setVideoBg.setResId(bgResId);
                setVideoBg.setFilePath(bgFilePath);
                setVideoBg.setBm(bgBitmap);
                EventBus.getDefault().post(setVideoBg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        glSurfaceView = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayRgbVideo(PlayRgbVideo playRgbVideo) {
        onDrawRender();
    }

    /**
     * Runs on the main thread, so file decoding and the colour conversion both happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetVideoBg(SetVideoBg setVideoBg) {
        try{
            Bitmap bitmap = null;
            // Candidates are tried in this order: the event's file path, the event's bitmap, the
            // event's resource id, then this renderer's own file path and resource id. A decode
            // that yields null falls through to the next one.
            if(StringUtil2.isNotEmpty(setVideoBg.getFilePath())){
                bitmap = BitmapFactory.decodeFile(setVideoBg.getFilePath());
            }
            if(bitmap==null&&setVideoBg.getBm()!=null){
                bitmap = setVideoBg.getBm();
            }
            if(bitmap==null&&setVideoBg.getResId()>0){
                bitmap = BitmapFactory.decodeResource(context.getResources(), setVideoBg.getResId());
            }

            if(bitmap==null&&StringUtil2.isNotEmpty(bgFilePath)){
                bitmap = BitmapFactory.decodeFile(bgFilePath);
            }
            if(bitmap==null&&bgResId>0){
                bitmap = BitmapFactory.decodeResource(context.getResources(), bgResId);
            }
            if(bitmap==null&&setVideoBg.getResId()>0){
                bitmap = BitmapFactory.decodeResource(context.getResources(),setVideoBg.getResId());
            }
            if(bitmap!=null){
                byte[] rgbs = BmpUtils.bitmapToBgraBytes(bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int updateResult = AVDecoder.getInstance().Rgb2Yuv420(rgbs, width, height);
                Log.a(TAG,"width:"+width+"--h:"+height);
                // A redraw is requested only when the conversion returns 0.
                if(updateResult ==0){
                    onDrawRender();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVideoStateEvent(VideoStateEvent videoStateEvent){
        // On close, the background is sent to the decoder again so it is drawn in place of the
        // video.
        if(videoStateEvent!=null&&videoStateEvent.isClose()){
            SetVideoBg setVideoBg = new SetVideoBg();
            setVideoBg.setResId(bgResId);
            setVideoBg.setFilePath(bgFilePath);
            setVideoBg.setBm(bgBitmap);
            EventBus.getDefault().post(setVideoBg);
        }
    }

    /**
     * For each library, loading by name is tried first, with a fallback to
     * dataDir/lib/lib<name>.so. Failures are only logged, so native calls fail later instead of
     * here.
     */
    private void loadLibrary(Context context){
        if(context!=null){
            String dataDir = context.getApplicationInfo().dataDir;
            String dataLibDir = dataDir + "/lib";
            try{
                System.loadLibrary("yaya_av");
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
                try {
                    loadLibrarySoFile(dataLibDir+"/libyaya_av.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            try{
                System.loadLibrary("YvVideoMgr");
            }catch (UnsatisfiedLinkError e){
                try {
                    loadLibrarySoFile(dataLibDir+"/libYvVideoMgr.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            try{
                System.loadLibrary("yaya_video");
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
                try {
                    loadLibrarySoFile(dataLibDir+"/libyaya_video.so");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing file is only logged. A failing System.load throws UnsatisfiedLinkError, which is
     * caught and logged here.
     */
    private void loadLibrarySoFile(String filePath){
        File file = new File(filePath);
        if(file.exists()){
            try {
                System.load(filePath);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }else {
            Log.a(TAG, "loadLibrarySoFile-"+filePath+" NotFound");
        }
    }
}
