package com.pelrarex.livetver.network.http.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a new version of the app through the system DownloadManager.
 */
public class UpdateManager {

    /** download id to the isforce flag of the update it downloads */
    private static final Map<Long, Integer> forces = new ConcurrentHashMap<Long, Integer>();

    /**
     * Queues the download of url into Download/folderName/fileName on external storage (a public
     * folder must be a standard one) and returns its download id; the system notification shows
     * title and description.
     */
    public long downloadApk(Context context, String url, String folderName, String fileName,
                            String title, String description, int force) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + "/" + fileName);
        long downloadId = manager.enqueue(request);
        forces.put(downloadId, force);
        return downloadId;
    }

    static int getForce(long downloadId) {
        Integer force = forces.get(downloadId);
        return force == null ? 0 : force;
    }
}
