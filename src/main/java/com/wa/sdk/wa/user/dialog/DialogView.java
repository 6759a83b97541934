package com.wa.sdk.wa.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.view.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * WA账号对话框：内部按栈管理多个界面（BaseView），只显示栈顶的界面。
 * 栈空时对话框关闭。
 */
public class DialogView extends Dialog {

    private final Activity activity;
    private final FrameLayout container;
    private final List<BaseView> views = new ArrayList<>();

    public DialogView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.container = new FrameLayout(activity);
        setContentView(container);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 宿主应用的上下文
     */
    public Context getHostContext() {
        return activity.getApplicationContext();
    }

    /**
     * 压入并显示一个界面
     */
    public void pushView(BaseView view) {
        View content = LayoutInflater.from(activity).inflate(view.getLayoutId(), container, false);
        view.setContentView(content);
        views.add(view);
        display(view);
        view.bindViews();
    }

    /**
     * 显示一个新界面，返回时回到当前界面
     */
    public void showView(BaseView view) {
        pushView(view);
    }

    /**
     * 从栈中移除一个界面（不一定在栈顶）
     */
    public void popView(BaseView view) {
        removeView(view);
    }

    /**
     * 移除一个界面；移除的是栈顶时显示下一层，栈空时关闭对话框
     */
    public void removeView(BaseView view) {
        int index = views.indexOf(view);
        if (index < 0) {
            return;
        }
        boolean top = index == views.size() - 1;
        views.remove(index);
        if (views.isEmpty()) {
            container.removeAllViews();
            dismiss();
        } else if (top) {
            display(views.get(views.size() - 1));
        }
    }

    private void display(BaseView view) {
        container.removeAllViews();
        container.addView(view.getContentView());
    }

    /**
     * 由服务端的登录应答（JSON）生成登录结果，并保存当前登录的WA用户。
     *
     * @param tag      日志标签（调用的界面）
     * @param platform 登录平台
     * @param response 服务端应答
     */
    public WALoginResult createLoginResult(String tag, String platform, String response) {
        WALoginResult loginResult = new WALoginResult(200, "Login success");
        loginResult.setPlatform(platform);
        try {
            JSONObject json = new JSONObject(response);
            loginResult.setUserId(json.optString("userId"));
            loginResult.setToken(json.optString("token"));
            loginResult.setPlatformUserId(json.optString("platformUserId", loginResult.getUserId()));
            loginResult.setPlatformToken(json.optString("platformToken", loginResult.getToken()));
        } catch (JSONException e) {
            LogUtil.e(WaConstants.TAG, tag + "--" + LogUtil.getStackTrace(e));
            loginResult.setCode(400);
            loginResult.setMessage("Login response error");
            return loginResult;
        }
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(getHostContext(), "wa_sdk_login_config");
        prefs.saveString("wa_sdk_login_platform", platform);
        prefs.saveString("wa_sdk_login_platform_user_id", loginResult.getPlatformUserId());
        prefs.saveString("wa_sdk_login_wa_sdk_user_id", loginResult.getUserId());
        prefs.saveString("wa_sdk_login_wa_token", loginResult.getToken());
        return loginResult;
    }
}
