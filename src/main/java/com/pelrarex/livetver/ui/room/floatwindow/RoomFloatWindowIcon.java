/*
 * Shows a small draggable floating icon in place of the minimized room window and logs the SDK
 * into the room while the icon exists. startIcon stores the room id, type and position in static
 * fields and shows window 0. createAndAttachView then inflates the icon, fetches the SDK and logs
 * into the room. Tapping the icon posts operate 3 and then the window's show event with the icon's
 * screen position, so the mini-player can reopen where the icon was.
 */
package com.pelrarex.livetver.ui.room.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.FloatEvent;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.standout.OnWindowTouchListener;
import com.pelrarex.livetver.view.widget.standout.StandOutWindow;
import com.pelrarex.livetver.view.widget.standout.constants.StandOutFlags;
import com.pelrarex.livetver.view.widget.standout.ui.Window;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮图标窗口，创建时登录直播间
 */

public class RoomFloatWindowIcon extends StandOutWindow {
    private static final String logTag = RoomFloatWindowIcon.class.getSimpleName();
    /**
     * Static state read by getParams and the touch listener. It is separate from RoomFloatWindow's
     * fields of the same names.
     */
    private static Long roomId = 0l;
    private static byte roomType;
    private static int[] position = new int[2];
    /**
     * Set only in createAndAttachView, so showIcon needs an icon window to have been created first
     * or it calls loginRoom on null.
     */
    private static FenberixLive1 liveSdk = null;
    private ImageView iconView;
    private float downRawX, downRawY;
    /**
     * Tap threshold in raw pixels, with no density conversion.
     */
    private final float touchSlop = 20.0f;

    // ------------------------------------事件------------------------------------

    /**
     * 发送显示悬浮图标的事件
     *
     * @param roomId
     */
    public static void postIconEvent(Long roomId, byte roomType, int[] position) {
        FloatEvent event = new FloatEvent();
        // Operate 2 asks for the icon to be shown for this room at the given position.
        // RoomFloatWindow posts it from its icon button.
        event.setOperate(2);
        event.setRoomId(roomId);
        event.setType(roomType);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    /**
     * 发送关闭悬浮图标的事件
     */
    public static void postRestoreEvent() {
        FloatEvent event = new FloatEvent();
        // Operate 3 carries no room or position. It is posted just before the window's show event
        // when the icon is tapped.
        event.setOperate(3);
        EventBus.getDefault().post(event);
    }

    // -	-------------------------------初始化-----------------------------------

    /**
     * 启动悬浮图标
     *
     */
    public static void startIcon(Context context, Long roomId, byte roomType, int[] position) {
        // The statics must be set before show, since getParams reads position while the window is
        // built.
        RoomFloatWindowIcon.roomId = roomId;
        RoomFloatWindowIcon.roomType = roomType;
        RoomFloatWindowIcon.position = position;

        StandOutWindow.show(context, RoomFloatWindowIcon.class, 0);
    }

    /**
     * 登录直播间，并关闭所有悬浮图标
     */
    public static void showIcon(Context context) {
        // Logs into the stored room again, then closes every icon window.
        liveSdk.loginRoom(roomId);

            StandOutWindow.closeAll(context, RoomFloatWindowIcon.class);
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * 初始化UI控件
     *
     * @param id
     * @param frame
     */
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.float_icon, frame, true);

        liveSdk =   YayaApplication.getInstance().getFenberixLive();

        bindViews(view);

        // Each creation of an icon window logs the SDK into the stored room.
        liveSdk.loginRoom(roomId);
    }

    /**
     * 绑定事件
     */
    private void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.iv_floatIcon);

        bindTouchListener();

    }

    /**
     * 窗口的布局参数
     *
     * @param id
     * @param window
     * @return
     */
    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {

        // Wraps the icon's content and places it at the stored position less the status-bar
        // height, the same offset RoomFloatWindow uses for types 4 and 8.
        return new StandOutWindow.StandOutLayoutParams(id, -2, -2,
                position[0], position[1] - DensityUtil.getStatusBarHeight(this));

    }

    @Override
    public int getFlags(int id) {
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
    }

    // 点击（移动距离小于阈值）时关闭图标并显示悬浮窗口
    private void bindTouchListener() {
        setOnWindowTouchListener(new OnWindowTouchListener() {
            @Override
            public void onTouch(int id, Window window, View view, MotionEvent event) {
                // Only DOWN and UP are handled, and dragging is left to the body-move flag.
                // Example: down at (100, 200) and up at (115, 190) is a move of 15 and 10 px, both
                // under 20, so it counts as a tap. A 25 px move in x counts as a drag, and nothing
                // is posted.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(Math.abs(event.getRawX() - downRawX)<touchSlop
                                && Math.abs(event.getRawY() - downRawY)<touchSlop){

                            // The restore event goes out before the show event. The show event
                            // carries the icon's current screen location, so the window opens
                            // where the icon was.
                            postRestoreEvent();
                            int[] floatRoomPosition = new int[2];
                            iconView.getLocationOnScreen(floatRoomPosition);

                            RoomFloatWindow.postShowEvent(roomId, roomType, floatRoomPosition);
                        }
                        break;
                }
            }
        });
    }


}
