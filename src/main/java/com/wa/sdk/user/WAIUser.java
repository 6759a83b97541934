package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.util.List;

import org.json.JSONObject;

/**
 * Base for the per-platform user components that WAUserProxy looks up under module "USR". Only
 * initialize, login, logout and onActivityResult are abstract. Every other method is a no-op
 * default, so calling one on a platform that does not override it never reaches the callback.
 * WAUserProxy.login always passes autoLogin as false.
 */
public abstract class WAIUser {
    /**
     * 初始化，主要进行一些必要的初始化工作
     *
     * @param context 上下文
     */
    public abstract void initialize(Context context);

    /**
     * 登录/注册，需要用户与SDK交互
     *
     * @param activity    上下文环境
     * @param callback    回调接口
     * @param regionHint 地区
     */
    public abstract void login(Activity activity, boolean autoLogin, WACallback<WALoginResult> callback, String regionHint);

    /**
     * WAUserProxy.loginUI only calls this on the "WINGA" component. Without an override the
     * callback gets no result.
     */
    public void loginUI(Activity activity, boolean isChangeAccount, WACallback<WALoginResult> callback){

    }

    /**
     * This default is empty, so the callback is never called unless a subclass overrides it.
     */
    public void loginWA(String refreshToken, String channel, String unionToken, String unionUid, String regionHint, WACallback<WALoginResult> callback, String extra) {

    }

    /**
     * WAUserProxy.clearLoginCache calls this only on the "WINGA" component. It does nothing here.
     */
    public void clearLoginCache() {
    }

    /**
     * 设置切换账号监听
     */
    public void setSuspendWindowChangeAccountListener(WACallback<WAResult> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 设置session失效监听
     */
    public void setSessionInvalidListener(WACallback<WAResult> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 等待页面queryWAUserId接口调用
     */
    public List<WAUser> queryWAUserIdAndWaite(String channel, final List<WAUser> loginUserList) {
        // Empty implement, default do nothing
        return null;
    }

    /**
     * 注销
     */
    public abstract void logout();

    /**
     * 绑定账号接口.
     * 需要调用loginWA登录, 再调用此接口绑定账号.
     *
     * @param context
     * @param regionCode
     * @param tel
     * @param bindCallback
     */
    public void bindingAccount(Activity context, String regionCode, String tel, WABindCallback bindCallback) {
        // Empty implement, default do nothing
    }

    /**
     * 查询已经绑定的用户里面是否有这个手机号
     *
     * @param isShowLoading 是否展示LoadingView
     * @param callback
     */
    public void queryBoundAccount(boolean isShowLoading, WACallback<WAAccountResult> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 解绑账号接口.
     *
     * @param regionCode
     * @param token
     * @param callback
     */
    public void unBindAccount(String regionCode, String token, WACallback<WAResult> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 设置登录返回结果.
     *
     * @param requestCode 请求码
     * @param resultCode  结果
     * @param data        返回数据
     * @return {@code true} 已处理 {@code false} 未处理
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 注册
     */
    public void createNewAccount(WACallback<WALoginResult> callback) {

    }

    /**
     * 查询已经登录用户列表
     * @param callback
     */
    public void openAccountManager(Activity context, WAAccountCallback callback) {
        // Empty implement, default do nothing
    }

    /**
     * 获取账号信息
     * @param activity
     * @param callback
     */
    public void getAccountInfo(Activity activity, WACallback<WAUser> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 切换账号
     * @param activity
     * @param callback
     */
    public void switchAccount(Activity activity, WACallback<WALoginResult> callback) {

    }

    /**
     * 查询登录用户实名认证状态
     * @param activity
     * @param callback
     */
    public void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback) {
        // Empty implement, default do nothing
    }

    /**
     * 提交用户额外数据(选填).
     * @param dataType 数据类型
     * @param info     用户数据
     */
    public void submitExtendData(String dataType, JSONObject info) {
        // Empty implement, default do nothing
    }
}
