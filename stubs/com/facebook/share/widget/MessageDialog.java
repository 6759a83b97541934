package com.facebook.share.widget;

import android.app.Activity;

/**
 * Stand-in for Facebook's MessageDialog (com.facebook.share.widget.MessageDialog); see StandInShareDialog.
 */
public class MessageDialog extends StandInShareDialog {

    public MessageDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }
}
