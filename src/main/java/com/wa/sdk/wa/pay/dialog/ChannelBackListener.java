package com.wa.sdk.wa.pay.dialog;

import android.view.View;

/**
 * 支付对话框左上角的返回按钮：取消对话框，由DialogCancelListener回调取消。
 */
class ChannelBackListener implements View.OnClickListener {
    final PayDialog dialog;

    ChannelBackListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
