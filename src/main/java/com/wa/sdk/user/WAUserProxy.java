/*
 * Static entry points for login, logout, account binding and account queries. Each method resolves
 * a WAIUser through WAComponentFactory.createComponent with module "USR", then delegates to that
 * component. Login, account-info, listener and extend-data calls take the platform from the
 * caller. UI login, cache clearing, binding, registration and the account manager always use the
 * "WINGA" component. When no component is found, a method either reports through callback.onError,
 * only logs, or returns silently, depending on the method. The class holds no fields; registered
 * components and the login flow type live in the shared WASdkProperties instance.
 */
package com.wa.sdk.user;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注：用户注册、登录、登出
 *
 */
public final class WAUserProxy {

    /**
     * Channel to current platform availability.
     *
     * @param channel    Channel, filter options: {@link WAPlatform}
     */
    public static boolean isAvailable(String channel) {
        // Availability is judged only by whether the factory yields a component for this channel
        // under "USR".
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        return waiUser != null;
    }

    /**
     * Current channel.
     */
    public static String getCurrChannel() {
        // The empty string is returned when no "USR" component is registered.
        String channel = "";
        Map<String, WAComponent> userCompInstances = WASdkProperties.getInstance().getComponentsByModule("USR");
        // Returns the first non-"WINGA" platform in the map's iteration order. If only WINGA
        // components exist, the last one's platform is returned. For example, {WINGA, FACEBOOK}
        // gives "FACEBOOK", {WINGA} gives "WINGA", and an empty map gives "".
        Iterator<WAComponent> iterator = userCompInstances.values().iterator();
        while (iterator.hasNext()) {
            channel = iterator.next().getPlaf();
            if (!channel.equals("WINGA")) {
                return channel;
            }
        }

        return channel;
    }

    /**
     * Stores the flow type on the WASdkProperties singleton, so it applies to later calls made
     * anywhere in the SDK.
     */
    public static void setLoginFlowType(int loginType){
        WASdkProperties.getInstance().setLoginFlowType(loginType);
    }

    /**
     * 通过渠道登录，如果用户的渠道账号已经通过登录接口{@link #loginUI(android.app.Activity, boolean, WACallback)}认
     * 证，则不需要再调用此接口登录渠道。账号登录回调将返回{@code token} 验证登录，
     * 获取用户Id以及昵称等信息。
     *
     * @param activity   上下文环境
     * @param channel    渠道，筛选条件: {@link WAPlatform}
     * @param callback   回调接口
     * @param regionHint 地区
     */
    public static void login(Activity activity, String channel, WACallback<WALoginResult> callback, String regionHint) {
        // The component is looked up by the caller's channel. If it is missing, the callback gets
        // error -102 with the channel in the message. With a null callback, the call simply
        // returns.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported for " + channel + " platform : load api failed", null, null);
            }

