/*
 * Shows and hides the soft keyboard for an EditText through the application-context
 * InputMethodManager. The show variants differ in whether they focus the field first, move the
 * cursor to its end, and set the window's soft-input mode to always visible. Hiding uses the
 * field's window token.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的工具类
 */

public class SoftInputUtil {
    /**
     * 显示提供的编辑文本框的键盘，并把光标移到文本末尾
     */
    public static void showSoftInput2(EditText editText1, Window window){
        // Focusing first gives showSoftInput a focused view to serve.
        editText1.requestFocus();
        String content = editText1.getText().toString();
        if(content != null && content.length() > 0){
            // The cursor goes after the last character so typing appends; an empty field gets
            // position 0.
            editText1.setSelection(content.length());
        }else{
            editText1.setSelection(0);
        }
        InputMethodManager inputMethodManager = (InputMethodManager)editText1.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so a keyboard that is already shown stays open.
        inputMethodManager.showSoftInput(editText1, 0);
        // This mode keeps the keyboard showing whenever the window gains input focus, so the
        // effect outlasts this call.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(EditText editText){
        InputMethodManager inputMethodManager = (InputMethodManager)editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 请求打开软键盘
     */
    public static void requestSoftInput(EditText editText){
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);

    }

    /**
     * 显示软键盘
     */
    public static void showSoftInputForced(EditText editText){
        // Unlike requestSoftInput, this does not request focus, so it relies on the field already
        // having focus.
        InputMethodManager inputMethodManager = (InputMethodManager)editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }
}
