package com.pelrarex.livetver.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.pelrarex.livetver.provider.MessageListUri;
import com.pelrarex.livetver.util.AppPreferences;

/**
 * Watches the conversation list and sends the signed-in user's total of unread messages to the
 * screen's handler as message 2 with an Integer.
 */
public class UnreadCountObserver extends ContentObserver {
    public static final int MSG_UNREAD_COUNT = 2;

    private final Context context;
    private final Handler handler;

    public UnreadCountObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        long userId = new AppPreferences(context).getFenberixId();
        int unread = 0;
        Cursor cursor = context.getContentResolver().query(MessageListUri.CONTENT_URI,
                new String[]{"unread_count"}, "yunvaid=?", new String[]{String.valueOf(userId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                unread += cursor.getInt(0);
            }
            cursor.close();
        }
        Message msg = handler.obtainMessage(MSG_UNREAD_COUNT, Integer.valueOf(unread));
        handler.sendMessage(msg);
    }
}
