/*
 * Watches orientation sensor events for a LoginSuccessDialog and, when the activity's
 * configuration orientation differs from the one the dialog last laid out for, asks the dialog to
 * resize itself.
 */
package com.wa.sdk.wa.user.dialog;

import android.content.Context;
import android.view.OrientationEventListener;

class DialogOrientationListener extends OrientationEventListener {
    final LoginSuccessDialog dialog;

    DialogOrientationListener(LoginSuccessDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public void onOrientationChanged(int i) {
        int screen = dialog.activity.getResources().getConfiguration().orientation;
        // Sensor events arrive often, but the raw angle is not used; only a real change in the
        // configuration orientation triggers a new layout.
        if(dialog.orientation != screen) {
            dialog.adjustLayoutForOrientation(dialog.activity.getResources().getConfiguration().orientation);
        }
    }
}
