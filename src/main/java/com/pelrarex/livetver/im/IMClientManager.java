package com.pelrarex.livetver.im;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.im.event.ChatBaseEventImpl;
import com.pelrarex.livetver.im.event.ChatTransDataEventImpl;
import com.pelrarex.livetver.im.model.IMObjectModel;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import java.util.Timer;
import java.util.TimerTask;

/**
 * IM客户端管理（MobileIMSDK）：
 * 初始化时指向IM服务器并注册登录、消息回调（ChatBaseEventImpl、ChatTransDataEventImpl）；
 * 用户以fenberixId登录IM，登录成功前每隔一段时间重试，ChatBaseEventImpl收到成功后停止重试；
 * 房间消息（IMObjectModel的JSON）发给IM服务器（id 0），由服务器转发给房间内的用户；
 * 进入房间后定时重发加入房间，以免服务器重启后丢失房间成员。
 */
public class IMClientManager {
    private static final String TAG = IMClientManager.class.getSimpleName();
    /** 登录重试间隔 */
    private static final long LOGIN_RETRY_MS = 10 * 1000L;
    /** 重发加入房间的间隔 */
    private static final long ROOM_RELOGIN_MS = 60 * 1000L;
    /** IM服务器自身的用户id，房间消息都发给它 */
    private static final int SERVER_USER_ID = 0;

    private static IMClientManager instance;
    private static Timer loginIMTimer;
    private static Timer loginRoomTimer;
    private static Long currentRoomId;

    private final Context context;
    private boolean init = false;

    private IMClientManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager(context);
        }
        return instance;
    }

    /**
     * 初始化MobileIMSDK：IM服务器地址与回调。只执行一次。
     */
    public synchronized void initMobileIMSDK() {
        if (init) {
            return;
        }
        ConfigEntity.serverIP = ServerConfigManager.getInstance().getImHost();
        ClientCoreSDK.getInstance().init(context);
        ClientCoreSDK.getInstance().setChatBaseEvent(new ChatBaseEventImpl());
        ClientCoreSDK.getInstance().setChatTransDataEvent(new ChatTransDataEventImpl());
        init = true;
    }

    /**
     * 登录IM，并在登录成功（ChatBaseEventImpl调用stopLoginIMTimer）前定时重试。
     */
    public static synchronized void loginMobileIMAndStartTimer() {
        stopLoginIMTimer();
        loginIMTimer = new Timer("IMLogin", true);
        loginIMTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loginMobileIM();
            }
        }, 0, LOGIN_RETRY_MS);
    }

    public static synchronized void stopLoginIMTimer() {
        if (loginIMTimer != null) {
            loginIMTimer.cancel();
            loginIMTimer = null;
        }
    }

    private static void loginMobileIM() {
        Long fenberixId = YayaApplication.getUserManager().getFenberixId();
        // 没有登录的用户不登录IM
        if (fenberixId == null || fenberixId == 0) {
            return;
        }
        int code = LocalUDPDataSender.getInstance(YayaApplication.getInstance()).sendLogin(String.valueOf(fenberixId), "");
        if (code != 0) {
            Log.b(TAG, "IM login not sent, code:" + code);
        }
    }

    /**
     * 加入房间
     */
    public static void loginRoomIM(Long roomId) {
        synchronized (IMClientManager.class) {
            currentRoomId = roomId;
        }
        sendToServer(new IMObjectModel(2, null, roomId, YayaApplication.getUserManager().getImMobileLoginId(), 0));
    }

    /**
     * 退出房间
     */
    public static void logoutRoomIM(Long roomId) {
        synchronized (IMClientManager.class) {
            if (roomId != null && roomId.equals(currentRoomId)) {
                currentRoomId = null;
            }
        }
        sendToServer(new IMObjectModel(3, null, roomId, YayaApplication.getUserManager().getImMobileLoginId(), 0));
    }

    /**
     * 定时重发加入当前房间
     */
    public static synchronized void startLoginRoomTimer() {
        stopLoginRoomTimer();
        loginRoomTimer = new Timer("IMRoomLogin", true);
        loginRoomTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Long roomId;
                synchronized (IMClientManager.class) {
                    roomId = currentRoomId;
                }
                if (roomId != null) {
                    sendToServer(new IMObjectModel(2, null, roomId, YayaApplication.getUserManager().getImMobileLoginId(), 0));
                }
            }
        }, ROOM_RELOGIN_MS, ROOM_RELOGIN_MS);
    }

    public static synchronized void stopLoginRoomTimer() {
        if (loginRoomTimer != null) {
            loginRoomTimer.cancel();
            loginRoomTimer = null;
        }
    }

    /**
     * 发送房间消息，由IM服务器转发给房间内的用户。
     *
     * @param fenberixId 发送者，未登录（0）时不发送
     */
    public static void sendGroupChatIMMessage(Context context, IMObjectModel model, int fenberixId) {
        if (fenberixId == 0) {
            return;
        }
        sendToServer(model);
    }

    private static void sendToServer(final IMObjectModel model) {
        final String json = YayaApplication.getInstance().getGson().toJson(model);
        // 发送是网络操作，不能在主线程进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = LocalUDPDataSender.getInstance(YayaApplication.getInstance()).sendCommonData(json, SERVER_USER_ID);
                if (code != 0) {
                    Log.b(TAG, "IM message not sent, code:" + code + " type:" + model.getType());
                }
            }
        }, "IMSend").start();
    }
}
