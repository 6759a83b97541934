/*
 * Background loop that, while the alert view's running flag holds, sleeps one second and posts the
 * decremented count from 3, so the first three messages carry 2, 1 and 0.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;

class CountdownTimer implements Runnable {
    final BindMobileAlertView view;
    private int remaining = 3;

    CountdownTimer(BindMobileAlertView view) {
        this.view = view;
    }

    public void run() {
        while (view.running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WaConstants.TAG, LogUtil.getStackTrace(e));
            }
            // Decremented before posting, so no message carries 3; the initial text already shows
            // it.
            remaining--;
            view.countdownHandler.sendEmptyMessage(remaining);
        }
    }
}
