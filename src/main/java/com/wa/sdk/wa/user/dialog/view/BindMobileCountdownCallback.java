package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

/**
 * BindMobileView获取验证码按钮的倒计时：每秒刷新剩余秒数，到0时恢复按钮。
 */
class BindMobileCountdownCallback implements Handler.Callback {
    final BindMobileView view;

    BindMobileCountdownCallback(BindMobileView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.counting) {
            int time = msg.what;
            view.sendCodeButton.setText(String.format(view
                    .getStringResource("wa_sdk_request_validate_code_need_time"), time));
            if (time <= 0) {
                view.counting = false;
                view.sendCodeButton.setEnabled(true);
                view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
            }
        }
        return false;
    }
}
