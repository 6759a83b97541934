package com.pelrarex.livetver.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.pelrarex.livetver.event.OnlineEvent;
import com.pelrarex.livetver.provider.OnlineUri;

/**
 * Watches the room's online table and sends the counts to the room screen's handler as message 7
 * with an OnlineEvent (guests, everyone, signed-in users).
 */
public class OnlineCountObserver extends ContentObserver {
    public static final int MSG_ONLINE_COUNT = 7;

    private final Context context;
    private final Handler handler;

    public OnlineCountObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        int sum = 0;
        int guests = 0;
        Cursor cursor = context.getContentResolver().query(OnlineUri.CONTENT_URI,
                new String[]{"isGuest"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                sum++;
                if (cursor.getInt(0) == 1) {
                    guests++;
                }
            }
            cursor.close();
        }
        Message msg = handler.obtainMessage(MSG_ONLINE_COUNT, new OnlineEvent(guests, sum, sum - guests));
        handler.sendMessage(msg);
    }
}
