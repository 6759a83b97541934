package com.pelrarex.livetver.network.http.update;

/**
 * End of an update download: the DownloadManager status (8 successful, 16 failed, 1000 unknown
 * error) and whether the update is forced (1).
 */
public class DownloadCompleteEvent {
    private final int downCompleteStatus;
    private final int force;

    public DownloadCompleteEvent(int downCompleteStatus, int force) {
        this.downCompleteStatus = downCompleteStatus;
        this.force = force;
    }

    public int getDownCompleteStatus() {
        return downCompleteStatus;
    }

    public int getForce() {
        return force;
    }
}
