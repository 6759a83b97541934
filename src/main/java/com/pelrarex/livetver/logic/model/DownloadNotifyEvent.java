package com.pelrarex.livetver.logic.model;

import android.content.Context;

import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;

/**
 * The download notification to show: status "1" started, "0" progress, "-1" ended (or failed).
 */
public class DownloadNotifyEvent {
    private Context context;
    private QueryGameInfo info;
    private String status;
    private int progress;
    private int fileSize;

    public DownloadNotifyEvent(Context context, QueryGameInfo info, String status, int progress, int fileSize) {
        this.context = context;
        this.info = info;
        this.status = status;
        this.progress = progress;
        this.fileSize = fileSize;
    }

    public Context getContext() {
        return context;
    }

    public QueryGameInfo getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public int getFileSize() {
        return fileSize;
    }
}
