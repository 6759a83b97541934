/*
 * Sits between the app's logic and the server over one shared TCP connection, using EventBus in
 * both directions. Request signals posted on the bus are written to the connection. Responses and
 * notifications that arrive as bus events update preferences, the contact and group-member tables,
 * and static login state. start2 registers the handlers, warms DNS for a list of URLs on a worker
 * thread, then opens the connection; stop undoes this. Login runs from onTcpSecretKey (auto-login)
 * to onAuthResp or onThirdAuthResp, which store the profile and token and call sendOnlineRequest;
 * that arms an 8-second retry, which onImChatOnlineResp cancels.
 */
package com.pelrarex.livetver.service;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.event.ReconnectRoomEvent;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ConnectionState;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.common.KeyCodeTable;
import com.pelrarex.livetver.common.LocalizedStrings;
import com.pelrarex.livetver.dns.DnsCache;
import com.pelrarex.livetver.event.AuthToLoginRoomEvent;
import com.pelrarex.livetver.event.CheckReqTimeoutEvent;
import com.pelrarex.livetver.event.IMResponseMessage;
import com.pelrarex.livetver.event.NetworkStateEvent;
import com.pelrarex.livetver.event.ReLoadFollowingEvent;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.im.IMClientManager;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.TqLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.TimeoutEvent2;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.CustomEventType;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.DnsJson;
import com.pelrarex.livetver.network.http.request.InsertRegisterByRoomReq;
import com.pelrarex.livetver.network.http.response.ImChoiceConfigResp;
import com.pelrarex.livetver.network.tcp2.TcpConnection;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemsResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyDnsNotify;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyErrorInfo;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyErrorNotify;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbResp;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxySccReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyStatusNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.FriendInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatBlacklistNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatFriendStatusNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatHeartbeatResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOfflineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOnlineResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatRecentContactsNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatSecretaryGetResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.UserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitReq;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudMsgReadReq;
import com.pelrarex.livetver.network.tlv2.protocol.push.StrangerOfflineMsg;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfosResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UserLogoutResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.ContactsUri;
import com.pelrarex.livetver.provider.GroupUserInfoUri;
import com.pelrarex.livetver.provider.MessageUri;
import com.pelrarex.livetver.provider.SessionConfigUtil;
import com.pelrarex.livetver.receiver.YayaReceiver;
import com.pelrarex.livetver.stats.ClassRoomStateManager;
import com.pelrarex.livetver.ui.dialog.UpgradeDialog;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.AlarmScheduler;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DnsLookupUtil;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.UuidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtocolFactory {
    private Context context;
	private String queryUuid;

	/**
	 * Source of the current user id; that id is written as the "yunvaid" owner column of every
	 * contact row this class inserts, and it limits most updates and deletes.
	 */
	private AppPreferences userPrefs;
	/**
	 * Session token read by sendOnlineRequest; set by successful auth responses and by any
	 * successful ESB response that carries a non-empty token.
	 */
	public static String token;
	/**
	 * Updated together with token, but only from ESB responses.
	 */
	public static String proxyToken;
	
	/**
	 * Compared with the uuid of each QueryUserInfoResp; on a match the group-member row for that
	 * user is refreshed. It is public static and is not assigned in this class.
	 */
	public static String userInfoUuid;
	/**
	 * Compared with the uuid of each QueryUserInfosResp; on a match the batch goes to the
	 * group-member table, otherwise to existing contact rows.
	 */
	public static String friendsUuid;
	private Timer timer=null;
	/**
	 * Count of item pages received since the last reset. While it is 0, the next page replaces
	 * queryItems instead of adding to it. Successful password login resets it.
	 */
	private int queryItemPage = 0;
	/**
	 * A page of exactly this many items is taken to mean more may follow, and onItemsLoaded is
	 * called again.
	 */
	private int pageSize = 6;
	private int retryCount = 0;
	private int maxRetries = 8;
	/**
	 * new Handler() binds to the Looper of the thread that builds this object. The constructor
	 * must run on a Looper thread, and the login retry runs on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Delay in milliseconds between sending an online request and re-sending it if no
	 * ImChatOnlineResp has arrived.
	 */
	private final long timeoutMillis = 8000;
	/**
	 * Re-sends the online request with the current loginState. sendOnlineRequest posts this task
	 * again, so retries repeat every 8 seconds until onImChatOnlineResp or stop removes it.
	 */
	private Runnable loginTimeoutTask = new Runnable() {
		@Override
		public void run() {
			sendOnlineRequest(loginState);
			Log.a("ProtocloFactory", "im登录超时，重新连接");
		}
	};
	/**
	 * Login phase passed as the byte argument of each online request. onAuthResp and a successful
	 * offline response set it to 0; auto-login and each online response set it to 1. Example:
	 * after password login it is 0, so the first online response posts no ReconnectRoomEvent and
	 * sets 1. A later online response (retry or new connection) then sees 1 and posts
	 * ReconnectRoomEvent.
	 */
	public static byte loginState = 0;
	/**
	 * Null until startConnection succeeds and again after stopConnection. sendSignal,
	 * onNetworkStateEvent and TlvSender all dereference it.
	 */
	public static TcpConnection connection = null;
	public static String proxyTag = "proxy";

	public ProtocolFactory(Context context) {
		this.context = context;
		userPrefs = new AppPreferences(context);
	}
	
	/**
	 * Registration comes first, so the handlers are subscribed before the connection starts. The
	 * DNS warm-up runs on its own thread alongside the connection start.
	 */
	public void start2(){
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		startBbsDnsLoad();
		startConnection();
	}
	
	/**
	 * Unregistering first stops new bus events from reaching handlers that write to the
	 * connection. The pending login retry is removed so it cannot fire after shutdown.
	 * stopConnection dereferences connection, so stop needs a preceding start2 that created it.
	 */
	public void stop(){
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		scheduleTimeoutCheck();
		handler.removeCallbacks(loginTimeoutTask);
		stopConnection();
	}
	
	/**
	 * Any exception from building or starting the connection is printed and swallowed. If the
	 * constructor throws, the field keeps its previous value.
	 */
	private void startConnection(){
		try {
			connection = new TcpConnection();
			connection.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void stopConnection(){
		connection.close(false);
		connection = null;
	}
	
	/**
	 * Shared path for every outgoing request handler below. Write failures, including a null
	 * connection, are printed and dropped, and the caller is not told. TlvSender is the variant
	 * that lets failures propagate.
	 */
	private void sendSignal(TlvSignal tlvSignal){
		try {
			connection.write(tlvSignal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on an EventBus async thread. Only a change to CONNECTED acts: it closes the current
	 * connection with true. Every other network state is just logged.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNetworkStateEvent(NetworkStateEvent networkStateEvent) {
        Log.a("ProtocloFactory", networkStateEvent.toString());
        if(networkStateEvent.getNetworkStateEnum() == ConnectionState.CONNECTED){
			connection.close(true);
		}
    }
	
	/**
	 * Auto-login after the secret key exchange, for a non-guest whose last user id is non-zero. It
	 * uses the password stored in that user's base-info row. If that row is missing, the method
	 * returns early and also skips the mobile IM login check below.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
  	public void onTcpSecretKey(TcpSecretKey tcpSecretKey) {
          Log.e("ProtocloFactory",  "onTcpSecretKey : " + tcpSecretKey.toString());
          if(!userPrefs.isGuest() && userPrefs.getLastUserFenberixId() != 0) {
        		UserBaseInfo baseInfo = ChatMessageProvider.getUserBaseInfo(context, userPrefs.getLastUserFenberixId());
        		if (baseInfo == null) {
        			return;
        		}

        		Log.e("ProtocloFactory",  "onTcpSecretKeyAsync - autologin yunvaid:" + userPrefs.getLastUserFenberixId());
				// Set before login so the online request that follows a successful login counts as
				// a reconnect.
				loginState = 1;
        		ImChatUserLogic.login(context, userPrefs.getLastUserFenberixId(), baseInfo.getPassword());
          }

        // The mobile IM login starts only while no mobile IM login id is recorded; this check runs
        // for guests too.
        if (YayaApplication.getInstance().getUserManager().getImMobileLoginId() == 0) {
			IMClientManager.loginMobileIMAndStartTimer();
		}
  	}

  	/**
  	 * Cancels the repeating alarm that YayaReceiver handles under the action
  	 * "yaya.check.timeout.heartbeat"; stop calls it during shutdown.
  	 */
  	public void scheduleTimeoutCheck(){
		AlarmScheduler.cancelBroadcast(context, YayaReceiver.class, "yaya.check.timeout.heartbeat");
  	}

  	@Subscribe(threadMode = ThreadMode.ASYNC)
  	public void oncheckTimeout(CheckReqTimeoutEvent checkReqTimeoutEvent) {
  		Log.a("ProtocloFactory", "oncheckTimeout-event:" + checkReqTimeoutEvent.toString());
  		Set<Map.Entry<String, TimeoutEvent2>> events = PendingResponseCache.getEntries();
        if (events != null && events.size() > 0) {
        	long millis = System.currentTimeMillis();
            for (Map.Entry<String, TimeoutEvent2> event : events) {
                TimeoutEvent2 timeoutEvent = event.getValue();
                // The comparison is inclusive, so an entry expiring exactly now is treated as
                // timed out.
                if (millis >= timeoutEvent.getExpireTime()) {
                    PendingResponseCache.remove(timeoutEvent.getUuid());
                    org.greenrobot.eventbus.EventBus.getDefault().post(timeoutEvent.getDefaultObject());
                }
            }   
        }
        PendingResponseCache.scheduleNextCheck();
  	}

  	@Subscribe(threadMode = ThreadMode.BACKGROUND)
  	public void onHeartBeatReq(HeartBeatReq heartBeatReq) {
  		// Heartbeats built elsewhere reach the wire only through this handler.
  		sendSignal(heartBeatReq);	
    }

  	@Subscribe(threadMode = ThreadMode.BACKGROUND)
  	public void onHeartBeatResp(HeartBeatResp heartBeatResp) {
  		Log.a("HeartBeat", heartBeatResp.toString());
        // A sequence number removes the matching pending entry, so the timeout check will not post
        // a default reply for that heartbeat.
        if (heartBeatResp.getSeqNo() != null) {
            PendingResponseCache.remove(heartBeatResp.getSeqNo().toString());
        } else {
            if (heartBeatResp.getResultCode() != ErrorCodes.ZERO_CODE) {
            }
        }
  	}

  	/**
  	 * Holds the dialog last shown, so a new upgrade event can dismiss it and at most one stays on
  	 * screen.
  	 */
  	UpgradeDialog giftDialog;
    /**
     * Runs on the main thread because it creates and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewComerGiftEvent(CustomEventType customEventType) {
        // Only event type "2" is handled. The dialog gets the medal icon URL and the score
        // converted to a string.
        if(customEventType.getType().equals("2")){
            if(giftDialog != null && giftDialog.isShowing()){
                giftDialog.dismiss();
            }
            giftDialog = new UpgradeDialog(context,R.style.firstload_dialog_style_set,customEventType.getUserGradeUpgradeMsg().getMedalIconUrl(),customEventType.getUserGradeUpgradeMsg().getScore()+"");
            giftDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChoiceConfig(ImChoiceConfigResp choiceConfigResp) {
        // A null response or a non-zero result leaves the stored choice config as it was.
        if (choiceConfigResp != null && choiceConfigResp.getResult() == 0) {
            userPrefs.setImChoiceConfig(choiceConfigResp.getType());
        }
    }

  	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMResponseMessage(IMResponseMessage imResponseMessage) {
        // Code 104 restarts the mobile IM login and its timer; other codes are ignored here.
        if (imResponseMessage.getCode() == 104) {
            IMClientManager.loginMobileIMAndStartTimer();
        }
	}
  	
  	@SuppressLint("UseValueOf")
	@Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserInfoResp(QueryUserInfoResp queryUserInfoResp) {
	      // Both the transport result code and the business result must be zero before either part
	      // of the method runs.
	      if (queryUserInfoResp.getResultCode() == ErrorCodes.ZERO_CODE
	              && queryUserInfoResp.getResult() == ErrorCodes.ZERO_CODE) {
	          QueryUserInfo userInfo = queryUserInfoResp.getQueryUserInfo();
	          Long fenberixId = userInfo.getFenberixId();
	          // Only a response about the logged-in user refreshes the stored profile. Responses
	          // about other users skip to the group-member update.
	          if (fenberixId.equals(userPrefs.getFenberixId())) {
	              Log.a("ProtocloFactory", queryUserInfoResp.toString());
	              YayaApplication.counter = userInfo.getFenberixId();
	              // This comparison runs before saveUserInfo, against the wealth level stored
	              // until now. Example: stored 3 and received 5 reports level 5 as achieved;
	              // receiving 5 again does not.
	              if (userInfo.getWealthLevel() > userPrefs.getWealthLevel()) {
	                  EventTracker.trackLevelAchieved(context, userInfo.getWealthLevel());
	              }
	              userPrefs.saveUserInfo(userInfo);
	              userPrefs.setLastUserFenberixId(userInfo.getFenberixId());
	              userPrefs.saveUserHonourInfo(userInfo.getHonourInfo());
	              // Auth "1" switches the app out of guest mode. Any other value leaves the guest
	              // flag as it was.
	              if (userInfo.getAuth().equals("1")) {
	                  YayaApplication.enabled = false;
	                  userPrefs.setGuest(false);
	              }
	          }
	          // This runs whether or not the user is the current user. It needs only the response
	          // uuid to match userInfoUuid.
	          if (StringUtil2.equalsText((CharSequence) userInfoUuid, (CharSequence) queryUserInfoResp.getUuid())) {
	              ContentValues cv = new ContentValues();
	              cv.put("icon", userInfo.getIconUrl());
	              cv.put("nickname", userInfo.getNickName());
	              cv.put("sex", userInfo.getSex());
	              cv.put("level", userInfo.getLevel());
	              // Limits the update to the member row that the current user owns for the queried
	              // user. A missing row is not inserted.
	              String selction = "yunvaid=? and userid=?";
	              String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()),String.valueOf(userInfo.getFenberixId()) };
	              context.getContentResolver().update(GroupUserInfoUri.CONTENT_URI, cv, selction, selectionArgs);
	          }
	      }
    }

  	@Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUserInfosResp(QueryUserInfosResp queryUserInfosResp) {
        Log.a("IMCHAT", queryUserInfosResp.toString());
        // Both codes must be zero; otherwise the whole batch is ignored.
        if (queryUserInfosResp.getResultCode() == ErrorCodes.ZERO_CODE
                && queryUserInfosResp.getResult() == ErrorCodes.ZERO_CODE) {
            for (QueryUserInfo queryUserInfo : queryUserInfosResp.getQueryUserInfos()) {
                // The uuid is per batch, so every entry in a batch takes the same branch.
                if (StringUtil2.equalsText((CharSequence) friendsUuid, (CharSequence) queryUserInfosResp.getUuid())) {
                    ContentValues cv = new ContentValues();
                    cv.put("icon", queryUserInfo.getIconUrl());
                    cv.put("nickname", queryUserInfo.getNickName());
                    cv.put("sex", queryUserInfo.getSex());
                    cv.put("level", queryUserInfo.getLevel());
                    String selction = "yunvaid=? and userid=?";
                    String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()), String.valueOf(queryUserInfo.getFenberixId()) };
                    context.getContentResolver().update(GroupUserInfoUri.CONTENT_URI, cv, selction, selectionArgs);
                } else {
                    // Only existing contacts are refreshed. Ids with no contact row are skipped,
                    // which is how the placeholder nicknames written by the secretary and friend
                    // handlers get real profiles.
                    if (ChatMessageProvider.isContactExists(context, userPrefs.getFenberixId(), queryUserInfo.getFenberixId())) {//如果已经存在好友
                   	 ChatMessageProvider.updateContactInfo(userPrefs.getFenberixId(), queryUserInfo);
                	}
                }
            }
        }
  	}
  	
	public void onImChatHeartbeatResp(ImChatHeartbeatResp imChatHeartbeatResp) {}

    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onProxyDnsNotify(ProxyDnsNotify proxyDnsNotify) {
		Log.a("ProtocloFactory", proxyDnsNotify.toString());
		try {
			Gson gson = new Gson();
			// Only JsonSyntaxException is caught here. Only the first entry of each server list is
			// kept, and an empty entry leaves the stored URL unchanged.
			DnsJson dnsJson = gson.fromJson(proxyDnsNotify.getDns(), DnsJson.class);
			if (StringUtil2.isNotEmpty(dnsJson.getFile()[0])) {//文件上传地址
				userPrefs.setUploadFileUrl(dnsJson.getFile()[0]);
			}
			if (StringUtil2.isNotEmpty(dnsJson.getNginx()[0])) {//动态资源nginx地址
				userPrefs.setNginxServerUrl(dnsJson.getNginx()[0]);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

    /**
     * Turns a proxy error into a response of the type the failed request expected, so the handler
     * waiting for that type gets an error result. Session ids carried by the notify are saved
     * first; a failure there does not stop the conversion.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onProxyErrorNotify(ProxyErrorNotify proxyErrorNotify) {
		//缓存sesion连接id
		try {
			if (StringUtil2.isNotEmpty(proxyErrorNotify.getMsg_session())) {
				SessionConfigUtil.saveMsgSession(userPrefs.getFenberixId(), proxyErrorNotify.getMsg_session());
			}
			if (StringUtil2.isNotEmpty(proxyErrorNotify.getPush_session())) {
				SessionConfigUtil.savePushSession(userPrefs.getFenberixId(), proxyErrorNotify.getPush_session());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		ProxyErrorInfo errorInfo = new ProxyErrorInfo();
		errorInfo.setResult(proxyErrorNotify.getCode());
		errorInfo.setMsg(proxyErrorNotify.getError());
		try {
			// The body is encoded from ProxyErrorInfo's result and message. It is decoded again
			// under the notify's type byte and response id, giving an instance of whichever class
			// tlvStore registers for that pair. Decoding failures are printed and nothing is
			// posted.
			byte[] bytes = TlvUtil.encodeTlvSignalBody(errorInfo,YayaService.tlvStore);
		    TlvSignal tlvSignal = TlvCodecUtil.decodeTlvSignal((byte)proxyErrorNotify.getType().longValue(),proxyErrorNotify.getRespon().intValue(),bytes,YayaService.tlvStore);
	        org.greenrobot.eventbus.EventBus.getDefault().post(tlvSignal);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Status notifies only refresh the cached message and push session ids for the current user.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onProxyStatusNotify(ProxyStatusNotify proxyStatusNotify) {
		//缓存sesion连接id
		try {
			if (StringUtil2.isNotEmpty(proxyStatusNotify.getMsg_session())) {
				SessionConfigUtil.saveMsgSession(userPrefs.getFenberixId(), proxyStatusNotify.getMsg_session());
			}
			if (StringUtil2.isNotEmpty(proxyStatusNotify.getPush_session())) {
				SessionConfigUtil.savePushSession(userPrefs.getFenberixId(), proxyStatusNotify.getPush_session());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onProxyEsbReq(final ProxyEsbReq proxyEsbReq) {
		sendSignal(proxyEsbReq);
	}
	
	
	/**
	 * Unwraps a proxy ESB response into the typed signal it carries and posts it on the bus. The
	 * pending entry is cleared by uuid even when the result is an error, so no timeout default
	 * follows.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onProxyEsbResp(ProxyEsbResp proxyEsbResp) {
		Log.a("onProxyEsbRespAsync", proxyEsbResp.toString());
		if (StringUtil2.isNotEmpty(proxyEsbResp.getUuid())) {
	        PendingResponseCache.remove(proxyEsbResp.getUuid());
        }
		if(proxyEsbResp != null &&  ErrorCodes.ZERO_CODE.equals(proxyEsbResp.getResult())){
			// The numeric module id is mapped through KeyCodeTable to the byte key that tlvStore
			// uses, together with the message id, to find the payload class.
			byte module = KeyCodeTable.getByteCode(proxyEsbResp.getModuleid().intValue());
			// An empty token keeps the previous values of both token and proxyToken.
			if (StringUtil2.isNotEmpty(proxyEsbResp.getToken())) {
				token = proxyEsbResp.getToken();
				proxyToken = proxyEsbResp.getToken();
			}
           
	        Class<?> typeMeta = YayaService.tlvStore.getTypeMeta(module, proxyEsbResp.getMsgId().intValue());
	        // A module and message pair unknown to tlvStore is dropped without any event.
	        if(typeMeta!=null){
	        	try {
	        		TlvSignal tlvSignal = TlvCodecUtil.decodeTlvSignal(proxyEsbResp.getData(), typeMeta, YayaService.tlvStore.getTlvFieldMeta(typeMeta), YayaService.tlvStore);
	        		// The wrapper's uuid is copied so the original requester can match the inner
	        		// response to its request.
	        		tlvSignal.setUuid(proxyEsbResp.getUuid());
	        		org.greenrobot.eventbus.EventBus.getDefault().post(tlvSignal);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}
	}

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onProxySccReq(ProxySccReq proxySccReq) {
		sendSignal(proxySccReq);	
	}
	
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onAuthReq(AuthReq authReq) {
		sendSignal(authReq);
	}

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onUserLogoutResp(UserLogoutResp userLogoutResp) {
        
    }

    /**
     * Password login result. loginState is reset to 0 first, so the online request sent below
     * counts as a first login. A non-zero transport code does nothing further.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onAuthResp(AuthResp authResp) {
		loginState = 0;
		Log.a("ProtocloFactory", authResp.toString() + " falg:" + loginState);
		if (ErrorCodes.ZERO_CODE.equals(authResp.getResultCode())) {
			if (ErrorCodes.ZERO_CODE.equals(authResp.getResult())) {
				// Only these basic fields come from the auth response. The full profile arrives
				// later through the queryUserInfoReq below and onQueryUserInfoResp.
				QueryUserInfo userInfo = new QueryUserInfo();
				userInfo.setFenberixId(authResp.getFenberixId());
				userInfo.setNickName(authResp.getNickName());
				userInfo.setSex(authResp.getSex());
				userInfo.setPhone(authResp.getPhone());
				userInfo.setIconUrl(authResp.getIconUrl());
                userPrefs.saveUserInfo(userInfo);
                userPrefs.setGuest(false);
                YayaApplication.enabled = false;
                YayaApplication.counter =  authResp.getFenberixId();
                userPrefs.setLastUserFenberixId(authResp.getFenberixId());
                // Runs after the last user id is saved, because the registration request is built
                // from the stored current user id.
                getRegisterRoomUser();

                ImChatUserLogic.queryUserInfoReq(authResp.getFenberixId(), authResp.getFenberixId());

                // Records the login time under this user id; onTcpSecretKey needs a base-info row
                // to exist before it will auto-login.
                UserBaseInfo baseInfo = new UserBaseInfo();
                baseInfo.setFenberixId(authResp.getFenberixId());
                baseInfo.setLoginTime(System.currentTimeMillis());
                ChatMessageProvider.saveUserBaseInfo(context, baseInfo);
                // Must be stored before sendOnlineRequest, which sends this token.
                token = authResp.getToken();
                IMClientManager.loginMobileIMAndStartTimer();
				// Starts the online handshake and arms the 8-second retry, which
				// onImChatOnlineResp cancels.
				sendOnlineRequest(loginState);
                queryItemPage = 0;
                onItemsLoaded();
                // A fresh uuid is stored in the static field so the matching response can be
                // recognised elsewhere.
                LiveService1.TQ_HAS_UUID = UuidUtil.newUuid();
                TqLogic.queryUserHasTq(userPrefs.getFenberixId(), userPrefs.getFenberixId(), LiveService1.TQ_HAS_UUID);
                // The cached medal fields are cleared before the wealth query for the new user
                // refills them.
                FenberixLive1.medalGrade = null;
                FenberixLive1.medalIconUrl = null;
                FenberixLive1.medalName = null;
                FenberixLive1.queryOtherUserWealthByLogin(userInfo.getFenberixId(), userInfo.getFenberixId(), "WEALTH");
                // Uploads the push token for this user; the result is only logged.
                AsyncHttpClient.updateFireBaseToken(context, userInfo.getFenberixId(), new UploadResultListener() {
                    @Override
                    public void notify(int result, String msg) {
                        Log.b("ProtocloFactory", "firebase-" + msg);
                    }
                });
				org.greenrobot.eventbus.EventBus.getDefault().post(new ReLoadFollowingEvent());
				org.greenrobot.eventbus.EventBus.getDefault().post(new AuthToLoginRoomEvent());
            } else {
                // A rejected login switches the app to guest mode.
                userPrefs.setGuest(true);
                YayaApplication.enabled = true;
            }
		}
	}


    /**
     * Login through a third-party account. It mirrors onAuthResp with more profile fields, and
     * also marks the user as authenticated and enables the classroom state manager. Unlike
     * onAuthResp it leaves loginState, the item page counter and AuthToLoginRoomEvent untouched.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onThirdAuthResp(ThirdAuthResp thirdAuthResp) {
        Log.a("ProtocloFactory", "ThirdAuthResp:" + thirdAuthResp.toString() + " falg:" + loginState);
        if (thirdAuthResp.getResultCode() == ErrorCodes.ZERO_CODE) {
            if (thirdAuthResp.getResult().equals(ErrorCodes.ZERO_CODE)) {
                QueryUserInfo userInfo = new QueryUserInfo();
                userInfo.setFenberixId(thirdAuthResp.getFenberixId());
                userInfo.setNickName(thirdAuthResp.getNickName());
                userInfo.setBirthday(thirdAuthResp.getBirthday());
                userInfo.setStar(thirdAuthResp.getStar());
                userInfo.setSignature(thirdAuthResp.getSignature());
                userInfo.setSex(thirdAuthResp.getSex());
                userInfo.setPhone(thirdAuthResp.getPhone());
                userInfo.setIconUrl(thirdAuthResp.getIconUrl());
                userInfo.setHobby(thirdAuthResp.getHobby());
                userPrefs.saveUserInfo(userInfo);
                userPrefs.setLastUserFenberixId(thirdAuthResp.getFenberixId());
                getRegisterRoomUser();

                ImChatUserLogic.queryUserInfoReq(thirdAuthResp.getFenberixId(), thirdAuthResp.getFenberixId());

                UserBaseInfo baseInfo = new UserBaseInfo();
                baseInfo.setFenberixId(thirdAuthResp.getFenberixId());
                baseInfo.setLoginTime(System.currentTimeMillis());
                ChatMessageProvider.saveUserBaseInfo(context, baseInfo);
                token = thirdAuthResp.getToken();
                IMClientManager.loginMobileIMAndStartTimer();
				sendOnlineRequest(loginState);
                LiveService1.TQ_HAS_UUID = UuidUtil.newUuid();
                TqLogic.queryUserHasTq(userPrefs.getFenberixId(), userPrefs.getFenberixId(), LiveService1.TQ_HAS_UUID);
                FenberixLive1.medalGrade = null;
                FenberixLive1.medalIconUrl = null;
                FenberixLive1.medalName = null;
                FenberixLive1.queryOtherUserWealthByLogin(userInfo.getFenberixId(), userInfo.getFenberixId(), "WEALTH");
                YayaApplication.enabled = false;
				userPrefs.setGuest(false);
                YayaApplication.counter =  thirdAuthResp.getFenberixId();
                //登录第三方以后，默认认证用户；
                GirlLogic.setUserAuth(thirdAuthResp.getFenberixId(), "1");
                ClassRoomStateManager.getInstance().setEnabled(true);
                AsyncHttpClient.updateFireBaseToken(context, userInfo.getFenberixId(), new UploadResultListener() {
                    @Override
                    public void notify(int result, String msg) {
                        Log.b("ProtocloFactory", "firebase-" + msg);
                    }
                });
                org.greenrobot.eventbus.EventBus.getDefault().post(new ReLoadFollowingEvent());
            } else {
                userPrefs.setGuest(true);
                YayaApplication.enabled = true;
            }
        }
    }


    /**
     * Sends the room-registration report when there is a current room id other than null or 0, or
     * any speaker id. Example: room 0 with speaker null sends nothing; room 0 with speaker 55
     * sends with room 0.
     */
    private void getRegisterRoomUser(){
        if((FenberixLive1.currentRoomId != null && !FenberixLive1.currentRoomId.equals(0l)) || FenberixLive1.speakerId!= null){
            InsertRegisterByRoomReq insertRegisterByRoomReq = new InsertRegisterByRoomReq(userPrefs.getFenberixId(),FenberixLive1.currentRoomId,FenberixLive1.speakerId, AppInfoUtil.getAppId());
            YayaApplication.getInstance().getHttpClient().insertRegisterByRoom(insertRegisterByRoomReq);
        }
    }
  	
	private void onItemsLoaded() {
	}

	/**
	 * Does nothing while no user id is stored. It assumes a stored profile exists whenever the id
	 * is non-zero. The app id string is parsed as an integer, so a non-numeric value throws
	 * NumberFormatException out of the caller.
	 */
	private void sendOnlineRequest(byte fferentCommets) {
		if(userPrefs.getFenberixId() != 0){
	        UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userPrefs.getFenberixId());
            userInfo.setNickname(userPrefs.getUserInfo().getNickName());
            userInfo.setSex(userPrefs.getUserInfo().getSex());
            userInfo.setHeadIcon(userPrefs.getUserInfo().getIconUrl());
            userInfo.setSignature(userPrefs.getUserInfo().getSignature());
            userInfo.setAppid(Integer.valueOf(AppInfoUtil.getAppId()));
            // The OS byte is fixed at 1 for every request sent from here.
            userInfo.setOS((byte) 1);
            ImChatUserLogic.onlineRequest(userPrefs.getFenberixId(), 3340, Integer.valueOf(AppInfoUtil.getAppId()), userInfo, token,
                    fferentCommets, AppInfoUtil.getDeviceId(context),
                    AppInfoUtil.getOsVersion(),
                    AppInfoUtil.getDeviceModel(),
                    AppInfoUtil.getAppVersion(),
                    NetworkUtil2.getNetworkType2(context),
                    AppInfoUtil.getChannel(context));

			// Each call arms one more retry; the retry task calls this method again, which keeps
			// the 8-second chain going.
			handler.postDelayed(loginTimeoutTask, timeoutMillis);
		}
	}


	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onImChatOnlineReq(ImChatOnlineReq imChatOnlineReq) {
		sendSignal(imChatOnlineReq);
	}


    /**
     * Confirms the online login: cancels the retry, loads secretary accounts when the heartbeat is
     * non-zero, and decides whether this login is a reconnect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onImChatOnlineResp(ImChatOnlineResp imChatOnlineResp) {
        Log.a("ProtocloFactory", "ImChatOnlineResp:" + imChatOnlineResp.toString());
		// 取消登录超时任务
		handler.removeCallbacks(loginTimeoutTask);
		// If the app id does not parse, both the secretary request and the contact deletion are
		// skipped, because the parse happens first.
		try {
			if (imChatOnlineResp.getHeartBeat() != 0) {
				ImChatUserLogic.getSecretary(Long.parseLong((AppInfoUtil.getAppId())));
				context.getContentResolver().delete(ContactsUri.CONTENT_URI, "userid=?",
						new String[] { String.valueOf(10000) });
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// loginState is read before being set to 1, so only an online response after an earlier
		// one, or after auto-login, posts ReconnectRoomEvent.
		if (loginState != 0) {
			Log.a("ProtocloFactory", "ReconnectRoomEvent");
			org.greenrobot.eventbus.EventBus.getDefault().post(new ReconnectRoomEvent());
        }
		loginState = 1;
	}
  	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatSecretaryGetReq(
            ImChatSecretaryGetReq imChatSecretaryGetReq) {
		Log.a("ProtocloFactory", "onImChatSecretaryGetReq");
		sendSignal(imChatSecretaryGetReq);
	}


    /**
     * Stores each secretary account as a friend contact marked online, then asks for all their
     * profiles in one request. The account id stands in as nickname until onQueryUserInfosResp
     * replaces it on the existing row.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onImChatSecretaryGetResp(
            ImChatSecretaryGetResp imChatSecretaryGetResp) {
		Log.a("ProtocloFactory", "onImChatSecretaryGetRespAsync"
	             + imChatSecretaryGetResp.toString());
		if (imChatSecretaryGetResp.getResultCode() == ErrorCodes.ZERO_CODE) {
			if (imChatSecretaryGetResp != null
					&& imChatSecretaryGetResp.getAccount().size() > 0) {
				List<Long> userIds = new ArrayList<Long>();
				for (int i = 0; i < imChatSecretaryGetResp.getAccount().size(); i++) {
	                ContentValues cv = new ContentValues();  
	                cv.put("yunvaid", userPrefs.getFenberixId());  
	                cv.put("userid", imChatSecretaryGetResp.getAccount().get(i));
	                cv.put("nickname", imChatSecretaryGetResp.getAccount().get(i));
	                cv.put("groups", LocalizedStrings.FRIENDS_LABEL);
	                cv.put("online", (byte)1);
	                // Update-or-insert keeps at most one row per owner and account from this path.
	                if (ChatMessageProvider.isContactExists(context, userPrefs.getFenberixId(), imChatSecretaryGetResp.getAccount().get(i))) {//如果已经存在好友
                        String selction = "yunvaid=? and userid=?";
                        String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()), String.valueOf(imChatSecretaryGetResp.getAccount().get(i)) };
		                context.getContentResolver().update(ContactsUri.CONTENT_URI, cv, selction, selectionArgs);
	                } else {
	    	    		context.getContentResolver().insert(ContactsUri.CONTENT_URI, cv);
	                }
	                userIds.add(imChatSecretaryGetResp.getAccount().get(i));
				}
			    // userIds gets one id per account, so this is true whenever the loop ran.
			    if(userIds.size() > 0) {
			    	UserLogic.queryUserInfosReq(userPrefs.getFenberixId(), userIds);
			    }
            }
		}
	}

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onImChatOfflineReqEvent(ImChatOfflineReq imChatOfflineReq) {
		Log.a("ProtocloFactory", "onImChatOfflineReqEvent");
		sendSignal(imChatOfflineReq);
	}

    /**
     * A successful logout clears the stored profile, third-party token and honour info, and sets
     * the first-login flag again. loginState goes back to 0 so the next login is not treated as a
     * reconnect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onImChatOfflineRespEvent(ImChatOfflineResp imChatOfflineResp) {
        if (imChatOfflineResp != null && imChatOfflineResp.getResultCode() == ErrorCodes.ZERO_CODE) {
            loginState = 0;
            userPrefs.saveUserInfo(null);
            userPrefs.saveThirdTokenInfo(null);
            userPrefs.setFristLogin(true);
            userPrefs.saveUserHonourInfo(null);
        }
    }

    /**
     * Syncs the friend list. Session ids are cached, each friend is written to contacts, and then
     * profiles are requested in batches of six. Any exception stops the rest but keeps rows
     * already written.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatFriendNotifyEvent(ImChatFriendNotify imChatFriendNotify) {
	    Log.a("ProtocloFactory", imChatFriendNotify.toString());
    	//缓存sesion连接id
    	if (StringUtil2.isNotEmpty(imChatFriendNotify.getMsg_session())) {
			SessionConfigUtil.saveMsgSession(userPrefs.getFenberixId(), imChatFriendNotify.getMsg_session());
    	}
    	if (StringUtil2.isNotEmpty(imChatFriendNotify.getPush_session())) {
			SessionConfigUtil.savePushSession(userPrefs.getFenberixId(), imChatFriendNotify.getPush_session());
    	}
		if (imChatFriendNotify.getxFriend() != null) {
		    try {
                List<Long> userIds = new ArrayList<Long>();
                for (FriendInfo friends : imChatFriendNotify.getxFriend()) {
                        userIds.add(friends.getUserId());
                        ContentValues cv = new ContentValues();
                        cv.put("yunvaid", userPrefs.getFenberixId());
                        cv.put("userid", friends.getUserId());
                        // The user id stands in as nickname until a profile query fills in the
                        // real one.
                        cv.put("nickname",
                                String.valueOf(friends.getUserId()));

                        // Friends without a group go under the default friends label.
                        if (StringUtil2.isEmptyOrNull(friends.getGroup())) {
                            cv.put("groups",
                                    LocalizedStrings.FRIENDS_LABEL);
                        } else {
                            cv.put("groups", friends.getGroup());
                        }

                        cv.put("online", friends.getOnline());
                        if (StringUtil2.isNotEmpty(friends.getNote())) {
                            cv.put("note", friends.getNote());
                        }

                        if (ChatMessageProvider.isContactExists(context, userPrefs.getFenberixId(), friends.getUserId())) {// 如果已经存在好友
                            String selction = "yunvaid=?"
                                    + " and " + "userid=?";
                            String[] selectionArgs = {
                                    String.valueOf(userPrefs.getFenberixId()),
                                    String.valueOf(friends.getUserId()) };
                            context.getContentResolver().update(ContactsUri.CONTENT_URI, cv,
                                            selction, selectionArgs);
                        } else {
                            context.getContentResolver().insert(ContactsUri.CONTENT_URI, cv);
                        }
                }

                List<Long> userIdsQuery = new ArrayList<Long>();
                for (FriendInfo friends : imChatFriendNotify.getxFriend()) {
                	userIdsQuery.add(friends.getUserId());
                }

                // query user infos in batches of 6 ids
                int fromIndex = 0;
                int endIndex = 0;
                int idsCount = userIdsQuery.size();
                int step = 6;
                endIndex = Math.min(step, idsCount);
                while (endIndex <= idsCount) {
                	// subList returns a view of userIdsQuery; the list itself is not changed while
                	// the loop runs.
                	List<Long> subIds = userIdsQuery.subList(fromIndex, endIndex);
    	        	if (subIds != null) {
				    	YayaLogic.queryUserInfosReq(userPrefs.getFenberixId(), subIds);
                	}
                	
                	// Stops after the batch that reaches the end; otherwise the next window starts
                	// at the current end.
                	if (endIndex >= idsCount) {
                		break;
                	}

                	fromIndex = endIndex;
                	endIndex = Math.min(endIndex + step, idsCount);
                }
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Applies a blacklist from the server. An empty or missing list does nothing, not even caching
     * the session ids. For each id the contact row is moved to the blacklist group, messages with
     * that user are deleted, flag 9 is set, and the profile is requested.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatBlackListNotify(ImChatBlacklistNotify imChatBlacklistNotify) {
		Log.a("ProtocloFactory", imChatBlacklistNotify.toString());
		if (imChatBlacklistNotify.getBlackListId() != null
				&& imChatBlacklistNotify.getBlackListId().size() != 0) {
			//缓存sesion连接id
			if (StringUtil2.isNotEmpty(imChatBlacklistNotify.getMsg_session())) {
				SessionConfigUtil.saveMsgSession(userPrefs.getFenberixId(), imChatBlacklistNotify.getMsg_session());
			}
			if (StringUtil2.isNotEmpty(imChatBlacklistNotify.getPush_session())) {
				SessionConfigUtil.savePushSession(userPrefs.getFenberixId(), imChatBlacklistNotify.getPush_session());
			}
			List<Long> userIds = new ArrayList<Long>();
			for(Long blacklist : imChatBlacklistNotify.getBlackListId()){
				 userIds.add(blacklist);
				 ContentValues cv = new ContentValues();  
		         cv.put("yunvaid", userPrefs.getFenberixId());  
		         cv.put("userid", blacklist);
		         // The id stands in as nickname until the profile query answers.
		         cv.put("nickname", blacklist);
		         cv.put("groups", LocalizedStrings.BLACK_LIST_LABEL);
	             if (ChatMessageProvider.isContactExists(context, userPrefs.getFenberixId(), blacklist)){//如果已经存在好友
	            	 String selction = "yunvaid=? and userid=?";
					 String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()), String.valueOf(blacklist) };  
	            	 context.getContentResolver().update(ContactsUri.CONTENT_URI, cv, selction, selectionArgs);
	             }else {
	            	 context.getContentResolver().insert(ContactsUri.CONTENT_URI, cv);
	             }  

	             // Deletes the chat history with the blacklisted user for the current owner only.
	             context.getContentResolver().delete(MessageUri.CONTENT_URI,
	     				"userid=? and yunvaid=?", new String[]{String.valueOf(blacklist), String.valueOf(userPrefs.getFenberixId())});
	        
	            	 ChatMessageProvider.setContactFlag(userPrefs.getFenberixId(), blacklist, 9);
	            	 
	            ImChatUserLogic.queryUserInfoReq(userPrefs.getFenberixId(), blacklist);
			}

		}
	}

    /**
     * Updates the online state of every contact row with this user id, whichever owner it belongs
     * to. Errors are printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatFriendStatusNotify(ImChatFriendStatusNotify imChatFriendStatusNotify) {
		try {
			if (imChatFriendStatusNotify != null) {
				//缓存sesion连接id
				if (StringUtil2.isNotEmpty(imChatFriendStatusNotify.getMsg_session())) {
					SessionConfigUtil.saveMsgSession(userPrefs.getFenberixId(), imChatFriendStatusNotify.getMsg_session());
				}
				if (StringUtil2.isNotEmpty(imChatFriendStatusNotify.getPush_session())) {
					SessionConfigUtil.savePushSession(userPrefs.getFenberixId(), imChatFriendStatusNotify.getPush_session());
				}
				long userId = imChatFriendStatusNotify.getFriendid();
				byte state = imChatFriendStatusNotify.getState();
		        
		        ContentValues cv = new ContentValues();  
		        cv.put("online", Integer.valueOf(state));
		        String selction = "userid=?";
				String[] selectionArgs = { String.valueOf(userId) };  
				context.getContentResolver().update(ContactsUri.CONTENT_URI, cv, selction, selectionArgs);  
			}
		} catch (Exception e) {
			 e.printStackTrace();
		} 
	}
	
  	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onImChatP2PReqEvent(ImChatP2PReq p2pReq) {
		sendSignal(p2pReq);
	}

    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatOperFriendReq(ImChatOperFriendReq imChatOperFriendReq) {
		sendSignal(imChatOperFriendReq);
	}

	/**
	 * Handles the result of a friend operation. Act 3 moves the user into the blacklist group and
	 * requests the profile; act 4 deletes the row, whichever group it was in. Other acts change
	 * nothing locally.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatOperFriendResp(ImChatOperFriendResp imChatOperFriendResp) {
		Log.c("ProtocloFactory", imChatOperFriendResp.toString());
		if (imChatOperFriendResp == null) {
			return;
		}
		switch (imChatOperFriendResp.getAct()) {
			case 3://封禁用户时，将用户信息存在本地库
				// Unlike the notify handlers, this row gets no placeholder nickname; the profile
				// query supplies it later.
				ContentValues cv = new ContentValues();
				cv.put("yunvaid", userPrefs.getFenberixId());
				cv.put("userid", imChatOperFriendResp.getOperId());
				cv.put("groups", LocalizedStrings.BLACK_LIST_LABEL);
				if (ChatMessageProvider.isContactExists(context, userPrefs.getFenberixId(), imChatOperFriendResp.getOperId())) {// 如果已经存在好友
					String selction = "yunvaid=? and userid=?";
					String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()), String.valueOf(imChatOperFriendResp.getOperId()) };
					context.getContentResolver().update(ContactsUri.CONTENT_URI, cv, selction, selectionArgs);
				} else {
					context.getContentResolver().insert(ContactsUri.CONTENT_URI, cv);
				}

				List<Long> userIds = new ArrayList<Long>();
				userIds.add(imChatOperFriendResp.getOperId());
				UserLogic.queryUserInfosReq(userPrefs.getFenberixId(), userIds);
				break;
			case 4://删除好友时,将用户普通好友信息或黑名单信息从本地删除
				String selction = "yunvaid=? and userid=?";
				String[] selectionArgs = { String.valueOf(userPrefs.getFenberixId()), String.valueOf(imChatOperFriendResp.getOperId()) };
				context.getContentResolver().delete(ContactsUri.CONTENT_URI, selction, selectionArgs);
				break;
		}
	}

    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatRecentContactsNotify(ImChatRecentContactsNotify imChatRecentContactsNotify) {
		Log.a("ProtocloFactory", imChatRecentContactsNotify.toString());
        // Only a non-empty list reaches YayaApplication.addContacts.
        if (imChatRecentContactsNotify.getxContacts() != null && imChatRecentContactsNotify.getxContacts().size()>0) {
            YayaApplication.addContacts(imChatRecentContactsNotify.getxContacts());
        }
	}

    @Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatPushUserReq(ImChatPushUserReq imChatPushUserReq) {
		//发送用户的推送设备信息
	    sendSignal(imChatPushUserReq);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onStrangerOfflineMsg(StrangerOfflineMsg strangerOfflineMsg){
		Log.c("ProtocloFactory", "StrangerOfflineMsg: " + strangerOfflineMsg);
		// Asks for the offline messages from the stranger named by the notice.
		ImChatUserLogic.sendOfflineMsgP2P(strangerOfflineMsg.getFenberixId());
	}
	
    /**
     * Collects pages of item info for the request whose uuid is queryUuid. Responses that fail
     * checkSignalResult, or whose result fails isDefaultUserId, are ignored. Example: page 0 with
     * 6 items clears the list, adds 6, sets the page to 1 and asks again; page 1 with 4 items adds
     * them and stops.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onQueryItemsResp(QueryItemsResp queryItemsResp) {
        if (GuildVoiceUtil.checkSignalResult(queryItemsResp, false, context)) {
            return;
        }
        if (queryItemsResp.getUuid().equals(queryUuid)) {
            if(!GuildVoiceUtil.isDefaultUserId(queryItemsResp.getResult())){
                return;
            }
            //Loading items success
            if (queryItemsResp.getQueryItemInfos()!=null && queryItemsResp.getQueryItemInfos().size() > 0) {
                if (queryItemPage == 0) {
                    queryItems.clear();
                }
                queryItems.addAll(queryItemsResp.getQueryItemInfos());
                queryItemPage ++;
                if (queryItemsResp.getQueryItemInfos().size() == pageSize) {
                    onItemsLoaded();
                }                     
            }
        }
    }

    /**
     * Static, so all instances share it; it keeps growing across pages until a page-0 response
     * clears it.
     */
    public static List<QueryItemInfo> queryItems = new ArrayList<QueryItemInfo>();
    /**
     * Runs on a new thread because each uncached lookup can block for up to 10 seconds.
     */
    public void startBbsDnsLoad() {
		 new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> urls = ApiUrls.getFeaturedUrls();
				onBbsDNSData(urls);
			}
		}).start();
	}

    /**
     * Resolves each URL's host and records the IP for that URL. A cached IP is used directly;
     * otherwise an async lookup is awaited for at most 10 seconds, and a result is cached. A
     * failed or timed-out lookup leaves that URL without a resolved IP. It blocks, so three
     * uncached URLs can take about 30 seconds.
     */
    public void onBbsDNSData(List<String> urls) {
        for (String url : urls) {
            String host = DnsLookupUtil.getHost(url);
            String ip = null;
            try {
                // A failing cache read leaves ip null, so the async lookup path is used instead.
                ip = DnsCache.get(host);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (StringUtil2.isNotEmpty(ip)) {
                DnsLookupUtil.setResolvedIp(url, ip);
            } else {
                // Any exception from get, including the 10-second timeout, leaves ip null and
                // skips caching.
                Future<String> future = DnsLookupUtil.resolveAsync(host);
                try {
                    ip = future.get(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil2.isNotEmpty(ip)) {
                    DnsCache.put(host, ip);
                    DnsLookupUtil.setResolvedIp(url, ip);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatCloudLimitReq(ImChatCloudLimitReq limitGetReq) {
        // Cloud-message limit requests reach the connection only through this handler.
        sendSignal(limitGetReq);
    }
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onImChatCloudMsgReadReq(ImChatCloudMsgReadReq readReq) {
		// Cloud read-receipt requests go out the same way, through sendSignal.
		sendSignal(readReq);
	}

	/**
	 * Writes a signal straight to the shared connection, for senders outside this class that do
	 * not go through EventBus. Failures (a null connection included) reach the caller.
	 */
	public static class TlvSender {
		public static void write(TlvSignal tlvSignal) {
			connection.write(tlvSignal);
		}
	}
}
