/*
 * Opens the shared user-info dialog for one user, passing the signed-in user's id from
 * AppPreferences, converted to a String, as the viewer id.
 */
package com.pelrarex.livetver.util;

import android.content.Context;

import com.pelrarex.livetver.ui.dialog.UserInfoDialog;

public class DialogLauncher {

    /**
     * 打开用户信息面板
     */
    public static void showDialog(Context context, Long fenberixId, String location) {
        // A null fenberixId opens nothing.
        if (fenberixId == null) {
            return;
        }

        UserInfoDialog infoDialog = UserInfoDialog.getInstance(context);
        // This overload fixes the type to 1 and the content to "", and passes location in the slot
        // where the other overload passes a nickname.
        infoDialog.setUserData(fenberixId, String.valueOf(new AppPreferences(context).getUserId()), location, 1, "");
        infoDialog.show();
    }

    /**
     * 打开用户信息面板
     */
    public static void showDialog(Context context, Long fenberixId, String nickname, int type, String content) {
        if (fenberixId == null) {
            return;
        }
        UserInfoDialog infoDialog = UserInfoDialog.getInstance(context);
        // The caller supplies the type and content that the first overload fixes.
        infoDialog.setUserData(fenberixId, String.valueOf(new AppPreferences(context).getUserId()), nickname, type, content);
        infoDialog.show();
    }
}
