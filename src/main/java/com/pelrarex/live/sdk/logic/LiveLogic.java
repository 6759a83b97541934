/*
 * Builds the live-room SDK's outgoing requests and hands each one to the default EventBus, which
 * is the only send step the code here performs. Most methods TLV-encode a request with
 * YayaService.tlvStore and wrap it in a ProxyEsbReq envelope. Room, mic and gag packets are posted
 * directly with their own header. Gift-list calls post local request events, and role and power
 * lists go out as HttpReqOBJ commands. The history and people-count queries travel in ProxySccReq
 * packets. Identity is read from AppPreferences, from the static fields of FenberixLive1, and from
 * ProtocolFactory.proxyToken, so these must be filled in before the calls that read them.
 */
package com.pelrarex.live.sdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.constant.LiveConstants;
import com.pelrarex.live.sdk.event.AudioStateRestartEvent;
import com.pelrarex.live.sdk.event.AudioStateStopEvent;
import com.pelrarex.live.sdk.event.GetAllGiftsReqEvent;
import com.pelrarex.live.sdk.event.GetCarGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetFunnyInfoReqEvent;
import com.pelrarex.live.sdk.event.GetGameGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetGiftInfoReqEvent;
import com.pelrarex.live.sdk.event.GetLabaInfoReqEvent;
import com.pelrarex.live.sdk.event.GetLuckyInfoReqEvent;
import com.pelrarex.live.sdk.event.GetSpecialInfoReqEvent;
import com.pelrarex.live.sdk.event.GetTqGiftInfoEvent;
import com.pelrarex.live.sdk.event.VideoStateEvent;
import com.pelrarex.live.sdk.lib.utils.NetworkUtil;
import com.pelrarex.live.sdk.lib.utils.SeqUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.TqLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftReq;
import com.pelrarex.livetver.network.tlv2.packet.girl.UserGiveGiftResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.RoomHistoryMsgReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.QueryUserTaskMedalReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserMatReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserPropReq;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.SetUserMatReq;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.network.http.json.ComJsonReq;
import com.pelrarex.network.http.json.HttpReqOBJ;
import com.pelrarex.network.http.json.model.GetRoomPeopleCountReq;
import com.pelrarex.network.http.json.vest.protocol.GetPowerListReq;
import com.pelrarex.network.http.json.vest.protocol.GetRoleListReq;
import com.pelrarex.network.protocol.packet.access.QueryUserInfoReq1;
import com.pelrarex.network.protocol.packet.avtran.LoginAvReq;
import com.pelrarex.network.protocol.packet.avtran.LogoutAvReq;
import com.pelrarex.network.protocol.packet.avtran.ResetTypeReq;
import com.pelrarex.network.protocol.packet.car.LoginRoomNotifyReq;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlReq;
import com.pelrarex.network.protocol.packet.car.QueryItemCartoonUrlResp;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagCancelReq;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagReq;
import com.pelrarex.network.protocol.packet.chatroom.GetRoomUserNumberReq;
import com.pelrarex.network.protocol.packet.chatroom.LoginRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.LogoutRoomReq;
import com.pelrarex.network.protocol.packet.chatroom.RecognitionVoiceObj;
import com.pelrarex.network.protocol.packet.chatroom.SendTextReq;
import com.pelrarex.network.protocol.packet.chatroom.vo.MessageExt;
import com.pelrarex.network.protocol.packet.chatroom.vo.UserData;
import com.pelrarex.network.protocol.packet.wealth.QueryUserWealthReq;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no instance fields, so the instance methods keep no state of their own and behave the same
 * as the static ones. Every header comes from a fresh SeqUtil sequence number.
 */
public class LiveLogic {

    private static final String TAG = "LiveLogic";
    
