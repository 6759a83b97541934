package com.pelrarex.livetver.logic.model;

/**
 * The state of a download for the screens that show it: 0 waiting or stopped, 2 running,
 * 1 done, -1 failed.
 */
public class DownloadEvent {
    private String url;
    private int state;

    public DownloadEvent(String url, int state) {
        this.url = url;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }
}
