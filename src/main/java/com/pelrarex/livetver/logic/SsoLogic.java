/*
 * Builds the user binding, third-party user info and unbinding requests, fills each with app and
 * device identity from AppInfoUtil, and sends it inside a ProxyEsbReq posted on the default
 * EventBus. In every method the inner request is TLV-encoded with the shared YayaService.tlvStore
 * into the proxy's data. The proxy also carries the msg code and module id of the expected
 * response class, and its header is built last from the request time. The third-user-info and
 * unbinding methods also put an empty response object in PendingResponseCache under a fresh uuid
 * before posting; the binding methods do not. No method returns a result.
 */
package com.pelrarex.livetver.logic;

import android.content.Context;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetThirdUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.ClockUtil;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.PendingResponseCache;
import com.pelrarex.livetver.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state. The binding and unbinding methods are static, while getThirdUserInfoReq needs an
 * instance even though it reads no instance fields.
 */
public class SsoLogic {

    private static final String TAG = "SsoLogic";

    /**
     * Sends a GetUserBindingReq with the token, consumer key, openid, yunvaid, uid and screen
     * name. The uuid is generated inline and not kept, and nothing is put in PendingResponseCache.
     */
    public static void getUserBindingReq(Context context, String access_token, String oauth_consumer_key, String openid, Integer reqType, String source, String uid,
                                         String screen_name, Long yunvaid) {

        GetUserBindingReq getUserBindingReq = new GetUserBindingReq();
        getUserBindingReq.setAccess_token(access_token);
        getUserBindingReq.setOauth_consumer_key(oauth_consumer_key);
        getUserBindingReq.setOpenid(openid);
        getUserBindingReq.setYunvaid(yunvaid);

        // Identity fields are read fresh on every call. The IMSI, IMEI, MAC, channel and version
        // lookups need the Context; appId and OS type do not.
        getUserBindingReq.setAppId(AppInfoUtil.getAppId());
        getUserBindingReq.setImsi(AppInfoUtil.getImsi(context));
        getUserBindingReq.setImei(AppInfoUtil.getImei(context));
        getUserBindingReq.setMac(AppInfoUtil.getMac(context));
        getUserBindingReq.setChannelId(AppInfoUtil.getChannelId(context));
        getUserBindingReq.setAppVersion(AppInfoUtil.getAppVersion(context));
        getUserBindingReq.setOsType(AppInfoUtil.getOsType());
        // String.valueOf turns whatever getOsVersion returns into the string form the request
        // field takes.
        getUserBindingReq.setOsVersion(String.valueOf(AppInfoUtil.getOsVersion()));

        getUserBindingReq.setReqType(reqType);
        getUserBindingReq.setSource(source);
        getUserBindingReq.setUid(uid);
        getUserBindingReq.setScreen_name(screen_name);

        // The time is captured before encoding and is used only for the header built at the end.
        long requestTime = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        // msgId and moduleid describe the wrapped request. The return codes set below name the
        // response type instead.
        proxyEsbReq.setMsgId((long) getUserBindingReq.msgCode);
        proxyEsbReq.setModuleid((long) getUserBindingReq.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());

        // If encoding throws, the stack trace is printed and the proxy is still posted, with its
        // data never set.
        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(getUserBindingReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return msg code and module tag are read from the GetUserBindingResp class, marking
        // it as the expected reply.
        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(GetUserBindingResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(GetUserBindingResp.class));

        // The header comes last. TlvUtil derives its module id and msg code from the proxy object
        // itself, not from the inner request.
        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        // The call gives the caller nothing back; any reply has to be picked up by other code.
        EventBus.getDefault().post(proxyEsbReq);
    }


    /**
     * Follows the same steps as the shorter overload, plus thirdId, thirdNickName, thirdIconUrl,
     * thirdSex and email. Any change to the shared steps has to be made in both overloads.
     */
    public static void getUserBindingReq(Context context, String access_token, String oauth_consumer_key, String openid, Integer reqType, String source, String uid,
                                         String screen_name, Long yunvaid, String thirdId, String thirdNickName, String thirdIconUrl, byte thirdSex, String email) {

        GetUserBindingReq getUserBindingReq = new GetUserBindingReq();
        getUserBindingReq.setAccess_token(access_token);
        getUserBindingReq.setOauth_consumer_key(oauth_consumer_key);
        getUserBindingReq.setOpenid(openid);
        getUserBindingReq.setYunvaid(yunvaid);

        getUserBindingReq.setAppId(AppInfoUtil.getAppId());
        getUserBindingReq.setImsi(AppInfoUtil.getImsi(context));
        getUserBindingReq.setImei(AppInfoUtil.getImei(context));
        getUserBindingReq.setMac(AppInfoUtil.getMac(context));
        getUserBindingReq.setChannelId(AppInfoUtil.getChannelId(context));
        getUserBindingReq.setAppVersion(AppInfoUtil.getAppVersion(context));
        getUserBindingReq.setOsType(AppInfoUtil.getOsType());
        getUserBindingReq.setOsVersion(String.valueOf(AppInfoUtil.getOsVersion()));

        getUserBindingReq.setReqType(reqType);
        getUserBindingReq.setSource(source);
        getUserBindingReq.setUid(uid);
        getUserBindingReq.setScreen_name(screen_name);
        getUserBindingReq.setThirdId(thirdId);
        getUserBindingReq.setThirdNickName(thirdNickName);
        getUserBindingReq.setThirdIconUrl(thirdIconUrl);
        getUserBindingReq.setThirdSex(thirdSex);
        getUserBindingReq.setEmail(email);

        long requestTime = ClockUtil.currentTime();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) getUserBindingReq.msgCode);
        proxyEsbReq.setModuleid((long) getUserBindingReq.moduleId);
        proxyEsbReq.setUuid(UuidUtil.newUuid());

        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(getUserBindingReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(GetUserBindingResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(GetUserBindingResp.class));

        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }


