package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;

/**
 * Chat input that takes emojis from the emoji panel: an emoji goes in at the cursor as its
 * "[code]" text shown as its image, and delete removes a whole code at once.
 */
public class YayaEditText extends EditText {

    public YayaEditText(Context context) {
        super(context);
    }

    public YayaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YayaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void insertEmoji(ChatEmoji emoji) {
        SpannableString face = FaceConversionUtil.getInstace().addFace(getContext(), emoji.getId(),
                emoji.getCharacter());
        if (face == null) {
            return;
        }
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), face);
    }

    /** Deletes the emoji code (or the single character) just before the cursor. */
    public void deleteEmoji() {
        Editable text = getText();
        int cursor = getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        int from = cursor - 1;
        if (text.charAt(from) == ']') {
            int open = text.toString().lastIndexOf('[', from);
            if (open >= 0 && text.toString().indexOf(']', open) == from) {
                from = open;
            }
        }
        text.delete(from, cursor);
    }
}
