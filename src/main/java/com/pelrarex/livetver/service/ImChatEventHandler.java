/*
 * Sends and receives one-to-one chat messages over EventBus and keeps the local message store in
 * step with them. An outgoing message is saved first. Pictures and voice clips are then uploaded,
 * and their text is rewritten to server file ids before the TLV send. Send answers, whether real
 * or posted locally after a failed upload, set the stored send state. Incoming messages are
 * stored, turned into conversation entries and notifications, and acknowledged as read. Cloud
 * online and limit notices trigger batched history requests and queue the notices for processing
 * once the server confirms the read. Nothing is delivered until register is called.
 */
package com.pelrarex.livetver.service;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.SendMessageEvent;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.http.update.UploadPicRespInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.BasicInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.TextInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudOnlineNotify;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageDao;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImChatEventHandler {

    private static final String logTag = ImChatEventHandler.class.getSimpleName();
    private Long targetId = 0L;
    private BasicInfo basicInfo;
    private QueryUserInfo userInfo;
    /**
     * Holds cloud limit notices between arrival and the server's read confirmation, which starts
     * their processing.
     */
    private MessageQueue cloudMsgTracker = new MessageQueue();
    private Context context = YayaApplication.getAppContext();
    private AppPreferences userSession = new AppPreferences(context);

    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Clears the context before removing the subscription.
     */
    public void unregister() {
        this.context = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * ASYNC delivery runs on a bus pool thread, so database writes and uploads don't block the
     * poster. Types 0 and 1 go through an upload first; 2, 4 and 16 are sent directly with the
     * type as protocol byte, e.g. type 4 sends with msgType 4; any other type is only saved.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSendMessageEvent(final SendMessageEvent event) {
        MessageItem item = event.getItem();
        targetId = item.getTargetId();
        // A retried item is already stored, so only a first attempt is saved. The save comes before
        // the send, so the answer's state update (or the upload callback's) finds the row.
        if (!item.isRetry()) {
            //保存消息
            MessageDao.getInstance().saveMessage(context, item);
        }
        switch (item.getType()) {
            case 0:
                uploadLocalPic(item);
                break;
            case 1:
                uploadLocalVoice(item);
                break;
            case 2:
                sendTextMessage(item, 2);
                break;
            case 4:
                sendTextMessage(item, 4);
                break;
            case 16:
                sendTextMessage(item, 16);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the sender info from the current session user and sends to item.getUserId, passing
     * item.getUnique so the answer can be matched to the stored row.
     */
    private void sendTextMessage(MessageItem item, int msgType) {
        // userInfo is assigned here before each send; the failure handlers read the session directly.
        userInfo = userSession.getUserInfo();
        basicInfo = ImChatUserLogic.setBasicInfo(userInfo);
        // The int type goes through its decimal string into a Byte; every value passed here (0, 1,
        // 2, 4, 16) fits the byte range.
        TextInfo textInfo = ImChatUserLogic.setTextInfo(basicInfo, item.getUserId(), item.getText(), new Byte(msgType+""), 0x8000, item.getMsg_type());
        ImChatUserLogic.sendMsgP2P(item.getUserId(), 1, textInfo, item.getUnique());
    }

    /**
     * 上传本地图片，获取文件id后发送
     */
    private void uploadLocalPic(final MessageItem item) {
        // The text is expected as "local|path|extra"; split takes a regex, so the pipe is escaped.
        // Text not starting with "local" leaves the saved row untouched and sends nothing.
        String[] splitMsg = item.getText().split("\\|");
        if (!StringUtil2.isEmptyOrNull(splitMsg[1]) && StringUtil2.equalsText(splitMsg[0], "local")) {
            String path = splitMsg[1];
            //修复图片方向
            ImageUtil.fixImageOrientation(path);
            final String compressPath = ImageUtil.compressImageToTempPath(path);
            final String extra = splitMsg[2];
            // On success the JSON body gives a file id and thumbnail, and the message becomes
            // "00|fileId|thumb|extra". For example, "local|/a.jpg|x" becomes "00|f1|t1|x" and is
            // sent as type 0.
            HttpReqUtil.uploadPic("1", compressPath, 240, new UploadResultListener() {
                @Override
                public void notify(int result, String resp) {
                    if (result == ErrorCodes.ZERO_CODE.longValue()) {
                        // A success result with an empty body does nothing: no send, no failure
                        // event, so the row keeps its saved state.
                        if (StringUtil2.isNotEmpty(resp)) {
                            Gson gson = new Gson();
                            try {
                                UploadPicRespInfo info = gson.fromJson(resp, UploadPicRespInfo.class);
                                String picMessage = "00|" + info.getFile_id() + "|" + info.getThumbnail() + "|" + extra;
                                //本地地址换成服务器地址
                                item.setText(picMessage);
                                // The send uses the rewritten text; afterwards the row is updated
                                // so it stores the server text, not the local path. The compressed
                                // copy is deleted only on this path.
                                sendTextMessage(item, 0);
                                //更新消息
                                ChatMessageProvider.updateMessage(context, item);
                                //删除压缩图片
                                FileUtils.deleteRecursively(compressPath);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                //更新消息
                                ImChatP2PResp imChatP2PResp = new ImChatP2PResp();
                                imChatP2PResp.setResultCode(ErrorCodes.CANCELLED_CODE);
                                imChatP2PResp.setUuid(item.getUnique());
                                EventBus.getDefault().post(imChatP2PResp);
                                // State 2 is the failed state, the same value onImChatP2PResp
                                // writes for a non-zero result code.
                                item.setSendState(2);
                                ChatMessageProvider.updateMessage(context, item);
                            }
                        }
                    } else {
                        Log.a(logTag, "result:" + result);
                        //更新消息
                        ImChatP2PResp imChatP2PResp = new ImChatP2PResp();
                        imChatP2PResp.setResultCode(ErrorCodes.NEG_FOUR_CODE);
                        imChatP2PResp.setUuid(item.getUnique());
                        EventBus.getDefault().post(imChatP2PResp);
                        item.setSendState(2);
                        ChatMessageProvider.updateMessage(context, item);
                    }
                }
            });
        }
    }

    /**
     * Same "local|path|extra" format as pictures, but the file is uploaded uncompressed and
     * rewritten to "01|fileId|extra", then sent as type 1.
     */
    private void uploadLocalVoice(final MessageItem item) {
        final String[] strs = item.getText().split("\\|");
        if (!StringUtil2.isEmptyOrNull(strs[1]) && StringUtil2.equalsText(strs[0], "local")) {
            HttpReqUtil.uploadVoice("1", strs[1], new UploadResultListener() {
                @Override
                public void notify(int result, String resp) {
                    if (result == ErrorCodes.ZERO_CODE.longValue()) {
                        if (StringUtil2.isNotEmpty(resp)) {
                            Gson gson = new Gson();
                            try {
                                UploadFileRespInfo info = gson.fromJson(resp, UploadFileRespInfo.class);
                                String voiceMessage = "01|" + info.getFile_id() + "|" + strs[2];
                                //本地地址换成服务器地址
                                item.setText(voiceMessage);
                                sendTextMessage(item, 1);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // On failure the row is marked failed through updateSendState,
                                // keyed by session user, target and unique id, before the
                                // cancelled answer is posted.
                                ChatMessageProvider.updateSendState(context, userSession.getUserInfo().getFenberixId(), item.getTargetId(), 2, item.getUnique());
                                //更新消息
                                ImChatP2PResp imChatP2PResp = new ImChatP2PResp();
                                imChatP2PResp.setResultCode(ErrorCodes.CANCELLED_CODE);
                                imChatP2PResp.setUuid(item.getUnique());
                                EventBus.getDefault().post(imChatP2PResp);
                            }
                        }
                    } else {
                        //更新消息
                        ChatMessageProvider.updateSendState(context, userSession.getUserInfo().getFenberixId(), item.getTargetId(), 2, item.getUnique());
                        ImChatP2PResp imChatP2PResp = new ImChatP2PResp();
                        imChatP2PResp.setResultCode(ErrorCodes.CANCELLED_CODE);
                        imChatP2PResp.setUuid(item.getUnique());
                        EventBus.getDefault().post(imChatP2PResp);
                    }
                }
            });
        }
    }

    /**
     * 处理P2P消息发送返回包
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatP2PResp(ImChatP2PResp resp) {
        // Drops the pending entry for this id so the cache stops tracking an answered send.
        if (StringUtil2.isNotEmpty(resp.getUnique()))
            PendingResponseCache.remove(resp.getUnique());
        // The failure branch looks up the row by getUuid, the field the locally posted upload
        // failures set; success uses getUnique.
        if (!resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            ChatMessageProvider.updateSendState(context, userSession.getUserInfo().getFenberixId(), resp
                    .getTargetId(), 2 , resp.getUuid());
        } else {
            ChatMessageProvider.updateSendState(context, userSession.getUserInfo().getFenberixId(), resp
                    .getTargetId(), 1 , resp.getUnique());
        }
    }

    /**
     * 处理对方发来的P2P消息
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatP2PNotify(ImChatP2PNotify notify) {
        Log.a(logTag, "onImChatP2PNotify-" + notify.toString());
        // Locking on the handler makes concurrent ASYNC deliveries store messages and
        // conversations one at a time.
        synchronized (this) {
            // Notices whose target is 10000 are dropped before anything is stored.
            if (notify.getTargetId() == 10000) {
                return;
            }
            try {
                String msg = "";
                // Preview text for the conversation and notification: property 0 gives the photo
                // label, 1 the voice label, 16 the air-message label, 23 an empty string, and any
                // other value the raw text. For example, property 2 with "hi" gives "hi".
                byte property = notify.getData().getProperty();
                if (property == 0) {
                    msg = context.getString(R.string.photo);
                } else if (property == 1) {
                    msg = context.getString(R.string.voice);
                } else if (property != 23) {
                    if (property == 16) {
                        msg = context.getString(R.string.air_message);
                    } else {
                        msg = notify.getData().getText();
                    }
                }

                Log.a(logTag, "onImChatP2PNotify-msg:" + msg);
                //保存到数据库
                MessageItem item = new MessageItem();
                item.setFenberixId(userSession.getFenberixId());
                item.setUserId(notify.getSourceId());
                item.setTargetId(notify.getTargetId());
                item.setSourceId(notify.getSourceId());
                item.setType(notify.getData().getProperty());
                item.setText(notify.getData().getText());
                item.setReadState(0);
                item.setSendState(1);
                item.setTime(System.currentTimeMillis());
                item.setIndexId(notify.getCloudId());
                item.setMsg_type(notify.getData().getType().byteValue());
                item.setSnapchat_flag(1);

                // Follow-up work runs only when the save reports success; a failed save skips the
                // UI post, the conversation update and the read acknowledgement.
                if (MessageDao.getInstance().saveMessage(context, item)) {
                    EventBus.getDefault().post(item);
                    String tabId = "";
                    // Data type 1 maps to conversation type 20, any other to 9; the VIP level and
                    // tab id are fixed.
                    int chatType = notify.getData().getType().byteValue() == 1 ? 20 : 9;
                    int viplevel = 1;
                    String strPic = notify.getData().getSource().getHeadIco();
                    long time = System.currentTimeMillis();
                    // The unread flag is 1 only when no chat screen instance exists and the type
                    // isn't 1; the same test decides the system notification below.
                    ChatMessageProvider.saveConversation(context, userSession.getFenberixId(), notify.getSourceId(), chatType, notify.getData().getSource().getNickName(), viplevel, strPic, time, msg, tabId, (UserChatActivity.instance == null && notify.getData().getType().byteValue() != 1) ? 1 : 0, null);
                    if (UserChatActivity.instance == null && notify.getData().getType().byteValue() != 1) {
                        MessageNotifyEvent event = new MessageNotifyEvent();
                        event.setMsgContent(context.getString(R.string.notifaction_message, notify.getData().getSource().getNickName(), msg));
                        event.setYunvid(notify.getSourceId());
                        event.setNickname(notify.getData().getSource().getNickName());
                        event.setType(chatType);
                        event.setIcon(notify.getData().getSource().getHeadIco());
                        event.setLargeIcon(ImageLoaderUtil.loadBitmap(notify.getData().getSource().getHeadIco()));
                        event.setTitle(context.getString(R.string.app_name));
                        EventBus.getDefault().post(event);
                    }
                    //通知服务器云消息已读
                    if (StringUtil2.isNotEmpty(notify.getSource())) {
                        ImChatUserLogic.cloudMsgReadReq(notify.getSource(), notify.getCloudId());
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理上线时收到的云消息通知
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatCloudOnlineNotify(ImChatCloudOnlineNotify notify) {
            Log.a(logTag, notify.toString());
            // Requests the history between the notice's begin and end ids.
            syncCloudMessages(notify.getSource(), notify.getEndId(), notify.getBeginId());
    }

    // 按每批最多10条分批请求云消息，每批间隔1秒
    private void syncCloudMessages(String source, int endId, int beginId) {
        // With begin 5 and end 28, available is 23, and the loop asks for ids 6 (limit 10), 16
        // (limit 10) and 26 (limit 3). Zero or a negative count sends nothing.
        int available = endId - beginId;
        if (available > 0) {
            int end = Math.min(10, available);
            int start = 1;
            while (end <= available) {
                int limit = end - start + 1;
                Log.a(logTag, "end=" + end + " start=" + start + " limit=" + limit);
                // Ids are offset from beginId, so the first request starts at beginId + 1.
                ImChatUserLogic.cloudLimitReq(source, null, beginId + start, limit, UuidUtil.randomUuid());
                try {
                    // The pause blocks the calling bus thread for about a second per batch.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Interruption clears the flag and the loop goes on with the next batch.
                    Thread.interrupted();
                }

                // Stops once the last batch reached the end.
                if (end >= available ) {
                    //Last round
                    break;
                }

                start = end + 1;
                end = Math.min(end + 10, available);
            }
        }
    }


    /**
     * 获取云消息列表的回应
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onImChatCloudLimitResp(ImChatCloudLimitResp resp) {
        // The response is only logged; queued notices are handled after the read response instead.
        Log.a(logTag, resp.toString());
    }

    /**
     * 处理登陆后收到推送的云消息
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatCloudLimitNotify(ImChatCloudLimitNotify notify) {
        Log.a(logTag, notify.toString());

        // An "offline_session" notice first requests every id from 1 to its index id; those
        // batches sleep, so they finish before the enqueue below.
        if (notify.getSession().equals("offline_session")) {
            syncCloudMessages(notify.getSource(), notify.getIndexId(), 0);
        }

        // The notice is queued before the read request goes out, so it is already present when the
        // read response starts processing.
        cloudMsgTracker.enqueue(notify);
        ImChatUserLogic.cloudMsgReadReq(notify.getSource(), notify.getIndexId());
    }

    /**
     * Each read response starts processing of the queued notices with the stored context.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onImChatCloudMsgReadResp(ImChatCloudMsgReadResp resp) {
        cloudMsgTracker.startProcessing(context);
    }
}