    /**
     * Fetches third-party user info. The uuid is kept in a local because the same string must be
     * set on the proxy and used as the PendingResponseCache key.
     */
    public void getThirdUserInfoReq(Context context, Integer reqType, String access_token, String oauth_consumer_key, String openid, String source, String uid, String screen_name) {

        GetThirdUserInfoReq getThirdUserInfoReq = new GetThirdUserInfoReq();

        getThirdUserInfoReq.setAppId(AppInfoUtil.getAppId());
        getThirdUserInfoReq.setImsi(AppInfoUtil.getImsi(context));
        getThirdUserInfoReq.setImei(AppInfoUtil.getImei(context));
        getThirdUserInfoReq.setMac(AppInfoUtil.getMac(context));
        getThirdUserInfoReq.setChannelId(AppInfoUtil.getChannelId(context));
        getThirdUserInfoReq.setAppVersion(AppInfoUtil.getAppVersion(context));
        getThirdUserInfoReq.setOsType(AppInfoUtil.getOsType());
        getThirdUserInfoReq.setOsVersion(String.valueOf(AppInfoUtil.getOsVersion()));

        getThirdUserInfoReq.setReqType(reqType);
        getThirdUserInfoReq.setAccess_token(access_token);
        getThirdUserInfoReq.setOauth_consumer_key(oauth_consumer_key);
        getThirdUserInfoReq.setOpenid(openid);
        getThirdUserInfoReq.setSource(source);
        getThirdUserInfoReq.setUid(uid);
        getThirdUserInfoReq.setScreen_name(screen_name);

        // Logs the request's string form at debug level before encoding.
        Log.d(TAG, "getIsThirdUserInfoReq:" + getThirdUserInfoReq);

        long requestTime = ClockUtil.currentTime();
        String uuid = UuidUtil.newUuid();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) getThirdUserInfoReq.msgCode);
        proxyEsbReq.setModuleid((long) getThirdUserInfoReq.moduleId);

        proxyEsbReq.setUuid(uuid);

        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(getThirdUserInfoReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These two values must match GetThirdUserInfoResp, the same type registered in the cache
        // just below.
        proxyEsbReq.setRetureMsgCode(TlvUtil.getMsgCode(GetThirdUserInfoResp.class));
        proxyEsbReq.setReturnModuleTag(TlvUtil.getModuleId(GetThirdUserInfoResp.class));

        // register the expected response type under this request's uuid
        PendingResponseCache.put(uuid, new GetThirdUserInfoResp());

        // The cache entry is added before the post, so it already exists when the request is
        // handed to EventBus.
        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }


    /**
     * Extended overload with the third-party fields. Unlike the shorter one, it never sets the
     * return msg code or return module tag on the proxy.
     */
    public void getThirdUserInfoReq(Context context, Integer reqType, String access_token, String oauth_consumer_key, String openid, String source, String uid,
                                    String screen_name, String thirdId, String thirdNickName, String thirdIconUrl, byte thirdSex, String email) {

        GetThirdUserInfoReq getThirdUserInfoReq = new GetThirdUserInfoReq();

        getThirdUserInfoReq.setAppId(AppInfoUtil.getAppId());
        getThirdUserInfoReq.setImsi(AppInfoUtil.getImsi(context));
        getThirdUserInfoReq.setImei(AppInfoUtil.getImei(context));
        getThirdUserInfoReq.setMac(AppInfoUtil.getMac(context));
        getThirdUserInfoReq.setChannelId(AppInfoUtil.getChannelId(context));
        getThirdUserInfoReq.setAppVersion(AppInfoUtil.getAppVersion(context));
        getThirdUserInfoReq.setOsType(AppInfoUtil.getOsType());
        getThirdUserInfoReq.setOsVersion(String.valueOf(AppInfoUtil.getOsVersion()));

        getThirdUserInfoReq.setReqType(reqType);
        getThirdUserInfoReq.setAccess_token(access_token);
        getThirdUserInfoReq.setOauth_consumer_key(oauth_consumer_key);
        getThirdUserInfoReq.setOpenid(openid);
        getThirdUserInfoReq.setSource(source);
        getThirdUserInfoReq.setUid(uid);
        getThirdUserInfoReq.setScreen_name(screen_name);
        getThirdUserInfoReq.setThirdId(thirdId);
        getThirdUserInfoReq.setThirdNickName(thirdNickName);
        getThirdUserInfoReq.setThirdIconUrl(thirdIconUrl);
        getThirdUserInfoReq.setThirdSex(thirdSex);
        getThirdUserInfoReq.setEmail(email);

        Log.d(TAG, "getIsThirdUserInfoReq:" + getThirdUserInfoReq);

        long requestTime = ClockUtil.currentTime();
        // One uuid serves both the proxy and the cache key; generating two would break the link
        // between them.
        String uuid = UuidUtil.newUuid();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) getThirdUserInfoReq.msgCode);
        proxyEsbReq.setModuleid((long) getThirdUserInfoReq.moduleId);

        proxyEsbReq.setUuid(uuid);

        try {
            // An encoding failure is only printed; the cache entry is still added and the request
            // is still posted.
            byte[] reqData = TlvUtil.encodeTlvSignalBody(getThirdUserInfoReq, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored under the same uuid string placed on the proxy above, before the header and the
        // post.
        PendingResponseCache.put(uuid, new GetThirdUserInfoResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }


    /**
     * Sends an unbind request for the given fenberixId. Unlike the binding calls, it sets no OS
     * version, access token or openid. The int reqType is boxed when set.
     */
    public static void unBindingOpenUserInfoReq(Context context, Long fenberixId, int reqType) {

        // fenberixId is passed to setYunvaid, so it travels in the request's yunvaid field.
        UnBindingOpenUserInfoReq req = new UnBindingOpenUserInfoReq();
        req.setAppId(AppInfoUtil.getAppId());
        req.setYunvaid(fenberixId);

        req.setAppVersion(AppInfoUtil.getAppVersion(context));
        req.setChannelId(AppInfoUtil.getChannelId(context));
        req.setImei(AppInfoUtil.getImei(context));
        req.setImsi(AppInfoUtil.getImsi(context));
        req.setMac(AppInfoUtil.getMac(context));
        req.setOsType(AppInfoUtil.getOsType());
        // reqType arrives as an int, so it can never be null here, unlike the Integer taken by the
        // binding methods.
        req.setReqType(reqType);

        Log.d(TAG, "req:" + req);

        long requestTime = ClockUtil.currentTime();
        // The uuid is shared by the proxy and the PendingResponseCache entry registered below.
        String uuid = UuidUtil.newUuid();

        ProxyEsbReq proxyEsbReq = new ProxyEsbReq();

        proxyEsbReq.setMsgId((long) req.msgCode);
        proxyEsbReq.setModuleid((long) req.moduleId);

        // No return msg code or module tag is set on this proxy; only the cache entry names the
        // response type.
        proxyEsbReq.setUuid(uuid);

        try {
            byte[] reqData = TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore);
            proxyEsbReq.setData(reqData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers an empty UnBindingOpenUserInfoResp under this call's uuid before the header is
        // built and the request is posted.
        PendingResponseCache.put(uuid, new UnBindingOpenUserInfoResp());

        proxyEsbReq.setHeader(TlvUtil.buildHeader(requestTime, TlvUtil.getModuleId(proxyEsbReq), TlvUtil.getMsgCode(proxyEsbReq)));

        EventBus.getDefault().post(proxyEsbReq);
    }
}
