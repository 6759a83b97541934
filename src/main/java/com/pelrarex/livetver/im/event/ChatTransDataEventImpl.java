/*
 * Handles data and error callbacks from the IM SDK by decoding room messages and republishing them
 * on the EventBus. onTransBuffer logs each payload. It parses the payload with the application's
 * Gson into an IMObjectModel only when the raw text mentions a room type key. Type 0 posts a
 * JoinIMRoomGroupEvent. Type 1 re-serializes the content and decodes it by showType into one of
 * three notify classes, each flagged before posting. Server errors are logged and posted as an
 * IMResponseMessage with code 104.
 */
package com.pelrarex.livetver.im.event;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.IMResponseMessage;
import com.pelrarex.livetver.event.JoinIMRoomGroupEvent;
import com.pelrarex.livetver.im.model.IMObjectModel;
import com.pelrarex.livetver.network.http.json.VestMessageNotify;
import com.pelrarex.livetver.network.http.response.VestInRoomMsg;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

import org.greenrobot.eventbus.EventBus;

/**
 *
 *  IMClient对象
 *  实现ChatTransDataEvent接口：数据消息收发回调
 */
public class ChatTransDataEventImpl implements ChatTransDataEvent {
    private final static String TAG = ChatTransDataEventImpl.class.getSimpleName();

    /**
     * 收到来自服务器的消息。
     */
    @Override
    public void onTransBuffer(String from_userId, int dwUserId, String dataContent) {
        Log.a(TAG, "【DEBUG_UI】收到来自用户" + dwUserId + "的消息:" + dataContent);
        try {
            // This is a plain substring match on the raw text, so either key appearing anywhere,
            // even inside a value, sends the payload to Gson. A null payload skips all parsing.
            if (dataContent != null && (dataContent.contains("livetverRoomType") || dataContent.contains("resendRoomType"))) {
                IMObjectModel imObject = YayaApplication.getInstance().getGson().fromJson(dataContent, IMObjectModel.class);
                if (imObject != null) {
                    if (imObject.getType() == 0) {
                        EventBus.getDefault().post(new JoinIMRoomGroupEvent());
                    } else if (imObject.getType() == 1) {
                        // The content is turned back into JSON text so it can be decoded again
                        // into the concrete class chosen by showType; for example, showType 3
                        // yields a VestMessageNotify.
                        String showContent = YayaApplication.getInstance().getGson().toJson(imObject.getContent());
                        // Only show types 2, 3 and 4 are decoded. Other show types post nothing,
                        // and so do type values other than 0 and 1.
                        switch (imObject.getShowType()) {

                            case 2:
                                VestInRoomMsg vestInRoomMsg = YayaApplication.getInstance().getGson()
                                        .fromJson(showContent, VestInRoomMsg.class);
                                if (vestInRoomMsg != null) {
                                    // Set to 1 before the object is passed to EventBus.getDefault().post.
                                    // Cases 3 and 4 do the same, and a null parse result skips
                                    // both steps.
                                    vestInRoomMsg.setImChoiceConfig(1);
                                    EventBus.getDefault().post(vestInRoomMsg);
                                }
                                break;
                            case 3:
                                VestMessageNotify messageNotify = YayaApplication.getInstance().getGson()
                                        .fromJson(showContent, VestMessageNotify.class);
                                if (messageNotify != null) {
                                    messageNotify.setImChoiceConfig(1);
                                    EventBus.getDefault().post(messageNotify);
                                }
                                break;
                            case 4:
                                UserGiveGiftNotify userGiveGiftNotify = YayaApplication.getInstance().getGson()
                                        .fromJson(showContent, UserGiveGiftNotify.class);
                                if (userGiveGiftNotify != null) {
                                    userGiveGiftNotify.setImChoiceConfig(1);
                                    EventBus.getDefault().post(userGiveGiftNotify);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (dataContent != null && dataContent.contains("singleChatFromId")) {

            }

        } catch (Exception e) {
            // Malformed JSON or any other exception thrown in the try block is caught and only
            // printed, so it never propagates to the SDK caller, and no event is posted for that
            // payload.
            e.printStackTrace();
        }
    }

    /**
     * 收到来自服务器的错误消息。
     *
     * @param errorCode 错误代码
     * @param errorMsg  错误描述
     */
    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        Log.a(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        // Unlike onTransBuffer, every error response is posted, carrying the same text that was
        // logged.
        EventBus.getDefault().post(
                new IMResponseMessage(104
                        , "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg));
    }
}
