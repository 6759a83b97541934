/*
 * Counts down from 60 on a background thread for RegisterView: each second it lowers the count and
 * posts it as the message code to the view's handler, until the view clears countingDown. An
 * interrupted sleep is logged and the tick still happens.
 */
package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;

class CountdownRunnable implements Runnable {
    final RegisterView view;
    private int secondsLeft;

    CountdownRunnable(RegisterView view) {
        this.view = view;
        this.secondsLeft = 60;
    }

    @Override
    public void run() {
        while (view.countingDown) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WaConstants.TAG, LogUtil.getStackTrace(e));
            }
            secondsLeft--;
            view.handler.sendEmptyMessage(secondsLeft);
        }
    }
}
