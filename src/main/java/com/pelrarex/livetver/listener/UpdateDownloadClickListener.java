package com.pelrarex.livetver.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

/**
 * The cancel button of the update download dialog: removes the system download of the new apk.
 */
public class UpdateDownloadClickListener implements View.OnClickListener {
    private final Context context;
    private final long downloadId;

    public UpdateDownloadClickListener(Context context, long downloadId) {
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(View v) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.remove(downloadId);
        }
    }
}
