package com.pelrarex.livetver.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.config.ServerConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Picture helpers: full urls, decoding, scaling, compressing, orientation, content uris.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /** The longest side pictures are scaled to before upload. */
    private static final int UPLOAD_MAX_SIDE = 1280;

    // ---------------------------------------------------------------- urls

    /** A picture path from the server as a full url: relative paths go under the image host. */
    public static String toFullUrl(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http://")
                || path.startsWith("https://") || path.startsWith("file://")) {
            return path;
        }
        String host = ServerConfigManager.getInstance().getImageHost();
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    public static String toEncodedFullUrl(String path) {
        String url = toFullUrl(path);
        try {
            return url == null ? null : URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    // ---------------------------------------------------------------- decoding

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the file at about reqWidth x reqHeight (a power-of-two sample); null when unreadable. */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes the file with its longest side at most UPLOAD_MAX_SIDE-ish. */
    public static Bitmap loadBitmap(String path) {
        return decodeScaledBitmap(path, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
    }

    /** Width divided by height of the picture at path (as the chat rows read it); 1 when it cannot be read. */
    public static float getImageAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 1f;
        }
        return (float) options.outWidth / options.outHeight;
    }

    // ---------------------------------------------------------------- scaling and saving

    /** The bitmap scaled down to fit in maxWidth x maxHeight, keeping its shape (never scaled up). */
    public static Bitmap compressAndScaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** JPEG bytes of the bitmap, lowering the quality until they are at most maxKb (down to 10). */
    private static byte[] compressUnder(Bitmap bitmap, int maxKb) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Saves the bitmap as a JPEG of at most maxKb (as far as quality 10 allows). */
    public static boolean saveBitmapUnderSize(Bitmap bitmap, String path, int maxKb) {
        return FileUtils.writeFile(path, compressUnder(bitmap, maxKb));
    }

    /** A scaled-down JPEG copy of the picture in the temp folder, for upload; its path. */
    public static String compressImageToTempPath(String path) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            return path;
        }
        Bitmap scaled = compressAndScaleBitmap(bitmap, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
        bitmap.recycle();
        File temp = new File(System.getProperty("java.io.tmpdir"),
                "upload_" + System.currentTimeMillis() + ".jpg");
        saveBitmapUnderSize(scaled, temp.getAbsolutePath(), 300);
        scaled.recycle();
        return temp.getAbsolutePath();
    }

    public static String compressImage(String path) {
        return compressImageToTempPath(path);
    }

    /** A JPEG copy of the file of at most maxKb, beside the temp files. */
    public static File compressImageFile(File file, int maxKb) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        Bitmap bitmap = loadBitmap(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        File out = new File(System.getProperty("java.io.tmpdir"),
                maxKb + "_" + System.currentTimeMillis() + "_" + file.getName());
        saveBitmapUnderSize(bitmap, out.getAbsolutePath(), maxKb);
        bitmap.recycle();
        return out;
    }

    // ---------------------------------------------------------------- orientation

    /** Turns the picture upright per its EXIF orientation and writes it back in place. */
    public static void fixImageOrientation(String path) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return;
            }
        } catch (IOException e) {
            Log.e(TAG, "fixImageOrientation " + path + ": " + e.getMessage());
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "fixImageOrientation write " + path + ": " + e.getMessage());
        } finally {
            FileUtils.close(out);
        }
        if (rotated != bitmap) {
            rotated.recycle();
        }
        bitmap.recycle();
    }

    public static void processImage(String path) {
        fixImageOrientation(path);
    }

    public static void prepareImage(String path) {
        fixImageOrientation(path);
    }

    // ---------------------------------------------------------------- uris

    /** The file path behind a picked picture: file uris directly, content uris via MediaStore. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "getRealPathFromUri " + uri + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getRealPathFromActivityUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    /** The path of a file uri; null for other uris. */
    public static String uriToSdcardPath(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
