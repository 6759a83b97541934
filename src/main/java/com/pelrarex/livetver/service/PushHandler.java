/*
 * Receives server push messages from EventBus, reports each one's cloud id through
 * ImChatUserLogic.cloudMsgReadReq, decodes the UTF-8 JSON body and dispatches on its numeric
 * msgType to a private handler. Handlers parse the same JSON again into a message-specific class.
 * They then do some mix of the following: write message rows through MessageDao, write session
 * rows through ChatMessageProvider, write contact rows through the content resolver, and post
 * events on the default EventBus. register must run before any push arrives, because it creates
 * the AppPreferences and Gson that most handlers read; unregister detaches from the bus. Several
 * msgType values are only logged.
 */
package com.pelrarex.livetver.service;

import android.content.ContentValues;
import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.model.CustomEventType;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatMessagePush;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOtherPlacesLoginNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.network.tlv2.protocol.push.AdColumnsRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.CircleDynamicRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.GiftSoldOutMessage;
import com.pelrarex.livetver.network.tlv2.protocol.push.GiftSoldOutPushMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.GiftSoldOutRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.InviteJoinGroupMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.InviteJoinGroupRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.MicOccupyAndReleaseRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.Respond;
import com.pelrarex.livetver.network.tlv2.protocol.push.ServiceChangeVedioStateRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.StrangerOfflineMsgRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.UserDayGiftCountMessage;
import com.pelrarex.livetver.network.tlv2.protocol.push.UserDayGiftCountPushMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.UserDayGiftCountRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.UserNoMoneyRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.WealthLevelChangeMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.WealthLevelChangeMsgRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichMultiItem;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichPush;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.AccountClosureRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.BegAddAlbumMsgRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.ByAttentionRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.InviteRewardMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.InviteRewardRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.PhotoPraiseRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.StarCancelRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserGradeUpgradeMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserGradeUpgradeRespond;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserInfoViewRespond;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.ContactTable;
import com.pelrarex.livetver.provider.ExistenceChecker;
import com.pelrarex.livetver.provider.MessageDao;
import com.pelrarex.livetver.ui.im.SystemMessageActivity;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.util.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {
    private static final Long APP_ID = Long.valueOf(2014823L);
    /**
     * Created in register and read by most handlers for the current user's id; handleRecharge also
     * reads and writes the stored coin total through it.
     */
    private AppPreferences userSession;
    /**
     * Created in register; handlers use it to parse the push body into their own classes and, for
     * the gift pushes, to turn an inner message back into JSON text.
     */
    private Gson gson;
    /**
     * Taken once, when the handler is constructed, from YayaApplication; used for string
     * resources, the content resolver and, in handleRichPush, as the lock object.
     */
    private Context context = YayaApplication.getAppContext();

    public PushHandler() {
    }

    /**
     * The fields are set before the bus registration so that a push delivered right after
     * registering finds userSession and gson ready. greenrobot EventBus throws if the same
     * subscriber object is registered twice.
     */
    public void register() {
        this.userSession = new AppPreferences(this.context);
        this.gson = new Gson();
        EventBus.getDefault().register(this);
    }

    /**
     * Only detaches from the bus; userSession and gson stay set, and a later register call creates
     * them again.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles msgType 5: adjusts the local coin total on success and posts a type 43 notify event
     * whose text depends on the result code.
     */
    private void handleRecharge(String data) {
        try {
            // Reads the nested rechargeResult object; a body without it throws JSONException,
            // which is caught below, so nothing is posted.
            JSONObject jsonObject = new JSONObject(data).getJSONObject("rechargeResult");
            if(jsonObject != null) {
                Log.b("MessagePush", " type:5~recharge_success");
                MessageNotifyEvent event = new MessageNotifyEvent();
                event.setType(43);
                // result arrives as a string and is parsed to an int, and 0 takes the success
                // branch. A non-numeric value throws NumberFormatException, which this method's
                // catch does not cover.
                if(Integer.valueOf(jsonObject.getString("result")).intValue() == 0) {
                    Log.b("MessagePush", "充值前：" + this.userSession.getLastCoins());
                    // Adds the recharged amount to the locally stored coin total: 100 stored coins
                    // and amount 50 leave 150. No server balance is read here.
                    this.userSession.setLastCoins(this.userSession.getLastCoins() + Long.valueOf((long)jsonObject.getInt("amount")).longValue());
                    Log.b("MessagePush", "充值后：" + this.userSession.getLastCoins());
                    // The success text is the recharge_notifaction_succ resource formatted with
                    // the same amount, 50 in the example above.
                    event.setMsgContent(this.context.getString(R.string.recharge_notifaction_succ, new Object[]{Integer.valueOf(jsonObject.getInt("amount"))}));
                } else {
                    // On any non-zero result the server's own msg text becomes the content
                    // instead.
                    event.setMsgContent(jsonObject.getString("msg"));
                }

                // The title is the app name on both branches, and the event is posted only after
                // its content is chosen.
                event.setTitle(this.context.getString(R.string.app_name));
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an event carrying only type 44, with no title or content; the dispatcher calls it for
     * msgType 501.
     */
    public void notifyMessageRefresh() {
        MessageNotifyEvent event = new MessageNotifyEvent();
        event.setType(44);
        EventBus.getDefault().post(event);
    }

    /**
     * With ThreadMode.BACKGROUND, EventBus runs this on the posting thread when that is not the
     * main thread, and otherwise on its background thread. The handlers' database writes therefore
     * stay off the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onImChatMessagePush(ImChatMessagePush event) {
        Log.a("PushFactory", "onImChatMessagePush-" + event);
        // The cloud id is reported before the body is decoded, so the report is sent even when
        // parsing later fails.
        ImChatUserLogic.cloudMsgReadReq("PUSH", event.getCloudId());

        try {
            // Handlers receive this decoded string, not the bytes, and each parses it again on its
            // own.
            String jsonStr = new String(event.getData(), "UTF-8");
            Log.a("PushFactory", "onImChatMessagePushAsync jsonStr : " + jsonStr);
            // Parsed only to read msgType. An empty body makes Gson return null, so the switch
            // throws NullPointerException, which neither catch below handles.
            Respond respond = (Respond)(new Gson()).fromJson(jsonStr, Respond.class);
            // Cases that only log leave no data behind. 1000 is accepted silently, and any value
            // not listed reaches default and is logged with its number.
            switch (respond.getMsgType()) {
                case 5: //充值
                    this.handleRecharge(jsonStr);
                    break;
                case 11: //被关注
                    this.handleAttentionNotify(jsonStr);
                    break;
                case 21: //动态被评论
                    this.handleCommentNotify(jsonStr);
                    break;
                case 22: //动态被点赞
                    this.handlePhotoPraise(jsonStr);
                    break;
                case 23: //关注用户上传照片
                    Log.e("PushFactory", "PushMsgType.FOCUS_USER_ADD_ALBUM-23,关注用户上传照片逻辑deleted");
                    break;
                case 24:
                    this.handleLikeNotify(jsonStr);
                    break;
                case 25: //求传照片
                    this.handleBegAddAlbum(jsonStr);
                    break;
                case 31: //个人信息查看通知
                    this.handleUserInfoView(jsonStr);
                    break;
                case 32: //用户收到礼物
                    Log.e("PushFactory", "PushMsgType.USER_GET_GIFT-32,逻辑deleted");
                    break;
                case 33: //點贊取消
                    // 33 and 44 go to twin handlers that differ only in the detail session type
                    // they write, 12 versus 13.
                    this.handleStarCancel(jsonStr);
                    break;
                case 44: //取消点赞通知
                    this.handleStarCancelNotify(jsonStr);
                    break;
                case 51: //圈子动态更新
                    this.handleCircleDynamic(jsonStr);
                    break;
                case 52: //圈子通知
                    Log.e("PushFactory", "PushMsgType.CIRCLE_NOTIFY-52,圈子通知逻辑被隐藏");
                    break;
                case 307: //群名称修改逻辑
                    Log.e("PushFactory", "PushMsgType.GROUP_NAME_CHANGE-307,群名修改逻辑deleted");
                    break;
                case 308: //群头像修改逻辑
                    Log.e("PushFactory", "PushMsgType.GROUP_ICON_CHANGE-308,群头像修改逻辑deleted");
                    break;
                case 501: //消息刷新
                    this.notifyMessageRefresh();
                    break;
                case 502: //小秘书推送逻辑
                    Log.e("PushFactory", "PushMsgType.YAYA_PUSH-502,小秘书推送逻辑deleted");
                    break;
                case 503: //用户推送图片逻辑
                    Log.e("PushFactory", "PushMsgType.USER_PUSH_PICTURE-503,用户推送图片逻辑deleted");
                    break;
                case 701: //通知栏消息逻辑
                    Log.e("PushFactory", "PushMsgType.NOTIFITIONBAR-701,通知栏消息逻辑deleted");
                    break;
                case 702:
                    this.handleRichPush(jsonStr);
                    break;
                case 703: //富消息（单条） 逻辑
                    Log.e("PushFactory", "PushMsgType.RICHSINGLEMSG-703,富消息（单条） 逻辑deleted");
                    break;
                case 704: //应用内弹框逻辑
                    Log.e("PushFactory", "PushMsgType.FLOATMSG-704,应用内弹框逻辑deleted");
                    break;
                case 705:
                    this.handleAdColumns(jsonStr);
                    break;
                case 916:
                    this.handleNoMoney(jsonStr);
                    break;
                case 918:
                    this.handleServiceChangeVedioState(jsonStr);
                    break;
                case 922: //收到邀请入群推送
                    this.handleInviteJoinGroup(jsonStr);
                    break;
                case 923: //用户礼物统计推送
                    this.handleUserDayGiftCount(jsonStr);
                    break;
                case 924: //礼物售罄推送
                    this.handleGiftSoldOut(jsonStr);
                    break;
                case 925: //红包退款推送
                    Log.e("PushFactory", "红包退款推送,废旧逻辑，delete by dev");
                    break;
                case 1000:
                    break;
                case 1001: //关注的陪玩上线推送逻辑
                    Log.e("PushFactory", "PushMsgType.PLAY_PUNCH-1001,关注的陪玩上线推送逻辑deleted");
                    break;
                case 1003: //用户财富等级变化
                    this.handleWealthLevelChange(jsonStr);
                    break;
                case 1023: //提现退款通知
                    Log.e("PushFactory", "1023-提现退款通知,deleted");
                    break;
                case 1024:
                    Log.e("PushFactory", "1024-提现成功通知,deleted");
                    break;
                case 1026: //麦位占用与释放通知
                    this.handleMicOccupy(jsonStr);
                    break;
                case 1028: //被其他地方登录
                    this.handleOtherPlacesLogin(jsonStr);
                    break;
                case 1030: //邀请人获得奖励推送
                    this.handleInviteReward(jsonStr);
                    break;
                case 1031: //用户首次注册成功后登录推送逻辑
                    Log.e("PushFactory", "PushMsgType.USER_FIRST_LOGIN-1031,用户首次注册成功后登录推送逻辑deleted");
                    break;
                case 1032:
                    this.handleGradeUpgrade(jsonStr);
                    break;
                case 1033: //用户首次注册成功后登录礼包信息推送逻辑
                    Log.e("PushFactory", "PushMsgType.USER_REWARD_LOGIN_PACKAGE-1033,用户首次注册成功后登录礼包信息推送逻辑deleted");
                    break;
                case 10086://陌生人离线消息
                    this.handleStrangerOffline(jsonStr);
                    break;
                default:
                    Log.e("PushFactory", "onImChatMessagePushAsync-msgType:" + respond.getMsgType() + "无对应的case");

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //用户等级升级通知
    private void handleGradeUpgrade(String jsonStr) {
        // Both the response and its msgObject are null-checked, so a body without msgObject posts
        // nothing.
        UserGradeUpgradeRespond userGradeUpgradeRespond = this.gson.fromJson(jsonStr, UserGradeUpgradeRespond.class);
        if (userGradeUpgradeRespond != null) {
            UserGradeUpgradeMsg userGradeUpgradeMsg = userGradeUpgradeRespond.getMsgObject();
            if (userGradeUpgradeMsg != null) {
                CustomEventType customEventType = new CustomEventType();
                // Subscribers receive the upgrade message wrapped in a CustomEventType whose type
                // is the string "2".
                customEventType.setType("2");
                customEventType.setUserGradeUpgradeMsg(userGradeUpgradeMsg);
                EventBus.getDefault().post(customEventType);
            }
        }
    }


    /**
     * Stores the reward text as an incoming type 2 message from the operator. Only when MessageDao
     * reports a successful save does it post the item, update the operator's type 9 session and
     * possibly post a notify event. The catch takes any Exception, so a missing msgObject is
     * printed and dropped.
     */
    private void handleInviteReward(String jsonStr) {
        try {
            InviteRewardMsg inviteRewardMsg = ((InviteRewardRespond)this.gson.fromJson(jsonStr, InviteRewardRespond.class)).getMsgObject();
            MessageItem systemMessage = new MessageItem();
            // The current user is both owner and target, and the operator is both user and source,
            // so the row reads as received from the operator.
            systemMessage.setFenberixId(this.userSession.getFenberixId());
            systemMessage.setUserId(inviteRewardMsg.getOperatorId());
            systemMessage.setTargetId(this.userSession.getFenberixId());
            systemMessage.setSourceId(inviteRewardMsg.getOperatorId());
            systemMessage.setType(2);
            systemMessage.setText(inviteRewardMsg.getContent());
            // readState 0 and sendState 1 are the same pair given to the detail items in
            // handleRichPush and the gift handlers.
            systemMessage.setReadState(0);
            systemMessage.setSendState(1);
            systemMessage.setTime(System.currentTimeMillis());
            systemMessage.setMsg_type(0);
            if(MessageDao.getInstance().saveMessage(this.context, systemMessage)) {
                EventBus.getDefault().post(systemMessage);
                // The eleventh argument is 0 while UserChatActivity.instance is set and 1
                // otherwise, matching the check that gates the notify event below.
                ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), inviteRewardMsg.getOperatorId(), 9, inviteRewardMsg.getNickname(), 0, inviteRewardMsg.getIconUrl(), Long.valueOf(System.currentTimeMillis()), inviteRewardMsg.getContent(), "", UserChatActivity.instance != null?0:1, null);
                // A type 9 notify event with the operator's nickname and icon is posted only when
                // that static instance is null.
                if(UserChatActivity.instance == null) {
                    MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
                    notifyEvent.setMsgContent("[" + inviteRewardMsg.getContent() + "]");
                    notifyEvent.setYunvid(inviteRewardMsg.getOperatorId());
                    notifyEvent.setNickname(inviteRewardMsg.getNickname());
                    notifyEvent.setType(9);
                    notifyEvent.setIcon(inviteRewardMsg.getIconUrl());
                    EventBus.getDefault().post(notifyEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the decoded message object first. For a sender not yet in the cached contact list, it
     * then calls cloudLimitReq with the sender id as a string, the arguments null, 0, 1 and the
     * tag "offline_session". Nothing here is caught, so a body without msgObject throws
     * NullPointerException up to the dispatcher.
     */
    private void handleStrangerOffline(String sjon) {
        StrangerOfflineMsgRespond strangerOffline = this.gson.fromJson(sjon, StrangerOfflineMsgRespond.class);
        EventBus.getDefault().post(strangerOffline.getMsgObject());

        if (!isInContacts(strangerOffline.getMsgObject().getFenberixId())) {
            ImChatUserLogic.cloudLimitReq(String.valueOf(strangerOffline.getMsgObject().getFenberixId()), null, 0, 1, "offline_session");
        }
        // addContact runs whether or not the check above matched, and after it, so the check sees
        // the list as it stood before this push.
        XContacts xContacts = new XContacts();
        xContacts.setUserId(strangerOffline.getMsgObject().getFenberixId());
        YayaApplication.addContact(xContacts);
    }

    /**
     * Linear scan over YayaApplication's contact list. The comparison against the primitive long
     * userId is numeric, and a null or empty list returns false.
     */
    private boolean isInContacts(long userId){
        List<XContacts> contacts = YayaApplication.getContacts();
        if(contacts != null && contacts.size()>0){
            for(int i =0;i<contacts.size();i++){
                if(userId == contacts.get(i).getUserId()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards only the msgObject of the decoded response to the bus. There is no try here, so a
     * syntax error reaches the dispatcher's catch.
     */
    private void handleMicOccupy(String jsonStr) {
        MicOccupyAndReleaseRespond micOccupyAndReleaseRespond = this.gson.fromJson(jsonStr, MicOccupyAndReleaseRespond.class);
        EventBus.getDefault().post(micOccupyAndReleaseRespond.getMsgObject());
    }

    /**
     * Both the response and its msgObject are null-checked before anything is written, so a
     * missing part writes and posts nothing.
     */
    private void handleWealthLevelChange(String jsonStr) {
        WealthLevelChangeMsgRespond respond = (new Gson()).fromJson(jsonStr, WealthLevelChangeMsgRespond.class);
        if (respond != null) {
            WealthLevelChangeMsg msg = respond.getMsgObject();
            if (msg != null) {
                // Summary row under the fixed id 9999 with session type 15, the same id and type
                // that the star-cancel handlers and handleInviteJoinGroup write.
                ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9999L), 15, "", 0, "", Long.valueOf(System.currentTimeMillis()), msg.getContent(), "", 1, null);
                // Detail row of type 71 with a null target id. The content goes in the tenth
                // argument, and the last argument is 0 while SystemMessageActivity.isActive is
                // true and 1 otherwise.
                ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), null, 71, msg.getNickName(), 1, msg.getIconUrl(), Long.valueOf(System.currentTimeMillis()), "", msg.getContent(), 5, SystemMessageActivity.isActive ? 0 : 1);
                // The type 15 notify event is posted only when SystemMessageActivity.isActive is
                // false, matching the flag written just above.
                if (!SystemMessageActivity.isActive) {
                    MessageNotifyEvent event = new MessageNotifyEvent();
                    event.setType(15);
                    event.setMsgContent("[" + msg.getContent() + "]");
                    EventBus.getDefault().post(event);
                }
            }

        }
    }

    /**
     * Locking on the application context serializes rich pushes with each other and with any other
     * code that synchronizes on that same object. It stores a type 3 item, then a detail item
     * whose tech_text is the whole raw JSON. The session and notify event are written only if the
     * detail save succeeds.
     */
    private void handleRichPush(String jsonStr) {
        synchronized (this.context) {
            try {
                RichPush richPush = this.gson.fromJson(jsonStr, RichPush.class);
                // This first item gets no text or tech_text. It is posted when saved, but a failed
                // save does not stop the detail item below.
                MessageItem systemMessage = new MessageItem();
                systemMessage.setFenberixId(this.userSession.getFenberixId());
                systemMessage.setFenberixId(this.userSession.getFenberixId());
                systemMessage.setUserId(richPush.getMsgObject().getFenberixId());
                systemMessage.setTargetId(this.userSession.getFenberixId());
                systemMessage.setSourceId(richPush.getMsgObject().getFenberixId());
                systemMessage.setType(3);
                systemMessage.setTime(System.currentTimeMillis());
                systemMessage.setMsg_type(0);
                if (MessageDao.getInstance().saveMessage(this.context, systemMessage)) {
                    EventBus.getDefault().post(systemMessage);
                }

                // 多条为6，单条按类型区分为7或5
                int type;
                // Three items give 6; one item with singletonType 1 gives 7; one item with any
                // other singletonType gives 5. An empty list reaches get(0) and throws
                // IndexOutOfBoundsException, which the NumberFormatException catch does not
                // handle.
                if (richPush.getMsgObject().getItems().size() > 1) {
                    type = 6;
                } else if (((RichMultiItem) richPush.getMsgObject().getItems().get(0)).getSingletonType() == 1) {
                    type = 7;
                } else {
                    type = 5;
                }

                MessageItem item = new MessageItem();
                item.setFenberixId(this.userSession.getFenberixId());
                item.setUserId(richPush.getMsgObject().getFenberixId());
                item.setTargetId(this.userSession.getFenberixId());
                item.setSourceId(richPush.getMsgObject().getFenberixId());
                item.setType(type);
                // The full push JSON, not only the items, is stored as tech_text.
                item.setTech_text(jsonStr);
                item.setReadState(0);
                item.setSendState(1);
                item.setTime(System.currentTimeMillis());
                item.setMsg_type(0);
                if (MessageDao.getInstance().saveMessage(this.context, item)) {
                    EventBus.getDefault().post(item);
                    String title;
                    // The preview is the first item's summary cut to 15 characters plus "...": a
                    // 20-character summary becomes 15 characters and the dots, 18 in all, while 15
                    // or fewer stay whole. A null summary throws NullPointerException here.
                    if (((RichMultiItem) richPush.getMsgObject().getItems().get(0)).getSummary().length() > 15) {
                        title = ((RichMultiItem) richPush.getMsgObject().getItems().get(0)).getSummary().substring(0, 15) + "...";
                    } else {
                        title = ((RichMultiItem) richPush.getMsgObject().getItems().get(0)).getSummary();
                    }

                    // Writes the sender's type 9 session with that title; the eleventh argument is
                    // 1 when UserChatActivity.instance is null and 0 otherwise.
                    ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(richPush.getMsgObject().getFenberixId()), 9, richPush.getMsgObject().getNickname(), 0, richPush.getMsgObject().getIcon(), Long.valueOf(System.currentTimeMillis()), title, "", UserChatActivity.instance == null ? 1 : 0, null);
                    if (UserChatActivity.instance == null) {
                        MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
                        notifyEvent.setMsgContent("[" + title + "]");
                        notifyEvent.setYunvid(richPush.getMsgObject().getFenberixId());
                        notifyEvent.setNickname(richPush.getMsgObject().getNickname());
                        notifyEvent.setType(9);
                        notifyEvent.setIcon(richPush.getMsgObject().getIcon());
                        EventBus.getDefault().post(notifyEvent);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A dynamic whose fenberixId equals the current user's is not posted, so users are not told about
     * their own posts. A null fenberixId in the message throws here.
     */
    private void handleCircleDynamic(String jsonStr) {
        // The whole response is logged before the null checks, so a null response is logged as the
        // text "null".
        CircleDynamicRespond circleDynamicRespond = this.gson.fromJson(jsonStr, CircleDynamicRespond.class);
        Log.a("PushFactory", "circleDynamicUpdate:" + circleDynamicRespond);
        if (circleDynamicRespond != null && circleDynamicRespond.getMsgObject() != null) {
            CircleDynamicMsg circleDynamicMsg = circleDynamicRespond.getMsgObject();
            if (!circleDynamicMsg.getFenberixId().equals(this.userSession.getFenberixId())) {
                EventBus.getDefault().post(circleDynamicMsg);
            }

        }
    }

    /**
     * Writes the shared summary row and a type 22 row that carries the subject id, then posts the
     * notify event.
     */
    private void handlePhotoPraise(String jsonStr) {
        Log.a("PushFactory", "动态被点赞-" + jsonStr);

        try {
            PhotoPraiseRespond photoPraiseRespond = (PhotoPraiseRespond) this.gson.fromJson(jsonStr, PhotoPraiseRespond.class);
            // The title is the notifaction_like resource formatted with the liker's nickname.
            String title = this.context.getString(R.string.notifaction_like, new Object[]{photoPraiseRespond.getMsgObject().getNickname()});
            // Summary row under the fixed id 9998 with type 19, named by the yaya_mutual_message
            // resource. handleLikeNotify, handleCommentNotify, handleAttentionNotify,
            // handleBegAddAlbum and handleUserInfoView call saveSession with this same id and
            // type.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 0, "", Long.valueOf(System.currentTimeMillis()), title, "", 1, null);
            // Type 22 detail row keyed by the liker's id; the subject id is the last argument.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), photoPraiseRespond.getMsgObject().getFenberixId(), 22, photoPraiseRespond.getMsgObject().getNickname(), 1, photoPraiseRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), title, "", 0, photoPraiseRespond.getMsgObject().getSubjectId());
            MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
            notifyEvent.setYunvid(photoPraiseRespond.getMsgObject().getFenberixId());
            notifyEvent.setType(22);
            notifyEvent.setMsgContent("[" + title + "]");
            // Receivers get the subject id as the event object, as in the comment handler; the
            // like handler sets none.
            notifyEvent.setObject(photoPraiseRespond.getMsgObject().getSubjectId());
            EventBus.getDefault().post(notifyEvent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * The title is built in code, not from a string resource, and carries the post's text: content
     * "Hello" gives "<nickname> like your post:Hello".
     */
    private void handleLikeNotify(String jsonStr) {
        try {
            PhotoPraiseRespond photoPraiseRespond = (PhotoPraiseRespond) this.gson.fromJson(jsonStr, PhotoPraiseRespond.class);
            // The subject content is appended as it is, so a null content makes the text end in
            // "null".
            String title = photoPraiseRespond.getMsgObject().getNickname() + " like your post:" + photoPraiseRespond.getMsgObject().getSubjectContent();
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 0, "", Long.valueOf(System.currentTimeMillis()), title, "", 1, null);
            // The type 24 detail row keeps the subject id, although the notify event below gets no
            // object.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), photoPraiseRespond.getMsgObject().getFenberixId(), 24, photoPraiseRespond.getMsgObject().getNickname(), 1, photoPraiseRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), title, "", 0, photoPraiseRespond.getMsgObject().getSubjectId());
            MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
            notifyEvent.setYunvid(photoPraiseRespond.getMsgObject().getFenberixId());
            notifyEvent.setType(24);
            notifyEvent.setMsgContent("[" + title + "]");
            EventBus.getDefault().post(notifyEvent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like the praise handler, this writes the summary and detail rows and posts. Here the
     * summary row's icon slot gets the comment label string instead of "".
     */
    private void handleCommentNotify(String jsonStr) {
        Log.a("PushFactory", "动态被评论-" + jsonStr);

        try {
            PhotoPraiseRespond photoPraiseRespond = (PhotoPraiseRespond) this.gson.fromJson(jsonStr, PhotoPraiseRespond.class);
            // The title is the notifaction_comment_content resource formatted with the commenter's
            // nickname.
            String title = this.context.getString(R.string.notifaction_comment_content, new Object[]{photoPraiseRespond.getMsgObject().getNickname()});
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 0, this.context.getString(R.string.notifaction_comment), Long.valueOf(System.currentTimeMillis()), title, "", 1, null);
            // Type 21 detail row with the subject id last, matching the event object set below.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), photoPraiseRespond.getMsgObject().getFenberixId(), 21, photoPraiseRespond.getMsgObject().getNickname(), 1, photoPraiseRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), title, "", 0, photoPraiseRespond.getMsgObject().getSubjectId());
            MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
            notifyEvent.setYunvid(photoPraiseRespond.getMsgObject().getFenberixId());
            notifyEvent.setType(21);
            notifyEvent.setMsgContent("[" + title + "]");
            notifyEvent.setObject(photoPraiseRespond.getMsgObject().getSubjectId());
            EventBus.getDefault().post(notifyEvent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the summary and detail rows, then posts the notify event.
     */
    private void handleAttentionNotify(String jsonStr) {
        try {
            ByAttentionRespond byAttentionRespond = (ByAttentionRespond) this.gson.fromJson(jsonStr, ByAttentionRespond.class);
            // Both rows and the event use the server's content text directly, not a resource
            // string.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 0, "", Long.valueOf(System.currentTimeMillis()), byAttentionRespond.getMsgObject().getContent(), "", 1, null);
            // Type 11 detail row with no subject id.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), byAttentionRespond.getMsgObject().getFenberixId(), 11, byAttentionRespond.getMsgObject().getNickname(), 1, byAttentionRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), byAttentionRespond.getMsgObject().getContent(), "", 0, null);
            MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
            notifyEvent.setYunvid(byAttentionRespond.getMsgObject().getFenberixId());
            // Unlike the praise, comment and like handlers, this event also carries the follower's
            // nickname and icon.
            notifyEvent.setNickname(byAttentionRespond.getMsgObject().getNickname());
            notifyEvent.setIcon(byAttentionRespond.getMsgObject().getIconUrl());
            notifyEvent.setType(11);
            notifyEvent.setMsgContent("[" + byAttentionRespond.getMsgObject().getContent() + "]");
            EventBus.getDefault().post(notifyEvent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * The body is parsed only so that a syntax error stops the post. The posted notify carries
     * appId 10005 whatever the payload holds.
     */
    private void handleOtherPlacesLogin(String jsonStr) {
        try {
            AccountClosureRespond accountClosureRespond = (AccountClosureRespond)this.gson.fromJson(jsonStr, AccountClosureRespond.class);
            ImChatOtherPlacesLoginNotify otherPlacesLoginNotify = new ImChatOtherPlacesLoginNotify();
            otherPlacesLoginNotify.setAppId(10005L);
            EventBus.getDefault().post(otherPlacesLoginNotify);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    private void handleBegAddAlbum(String jsonStr) {
        try {
            BegAddAlbumMsgRespond begAddAlbumMsgRespond = (BegAddAlbumMsgRespond)this.gson.fromJson(jsonStr, BegAddAlbumMsgRespond.class);
            // Summary and type 25 detail rows both take the server's content text; the detail row
            // has no subject id.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 0, "", Long.valueOf(System.currentTimeMillis()), begAddAlbumMsgRespond.getMsgObject().getContent(), "", 1, null);
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), begAddAlbumMsgRespond.getMsgObject().getFenberixId(), 25, begAddAlbumMsgRespond.getMsgObject().getNickname(), 1, begAddAlbumMsgRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), begAddAlbumMsgRespond.getMsgObject().getContent(), "", 0, null);
            MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
            notifyEvent.setYunvid(begAddAlbumMsgRespond.getMsgObject().getFenberixId());
            notifyEvent.setType(25);
            notifyEvent.setMsgContent("[" + begAddAlbumMsgRespond.getMsgObject().getContent() + "]");
            EventBus.getDefault().post(notifyEvent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles msgType 33. It writes the summary under id 9999 with type 15, then a type 12 detail
     * row for the sender, and posts a type 15 notify event only when
     * SystemMessageActivity.isActive is false.
     */
    private void handleStarCancel(String jsonStr) {
        try {
            StarCancelRespond starCancelRespond = (StarCancelRespond)this.gson.fromJson(jsonStr, StarCancelRespond.class);
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9999L), 15, "", 0, "", Long.valueOf(System.currentTimeMillis()), starCancelRespond.getMsgObject().getMsgContent(), "", 1, null);
            // msgFromId is boxed for the target id. The content goes in the tenth argument, and
            // the last argument is 0 while SystemMessageActivity.isActive is true and 1 otherwise.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(starCancelRespond.getMsgObject().getMsgFromId()), 12, starCancelRespond.getMsgObject().getNickName(), 1, starCancelRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), "", starCancelRespond.getMsgObject().getMsgContent(), 5, SystemMessageActivity.isActive?0:1);
            if(!SystemMessageActivity.isActive) {
                MessageNotifyEvent event = new MessageNotifyEvent();
                event.setType(15);
                event.setMsgContent("[" + starCancelRespond.getMsgObject().getMsgContent() + "]");
                EventBus.getDefault().post(event);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as handleStarCancel, run for msgType 44; the only difference is detail type 13
     * instead of 12.
     */
    private void handleStarCancelNotify(String jsonStr) {
        try {
            StarCancelRespond starCancelRespond = (StarCancelRespond)this.gson.fromJson(jsonStr, StarCancelRespond.class);
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9999L), 15, "", 0, "", Long.valueOf(System.currentTimeMillis()), starCancelRespond.getMsgObject().getMsgContent(), "", 1, null);
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(starCancelRespond.getMsgObject().getMsgFromId()), 13, starCancelRespond.getMsgObject().getNickName(), 1, starCancelRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), "", starCancelRespond.getMsgObject().getMsgContent(), 5, SystemMessageActivity.isActive?0:1);
            if(!SystemMessageActivity.isActive) {
                MessageNotifyEvent event = new MessageNotifyEvent();
                event.setType(15);
                event.setMsgContent("[" + starCancelRespond.getMsgObject().getMsgContent() + "]");
                EventBus.getDefault().post(event);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    private void handleUserInfoView(String jsonStr) {
        try {
            UserInfoViewRespond userInfoViewRespond = (UserInfoViewRespond)this.gson.fromJson(jsonStr, UserInfoViewRespond.class);
            // Here the summary row's sixth argument is 1 and its icon is the viewer's icon. The
            // other 9998 writers pass 0 there, with an empty or label string for the icon.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9998L), 19, this.context.getString(R.string.yaya_mutual_message), 1, userInfoViewRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), userInfoViewRespond.getMsgObject().getContent(), "", 1, null);
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), userInfoViewRespond.getMsgObject().getFenberixId(), 31, userInfoViewRespond.getMsgObject().getNickname(), 1, userInfoViewRespond.getMsgObject().getIconUrl(), Long.valueOf(System.currentTimeMillis()), userInfoViewRespond.getMsgObject().getContent(), "", 0, null);
            MessageNotifyEvent event = new MessageNotifyEvent();
            event.setYunvid(userInfoViewRespond.getMsgObject().getFenberixId());
            event.setType(31);
            event.setMsgContent("[" + userInfoViewRespond.getMsgObject().getContent() + "]");
            EventBus.getDefault().post(event);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the ad column for the current user through saveAdColumn, passing content, skip type,
     * forward URL and close time; nothing is posted on the bus.
     */
    private void handleAdColumns(String jsonStr) {
        try {
            AdColumnsRespond adColumnsRespond = (AdColumnsRespond)this.gson.fromJson(jsonStr, AdColumnsRespond.class);
            ChatMessageProvider.saveAdColumn(this.userSession.getFenberixId(), adColumnsRespond.getMsgObject().getContent(), adColumnsRespond.getMsgObject().getSkipType(), adColumnsRespond.getMsgObject().getForwardUrl(), adColumnsRespond.getMsgObject().getCloseTime());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the whole response object, not its msgObject. toString runs before the post, so a null
     * response throws NullPointerException, which is not a JsonSyntaxException and leaves this
     * method.
     */
    private void handleNoMoney(String jsonStr) {
        try {
            UserNoMoneyRespond respond = (UserNoMoneyRespond)this.gson.fromJson(jsonStr, UserNoMoneyRespond.class);
            Log.a("PushFactory", respond.toString());
            EventBus.getDefault().post(respond);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as handleNoMoney, run for msgType 918: log the response, then post the whole
     * object.
     */
    private void handleServiceChangeVedioState(String jsonStr) {
        try {
            ServiceChangeVedioStateRespond respond = (ServiceChangeVedioStateRespond)this.gson.fromJson(jsonStr, ServiceChangeVedioStateRespond.class);
            Log.a("PushFactory", respond.toString());
            EventBus.getDefault().post(respond);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes a type 15 summary session under id 9999, then inserts or updates a type 61 contact
     * row for the room owner through the content resolver; nothing is posted.
     */
    private void handleInviteJoinGroup(String jsonStr) {
        try {
            InviteJoinGroupMsg msg = this.gson.fromJson(jsonStr, InviteJoinGroupRespond.class).getMsgObject();
            Log.a("PushFactory", msg.toString());
            // The inviter's nickname goes in both the name slot and the icon-URL slot of this
            // summary row.
            ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), Long.valueOf(9999L), 15, msg.getNickname(), 0, msg.getNickname(), Long.valueOf(System.currentTimeMillis()), msg.getContent(), "", 1, null);
            // playType defaults to 1 and stays 1 when the string is not a valid long. "3" gives 3,
            // while "abc" or null gives 1, because Long.parseLong throws NumberFormatException for
            // both.
            Long playType = Long.valueOf(1L);

            try {
                playType = Long.valueOf(Long.parseLong(msg.getPlayType()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The room owner goes in userid, the room in groupid and playType in guildid, together
            // with state 2 and type 61.
            ContentValues contentValues = new ContentValues();
            contentValues.put("yunvaid", Long.valueOf(this.userSession.getFenberixId()));
            contentValues.put("userid", msg.getRoomBelongId());
            contentValues.put("groupid", msg.getRoomId());
            contentValues.put("guildid", playType);
            contentValues.put("type", Integer.valueOf(61));
            contentValues.put("nickname", msg.getNickname());
            contentValues.put("iconurl", msg.getIconUrl());
            contentValues.put("lasttime", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("greet", msg.getContent());
            contentValues.put("state", Integer.valueOf(2));
            // The upsert is keyed by current user, room owner and type 61. The update's where
            // clause binds the same three values as the existence check.
            if(ExistenceChecker.exists(this.userSession.getFenberixId(), msg.getRoomBelongId(), 61)) {
                this.context.getContentResolver().update(ContactTable.CONTENT_URI, contentValues, "yunvaid=? and userid=? and type=?", new String[]{String.valueOf(this.userSession.getFenberixId()), String.valueOf(msg.getRoomBelongId()), String.valueOf(61)});
            } else {
                this.context.getContentResolver().insert(ContactTable.CONTENT_URI, contentValues);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves a type 3 item, then a type 10 item whose tech_text is the inner sold-out message
     * serialized back to JSON. The session update and notify event follow only a successful type
     * 10 save. The broad catch prints and drops any failure, including a missing msgObject.
     */
    private void handleGiftSoldOut(String jsonStr) {
        try {
            GiftSoldOutRespond giftSoldOut = (GiftSoldOutRespond)this.gson.fromJson(jsonStr, GiftSoldOutRespond.class);
            GiftSoldOutPushMsg soldOutPushMsg = giftSoldOut.getMsgObject();
            GiftSoldOutMessage sellOutMsg = soldOutPushMsg.getGiftSoldOutMessage();
            // Serializing the inner object with Gson keeps only the fields GiftSoldOutMessage
            // maps, not the whole push body.
            String techText = this.gson.toJson(sellOutMsg);
            MessageItem systemMessage = new MessageItem();
            systemMessage.setFenberixId(this.userSession.getFenberixId());
            systemMessage.setUserId(soldOutPushMsg.getFenberixId());
            systemMessage.setTargetId(this.userSession.getFenberixId());
            systemMessage.setSourceId(soldOutPushMsg.getFenberixId());
            systemMessage.setType(3);
            systemMessage.setTime(System.currentTimeMillis());
            systemMessage.setMsg_type(0);
            // A failed save of this first item is ignored, and the detail item is still written.
            if(MessageDao.getInstance().saveMessage(this.context, systemMessage)) {
                EventBus.getDefault().post(systemMessage);
            }
            MessageItem item = new MessageItem();
            item.setFenberixId(this.userSession.getFenberixId());
            item.setUserId(soldOutPushMsg.getFenberixId());
            item.setTargetId(this.userSession.getFenberixId());
            item.setSourceId(soldOutPushMsg.getFenberixId());
            item.setType(10);
            item.setTech_text(techText);
            item.setReadState(0);
            item.setSendState(1);
            item.setTime(System.currentTimeMillis());
            item.setMsg_type(0);
            if(MessageDao.getInstance().saveMessage(this.context, item)) {
                EventBus.getDefault().post(item);
                // The preview text is the gifts_sold_out resource, not server text; it is used for
                // both the session row and the notify content.
                String content = YayaApplication.getAppContext().getString(R.string.gifts_sold_out);
                ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), soldOutPushMsg.getFenberixId(), 9, soldOutPushMsg.getNickName(), 0, soldOutPushMsg.getIconUrl(), Long.valueOf(System.currentTimeMillis()), content, "", UserChatActivity.instance == null ? 1 : 0, null);
                if(UserChatActivity.instance == null) {
                    MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
                    notifyEvent.setMsgContent("[" + content + "]");
                    notifyEvent.setYunvid(soldOutPushMsg.getFenberixId());
                    notifyEvent.setNickname(soldOutPushMsg.getNickName());
                    notifyEvent.setType(9);
                    notifyEvent.setIcon(soldOutPushMsg.getIconUrl());
                    EventBus.getDefault().post(notifyEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same two-item pattern as handleGiftSoldOut, with detail type 9 and the statistics_gifts
     * resource as the preview.
     */
    private void handleUserDayGiftCount(String jsonStr) {
        try {
            UserDayGiftCountRespond giftCountRespond = (UserDayGiftCountRespond)this.gson.fromJson(jsonStr, UserDayGiftCountRespond.class);
            UserDayGiftCountPushMsg giftCountPushMsg = giftCountRespond.getMsgObject();
            UserDayGiftCountMessage dayGiftCountMsg = giftCountPushMsg.getUserDayGiftCountMessage();
            String techText = this.gson.toJson(dayGiftCountMsg);
            MessageItem msgItem = new MessageItem();
            msgItem.setFenberixId(this.userSession.getFenberixId());
            msgItem.setUserId(giftCountPushMsg.getFenberixId());
            msgItem.setTargetId(this.userSession.getFenberixId());
            msgItem.setSourceId(giftCountPushMsg.getFenberixId());
            msgItem.setType(3);
            msgItem.setTime(System.currentTimeMillis());
            msgItem.setMsg_type(0);
            if(MessageDao.getInstance().saveMessage(this.context, msgItem)) {
                EventBus.getDefault().post(msgItem);
            }
            MessageItem item = new MessageItem();
            item.setFenberixId(this.userSession.getFenberixId());
            item.setUserId(giftCountPushMsg.getFenberixId());
            item.setTargetId(this.userSession.getFenberixId());
            item.setSourceId(giftCountPushMsg.getFenberixId());
            item.setType(9);
            item.setTech_text(techText);
            item.setReadState(0);
            item.setSendState(1);
            item.setTime(System.currentTimeMillis());
            item.setMsg_type(0);
            if(MessageDao.getInstance().saveMessage(this.context, item)) {
                EventBus.getDefault().post(item);
                String content = YayaApplication.getAppContext().getString(R.string.statistics_gifts);
                ChatMessageProvider.saveSession(this.context, this.userSession.getFenberixId(), giftCountPushMsg.getFenberixId(), 9, giftCountPushMsg.getNickName(), 0, giftCountPushMsg.getIconUrl(), Long.valueOf(System.currentTimeMillis()), content, "", UserChatActivity.instance == null ? 1 : 0, null);
                if(UserChatActivity.instance == null) {
                    MessageNotifyEvent notifyEvent = new MessageNotifyEvent();
                    notifyEvent.setMsgContent("[" + content + "]");
                    notifyEvent.setYunvid(giftCountPushMsg.getFenberixId());
                    notifyEvent.setNickname(giftCountPushMsg.getNickName());
                    notifyEvent.setType(9);
                    notifyEvent.setIcon(giftCountPushMsg.getIconUrl());
                    // Only this handler sets displayMsg on its notify event.
                    notifyEvent.setDisplayMsg(true);
                    EventBus.getDefault().post(notifyEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
