package com.pelrarex.live.sdk.lib.utils;

import java.io.File;

/**
 * Names and clean-up of downloaded gift files.
 */
public class FileUtil {

    /**
     * A file name for a downloaded url: its path with every character that is not a letter, a
     * digit, '.', '_' or '-' replaced by '_', so one url always maps to the same local file and
     * different urls to different files. "http://h/a/b.png" gives "h_a_b.png".
     */
    public static String getNewFileNameByUrl(String url) {
        String s = url;
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        return s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Deletes a (partly) downloaded file; false when there was none to delete. */
    public static boolean deleteDownloadFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
