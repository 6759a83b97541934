/*
 * Unpacks a zip beside itself into a folder named after it, and checks whether that folder already
 * exists.
 */
package com.pelrarex.livetver.view.widget.anipng.zip;

import java.io.File;

import com.github.snowdream.android.util.Log;

public class ResourceExtractor {
    private static final String TAG = ResourceExtractor.class.getSimpleName();
    
    /**
     * For "/d/rose.zip", filename is "rose.zip", folderpath "/d/", upZipPath "/d/rose" and
     * zipFileName "rose", so the entries land under "/d/rose/".
     */
    public static void extractZip(String dir) {
        String filename = FileUtils.getFileName(dir);
        Log.a(TAG, "filename:" + filename);
        String folderpath = dir.replace(filename, "");
        Log.a(TAG, "folderpath" + folderpath);
        String upZipPath = dir.replace(".zip", "");
        Log.a(TAG, "upZipPath:" + upZipPath);
        String zipFileName = filename.replace(".zip", "");
        Log.a(TAG, "zipFileName:" +zipFileName);
        boolean sucess = ZipUtils.unzip(dir, folderpath, zipFileName);
        // The zip is deleted whether or not extraction worked; on failure the folder written so
        // far is deleted as well.
        FileUtils.deleteFile(dir);
        if (!sucess) {
            FileUtils.deleteDirectory(upZipPath);
        }
    }
    
    /**
     * True unless a directory named after the zip without ".zip" exists beside it; for
     * "/d/rose.zip" it checks "/d/rose".
     */
    public static boolean needsExtract(String zipPath) {
        String filename = FileUtils.getFileName(zipPath);
        String folderpath = zipPath.replace(filename, "");
        String zipFileName = filename.replace(".zip", "");
        File imageFolder = new File(folderpath + zipFileName);
        return !(imageFolder.exists() && imageFolder.isDirectory());
    }
}
