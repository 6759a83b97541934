/*
 * Runs the floating mini-player window for a live room and lets it hand off to a floating icon or
 * back to the full player. The static post methods put FloatEvent messages on EventBus (operate 0
 * to close, 1 to show). startWindow stores the room id, type and screen position in static fields
 * before asking StandOutWindow to show window 0, so getParams and createAndAttachView can read
 * them. createAndAttachView registers the instance with EventBus, and the gift and purchase
 * responses reach the subscriber methods that way. openWindow tears the window down: it leaves a
 * different SDK room, closes every window of this class and releases the gift dialog and video
 * view.
 */
package com.pelrarex.livetver.ui.room.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.dialog.GiftMainMenuDialog;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.listener.OnClickGiftListener;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.FloatEvent;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserBuyPackageItemResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.free.ConsumeFreeGiftResp;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.ui.room.view.LiveFloatView;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.standout.StandOutWindow;
import com.pelrarex.livetver.view.widget.standout.constants.StandOutFlags;
import com.pelrarex.livetver.view.widget.standout.ui.Window;
import com.pelrarex.network.protocol.packet.avtran.HeartBeatAvResp;
import com.pelrarex.network.protocol.packet.chatroom.util.ChatroomTypes;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间悬浮窗口
 */

public class RoomFloatWindow extends StandOutWindow implements View.OnClickListener, OnClickGiftListener {
    private static final String logTag = RoomFloatWindow.class.getSimpleName();
    /**
     * Room the window plays. startWindow sets it before the window is created, and openWindow
     * compares against it to decide whether to log out of the SDK room. It starts at 0L.
     */
    private static Long roomId = 0l;
    private static byte roomType;
    /**
     * Screen x/y of the window's top-left corner, read by getParams. startWindow stores the
     * caller's array reference here.
     */
    private static int[] position = new int[2];
    /**
     * Static so the static openWindow can destroy the video view of the last created window.
     * bindFloatView replaces it each time a window is built.
     */
    private static LiveFloatView floatView;
    private LinearLayout floatRoomLayout;
    private AppPreferences windowHelper;
    /**
     * Application SDK object, filled in by bindFloatView. Until a window has been created it stays
     * null, and openWindow then skips the room logout.
     */
    private static FenberixLive1 liveSdk = null;
    /**
     * Window registered with EventBus, kept so the static openWindow can unregister it. openWindow
     * clears it.
     */
    private static RoomFloatWindow instance;

    // -----------------------------------事件--------------------------------

    /**
     * 执行关闭操作
     *
     * @param roomId
     */
    public static void postCloseEvent(Long roomId) {
        // Operate 0 marks a close request. Only the room id is set on the event, not the type or
        // position.
        FloatEvent event = new FloatEvent();
        event.setOperate(0);
        event.setRoomId(roomId);
        EventBus.getDefault().post(event);
    }

