/*
 * Applies each countdown tick from CountdownRunnable to the send-code button on the handler's
 * thread. msg.what carries the seconds left, and at 0 the countdown ends and the button is
 * re-enabled.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

class ValidateCodeHandler implements Handler.Callback {
    final RegisterView view;

    ValidateCodeHandler(RegisterView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.countingDown) {
            int time = msg.what;
            view.sendCodeButton.setText(String.format(view
                    .getStringResource("wa_sdk_request_validate_code_need_time"), time));
            if (time == 0) {
                view.countingDown = false;
                view.sendCodeButton.setEnabled(true);
                view.sendCodeButton.setText(view.getResourceId("wa_sdk_request_vaild_code", "string"));
            }
        }
        // Returning false lets Handler go on to its own handleMessage, which does nothing by
        // default.
        return false;
    }
}
