/*
 * Sends phone verification, registration and phone-binding requests using the same steps as
 * GirlLogic: fill a TLV packet, wrap it in a ProxyEsbReq with a uuid and the packet's message code
 * and module id, encode it with YayaService.tlvStore, build the header and post it on the default
 * EventBus. Unlike GirlLogic, every method here returns before posting if encoding throws, so
 * nothing is sent. upPhoneAuthCode and firstRegister mark the expected reply by
 * UpPhoneAuthCodeResp's message code and module tag. upPhoneAuthCodeToRegister and both binding
 * methods instead store an empty response object in PendingResponseCache under the uuid.
 */
package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.BindingPhoneResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.UpPhoneAuthCodeResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 工会
 * 
 * @ClassName GuildLogic.java
 */
public class GuildLogic {

	/**
	 * Tag given to every Log.a call in this class.
	 */
	private static final String TAG = "GuildLogic";

	/**
	 * The appid parameter is stored as the packet's auth code and yunvaid as its fenberixId; no
	 * device details are attached, unlike firstRegister and upPhoneAuthCodeToRegister.
	 */
	public static void upPhoneAuthCode(long yunvaid, String appid, String phone, String type) {
		UpPhoneAuthCodeReq upPhoneAuthCodeReq = new UpPhoneAuthCodeReq();
		upPhoneAuthCodeReq.setAuthCode(appid);
		upPhoneAuthCodeReq.setFenberixId(yunvaid);
		upPhoneAuthCodeReq.setPhone(phone);
		upPhoneAuthCodeReq.setType(type);
		Log.a(TAG, "upPhoneAuthCode:" + upPhoneAuthCodeReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(upPhoneAuthCodeReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(upPhoneAuthCodeReq.moduleId));
		// The uuid goes on the wrapper only; the reply is recognised by message code and tag, not
		// through PendingResponseCache.
		String uuid = UuidUtil.generate();
		proxyEsbReq.setUuid(uuid);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(upPhoneAuthCodeReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here means a failed encoding posts nothing and leaves no pending state
			// behind.
			return;
		}
		// Reply code and tag are taken from UpPhoneAuthCodeResp and set after encoding succeeds.
		proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(UpPhoneAuthCodeResp.class));
		proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(UpPhoneAuthCodeResp.class));
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/** 首次注册时提交验证码及设备信息 */
	public static void firstRegister(Context context, String password, String appid, String phone, String type) {
		// No fenberixId is set here. The password and device details go with the phone, type and the
		// appid used as auth code.
		UpPhoneAuthCodeReq upPhoneAuthCodeReq = new UpPhoneAuthCodeReq();
		upPhoneAuthCodeReq.setAuthCode(appid);
		upPhoneAuthCodeReq.setPassword(password);
		upPhoneAuthCodeReq.setPhone(phone);
		upPhoneAuthCodeReq.setType(type);

		upPhoneAuthCodeReq.setImsi(AppInfoUtil.getImsi(context));// 移动设备唯一身份标识
		upPhoneAuthCodeReq.setImei(AppInfoUtil.getImei(context));// 终端编码
		upPhoneAuthCodeReq.setMac(AppInfoUtil.getMac(context));// Mac地址
		upPhoneAuthCodeReq.setAppVersion(AppInfoUtil.getAppVersion(context));// APP版本号
		upPhoneAuthCodeReq.setOsType(AppInfoUtil.getOsType());// 系统类型
		upPhoneAuthCodeReq.setChannelId(AppInfoUtil.getChannelId(context));// 终端渠道号
		// The CPU type is the one device field here that needs no Context.
		upPhoneAuthCodeReq.setCpuType(AppInfoUtil.getCpuType());

		Log.a(TAG, "upPhoneAuthCode:" + upPhoneAuthCodeReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(upPhoneAuthCodeReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(upPhoneAuthCodeReq.moduleId));
		String uuid = UuidUtil.generate();
		proxyEsbReq.setUuid(uuid);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(upPhoneAuthCodeReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
			// On encoding failure the method stops before setting reply fields or posting.
			return;
		}
		// As in upPhoneAuthCode, the reply is named by UpPhoneAuthCodeResp's message code and
		// module id.
		proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(UpPhoneAuthCodeResp.class));
		proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(UpPhoneAuthCodeResp.class));
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	public static void upPhoneAuthCodeToRegister(Context context, Long fenberixId, String authCode, String phone, String type, String password, String extra1, String extra2) {
		// The fields and device details match firstRegister, plus fenberixId and the caller's
		// authCode. The reply is tracked differently, through PendingResponseCache under uuid.
		UpPhoneAuthCodeReq upPhoneAuthCodeReq = new UpPhoneAuthCodeReq();
		// Unlike upPhoneAuthCode and firstRegister, the caller's authCode is used as the auth code
		// rather than an app id.
		upPhoneAuthCodeReq.setAuthCode(authCode);
		upPhoneAuthCodeReq.setFenberixId(fenberixId);
		upPhoneAuthCodeReq.setPhone(phone);
		upPhoneAuthCodeReq.setType(type);
		upPhoneAuthCodeReq.setPassword(password);
		upPhoneAuthCodeReq.setImei(AppInfoUtil.getImei(context));
		upPhoneAuthCodeReq.setImsi(AppInfoUtil.getImsi(context));
		upPhoneAuthCodeReq.setMac(AppInfoUtil.getMac(context));
		upPhoneAuthCodeReq.setAppVersion(AppInfoUtil.getAppVersion(context));
		upPhoneAuthCodeReq.setCpuType(AppInfoUtil.getCpuType());
		upPhoneAuthCodeReq.setChannelId(AppInfoUtil.getChannelId(context));
		upPhoneAuthCodeReq.setOsType(AppInfoUtil.getOsType());

		Log.a(TAG, "upPhoneAuthCode:" + upPhoneAuthCodeReq);
		long sendTime = ClockUtil.currentTime();
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(upPhoneAuthCodeReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(upPhoneAuthCodeReq.moduleId));
		proxyEsbReq.setUuid(uuid);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(upPhoneAuthCodeReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
			// Returning before PendingResponseCache.put keeps a failed encoding from leaving an
			// entry stored under uuid.
			return;
		}
		// The entry is stored only after encoding has succeeded and before the wrapper is posted.
		PendingResponseCache.put(uuid, new UpPhoneAuthCodeResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * 工会绑定手机
	 * 
	 * @param fenberixId
	 * @param phone
	 *            手机号码
	 * @param authCode
	 * @param type
	 */
	public static void bindingPhone(Long fenberixId, String phone, String authCode, String type) {
		BindingPhoneReq bindingPhoneReq = new BindingPhoneReq();
		// fenberixId is set only in this variant; bindingPhone2 leaves it unset.
		bindingPhoneReq.setFenberixId(fenberixId);
		bindingPhoneReq.setPhoneNumber(phone);
		bindingPhoneReq.setArea("");
		// The authCode parameter goes into the packet's app id field.
		bindingPhoneReq.setAppId(authCode);
		bindingPhoneReq.setType(type);
		Log.a(TAG, "bindingPhone:" + bindingPhoneReq);
		long sendTime = ClockUtil.currentTime();
		String uuid = UuidUtil.generate();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(bindingPhoneReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(bindingPhoneReq.moduleId));
		proxyEsbReq.setUuid(uuid);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(bindingPhoneReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
			// No cache entry is made and nothing is posted if encoding throws.
			return;
		}
		// The reply is tracked as a BindingPhoneResp under the uuid generated above.
		PendingResponseCache.put(uuid, new BindingPhoneResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}

	/**
	 * 工会绑定手机
	 * 
	 * @param phone
	 *            手机号码
	 * @param authCode
	 * @param type
	 * @param uuid
	 */
	public static void bindingPhone2(String phone, String authCode, String type, String uuid) {
		// No fenberixId is set. The uuid comes from the caller and is used both on proxyEsbReq and as
		// the PendingResponseCache key, so the caller knows which entry the reply will match.
		BindingPhoneReq bindingPhoneReq = new BindingPhoneReq();
		bindingPhoneReq.setPhoneNumber(phone);
		bindingPhoneReq.setArea("");
		bindingPhoneReq.setAppId(authCode);
		bindingPhoneReq.setType(type);
		Log.a(TAG, "bindingPhone:" + bindingPhoneReq);
		long sendTime = ClockUtil.currentTime();
		ProxyEsbReq proxyEsbReq = new ProxyEsbReq();
		proxyEsbReq.setMsgId(Long.valueOf(bindingPhoneReq.msgCode));
		proxyEsbReq.setModuleid(Long.valueOf(bindingPhoneReq.moduleId));
		// The caller's uuid is used as given, with no null or duplicate check.
		proxyEsbReq.setUuid(uuid);
		try {
			proxyEsbReq.setData(TlvUtil.encodeTlvSignalBody(bindingPhoneReq, YayaService.tlvStore));
		} catch (Exception e) {
			e.printStackTrace();
			// On encoding failure nothing is cached or posted, so the caller's uuid gets no entry.
			return;
		}
		// Storing under the caller's uuid replaces whatever PendingResponseCache.put does with an
		// existing key, if the caller reuses one.
		PendingResponseCache.put(uuid, new BindingPhoneResp());
		proxyEsbReq.setHeader(TlvUtil.buildHeader(sendTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));
		EventBus.getDefault().post(proxyEsbReq);
	}
}