    public static void postShowEvent(Long roomId, byte roomType, int[] position) {
        // Operate 1 asks for this window to be shown for the given room, type and screen position.
        // RoomFloatWindowIcon posts it when its icon is tapped.
        FloatEvent event = new FloatEvent();
        event.setOperate(1);
        event.setRoomId(roomId);
        event.setType(roomType);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    // -	-------------------------------初始化-----------------------------------

    /**
     * 启动悬浮窗口
     *
     * @param roomId
     * @param position
     */
    public static void startWindow(Context context, Long roomId, byte roomType, int[] position) {
        // The statics must be set before show, because getParams and createAndAttachView read them
        // while the window is built instead of taking arguments. Each call overwrites the previous
        // room.
        RoomFloatWindow.roomId = roomId;
        RoomFloatWindow.roomType = roomType;
        RoomFloatWindow.position = position;

        // This class only ever shows window id 0.
        StandOutWindow.show(context, RoomFloatWindow.class, 0);
    }

    /**
     * 关闭悬浮窗口
     *
     * @param roomId
     */
    public static void openWindow(Context context, Long roomId) {
        //判断是不是同一个直播间，不是的话，退出那个直播间
        if (!roomId.equals(RoomFloatWindow.roomId) && liveSdk != null) {
            // roomId must not be null, since equals is called on it. When the id differs from the
            // stored room, the SDK leaves the room this window was playing.
            liveSdk.logoutRoom();
        }

        // 关闭所有悬浮窗口
        StandOutWindow.closeAll(context, RoomFloatWindow.class);
        // The instance stays registered from createAndAttachView until it is unregistered, so this
        // stops a closed window from handling gift and purchase responses. The isRegistered check
        // skips the call when a button already unregistered it.
        if (instance != null && EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
        instance = null;

        // The gift dialog lives in a static field of GiftMainMenuDialog, so it outlives the
        // window. It is dismissed and released only when it is showing.
        if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
            GiftMainMenuDialog.mLauncher.dismiss();
            GiftMainMenuDialog.mLauncher = null;
        }

        // floatView is not cleared after onDestory, so it keeps pointing at the last created view.
        if (floatView != null) {
            floatView.onDestory();
        }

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
        // Passing attachToRoot as true inflates float_room straight into the StandOut frame, and
        // the view returned is that frame, so the lookups below search inside it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.float_room, frame, true);

        windowHelper = new AppPreferences(this);

        // 注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instance = this;

        bindButtons(view);

        bindFloatView(view);

        // When AVDecoder.showType is 0, the video view's background is refreshed 100 ms later
        // through a Handler on the calling thread's looper. liveSdk was just set by bindFloatView,
        // so the null check only fails if the application returns no SDK object.
        if (AVDecoder.showType == 0 && liveSdk != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatView.updateBackground();
                }
            }, 100);

        }
    }

    /**
     * 初始化SurfaceView
     *
     * @param view
     */
    private void bindFloatView(View view) {
        floatView = (LiveFloatView) view.findViewById(R.id.surface);
        liveSdk = YayaApplication.getInstance().getFenberixLive();
    }

    /**
     * 绑定事件
     */
    private void bindButtons(View view) {
        floatRoomLayout = (LinearLayout) view.findViewById(R.id.layout_floatRoom);

        // 绑定事件
        view.findViewById(R.id.iv_window_close).setOnClickListener(this);
        view.findViewById(R.id.iv_window_showIcon).setOnClickListener(this);
        view.findViewById(R.id.iv_window_gift).setOnClickListener(this);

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
        // Size depends only on screen width. On a 1080 px wide screen, the type 4 and 8 windows
        // are 540 px wide.
        int width = DensityUtil.getScreenWidth(YayaApplication.getAppContext());
        DensityUtil.getScreenHeight(YayaApplication.getAppContext());

        int orientation = getResources().getConfiguration().orientation;
        // Type 8 gives a 3:4 frame: 540 px wide and 540*4/3 = 720 px tall, plus 32 dp. The stored
        // y has the status-bar height subtracted.
        if (roomType == 8) {
            return new StandOutWindow.StandOutLayoutParams(id, width / 2, width / 2 * 4 / 3 + DensityUtil.dip2px(this, 32.0f),
                    position[0], position[1] - DensityUtil.getStatusBarHeight(this));
        } else if (roomType == 4) {
            return new StandOutWindow.StandOutLayoutParams(id, width / 2, width / 2 * 3 / 4 + DensityUtil.dip2px(this, 32.0f),
                    position[0], position[1] - DensityUtil.getStatusBarHeight(this));
        } else {
            // Other types use -2 (Android's WRAP_CONTENT) for both sizes and place the window at
            // the stored position without the status-bar offset.
            return new StandOutWindow.StandOutLayoutParams(id, -2, -2,
                    position[0], position[1]);
        }
    }

    @Override
    public int getFlags(int id) {
        // On top of the base flags, this makes the window draggable by its body, turns off the
        // focus highlight and keeps the window within the screen edges.
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭悬浮窗口
            case R.id.iv_window_close:
                // Close button: hides both views at once, stops EventBus delivery to this window,
                // then posts operate 0 for this room.
                floatView.setVisibility(View.GONE);
                floatRoomLayout.setVisibility(View.GONE);
                // 解绑
                EventBus.getDefault().unregister(this);
                postCloseEvent(roomId);

                Intent intent;
                // Only type 4 reopens PCLivePlayerActivity, passing the room id as the "roomId"
                // extra. Other types just close.
                switch (roomType) {
                    case 4:
                        intent = new Intent(this, PCLivePlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("roomId", roomId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_window_showIcon:
                // Icon button: hides the views, closes all windows of this class and unregisters.
                // It then reads the layout's screen location and posts operate 2 through
                // RoomFloatWindowIcon with this room, type and location.
                floatView.setVisibility(View.GONE);
                floatRoomLayout.setVisibility(View.GONE);

                StandOutWindow.closeAll(this, RoomFloatWindow.class);
                EventBus.getDefault().unregister(this);


                int[] iconPosition = new int[2];
                floatRoomLayout.getLocationOnScreen(iconPosition);

                RoomFloatWindowIcon.postIconEvent(roomId, roomType, iconPosition);
                break;
            case R.id.iv_window_gift:
                try {
                    // A gift dialog that is showing is dismissed first. After this block the check
                    // below always passes, so each tap builds a fresh dialog.
                    if (GiftMainMenuDialog.mLauncher != null && GiftMainMenuDialog.mLauncher.isShowing()) {
                        GiftMainMenuDialog.mLauncher.dismiss();
                        GiftMainMenuDialog.mLauncher = null;
                    }

                    if (GiftMainMenuDialog.mLauncher == null || !GiftMainMenuDialog.mLauncher.isShowing()) {
                        // The gift list comes from the SDK for this room type's goods type. The
                        // window is passed as the dialog's gift listener, so a send comes back
                        // through onClickGift.
                        List<GiftInfo> giftInfoList = YayaApplication.getInstance().getFenberixLive().getGiftInfoList(true, ChatroomTypes.toGoodsType(roomType));
                        new GiftMainMenuDialog(this, this, giftInfoList, windowHelper, roomId, 1, roomType, 1, FenberixLive1.speakerId, FenberixLive1.speakerName, true).show();
                    }

                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }

    // -------------------------------我要送礼物--------------------------------------

    /**
     * 送礼物窗口，点击发送后送出礼物
     *
     * @param giftInfo
     * @param number
     * @param targetUserId
     * @param targetUserName
     * @param orderInfo
     * @param specialDatas
     */
    @Override
    public void onClickGift(final GiftInfo giftInfo, final int number, final Long targetUserId, final String targetUserName,
                            String orderInfo, Integer specialDatas) {
        // A null gift sends nothing. orderInfo and specialDatas are accepted but never used.
        if (giftInfo != null) {
            sendGift(giftInfo, number, targetUserId, targetUserName);
        }
    }

    /**
     * 通过SDK送礼
     *
     * @param giftInfo
     * @param number
     * @param targetUserId
     * @param targetUserName
     */
    private void sendGift(final GiftInfo giftInfo, int number, Long targetUserId, String targetUserName) {
        // Sends through the FenberixLive1 singleton rather than liveSdk, passing this window as
        // the context and null for the four middle arguments.
        FenberixLive1.getInstance().userGiveGift(this, giftInfo, number, null, null, null, null, targetUserId, targetUserName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartBeatAvResp(HeartBeatAvResp o) {

    }

    /**
     * Delivered on the main thread because it shows dialogs and toasts, and only while this window
     * is registered. A non-zero resultCode shows resultMsg. A zero resultCode with a zero result
     * toasts the goods name. Any other result shows the response's msg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsumeFreeGiftResp(ConsumeFreeGiftResp o) {
        Log.a(logTag, o.toString());
        if (!o.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            new MessageDialog2(this, -1, R.string.chat_status_ok,
                    o.getResultMsg(), true, null).show();
        } else {
            if (o.getResult().equals(ErrorCodes.ZERO_CODE)) {
                ToastUtil.show(this,
                        String.format(getString(R.string.free_gift_success),
                                o.getInfo().getGoodsName()));
            } else {
                new MessageDialog2(this, -1, R.string.chat_status_ok,
                        o.getMsg(), true, null).show();
            }
        }
    }

    /**
     * Uses the same two-level check as the free-gift handler, except that a result of 9 shows
     * neither a toast nor a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBuyPackageItemResp(UserBuyPackageItemResp o) {
        if (!o.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            new MessageDialog2(this, -1, R.string.chat_status_ok,
                    o.getResultMsg(), true, null).show();
        } else {
            if (o.getResult().equals(ErrorCodes.ZERO_CODE)) {
                ToastUtil.show(this,
                        getString(R.string.gift_success));
            } else if (!o.getResult().equals(9L)) {
                new MessageDialog2(this, -1, R.string.chat_status_ok,
                        o.getMsg(), true, null).show();
            }
        }
    }

}
