package com.wa.sdk.wa.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * SDK的加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog showLoadingDialog(Context context, String message) {
        return showLoadingDialog(context, message, false, false, null);
    }

    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable,
                                                  boolean canceledOnTouchOutside,
                                                  DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setIndeterminate(true);
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
