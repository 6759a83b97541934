package com.pelrarex.livetver.util;

import android.content.Context;

import com.github.snowdream.android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers: temp paths, copies, deletes, names.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** A new file path in the app's picture cache, named by the time, with the given suffix. */
    public static String createCameraTempFilePath(Context context, String suffix) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File pictures = new File(dir, "camera");
        if (!pictures.exists()) {
            pictures.mkdirs();
        }
        return new File(pictures, System.currentTimeMillis() + suffix).getAbsolutePath();
    }

    public static String createFilePath(Context context, String suffix) {
        return createCameraTempFilePath(context, suffix);
    }

    /** Copies src to dest; false when src is missing or the copy fails. */
    public static boolean copyFile(String src, String dest) {
        File source = new File(src);
        if (!source.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dest);
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + src + " -> " + dest + ": " + e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Writes data to the file, creating its folder; false on failure. */
    public static boolean writeFile(String path, byte[] data) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "writeFile " + path + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    /** Deletes one file; false when it was not there or could not be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean deleteTempFile(String path) {
        return deleteFile(path);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteRecursively(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteRecursively(path);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    /** The last part of a path or url: "a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The lower-case hex MD5 of the text, used to name cached files after their url. */
    public static String getMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
