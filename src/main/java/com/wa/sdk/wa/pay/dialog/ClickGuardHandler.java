/*
 * Runs on the main looper and clears the dialog's tap lock when the delayed message 0 posted by
 * blockClicks arrives; other message codes are ignored.
 */
package com.wa.sdk.wa.pay.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClickGuardHandler extends Handler {
    final PayDialog dialog;

    public ClickGuardHandler(PayDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                dialog.unlockClicks();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
