/*
 * Login dialog that lists login platforms in a grid and runs the login through the chosen
 * platform's USR component. login() is the entry point: with an empty grid it first fetches the
 * platform list through PlatformLoginCallback, and otherwise it replays the cached platform or
 * shows the dialog. loginWith finds the component, whose result reaches LoginDialogCallback. That
 * class and the listeners read callback, rememberLogin and sharedPrefs directly.
 */
package com.wa.sdk.wa.user.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.wa.user.UserManager;
import com.wa.sdk.wa.user.adapter.PlatformAdapter;
import com.wa.sdk.wa.user.model.PlatformUser;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginDialog extends Dialog {

    private ProgressBar progressBar;
    PlatformAdapter adapter;

    /**
     * Components of the USR module keyed by platform name, filled once in loadPlatforms and used
     * to decide which grid items get enabled.
     */
    private final Map<String, WAComponent> components = new HashMap<String, WAComponent>();

    WASharedPrefHelper sharedPrefs;

    /**
     * When true, a platform cached under wa_sdk_login_cached_type is logged into straight away
     * instead of showing the grid, and each successful login updates that cache.
     */
    boolean rememberLogin = false;
    WACallback callback;
    private WACallback loginCallback = new LoginDialogCallback(this);
    private LoadingDialog loadingDialog;

    public LoginDialog(Context context) {
        this(context, getResourceId(context, "WASdkLoginDialogTheme", "style"));
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    private void initWindow(Context context) {

        setContentView(getResourceId(context, "wa_sdk_layout_login_form", "layout"));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        sharedPrefs = WASharedPrefHelper.newInstance(context, "wa_sdk_login_config");

        initGridView(context);
        loadPlatforms();
        setOnCancelListener(new DialogCancelListener(this));
    }

    private void initGridView(Context context) {
        GridView gridView = (GridView) findViewById(getResourceId(context, "wa_sdk_gv_login_form", "id"));
        adapter = new PlatformAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

        findViewById(getResourceId(context, "wa_sdk_ibtn_login_form_left", "id"))
                .setOnClickListener(new CloseClickListener(this));
        progressBar = (ProgressBar) findViewById(getResourceId(context, "pb_login_form_loading", "id"));

    }

    private void loadPlatforms() {
        components.putAll(WASdkProperties.getInstance().getComponentsByModule("USR"));
        if (adapter != null) {
            // The grid is first filled from whatever list UserManager holds at construction;
            // login() fetches the list if the adapter is still empty.
            refreshPlatforms(UserManager.getInstance().getPlatforms());
        }
    }

    void refreshPlatforms(Collection<PlatformUser> platforms) {
        if (platforms != null) {
            for (PlatformUser platform : platforms) {
                String name = platform.getName();
                // GUEST is matched against the WINGA component, as in loginWith, so a guest entry
                // is enabled only when a WINGA component is registered.
                if ("GUEST".equals(name)) {
                    name = "WINGA";
                }
                if (!components.containsKey(name)) {
                    continue;
                }
                // Platforms that have a component are passed to setItemEnabled with true. Those
                // without one are skipped unchanged.
                adapter.setItemEnabled(platform, true);
            }
            // notifyDataSetChanged runs after the whole loop, even when nothing was enabled, so
            // the grid redraws once.
            adapter.notifyDataSetChanged();
        }
    }

    void loginWith(String platform) {
        // Checks go in order. An empty name reports 400. A platform that UserManager does not list
        // as available resets UserManager and shows the grid. Otherwise the component is looked
        // up, and -102 is reported only when no usable component is found.
        if (StringUtil.isEmpty(platform)) {
            if (callback != null) {
                callback.onError(400, "Platform is null", null, null);
            }
            return;
        }
        if (!UserManager.getInstance().isPlatformAvailable(platform)) {
            UserManager.getInstance().reset();
            show();
            return;
        }
        String usrPlatform = platform;
        if ("GUEST".equals(platform)) {
            usrPlatform = "WINGA";
        }
        if (WASdkProperties.getInstance().isComponentSupported(usrPlatform, "USR")) {
            WAComponent component = WASdkProperties.getInstance().getComponent(usrPlatform, "USR");
            if (component != null) {
                WAIUser usr = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
                if (usr != null) {
                    showLoading();
                    // Loading stays up until LoginDialogCallback hides it. The dialog is not shown
                    // on this path, so a cached login can finish without the grid ever appearing.
                    usr.login(getActivity(), false, loginCallback, null);
                    return;
                }
            }
        }
        // Reached when the component is unsupported, missing, or the factory returns null.
        if (this.callback != null) {
            this.callback.onError(-102, "Login are not supported by platform: \"" + platform + "\"", null, null);
        }
    }

    private Activity getActivity() {
        // Dialog.getContext may be a theme wrapper around the Activity, so one level of
        // ContextWrapper is unwrapped; deeper nesting or a non-Activity context throws.
        Context context = getContext();
        if (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    return ((Activity) baseContext);
                }
            }
            throw new RuntimeException("Unable to get Activity.");
        }

        return ((Activity) context);
    }

    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private void showLoading() {
        // A new loading dialog is created only when none is showing, so repeated calls do not
        // stack spinners.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoadingDialog(getContext(), null);
        }
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public static void showLogin(Activity activity, boolean showLastLogin, WACallback callback) {
        LoginDialog loginDialog = new LoginDialog(activity);
        loginDialog.login(showLastLogin, callback);
    }

    public void login(boolean showLastLogin, WACallback callback) {
        setCanceledOnTouchOutside(false);
        this.callback = callback;
        this.rememberLogin = showLastLogin;
        // An empty adapter means the platform list has not been loaded yet; loading is shown
        // without the dialog, and PlatformLoginCallback continues the flow.
        if (adapter.isEmpty()) {
            showLoading();
            UserManager.getInstance().loadPlatforms(new PlatformLoginCallback(this, callback));
        } else {
            String type = sharedPrefs.getString("wa_sdk_login_cached_type", "");
            if (this.rememberLogin && !StringUtil.isEmpty(type)) {
                loginWith(type);
            } else {
                show();
            }
        }
    }
}
