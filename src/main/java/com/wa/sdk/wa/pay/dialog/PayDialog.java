/*
 * Shows a single pay dialog listing the channels available for one product and coordinates the
 * purchase started from it. showPayDialog stores the product id, extra info and theme mode in
 * statics, then builds the dialog, which loads the product's channels into the grid adapter. A
 * channel tap goes through ChannelClickListener, which locks taps via blockClicks and shows a
 * shared loading overlay; results come back through PayDialogCallback, and cancelPay undoes the
 * lock and overlay. A later return intent is routed through entryPay to the component of the last
 * selected native platform.
 */
package com.wa.sdk.wa.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASdkProduct;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.pay.PayManager;
import com.wa.sdk.wa.widget.LoadingDialog;

import java.util.List;
import java.util.Map;

public class PayDialog extends Dialog {

    PayChannelAdapter channelAdapter;
    /**
     * True while a channel tap is being handled; checked by ChannelClickListener and cleared by
     * unlockClicks.
     */
    boolean clickLocked = false;
    private final ClickGuardHandler clickGuardHandler = new ClickGuardHandler(this);
    WACallback callback;
    /**
     * The dialog currently shown, or null; showPayDialog will not create a second one while this
     * one is showing.
     */
    static PayDialog instance;
    static String productId;
    static String extInfo;
    String selectedPlatform = null;
    /**
     * Set false when a channel is tapped and true by cancelPay.
     */
    boolean payCancelled = false;
    private static boolean isUserManagerMode = false;
    WACallback resultCallback = new PayDialogCallback(this);
    private static LoadingDialog loadingDialog;

    public PayDialog(Context context, String productId) {
        // The theme is chosen in the super call, before any instance field exists, which is why
        // the mode is a static set by showPayDialog beforehand.
        super(context, getResourceId(context, isUserManagerMode ? "WASdkUserManagerDialogTheme" : "WASdkPayDialogTheme", "style"));
        setUpDialog(context, productId);
    }

    public static void showPayDialog(Activity activity, String productId, String extInfo,
                                     WACallback callback) {
        if (instance == null || !instance.isShowing()) {
            // SDK type 1 selects the user manager theme and the layout changes in bindViews.
            isUserManagerMode = WASdkProperties.getInstance().getSDKType() == 1;
            PayDialog.productId = productId;
            PayDialog.extInfo = extInfo;
            instance = new PayDialog(activity, productId);
            instance.showDialog(callback);
        }
    }

    final void closeDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // Cleared even when the dialog was already gone, so the next showPayDialog always builds a
        // fresh one.
        instance = null;
    }

    public void showDialog(WACallback callback) {
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        show();
    }

    private void setUpDialog(Context context, String productId) {
        setContentView(getResourceId(context, "wa_sdk_layout_pay_form", "layout"));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        bindViews(context);
        loadChannels(productId);
        setOnCancelListener(new DialogCancelListener(this));
    }

    // Ignores further channel clicks for one second.
    final void blockClicks() {
        clickLocked = true;
        // A pending unlock is not rescheduled, so repeated calls within the second keep the
        // original deadline.
        if (!clickGuardHandler.hasMessages(0)) {
            clickGuardHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    final void unlockClicks() {
        clickLocked = false;
    }

    private void bindViews(Context context) {
        findViewById(getResourceId(context, "wa_sdk_web_pay_back", "id")).setOnClickListener(new ChannelBackListener(this));

        ImageView payLogo = findViewById(getResourceId(context, "wa_sdk_pay_logo", "id"));
        TextView rechargeTextView = findViewById(getResourceId(context, "wa_sdk_recharge", "id"));
        GridView gridView = findViewById(getResourceId(context, "wa_sdk_gv_pay_form", "id"));
        channelAdapter = new PayChannelAdapter(this, getContext());
        gridView.setAdapter(channelAdapter);
        gridView.setOnItemClickListener(new ChannelClickListener(this));
        if (isUserManagerMode) {
            payLogo.setVisibility(View.GONE);
            rechargeTextView.setTextSize(23.0f);
        }
    }

    private void loadChannels(String productId) {
        if (channelAdapter == null || StringUtil.isEmpty(productId)) {
            return;
        }
        // While the pay manager reports a purchase in progress, or the product is unknown or has
        // no channels, the grid is left as it was.
        if (PayManager.getInstance().isProcessing()) {
            return;
        }
        WASdkProduct product = PayManager.getInstance().getProduct(productId);
        if (product == null || product.getWaSdkPayChannelList().isEmpty()) {
            return;
        }
        channelAdapter.clearChannels(true);

        List<WASdkPayChannel> channels = product.getWaSdkPayChannelList();
        Map PAY_COMPONENTS = WASdkProperties.getInstance().getComponentsByModule("PAY");
        // Only channels with a registered pay component are listed: given WECHAT (method 1), a web
        // channel (method 2) and one with method 3, and only WECHAT registered under PAY, the grid
        // shows WECHAT alone.
        for (WASdkPayChannel channel : channels) {
            switch (channel.getPayMethod()) {
                case 1:
                    if (PAY_COMPONENTS.containsKey(channel.getChannelName())) {
                        channelAdapter.addChannel(channel, true);
                    }
                    break;
                case 2:
                    if (PAY_COMPONENTS.containsKey("WEBPAY")) {
                        channelAdapter.addChannel(channel, true);
                    }
                    break;
            }
        }
    }

    final Activity getActivity() {
        Context context = getContext();
        // Unwraps a single ContextWrapper layer; deeper wrapping or a non-activity context ends in
        // the exception.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        throw new RuntimeException("Unable to get Activity.");
    }

    final void showLoading() {
        // The overlay is static, so all dialogs share one and a new overlay is not stacked over a
        // showing one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoadingDialog(getContext(), null, true, false, new LoadingCancelListener(this));
        }
    }

    final void cancelPay() {
        // Dropping the pending message and unlocking now lets the user pick another channel at
        // once after a result; the pay dialog itself stays open.
        clickGuardHandler.removeMessages(0);
        unlockClicks();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        payCancelled = true;
    }

    static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void entryPay(Context activityContext, Intent intent, WACallback callback) {
        if (instance == null) {
            LogUtil.e(WaConstants.TAG, "WAPayDialog--this is null");
            if (null != callback) {
                callback.onError(400, "Pay Error", null, null);
            }
            return;
        }

        // Rebuilt from the platform of the last native channel tap; if no native channel was
        // tapped, selectedPlatform is still null.
        WAIPay payAPI = (WAIPay) WAComponentFactory.createComponent(instance.selectedPlatform, "PAY");

        if (null == payAPI) {
            LogUtil.e("WA_INTERFACE_3.6.0", "entry Pay Init failed: Platform \"" + instance.selectedPlatform + "\" not found");
            if (null != callback) {
                callback.onError(400, "Pay Error", null, null);
            }
            return;
        }

        // This wrapper closes the whole dialog on success, unlike the tap-time callback, which
        // only resets the overlay and lock.
        payAPI.entryPayInit(activityContext, intent, new PayResultCallback(callback));
    }

    public static void cancelPayDialog() {
        if (instance == null) {
            return;
        }

        // Resetting first removes the overlay and the pending unlock before the dialog is
        // dismissed.
        instance.cancelPay();
        instance.closeDialog();
    }
}
