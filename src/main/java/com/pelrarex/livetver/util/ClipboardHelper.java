/*
 * Copies text to and reads text from the system clipboard. When SDK_INT is above 11 it uses the
 * ClipData-based ClipboardManager, and otherwise the older android.text.ClipboardManager. The test
 * is strictly greater than, so API 11 itself takes the old branch.
 */
package com.pelrarex.livetver.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.TextView;

/**
 * 剪贴板帮助类
 */
@SuppressLint("NewApi")
public class ClipboardHelper {

    /**
     * lable is only the clip's description; the copied content is the TextView's current text.
     */
    public static void copyText(Context ctx, TextView textview, String lable) {

        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager cm = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText(lable, textview.getText());

            cm.setPrimaryClip(clip);

        } else {

            android.text.ClipboardManager cm = (android.text.ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            cm.setText(textview.getText());

        }

    }

    public static void copyText(Context ctx, String text) {

        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager cm = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // The text is used as both the clip label and the clip content.
            ClipData clip = ClipData.newPlainText(text, text);

            cm.setPrimaryClip(clip);

        } else {

            android.text.ClipboardManager cm = (android.text.ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            cm.setText(text);
        }

    }

    /**
     * Returns null when the newer manager holds no clip; otherwise the first item is coerced to
     * text, so a URI or intent clip still yields a CharSequence.
     */
    public static CharSequence getClipboardText(Context cxt) {
        CharSequence temp = null;
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager manager = (ClipboardManager) cxt
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (!(manager.hasPrimaryClip()))
                return null;

            ClipData clipData = manager.getPrimaryClip();
            // Only item 0 is read, so any extra items in a multi-item clip are ignored.
            temp = clipData.getItemAt(0).coerceToText(cxt);

        } else {
            android.text.ClipboardManager manager = (android.text.ClipboardManager) cxt
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            temp = manager.getText();
        }
        return temp;
    }
}