    //提示当前网络类型不支持视频
    private static Handler handler= new Handler(){
        // Any message, whatever its what, shows the same toast, and only while FenberixLive1.context
        // is set. The Handler is created without a Looper, so it binds to the Looper of the thread
        // that first loads this class, and that thread must have one.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (FenberixLive1.context != null) {
                Toast.makeText(FenberixLive1.context, FenberixLive1.context.getString(R.string.current_network_type_not_support_video), Toast.LENGTH_SHORT).show();
            }
        };
    };
    
    //查询其他用户财富信息
    public static void queryOtherUserWealth(Long token,Long userId,String userName,String source){
        
    		// Only the userId, token, userName and source given by the caller are used; nothing is
    		// read from preferences or FenberixLive1.
    		QueryUserWealthReq queryUserRankWealth = new QueryUserWealthReq();
    		queryUserRankWealth.setUserId((userId));
        queryUserRankWealth.setToken((token));
        queryUserRankWealth.setUserName(userName);
        queryUserRankWealth.setSource(source);
        
        Log.c(TAG, "queryUserRankWealth :"+queryUserRankWealth);
        
        // The envelope copies msgId and moduleid from the inner request's msgCode and moduleId,
        // and its data is the TLV encoding of that request.
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) queryUserRankWealth.msgCode);
        eSBHead.setModuleid((long) queryUserRankWealth.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        // If encoding throws, only the stack trace is printed; the envelope still gets a header
        // and is posted with no data set.
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(queryUserRankWealth, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is built from the envelope's own module id and message code, as TlvUtil
        // reports them for the ProxyEsbReq, not from the inner request's values.
        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "queryUserRankWealth ProxyEsbReq :"+eSBHead);
        // Posting to the default EventBus is the whole send; this method gets no result back and
        // returns at once.
        EventBus.getDefault().post(eSBHead);
    	
    }
    
    //查询玩家正在使用的所有座驾
    public void queryUserMatReq(String fenberixId, Long senderId,Long receverId) {
        // The parameters do not fill fields with matching names: fenberixId goes into appId, senderId
        // into operator, and receverId into fenberixId. Keep this mapping when changing callers.
        QueryUserMatReq queryUsingCarReq = new QueryUserMatReq();
        queryUsingCarReq.setAppId(fenberixId);
        queryUsingCarReq.setOperator(senderId);
        queryUsingCarReq.setFenberixId(receverId);
        Log.c(TAG, "QueryUserUsingCarReq :"+queryUsingCarReq);
        
        // Same envelope steps as queryOtherUserWealth: copy the codes, add a uuid, TLV-encode,
        // then build a header with a new sequence number.
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) queryUsingCarReq.msgCode);
        eSBHead.setModuleid((long) queryUsingCarReq.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(queryUsingCarReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "QueryUserUsingCarReq ProxyEsbReq :"+eSBHead);
        EventBus.getDefault().post(eSBHead);
    }
    
	//设置所选座驾
    public void setUserMatReq(String userId, String carId,Long token) {
        // The parameters are mapped as userId to appId, carId to matId, and token to fenberixId.
        SetUserMatReq setUsingCarReq = new SetUserMatReq();

        setUsingCarReq.setAppId(userId);
        setUsingCarReq.setMatId(carId);
        setUsingCarReq.setFenberixId(token);
        Log.c(TAG, "setUsingCarReq :"+setUsingCarReq);
        
        // An encoding failure is only printed here as well, so an envelope without data can still
        // be posted.
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) setUsingCarReq.msgCode);
        eSBHead.setModuleid((long) setUsingCarReq.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(setUsingCarReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "setUsingCarReq ProxyEsbReq :"+eSBHead);
        EventBus.getDefault().post(eSBHead);
    }
    
    
    public void queryUserTaskMedalReq(Long userId,Long roomId){
        // userId goes into the fenberixId field. Unlike its neighbours, the inner request is not
        // logged before it is wrapped.
        QueryUserTaskMedalReq queryUserTaskMedalReq = new QueryUserTaskMedalReq();
        queryUserTaskMedalReq.setFenberixId(userId);
        queryUserTaskMedalReq.setRoomId(roomId);
        
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) queryUserTaskMedalReq.msgCode);
        eSBHead.setModuleid((long) queryUserTaskMedalReq.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(queryUserTaskMedalReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "QueryUserTaskMedalReq  :"+eSBHead);
        EventBus.getDefault().post(eSBHead);
    }
    
    /**
     * 进入房间
     * @param roomId       房间Id               
     * @param appId   直播间背景图标识                                                                                     
     */
    public void loginRoom(Long roomId,String appId) {
    	
    	// Preferences are read again on each call. Either object may be null, and the checks below
    	// decide which UserData fields get filled.
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();		
		QueryUserHonourInfo userHonour = appPref.getUserHonourInfo();
		
		// LoginRoomReq is posted as it is, with its own header, rather than wrapped in a
		// ProxyEsbReq envelope.
		LoginRoomReq login = new LoginRoomReq();
        // A guest uses ykFenberixId, and everyone else uses the id stored in preferences.
        if (FenberixLive1.isYk()) {
        	login.setFenberixId(FenberixLive1.ykFenberixId);
        } else {
        	login.setFenberixId(appPref.getFenberixId());
        }
        login.setRoomId(roomId);
        // Whatever ProtocolFactory.proxyToken holds at call time is sent, including null if no
        // token has been stored yet.
        login.setToken(ProtocolFactory.proxyToken);
        login.setUserName(FenberixLive1.getThirdUserName());
        
        UserData dt = new UserData();
        
        // Profile fields are filled only for a non-guest with stored info. A missing sex is sent
        // as 1L, so a null from preferences never reaches the packet.
        if (!FenberixLive1.isYk() && userInfo!=null) {
        	dt.setIconUrl(userInfo.getIconUrl());
			dt.setSignature(userInfo.getSignature());
			dt.setSex(userInfo.getSex() == null ? 1L : userInfo.getSex());
			dt.setStar(userInfo.getStar());
			dt.setPersonalMedalIcon(userInfo.getPersonalMedalIcon());
        }
        
       
        
        dt.setMedalName(FenberixLive1.medalName);//奖牌名称	String
        
        // Wealth level and chair charm level are unboxed with intValue() without a null check, so
        // any stored honour info must carry both values.
        if (userHonour!=null) {
        	dt.setWealthLevel(userHonour.getWealthLevel().intValue());
			dt.setWealthIconUrl(userHonour.getWealthIconUrl());
			dt.setVipLevel(userHonour.getVipLevel());
			dt.setChairCharmIconUrl(userHonour.getChairCharmIconUrl());
			dt.setChairCharmLevel(userHonour.getChairCharmLevel().intValue());
			dt.setVipIconUrl(userHonour.getVipIconUrl());
		}
        
        dt.setMsgContentColor(FenberixLive1.msgContentColor);//文本颜色	String
        dt.setAppId(FenberixLive1.appId);
        dt.setTqIconUrl(FenberixLive1.tqIconUrl);//等级图标url	String
        dt.setTqLevel(FenberixLive1.tqLevel);//等级值	Int
        // The flag is inverted for the packet: YayaApplication.enabled true is sent as 0 and false
        // as 1.
        if (YayaApplication.enabled) {
        	dt.setEnabledState(0);
		}else {
			dt.setEnabledState(1);
		}
        login.setUserData(dt);
        
        //			Int	1001/1100/…	必需
        login.setAppId(1100);
        
        
        //接入方频道号	Byte	1-255	必需
        login.setChannel(Byte.valueOf((byte)1));
        // The user source comes from FenberixLive1.usourceType, so it must be set before the room
        // is entered.
        login.setUserSource(Byte.valueOf(FenberixLive1.usourceType));//用户来源	Byte	3,4	必需        
        // The platform is AppInfoUtil.getAppId() parsed as a Long. A string such as "42" becomes
        // 42L, while a null or non-numeric id is caught, printed, and leaves the platform unset.
        Long appId2 = null;
		try {
			String platformStr = AppInfoUtil.getAppId();
			
			appId2 = Long.parseLong(platformStr);
		} catch (Exception e) {				
			e.printStackTrace();
		}
        if(appId2!=null){
        	login.setPlatform(appId2);//平台	Long
        }
        
        // The method's appId parameter is used only as the background id. The packet's app id is
        // fixed at 1100, and the user data's app id comes from FenberixLive1.appId.
        login.setBackgroundId(appId);//背景图唯一标识	String
        login.setMac(AppInfoUtil.getMac(YayaApplication.getAppContext()));//mac地址	String
        
        // The header is built last, after every field of the packet is set, with the
        // LoginRoomReq's own module id and message code.
        login.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(login), TlvUtil.getMsgCode(login)));

        Log.a(TAG, "loginRoom LoginRoomReq : " + login);
        EventBus.getDefault().post(login);
    }
    
    public void logoutRoom(Long roomId) {    	
    	
    	// Only user info is read here; honour info plays no part in logging out.
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();
		
        LogoutRoomReq logoutRoom = new LogoutRoomReq();
        // A guest logs out with ykFenberixId. A non-guest without stored user info returns without
        // sending any logout packet.
        if (FenberixLive1.isYk()) {
        	logoutRoom.setFenberixId(FenberixLive1.ykFenberixId);
        } else if(userInfo != null){
        	logoutRoom.setFenberixId(userInfo.getFenberixId());
        	// A fresh uuid is stored in LiveService1.TQ_HAS_UUID before the TQ query is issued,
        	// and the query goes out ahead of the logout packet. The same fenberixId is passed as
        	// both user arguments.
        	LiveService1.TQ_HAS_UUID = UuidUtil.getUuid();
        	TqLogic.queryUserHasTq(userInfo.getFenberixId(),userInfo.getFenberixId(),LiveService1.TQ_HAS_UUID);
        	
        }else{
        	return;
        }
        // Reached only when a fenberixId was set, either the guest id or the stored one, because
        // the non-guest path without info has already returned.
        logoutRoom.setRoomId(roomId);
        
        // Like the login packet, the logout packet is posted directly and not wrapped in an
        // envelope.
        logoutRoom.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(logoutRoom), TlvUtil.getMsgCode(logoutRoom)));

        Log.a(TAG, "logoutRoom LogoutRoomReq : " + logoutRoom);
        EventBus.getDefault().post(logoutRoom);
        
    }
    
    /**
     * 发送信息
     * @param roomId ：房间 id
     * @param content ：聊天内容
     * @param msgType 消息类型
     * @param reserved 未使用
     * @param extData 扩展发送内容
     * @param ext 语音扩展信息
     * @param messagerExt 扩展类型
     */
    public void sendText(Long roomId,byte[] content,byte msgType, byte[] reserved,byte[] extData,RecognitionVoiceObj ext,Byte messagerExt) {    	
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();		
		QueryUserHonourInfo userHonour = appPref.getUserHonourInfo();
    	
    	// SendTextReq is posted directly with its own header, so its module id and message code go
    	// into the header.
    	SendTextReq sendText = new SendTextReq();
    
    	// Stored user info and honour info are both dereferenced without checks. A missing sex is
    	// sent as 1, and honour info must carry a charm level.
    	sendText.setFenberixId(userInfo.getFenberixId());     
    	sendText.setRoomId(roomId);//房间 id	Long	   	
    	sendText.setContent(content);//聊天内容	  	
    	sendText.setMsgType(Byte.valueOf(msgType));//消息类型	Byte  	
    	
    	 // The MessageExt mixes stored profile data, stored honour data and display values kept in
    	 // FenberixLive1, such as colors, role and badge URLs. Those static fields must be current
    	 // before sending.
    	 MessageExt messageExt = new MessageExt();    
         messageExt.setIconUrl(userInfo.getIconUrl()); //头像Url
         messageExt.setMsgContentColor(FenberixLive1.msgContentColor); //文本颜色
         messageExt.setWealthIconUrl(userHonour.getWealthIconUrl());//财富等级图标URL
         messageExt.setRole(FenberixLive1.role);//角色
         // The stored sex is narrowed with byteValue(), so only values that fit in a byte keep
         // their value.
         messageExt.setSex(userInfo.getSex() == null ? (byte) 1 : userInfo.getSex().byteValue());//性别
         messageExt.setWealthLevel(userHonour.getWealthLevel());//财富等级
         messageExt.setVipLevel(userHonour.getVipLevel());//贵族等级
         messageExt.setVipIconUrl(userHonour.getVipIconUrl());//贵族图标Url

         messageExt.setVipTxtColor(FenberixLive1.vipTxtColor);//贵族文本颜色
         messageExt.setTqIconUrl(FenberixLive1.tqIconUrl); //图标URL
         messageExt.setXzIconUrl1(FenberixLive1.xzIconUrl1);//徽章(铭牌)URL
         messageExt.setTqTxtColor(FenberixLive1.tqTxtColor);
         messageExt.setXzIconUrl2(FenberixLive1.xzIconUrl2);
         messageExt.setChairCharmIconUrl(userHonour.getChairCharmIconUrl()); //魅力图标URL
         messageExt.setChairCharmLevel(userHonour.getChairCharmLevel().intValue());//魅力等级
         messageExt.setPersonalMedalIcon(userInfo.getPersonalMedalIcon());
    	 sendText.setMessageExt(messageExt);//用户的个性信息	MessageExt
    	 
         //扩展发送内容
    	 sendText.setExtData(extData);
    	 
    	 //语音扩展信息
    	 sendText.setRecognitionVoice(ext);
    	 
    	 sendText.setExtType(messagerExt);
    	 
    	 
    	 
         // The header is built after all fields are set, from a new sequence number.
         sendText.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(sendText), TlvUtil.getMsgCode(sendText)));
         
         Log.a("LiveLogic", "sendText SendTextReq : " + sendText);
         EventBus.getDefault().post(sendText);
        
    }    
    
    public void getRoomUserNumber(Long roomId){
    	// Only the room id is sent. The packet goes out directly, without user identity or an
    	// envelope.
    	GetRoomUserNumberReq req = new GetRoomUserNumberReq();
    	req.setRoomId(roomId);
    	req.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
    
    	Log.a("LiveLogic", "getRoomUserNumber GetRoomUserNumberReq : " + req);
    	EventBus.getDefault().post(req);
    }
    
   
    /**
     * 用户发起上麦请求
     * @param roomId
     */
    public static void loginAv(Long roomId) {
    	// Static, unlike logoutAv. A non-guest must have stored user info, because getFenberixId()
    	// is called on it without a check.
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();
        LoginAvReq login = new LoginAvReq();
        if (!FenberixLive1.isYk()) {
        	login.setFenberixId(userInfo.getFenberixId());
        } else {
        	login.setFenberixId(FenberixLive1.ykFenberixId);
        }
        login.setRoomId(roomId);
        
        // The av type sent depends on the network type that NetworkUtil reports for
        // FenberixLive1.context.
        int networkType = NetworkUtil.getNetWorkType(FenberixLive1.context);

        // On network type 3 with audioVideoType 10, the av type becomes 1. Otherwise a screen type
        // other than 10 wins, for example 5 gives 5. If the screen type is 10, audioVideoType is
        // used.
        if(networkType==3){
			if(FenberixLive1.audioVideoType==10){		        		
				login.setAvType(Byte.valueOf((byte)1));
			}else if(LiveConstants.screenAudioVideoType != 10){		        			
				login.setAvType(Byte.valueOf((byte) LiveConstants.screenAudioVideoType));
			}else{		        			
				login.setAvType(Byte.valueOf((byte) FenberixLive1.audioVideoType));		            			
			}		        	
			// On network type 3 a toast is queued through the static handler and a
			// VideoStateEvent(true) is posted. Both happen before the login packet itself is
			// posted.
			handler.sendEmptyMessage(0);
			EventBus.getDefault().post(new VideoStateEvent(true));
		}else{
			// On other network types there is no rewrite to 1. A screen type of 10 falls back to
			// audioVideoType, so an audioVideoType of 10 is sent as 10.
			if(LiveConstants.screenAudioVideoType != 10){		        			
				login.setAvType(Byte.valueOf((byte) LiveConstants.screenAudioVideoType));
			}else{		        			
				login.setAvType(Byte.valueOf((byte) FenberixLive1.audioVideoType));		            			
			}		        	
		}
        
        // The header is built only after the av type is chosen, and the packet is posted directly.
        login.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(login), TlvUtil.getMsgCode(login)));
        Log.a(TAG, "loginAv LoginAvReq : " + login);
        EventBus.getDefault().post(login);
    }
    
    
    /**
     * 用户下麦
     * @param roomId
     */
    public void logoutAv(Long roomId) {
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();
        LogoutAvReq logoutAv = new LogoutAvReq();
        // A non-guest without stored info still sends the packet, with the fenberixId left unset.
        if(!FenberixLive1.isYk()){
        	if(userInfo != null){
            	logoutAv.setFenberixId(userInfo.getFenberixId());
            }
        }else{
        	logoutAv.setFenberixId(FenberixLive1.ykFenberixId);
        }
        // The room id is set even when no fenberixId could be set.
        logoutAv.setRoomId(roomId);
        logoutAv.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(logoutAv), TlvUtil.getMsgCode(logoutAv)));
        
        Log.a(TAG, "logoutAv LogoutAvReq : " + logoutAv);
        EventBus.getDefault().post(logoutAv);
    }
    
    /**
     * 上麦后，改变音视频类型
     * @param roomId
     * @param type
     */
    public void resetAvType(Long roomId, byte type) {
    	// Only network type 3 rewrites the requested type. On any other network every byte value
    	// is sent unchanged.
    	int networkType = NetworkUtil.getNetWorkType(FenberixLive1.context);

        // Types above 6 become 1 and types 4 or 5 become 6, each with the toast. For example 7
        // gives 1, 5 gives 6, and 2 or 6 stay as they are. A negative byte is not above 6 and
        // stays as it is.
        if(networkType==3){
			if(type>6){
				type = 1;
				handler.sendEmptyMessage(0);
			}else if(type==5||type==4){
				handler.sendEmptyMessage(0);
				type = 6;
			}
		}
    	
    	// Preferences are read only after the type is settled, so the type rewrite does not depend
    	// on login state.
    	AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());		
		QueryUserInfo userInfo = appPref.getUserInfo();

        ResetTypeReq resetType = new ResetTypeReq();
        // A guest uses ykFenberixId. Otherwise stored user info must exist, because it is
        // dereferenced here without a check.
        if (FenberixLive1.isYk()) {
        	resetType.setFenberixId(FenberixLive1.ykFenberixId);
        } else {
        	resetType.setFenberixId(userInfo.getFenberixId());
        }
        resetType.setRoomId(roomId);
        // The possibly rewritten local type is what gets sent, not the value the caller passed in.
        resetType.setAvType(Byte.valueOf(type));
        
        resetType.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(resetType), TlvUtil.getMsgCode(resetType)));
        
        Log.a(TAG, "resetAvType ResetTypeReq : " + resetType);
        EventBus.getDefault().post(resetType);
    }
    
    //1--设置麦序变为等待
    public void SetAudioStateStopEvent(){
    	
    	// A local event with no data is posted; the subscribers decide what changes. No network
    	// request is built here.
    	AudioStateStopEvent audioStateStopEvent = new AudioStateStopEvent();
    	EventBus.getDefault().post(audioStateStopEvent);
    }
    
    //2--设置麦序和等待队列变为正常
    public void SetAudioStateRestartEvent(){
    	// A data-less local event, the counterpart of SetAudioStateStopEvent.
    	AudioStateRestartEvent audioStateRestartEvent = new AudioStateRestartEvent();
    	EventBus.getDefault().post(audioStateRestartEvent);
    }
    
    public void getGiftInfoListData(String appId){
    	
    	// The appId argument is carried as the event's barType. The same pattern is used by the
    	// lucky, game, TQ, car and laba list calls.
    	GetGiftInfoReqEvent reqEvent = new GetGiftInfoReqEvent();
    	reqEvent.setBarType(appId);
    	EventBus.getDefault().post(reqEvent);
    }
    
    public void getAllGiftListData(){
    	
    	// Unlike the bar-specific list calls, this event carries no barType.
    	GetAllGiftsReqEvent reqEvent = new GetAllGiftsReqEvent();
    	EventBus.getDefault().post(reqEvent);

    }
    
    public void getFunnyInfoListData(){
    	
    	// Posts a data-less event; no network request is built here.
    	GetFunnyInfoReqEvent reqEvent = new GetFunnyInfoReqEvent();
    	EventBus.getDefault().post(reqEvent);
    }
    
    public void getSpecialInfoListData(){
    	
    	// Posts a data-less event, the same as getFunnyInfoListData.
    	GetSpecialInfoReqEvent reqEvent = new GetSpecialInfoReqEvent();
    	EventBus.getDefault().post(reqEvent);
    }
    
    public void getLuckyInfoListData(String appId){
    	
    	// barType carries appId, as in getGiftInfoListData.
    	GetLuckyInfoReqEvent reqEvent = new GetLuckyInfoReqEvent();
    	reqEvent.setBarType(appId);
    	EventBus.getDefault().post(reqEvent);
    }
    
    public void getGameGiftInfoListData(String appId){
    	
    	// barType carries appId, as in getGiftInfoListData.
    	GetGameGiftInfoReqEvent reqEvent = new GetGameGiftInfoReqEvent();
    	reqEvent.setBarType(appId);
    	EventBus.getDefault().post(reqEvent);
    }
   
    public void getTqGiftInfoListData(String appId){
    	
    	// barType carries appId, as in getGiftInfoListData.
    	GetTqGiftInfoEvent reqEvent = new GetTqGiftInfoEvent();
    	reqEvent.setBarType(appId);
    	EventBus.getDefault().post(reqEvent);
    }
    
    public void getCarGifInfoListData(String appId){
    	
    	// barType carries appId, as in getGiftInfoListData.
    	GetCarGiftInfoReqEvent reqEvent = new GetCarGiftInfoReqEvent();
    	reqEvent.setBarType(appId);
    	EventBus.getDefault().post(reqEvent);
    }


   /**
    * 用户赠送礼物：补充渠道、应用及设备信息后发送请求
    */
    public void userGiveGift(Context context, Long fenberixId,String nickname,Long recevierFenberixId,String recevierNickname,String goodsId,String goodsName,String goodsVersion,String goodsType,Integer goodsPrice,Integer goodsItems,
            String goodsSign,String remark,String sourceId,String payPassword,Long roomId,String chatMsg,String chatPicUrl,String cartoonType,String cartoonUrl,String voiceUrl,
            String iconUrl,Byte sex,String star,String giftPicUrl,String giftCurrencyType,String currenty,String noticeType,
            Integer day,Integer times,Integer charmValue,String charmValueSwitch, String requestType,String ext,String yayaExt,String buyCondition,String extOne,String continuousGoodsId
    		) {
    	
    	// Nothing is sent when fenberixId is null or not positive. A receiver id of zero or less is
    	// turned into null. Channel, app and device fields are filled from AppInfoUtil, and
    	// wishType and giftAllNotice are always null from this path.
    	if (fenberixId!=null && fenberixId>0) {
    		// The private overload takes a long run of same-typed Strings, so the order of
    		// arguments is what matches fields. channelId follows remark, appId to mac follow
    		// sourceId, osType follows voiceUrl, and charmValue comes before noticeType. The two
    		// nulls go into wishType and giftAllNotice.
    		userGiveGift(fenberixId, nickname, recevierFenberixId != null && recevierFenberixId <= 0 ? null : recevierFenberixId, recevierNickname, goodsId, goodsName, goodsVersion, goodsType, goodsPrice, goodsItems, goodsSign, 
    				remark,
    				AppInfoUtil.getChannelId(context)//渠道ID	String
                    , sourceId,
                    AppInfoUtil.getAppId(),//应用ID	String
                    AppInfoUtil.getAppName(context),//应用名称	String
                    AppInfoUtil.getAppVersion(context),//应用版本号	String
                    AppInfoUtil.getImsi(context),//手机IMSI号	String
                    AppInfoUtil.getImei(context),//手机IMEI号	String
                    AppInfoUtil.getMac(context),//手机MAC地址	String
                    payPassword,
                    AppInfoUtil.getFactory(), //手机厂商	String
                    AppInfoUtil.getModel(),//手机型号	String
                    roomId, //房间ID
                    chatMsg,
                    chatPicUrl,
                    cartoonType,
                    cartoonUrl,
                    voiceUrl,
                    AppInfoUtil.getOsType(),
                    iconUrl,
                    sex,
                    star,
                    giftPicUrl,
                    giftCurrencyType,
                    currenty,
                    charmValue,
                    noticeType,null, null,
                    day,
                    times,
                    charmValueSwitch,requestType,ext,yayaExt,buyCondition,extOne,continuousGoodsId)
                    
                    ;
		} 
    }
    
    private void userGiveGift(Long fenberixId,String nickname,Long recevierFenberixId,String recevierNickname,String goodsId,String goodsName,String goodsVersion,String goodsType,Integer goodsPrice,Integer goodsItems,
            String goodsSign,String remark,String channelId,String sourceId,String appId,String appName,String appVersion,String imsi,
            String imei,String mac,String payPassword,String factory,String model,Long roomId,String chatMsg,String chatPicUrl,String cartoonType,String cartoonUrl,String voiceUrl, 
            String osType,String iconUrl,Byte sex,String star,String giftPicUrl,String giftCurrencyType,String currenty,
            Integer charmValue,String noticeType,String wishType,String giftAllNotice,Integer day,Integer times,String charmValueSwitch,String requestType,String ext,String yayaExt,String buyCondition,String extOne,String continuousGoodsId
            ) {
    	// The fields are assigned directly rather than through setters, then the request is
    	// wrapped in an envelope like the ESB queries above.
    	UserGiveGiftReq req = new UserGiveGiftReq();
    	req.fenberixId = fenberixId;
        req.nickname=nickname;
        //goodsType 为 "4" 时不设置接收者
        if(!"4".equals(goodsType)){
        	// The receiver is dropped only for the exact string "4". A null goodsType or any other
        	// value keeps both receiver fields.
        	req.recevierFenberixId=recevierFenberixId;
            req.recevierNickname=recevierNickname;
        }
        req.goodsId=goodsId;
        req.goodsName=goodsName;
        req.goodsVersion=goodsVersion;   
        req.goodsType=goodsType;
        req.goodsPrice=goodsPrice;
        req.goodsItems=goodsItems;
        req.goodsSign=goodsSign;
        req.remark=remark;
        req.channelId=channelId;
        req.sourceId=sourceId;
        // The appId field is read again from AppInfoUtil.getAppId() rather than from the appId
        // parameter. The public overload passes the result of that same call.
        req.appId=AppInfoUtil.getAppId();
        req.appName=appName;
        req.appVersion=appVersion;
        req.imsi=imsi;
        req.imei=imei;
        req.mac = mac;
        req.payPassword=payPassword;
        req.factory=factory;
        req.model=model;
        req.roomId=roomId;
        // A room id of zero or less is sent as null. For example 0 gives null, -1 gives null, and
        // 15 stays 15.
        if(roomId!=null && roomId<=0){
        	req.roomId=null;
        }
        req.chatMsg=chatMsg;
        req.chatPicUrl=chatPicUrl;
        req.cartoonType=cartoonType;
        req.cartoonUrl=cartoonUrl;
        req.voiceUrl=voiceUrl;
        req.osType=osType;
        req.iconUrl=iconUrl;
        req.sex=sex;
        req.star=star;
        req.giftPicUrl=giftPicUrl;
        
        //礼物货币类型
        req.giftCurrencyType=giftCurrencyType;
        req.currenty=currenty;
        req.charmValue=charmValue;
        req.noticeType=noticeType;
        //祝福类型
        req.wishType = wishType;
        
        //大屏公告
        req.giftAllNotice = giftAllNotice;
        
        	//座驾天数
        req.day=day;
        req.times=times;
        //是否启用魅力值限制
        req.charmValueSwitch=charmValueSwitch;
        req.requestType=requestType;
        req.ext=ext;
        
        req.yayaExt=yayaExt;
        req.buyCondition=buyCondition;
        req.extOne = extOne;
        req.continuousGoodsId=continuousGoodsId;
        
    	
        Log.a(TAG, "userGiveGift-" +
                ""+req);
                
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) req.msgCode);
        eSBHead.setModuleid((long) req.moduleId);
        
        // The uuid is kept in a local so that the envelope and the pending-response entry share
        // one key.
        String uuid = UuidUtil.getUuid();
        eSBHead.setUuid(uuid);
        
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A UserGiveGiftResp is registered under that uuid after encoding and before posting, so
        // the entry exists by the time the request is handed to EventBus.
        PendingResponseCache.put(uuid, new UserGiveGiftResp());
        
        // The sequence number is taken once into a local, so the value that is logged is the same
        // one written into the header.
        long seqNum = SeqUtil.getSeqNum();
                                 
        Log.a(TAG, "userGiveGift seqNum :"+seqNum);

        eSBHead.setHeader(TlvUtil.buildHeader(seqNum, TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "userGiveGift ProxyEsbReq :"+eSBHead);

        EventBus.getDefault().post(eSBHead);
        
    }
    

    /**
     * 查询用户信息
     */
    public void queryUserInfo(Long queryUserId) {
        // queryUserId goes into the fenberixId field, and the request is then wrapped in an
        // envelope like the other queries.
        QueryUserInfoReq1 queryUserInfoReq = new QueryUserInfoReq1();
        queryUserInfoReq.setFenberixId(queryUserId);

        Log.a(TAG, "queryUserInfo QueryUserInfoReq1 : " + queryUserInfoReq);  
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) queryUserInfoReq.msgCode);
        eSBHead.setModuleid((long) queryUserInfoReq.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(queryUserInfoReq, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "queryUserInfo ProxyEsbReq :"+eSBHead);

        EventBus.getDefault().post(eSBHead);
    	
    }
    
    
    public void loginRoomNotify(){
    	 // Stored user info is dereferenced below without a null check, so this call needs a
    	 // logged-in user with info saved.
    	 AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());  
         QueryUserInfo userInfo = appPref.getUserInfo();
         
         
    	LoginRoomNotifyReq req = new LoginRoomNotifyReq();
    	req.setFenberixId(userInfo.getFenberixId());
    	req.setAppId(AppInfoUtil.getAppId());
    	// The room id is sent as text, so a current room id of 123 becomes "123".
    	req.setRoomId(""+FenberixLive1.currentRoomId);
    	req.setUserName(FenberixLive1.getThirdUserName());
    	req.setIconUrl(userInfo.getIconUrl());
    	
    	Log.a(TAG, "queryNextChairInfo QueryNextChairInfoReq : " + req);
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) req.msgCode);
        eSBHead.setModuleid((long) req.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
        	eSBHead.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "queryUserInfo ProxyEsbReq :"+eSBHead);
        EventBus.getDefault().post(eSBHead);
    	
    	
    }
    
    
    
    
    
	public void getLabaInfoListData(String appId) {
		// barType carries appId, as in getGiftInfoListData.
		GetLabaInfoReqEvent reqEvent = new GetLabaInfoReqEvent();
		reqEvent.setBarType(appId);
		EventBus.getDefault().post(reqEvent);
	}
    
    
    /**
     * 查询用户已创建的角色列表
     * @param userId
     */
    public void getRoleListData(Long userId){
    	// Goes out as an HttpReqOBJ carrying command 30012 and the model, not as a TLV packet or
    	// an envelope.
    	GetRoleListReq reqModel = new GetRoleListReq();
    	reqModel.setUserId(userId);
    	HttpReqOBJ reqOBJ = new HttpReqOBJ();
    	reqOBJ.setCmd(30012);
    	reqOBJ.setObj(reqModel);
    	Log.a(TAG, "请求用户角色列表：" + reqOBJ);
		EventBus.getDefault().post(reqOBJ);
    }
    
    /**
     * 查询用户货币
     * @param type：用户查询类型
     */
    public void queryUserCurrency(List<String> type){
        // Stored user info is used without a check. The type list is passed on as given, including
        // null or empty.
        AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());
        QueryUserInfo userInfo = appPref.getUserInfo();
        QueryUserCurrencyReq req = new QueryUserCurrencyReq();
        req.setFenberixId(userInfo.getFenberixId());
        req.setType(type);
        Log.a(TAG, "queryUserCurrency QueryUserCurrencyReq : " + req);
        ProxyEsbReq eSBHead = new ProxyEsbReq();
        eSBHead.setMsgId((long) req.msgCode);
        eSBHead.setModuleid((long) req.moduleId);
        eSBHead.setUuid(UuidUtil.getUuid());
        try {
            eSBHead.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }

        eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

        Log.a(TAG, "queryUserCurrency ProxyEsbReq :"+eSBHead);

        EventBus.getDefault().post(eSBHead);

    }

    /**
     * 查询权限列表
     *
     * @param userId
     */
    public void getPowerListsData(Long userId) {
        GetPowerListReq reqModel = new GetPowerListReq();
        // With no proxy token stored, nothing is posted and no event reports it, so callers get no
        // reply.
        if (ProtocolFactory.proxyToken != null) {
            reqModel.setToken(ProtocolFactory.proxyToken);
            reqModel.setUserid(userId);
            HttpReqOBJ reqOBJ = new HttpReqOBJ();
            reqOBJ.setCmd(30008);
            reqOBJ.setObj(reqModel);
            EventBus.getDefault().post(reqOBJ);
        }
    }

	/**
	 * 禁言请求
	 *
	 */
	public static void controlGagReq(Long actionRoomId, Long silencedUserId,Long relieveTime){
		// Static and posted directly with its own header. The three values are sent as given, with
		// no check on user or token.
		ControlGagReq req = new ControlGagReq();
		req.setActionRoomId(actionRoomId);
		req.setSilencedUserId(silencedUserId);
		req.setRelieveTime(relieveTime);
		req.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
		EventBus.getDefault().post(req);

	}

	/**
	 * 取消禁言
	 *
	 */
	public static void cancelGagReq(Long actionRoomId, Long silencedUserId){
		// Same shape as controlGagReq, without a relieve time.
		ControlGagCancelReq req = new ControlGagCancelReq();
		req.setActionRoomId(actionRoomId);
		req.setSilencedUserId(silencedUserId);
		req.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(req), TlvUtil.getMsgCode(req)));
		EventBus.getDefault().post(req);
	}
	
	/**
	 * 查询道具基础数据
	 * 
	 */
	public void queryUserPropReq(Long userId) {
		QueryUserPropReq req = new QueryUserPropReq();
		// appId always comes from AppInfoUtil, and userId goes into the fenberixId field.
		req.setAppId(AppInfoUtil.getAppId());
		req.setFenberixId(userId);
		Log.a(TAG, "bindCpUserInfoReq BindCpUserInfoReq : " + req);
		ProxyEsbReq eSBHead = new ProxyEsbReq();
		eSBHead.setMsgId((long) req.msgCode);
		eSBHead.setModuleid((long) req.moduleId);
		eSBHead.setUuid(UuidUtil.getUuid());
		try {
			eSBHead.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}

		eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

		Log.a(TAG, "bindCpUserInfoReq ProxyEsbReq :" + eSBHead);

		EventBus.getDefault().post(eSBHead);
	
	}
	
	/**
	 * 请求道具卡通动画的网页url
	 */
	public void queryItemCartoonUrlReq(int type) {
		
		AppPreferences appPref = new AppPreferences(YayaApplication.getAppContext());
		QueryUserInfo userInfo = appPref.getUserInfo();
		
		// The network check runs first, so a user who is both offline and logged out gets the -3
		// result and never -2.
		if(!NetworkUtil.isNetworkConnected(FenberixLive1.context)){
			// Failure is reported by posting a QueryItemCartoonUrlResp that carries the requested
			// type and a negative result. Here it is -3 with the network failure text, and the
			// method returns without building a request.
			QueryItemCartoonUrlResp resp = new QueryItemCartoonUrlResp();
			resp.setType(type);
			resp.setResult(-3L);
			resp.setMsg(YayaApplication.getAppContext().getString(R.string.network_fail));
			EventBus.getDefault().post(resp);
			return;
		}
		
		// A logged-in user needs stored info with a positive fenberixId. The empty branch simply
		// continues to the real request.
		if(userInfo != null && userInfo.getFenberixId() != null && userInfo.getFenberixId() > 0){
		} else {
			// Not logged in: result -2 with the login prompt text, and no request is sent.
			QueryItemCartoonUrlResp resp = new QueryItemCartoonUrlResp();
			resp.setType(type);
			resp.setResult(-2L);
			resp.setMsg(YayaApplication.getAppContext().getString(R.string.please_login_tip));
			EventBus.getDefault().post(resp);
			return;
		}
		
		
		// Reached only with stored info that holds a positive fenberixId, so the unboxing below
		// cannot hit a null.
		QueryItemCartoonUrlReq req = new QueryItemCartoonUrlReq();
		req.setFenberixId(userInfo.getFenberixId());
		req.setAppId(AppInfoUtil.getAppId());
		req.setOsType(AppInfoUtil.getOsType());
		req.setType(type);
		Log.a(TAG, "queryItemCartoonUrlReq QueryItemCartoonUrlReq :" + req);
		ProxyEsbReq eSBHead = new ProxyEsbReq();
		eSBHead.setMsgId((long) req.msgCode);
		eSBHead.setModuleid((long) req.moduleId);
		eSBHead.setUuid(UuidUtil.getUuid());
		try {
			eSBHead.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
		}

		eSBHead.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(eSBHead), TlvUtil.getMsgCode(eSBHead)));

		Log.a(TAG, "queryItemCartoonUrlReq ProxyEsbReq :" + eSBHead);

		EventBus.getDefault().post(eSBHead);
	}

	/**
	 * 按索引请求房间历史消息
	 */
	public static void getChatChannelLastHistory(Long index, Long querySize, Long roomId) {
		Log.a(TAG, "每隔8秒获取历史记录：index=" + index + "querySize=" + querySize + " roomId=" + roomId);
		// The history query travels in a ProxySccReq addressed by the module string "QA" and the
		// command string "ROOM_MSG_BY_INDEX", not in a ProxyEsbReq.
		ProxySccReq proxySccReq = new ProxySccReq();
		proxySccReq.setMoudle("QA");
		proxySccReq.setCmdstr("ROOM_MSG_BY_INDEX");
		// The uuid is prefixed with "+". The people-count query below uses "-".
		proxySccReq.setUuid("+" + UuidUtil.getUuid());
		
		RoomHistoryMsgReq roomHistoryMsgReq = new RoomHistoryMsgReq();
		roomHistoryMsgReq.setCount(querySize);
		roomHistoryMsgReq.setIndex(index);
		roomHistoryMsgReq.setRoomid(roomId);

		// An encoding failure is printed and the SCC packet is still sent, with no packet body
		// set.
		try {
            proxySccReq.setPacket(TlvUtil.encodeTlvSignalBody(roomHistoryMsgReq, YayaService
                    .tlvStore));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The expected reply's message code and module tag are taken from the ProxySccResp class
        // and placed in the request.
        proxySccReq.setRetureMsgCode(TlvUtil.getMsgCode(ProxySccResp.class));
        proxySccReq.setReturnModuleTag(TlvUtil.getModuleId(ProxySccResp.class));
        // The header uses the ProxySccReq's own module id and message code.
        proxySccReq.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId
                (proxySccReq), TlvUtil.getMsgCode(proxySccReq)));
        
        Log.a(TAG, "getChatChannelLastHistory  : " + proxySccReq);
        EventBus.getDefault().post(proxySccReq);
	}
	
	/**
	 * 查询房间人数（JSON 请求经 SCC 通道发送）
	 */
	public static void getRoomPeoPleCount(Long roomId){
		
		// The single room id is wrapped in a one-element list, and the token is set to null on
		// purpose, by an explicit call.
		GetRoomPeopleCountReq req = new GetRoomPeopleCountReq();
		List<Long> lst = new ArrayList<Long>();
		lst.add(roomId);
		req.setRoomId(lst);
		req.setToken(null);
		
		// Command 30001 and the model are wrapped in a ComJsonReq and serialized with Gson to
		// JSON, not TLV-encoded.
		ComJsonReq obj = new ComJsonReq();
		obj.setCmd(30001);
		obj.setObj(req);
		
		// Addressed by module "LB" and command "SESSION". Unlike the history query, no return
		// message code or module tag is set.
		ProxySccReq scc = new ProxySccReq();
		scc.setMoudle("LB");
		scc.setCmdstr("SESSION");
		scc.setUuid("-" + UuidUtil.getUuid());
		String json = new Gson().toJson(obj);
		try {
			
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run.
			scc.setPacket(json.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header is built after the packet is set, with the SCC request's own codes, and the
		// request is then posted.
		scc.setHeader(TlvUtil.buildHeader(SeqUtil.getSeqNum(), TlvUtil.getModuleId(scc), TlvUtil.getMsgCode(scc)));
		EventBus.getDefault().post(scc);
		
	
	}
}