            return;
        }

        // The autoLogin argument is always false on this path.
        waiUser.login(activity, false, callback, regionHint);
    }

    /**
     * 通过多渠道登录：
     * 1.进入游戏之前，调用<code>loginUI(Activity , boolean, WACallback)</code>，
     * 这样用户直接在登录界面登录，直接将渠道登录的结果回调给游戏;
     *
     * @param activity       上下文环境
     * @param isChangeLogin  切换账号是否隐藏免注册登录
     * @param callback       回调接口
     */
    public static void loginUI(Activity activity, boolean isChangeLogin, WACallback<WALoginResult> callback) {
        // The channel is fixed to "WINGA" whatever the game uses elsewhere. A missing component
        // reports -102 just as login does.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(-102, "Login api not supported ui login : load api failed", null, null);
            }

            return;
        }

        waiUser.loginUI(activity, isChangeLogin, callback);
    }

    /**
     * 清理登录缓存
     */
    public static void clearLoginCache() {
        // There is no callback here, so a missing WINGA component makes this a silent no-op.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            return;
        }

        waiUser.clearLoginCache();
    }

    /**
     * 注销，调用注销之后，用户所使用的所有渠道账号，所有登录都会退出
     */
    public static void logout() {
        // Walks every registered "USR" component and fetches each again from the factory by its
        // platform and module. Null results are skipped, so one unavailable platform does not stop
        // the others from logging out.
        Map<String, WAComponent> userCompInstances = WASdkProperties.getInstance().getComponentsByModule("USR");

        Iterator<WAComponent> iterator = userCompInstances.values().iterator();
        while (iterator.hasNext()) {
            WAComponent component = iterator.next();
            WAIUser userComp = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (userComp == null) {
                continue;
            }

            userComp.logout();
        }
    }

    /**
     * 绑定账号接口.
     * 需要调用loginWA登录, 再调用此接口绑定账号.
     *
     * @param activity 上下文环境
     * @param regionCode 国家区号
     * @param token 手机号
     * @param bindCallback 回调接口
     */
    public static void bindingAccount(Activity activity, String regionCode, String token, WABindCallback bindCallback) {
        // If the component is missing, the call only logs, and only when bindCallback is non-null.
        // The callback itself is never invoked on this path.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (bindCallback != null) {
                LogUtil.e("WA_INTERFACE_3.6.0", "WAUserProxy" + "--" + "WA account manager not supported");
            }

            return;
        }

        waiUser.bindingAccount(activity, regionCode, token, bindCallback);
    }

    /**
     * 查询已经绑定的用户里面是否有这个手机号
     *
     * @param callback 回调接口
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.6.0", "WAUserProxy" + "--" + "WA account manager not supported");
            }

            return;
        }

        // The loading flag is always passed as true.
        waiUser.queryBoundAccount(true, callback);
    }

    /**
     * 解绑账号.
     *
     * @param regionCode 国家区号
     * @param token 手机号
     * @param callback 回调接口
     */
    public static void unBindAccount(String regionCode, String token, WACallback<WAResult> callback) {
        // On a missing WINGA component the call logs and returns without calling the callback, as
        // bindingAccount does.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.6.0", "WAUserProxy" + "--" + "WA account manager not supported");
            }

            return;
        }

        waiUser.unBindAccount(regionCode, token, callback);
    }

    /**
     * 切换账号接口.
     * 用户未在所选渠道登录时, 会自动登录所选渠道.
     *
     * @param activity 上下文环境
     * @param channel 渠道，筛选条件: {@link WAPlatform}
     * @param callback 回调接口
     */
    public static void switchAccount(Activity activity, String channel, WACallback<WALoginResult> callback) {
        // For "QIHU360" the component's own switchAccount handles the change. Every other channel
        // goes through the generic logout-then-login path.
        if ("QIHU360".equals(channel)) {
            WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
            waiUser.switchAccount(activity, callback);
        } else {
            // Logout runs first, so every registered platform has been told to log out before the
            // new login starts. The login then takes a null regionHint, and its failures arrive
            // through the callback as -102.
            logout();
            login(activity, channel, callback, null);
        }
    }

    /**
     * 注册接口.
     *
     * @param callback 回调接口
     */
    public static void createNewAccount(WACallback<WALoginResult> callback) {
        // Registration always targets WINGA. A missing component is only logged and the callback
        // receives nothing.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.6.0", "WAUserProxy" + "--" + "WA account manager not supported");
            }

            return;
        }

        waiUser.createNewAccount(callback);
    }

    /**
     * 多账号信息展示接口.
     *
     * @param callback 回调接口
     */
    public static void openAccountManager(Activity activity, WAAccountCallback callback) {
        // The account manager always uses the WINGA component.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (waiUser == null) {
            if (callback != null) {
                LogUtil.e("WA_INTERFACE_3.6.0", "WAUserProxy" + "--" + "WA account manager not supported");
            }

            return;
        }

        waiUser.openAccountManager(activity, callback);
    }

    public static void getAccountInfo(Activity activity, String channel, WACallback<WAUser> callback) {
        // Unlike the WINGA-only methods, this uses the caller's channel and reports error 400. It
        // also logs the failure even when the callback is null.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Get account info failed: Platform \"" + channel + "\" not found");
            return;
        }

        waiUser.getAccountInfo(activity, callback);
    }

    public static void queryLoginUserAuthenticateState(Activity activity, String channel, WACallback<Integer> callback) {
        // Follows the same lookup and error-400 pattern as getAccountInfo.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Query loginUser authenticate state failed: Platform \"" + channel + "\" not found");
            return;
        }

        waiUser.queryLoginUserAuthenticateState(activity, callback);
    }

    public static void setSuspendWindowChangeAccountListener(String channel, WACallback<WAResult> callback) {
        // Registers the listener on the resolved component. A missing component reports 400 and
        // logs.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Set suspend window change account listener failed: Platform \"" + channel + "\" not found");
            return;
        }

        waiUser.setSuspendWindowChangeAccountListener(callback);
    }

    public static void setSessionInvalidListener(String channel, WACallback<WAResult> callback) {
        // Same pattern for the session-invalid listener. The listener is set only on the component
        // for the given channel.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + channel + "\" not supported!", null, null);
            }
            LogUtil.e("WA_INTERFACE_3.6.0", "Set session invalid listener failed: Platform \"" + channel + "\" not found");
            return;
        }

        waiUser.setSessionInvalidListener(callback);
    }

    /**
     * 提交用户额外数据(选填).
     * @param channel 渠道，筛选条件: {@link WAPlatform}
     * @param dataType 数据类型
     * @param info     用户数据
     */
    public static void submitExtendData(String channel, String dataType, JSONObject info) {
        // There is no callback, so a missing platform is reported only in the log.
        WAIUser waiUser = (WAIUser) WAComponentFactory.createComponent(channel, "USR");
        if (waiUser == null) {
            LogUtil.e("WA_INTERFACE_3.6.0", "Submit extend data failed: Platform \"" + channel + "\" not found");
            return;
        }

        waiUser.submitExtendData(dataType, info);
    }
}
