package com.pelrarex.livetver.util;

import android.util.Base64;

import com.github.snowdream.android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file as Base64 text (recordings sent for speech recognition).
 */
public class FileBase64Util {

    /** The file's bytes as Base64 without line breaks; null when it cannot be read. */
    public static String readFileBase64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.e("FileBase64Util", "readFileBase64 " + path + ": " + e.getMessage());
            return null;
        } finally {
            FileUtils.close(in);
        }
    }

    public static String encodeFile(String path) {
        return readFileBase64(path);
    }
}
