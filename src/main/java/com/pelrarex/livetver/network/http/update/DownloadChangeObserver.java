package com.pelrarex.livetver.network.http.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the download provider for one update download: each change sends the handler a
 * message 123456 with progressSize and totalSize, and the end of the download posts a
 * DownloadCompleteEvent and stops watching.
 */
public class DownloadChangeObserver extends ContentObserver {
    public static final int MSG_PROGRESS = 123456;

    private final Context context;
    private final Handler handler;
    private final long downloadId;

    public DownloadChangeObserver(Context context, Handler handler, long downloadId) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.downloadId = downloadId;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor == null || !cursor.moveToFirst()) {
                // The download was removed.
                context.getContentResolver().unregisterContentObserver(this);
                return;
            }
            long progress = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            Message msg = handler.obtainMessage(MSG_PROGRESS);
            Bundle bundle = new Bundle();
            bundle.putLong("progressSize", progress);
            bundle.putLong("totalSize", total);
            msg.setData(bundle);
            handler.sendMessage(msg);

            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                context.getContentResolver().unregisterContentObserver(this);
                EventBus.getDefault().post(new DownloadCompleteEvent(status, UpdateManager.getForce(downloadId)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.getContentResolver().unregisterContentObserver(this);
            EventBus.getDefault().post(new DownloadCompleteEvent(DownloadManager.ERROR_UNKNOWN, UpdateManager.getForce(downloadId)));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
