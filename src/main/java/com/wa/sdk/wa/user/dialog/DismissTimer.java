/*
 * Background countdown that closes a LoginSuccessDialog by sleeping one second per loop while the
 * dialog's countingDown flag is set, and posting a dismiss message from the sixth second on.
 */
package com.wa.sdk.wa.user.dialog;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;

class DismissTimer implements Runnable {
    final LoginSuccessDialog dialog;
    int second;

    DismissTimer(LoginSuccessDialog dialog) {
        this.dialog = dialog;
        second = 0;
    }

    public void run() {
        while (this.dialog.countingDown) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e(WaConstants.TAG, "WAUserSuccessDialog--" + LogUtil.getStackTrace(e));
            }
            second++;
            // second reaches 6 after about six sleeps of one second each; the loop goes on until
            // dismiss clears the flag.
            if (second >= 6) {
                // Rechecked after the sleep so no message is sent once dismiss has cleared the
                // flag.
                if (this.dialog.countingDown) {
                    this.dialog.dismissHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
