/*
 * Countdown thread for UpdatePasswordView's send-code button: while counting is true it sleeps one
 * second and posts the decremented count to the view's handler.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;

class UpdatePasswordTimer implements Runnable {
    final UpdatePasswordView view;
    private int remaining = 60;

    UpdatePasswordTimer(UpdatePasswordView view) {
        this.view = view;
    }

    public void run() {
        while (view.counting) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WaConstants.TAG, LogUtil.getStackTrace(e));
            }
            // Decremented before posting, so the first message is 59 while the button already
            // shows 60.
            remaining--;
            view.countdownHandler.sendEmptyMessage(remaining);
        }
    }
}
