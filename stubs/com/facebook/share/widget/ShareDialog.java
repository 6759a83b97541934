package com.facebook.share.widget;

import android.app.Activity;

/**
 * Stand-in for Facebook's ShareDialog (com.facebook.share.widget.ShareDialog); see StandInShareDialog.
 */
public class ShareDialog extends StandInShareDialog {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }
}
