/*
 * Path helpers for the zip extraction: deleting one file, taking the last path segment, and
 * deleting a directory together with the files directly inside it.
 */
package com.pelrarex.livetver.view.widget.anipng.zip;

import java.io.File;

public class FileUtils {
    /**
     * Returns true for a null or empty path or a path that does not exist, and the result of
     * File.delete for a file. It returns false for an existing directory, which it leaves alone.
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = true;
        if (filePath != null && filePath.length() > 0) {
            flag = false;
            File file = new File(filePath);
            if (!file.exists()) {
                flag = true;
            } else if (file.isFile()) {
                flag = file.delete();
            }
        }
        return flag;
    }

    /**
     * Takes the text after the last '/', so "/d/rose.zip" gives "rose.zip"; a path without a
     * slash, or one ending in a slash, gives an empty string.
     */
    public static String getFileName(String filePath) {
        String filename = "";
        if (filePath != null && filePath.length() > 0) {
            int index = filePath.lastIndexOf("/");
            if (index != -1 && index + 1 < filePath.length()) {
                filename = filePath.substring(index + 1);
            }
        }

        return filename;
    }
    
    public static boolean deleteDirectory(String dirPath) {
        boolean flag = false;
        File file = new File(dirPath);
        if (!file.exists()) {
            flag = true;
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Only direct children that are files are removed, because deleteFile leaves
            // directories alone; a subdirectory keeps this directory non-empty, so the delete
            // below then returns false.
            for (int i = 0, length = files.length; i < length; i++) {
                deleteFile(files[i].getAbsolutePath());
            }
            flag = file.delete();
        } else if (file.isFile()) {
            flag = file.delete();
        }
        return flag;
    }
}
