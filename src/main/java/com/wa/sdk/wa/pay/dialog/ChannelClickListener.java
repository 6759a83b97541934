/*
 * Handles a tap on a payment channel in the dialog's grid: it locks further taps, shows the
 * loading overlay, then hands the purchase to the pay component that matches the channel. Native
 * channels (pay method 1) use the component named by the channel, web channels (pay method 2) use
 * the WEBPAY component, and any other method fails at once. Every failure path reports through the
 * dialog's result callback and then calls cancelPay, which hides the loading overlay and lifts the
 * tap lock.
 */
package com.wa.sdk.wa.pay.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.wa.pay.PayReporter;

class ChannelClickListener implements AdapterView.OnItemClickListener {
    final PayDialog dialog;

    ChannelClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap inside the lock window, for example a double tap 200 ms after the first,
        // returns here, so only one purchase starts from it.
        if (dialog.clickLocked) {
            return;
        }
        // The lock is set before any pay call and lifts after one second or when cancelPay runs,
        // whichever comes first.
        dialog.blockClicks();
        dialog.showLoading();
        dialog.payCancelled = false;
        WASdkPayChannel channel = dialog.channelAdapter.getChannel(position);
        if (null != channel) {
            WAIPay payAPI;
            switch (channel.getPayMethod()) {
                case 1:
                    String platform = channel.getChannelName();
                    // Kept on the dialog so entryPay can later rebuild the same component to
                    // handle the returned intent.
                    dialog.selectedPlatform = platform;
                    if (WASdkProperties.getInstance().isComponentSupported(platform, "PAY")) {
                        payAPI = (WAIPay) WAComponentFactory.createComponent(platform, "PAY");
                        if (null == payAPI) {
                            if (dialog.resultCallback != null) {
                                dialog.resultCallback.onError(-102,
                                        "Pay api not supported for " + platform + " platform", null, null);
                            }
                            dialog.cancelPay();
                            return;
                        }
                        // productId and extInfo are the statics that showPayDialog stored before
                        // building this dialog.
                        payAPI.pay(dialog.getActivity(), PayDialog.productId, PayDialog.extInfo, dialog.resultCallback);

                        if ("WECHAT".equals(platform)) {
                            PayReporter.getInstance().reportSelected();
                        }
                    } else {
                        if (dialog.resultCallback != null) {
                            dialog.resultCallback.onError(-102,
                                    "Pay api not supported for " + platform + " platform", null, null);
                        }
                        dialog.cancelPay();
                    }
                    break;
                case 2:
                    if (WASdkProperties.getInstance().isComponentSupported("WEBPAY", "PAY")) {
                        payAPI = (WAIPay) WAComponentFactory.createComponent("WEBPAY", "PAY");
                        if (null == payAPI) {
                            if (dialog.resultCallback != null) {
                                dialog.resultCallback.onError(-102,
                                        "WebPay is not supported", null, null);
                            }
                            dialog.cancelPay();
                            return;
                        }
                        // Web pay receives the extra info through the channel object instead of as
                        // a call argument.
                        channel.setExtInfo(PayDialog.extInfo);
                        payAPI.payUI(dialog.getActivity(), channel, dialog.resultCallback);
                        PayReporter.getInstance().reportSelected();
                    } else {
                        if (dialog.resultCallback != null) {
                            dialog.resultCallback.onError(-102,
                                    "WebPay is not supported", null, null);
                        }
                        dialog.cancelPay();
                    }
                    break;
                // Unknown methods fail with code 400, unlike the -102 used when a pay component is
                // missing.
                default:
                    if (dialog.resultCallback != null) {
                        dialog.resultCallback.onError(400, "Unknown pay method", null, null);
                    }
                    dialog.cancelPay();
                    break;
            }
        }
    }
}
