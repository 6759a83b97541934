/*
 * Receives the IM SDK's basic callbacks and turns them into app-side effects. When the login
 * result is 0, it stores the assigned user id in the user manager, logs, posts an
 * IMResponseMessage with code 101 on the EventBus and stops the IM login timer. Any other login
 * result only logs and posts code 102. A closed link is only logged, and nothing is posted.
 */
package com.pelrarex.livetver.im.event;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.IMResponseMessage;
import com.pelrarex.livetver.im.IMClientManager;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  IMClient对象
 *  实现ChatBaseEvent接口：基础事件处理回调，包括登录、连接异常断开等。
 */
public class ChatBaseEventImpl implements ChatBaseEvent {
    private final static String TAG = ChatBaseEventImpl.class.getSimpleName();

    /**
     * 服务端返回的login result消息
     *
     * @param userId    本次登录后分配到的user id
     * @param errorCode 服务返回的操作结果。0 成功，非0出错
     */
    @Override
    public void onLoginMessage(int userId, int errorCode) {
        // 如果登录成功
        if (errorCode == 0) {
            YayaApplication.getInstance();
            YayaApplication.getUserManager().setImUserId(userId);
            Log.c(TAG, "【DEBUG_UI】登录成功，当前分配的user_id=！" + userId);
            EventBus.getDefault().post(
                    new IMResponseMessage(101
                            , "【DEBUG_UI】登录成功，当前分配的user_id=！" + userId));
            // The login timer is stopped only on success and is left untouched when login fails.
            IMClientManager.stopLoginIMTimer();
        }
        // 否则就是登录失败
        else {
            Log.b(TAG, "【DEBUG_UI】登录失败，错误代码：" + errorCode);
            EventBus.getDefault().post(
                    new IMResponseMessage(102
                            , "【DEBUG_UI】登录失败，错误代码：" + errorCode));
        }
    }

    /**
     * 网络连接异常断开
     *
     * @param errorCode 错误代码
     */
    @Override
    public void onLinkCloseMessage(int errorCode) {
        Log.b(TAG, "【DEBUG_UI】网络连接出错关闭了，error：" + errorCode);
    }
}
