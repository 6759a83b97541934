package com.pelrarex.livetver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 32-bit BMP headers for decoded video frames, and conversions between bitmaps and raw BGRA.
 */
public class BmpUtils {
    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;

    /** The 14-byte BMP file header for dataLen bytes of pixels that follow both headers. */
    public static byte[] createFileHeader(int dataLen) {
        ByteBuffer b = ByteBuffer.allocate(FILE_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M');
        b.putInt(FILE_HEADER_SIZE + INFO_HEADER_SIZE + dataLen);
        b.putInt(0);
        b.putInt(FILE_HEADER_SIZE + INFO_HEADER_SIZE);
        return b.array();
    }

    /**
     * The 40-byte info header of a 32-bit, uncompressed image whose rows run top to bottom.
     *
     * @param imageSize the pixel byte count, or 0 (allowed for uncompressed images)
     */
    public static byte[] createInfoHeader(int width, int height, int imageSize) {
        ByteBuffer b = ByteBuffer.allocate(INFO_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(INFO_HEADER_SIZE);
        b.putInt(width);
        b.putInt(-height);
        b.putShort((short) 1);
        b.putShort((short) 32);
        b.putInt(0);
        b.putInt(imageSize);
        b.putInt(2835);
        b.putInt(2835);
        b.putInt(0);
        b.putInt(0);
        return b.array();
    }

    /** The BMP in bmp (from offset) as JPEG of the given quality; null when it cannot be decoded. */
    public static byte[] compressBitmap(int offset, int quality, byte[] bmp) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bmp, offset, bmp.length - offset);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** The bitmap's pixels as B, G, R, A bytes, row by row from the top. */
    public static byte[] bitmapToBgraBytes(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i * 4] = (byte) p;
            out[i * 4 + 1] = (byte) (p >> 8);
            out[i * 4 + 2] = (byte) (p >> 16);
            out[i * 4 + 3] = (byte) (p >>> 24);
        }
        return out;
    }
}
