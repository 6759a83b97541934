package com.pelrarex.livetver.view.widget.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelrarex.livetver.view.widget.standout.constants.StandOutFlags;
import com.pelrarex.livetver.view.widget.standout.ui.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * Service base for floating windows drawn over other apps. A subclass makes each window's body
 * (createAndAttachView), its size and place (getParams) and its behaviour (getFlags); the static
 * show/closeAll calls start the service with the matching action.
 */
public abstract class StandOutWindow extends Service {

    public static final String ACTION_SHOW = "SHOW";
    public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";
    public static final String EXTRA_ID = "id";

    /** Open windows of every StandOutWindow class, by class and then by window id. */
    private static final Map<Class<? extends StandOutWindow>, SparseArray<Window>> windows = new HashMap<>();

    private WindowManager windowManager;
    private OnWindowTouchListener onWindowTouchListener;

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public int getFlags(int id) {
        return 0;
    }

    public void setOnWindowTouchListener(OnWindowTouchListener listener) {
        this.onWindowTouchListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_SHOW.equals(action)) {
                show(intent.getIntExtra(EXTRA_ID, 0));
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                closeAll();
            }
        }
        return START_NOT_STICKY;
    }

    private SparseArray<Window> myWindows() {
        SparseArray<Window> mine = windows.get(getClass());
        if (mine == null) {
            mine = new SparseArray<>();
            windows.put(getClass(), mine);
        }
        return mine;
    }

    /** Shows window id; a window already showing under that id is brought back as it is. */
    public final synchronized Window show(int id) {
        Window window = myWindows().get(id);
        if (window != null) {
            return window;
        }
        window = new Window(this, id);
        myWindows().put(id, window);
        windowManager.addView(window, window.getLayoutParams());
        return window;
    }

    public final synchronized void closeAll() {
        SparseArray<Window> mine = myWindows();
        for (int i = 0; i < mine.size(); i++) {
            Window window = mine.valueAt(i);
            if (window.getParent() != null) {
                windowManager.removeView(window);
            }
        }
        mine.clear();
        stopSelf();
    }

    /**
     * Moves the window with the finger (inside the screen when FLAG_WINDOW_EDGE_LIMITS_ENABLE is
     * set), then tells the window touch listener.
     */
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        StandOutLayoutParams params = window.getLayoutParams();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                window.firstX = window.lastX = rawX;
                window.firstY = window.lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                params.x += rawX - window.lastX;
                params.y += rawY - window.lastY;
                if ((window.flags & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    params.x = Math.max(0, Math.min(params.x, metrics.widthPixels - window.getWidth()));
                    params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - window.getHeight()));
                }
                window.lastX = rawX;
                window.lastY = rawY;
                if (window.getParent() != null) {
                    windowManager.updateViewLayout(window, params);
                }
                break;
            default:
                break;
        }
        if (onWindowTouchListener != null) {
            onWindowTouchListener.onTouch(id, window, view, event);
        }
        return true;
    }

    /** Window size and place: width, height and the top-left corner on screen. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_NO_LIMITS | FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }
}
