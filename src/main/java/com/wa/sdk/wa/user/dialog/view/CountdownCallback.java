/*
 * Applies CountdownTimer ticks to a BindMobileAlertView on the handler's thread, with message.what
 * holding the seconds left.
 */
package com.wa.sdk.wa.user.dialog.view;

import android.os.Handler;
import android.os.Message;

class CountdownCallback implements Handler.Callback {
    final BindMobileAlertView view;

    CountdownCallback(BindMobileAlertView view) {
        this.view = view;
    }

    public boolean handleMessage(Message message) {
        // Ticks that arrive after running was cleared are dropped, so a click ends the countdown
        // even with messages still queued.
        if (view.running) {
            int i = message.what;
            if (i == 0) {
                // Zero acts as a back click, which clears running and reports the stored login
                // result.
                view.onClick(view.backButton);
            } else {
                view.countdownText.setText(String.format(
                        view.getStringResource("wa_sdk_enter_game_need_time"), i));

            }
        }
        return false;
    }

}
