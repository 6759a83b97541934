/*
 * Maps small integer filter types to bundled assets: one method decodes a filter image into a
 * Bitmap, the other gives a video file name. Both keep no state and return a default (null or an
 * empty string) for any type they do not list.
 */
package com.pelrarex.livetver.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;

import com.pelrarex.livetver.R;

public class FilterUtil {

    /**
     * Opening the raw resource fills typedValue with the density of the resource bucket that was
     * picked. Using that density as inTargetDensity makes the target match the source, so the
     * bitmap keeps its stored pixel size instead of being scaled to the screen. If opening fails,
     * the density stays 0.
     */
    private static Bitmap decodeFilterBitmap(Resources res, int resId) {
        TypedValue typedValue = new TypedValue();
        try {
            res.openRawResource(resId, typedValue).close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = typedValue.density;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Types 1 to 8 each pick one drawable; 0 and any other value return null.
     */
    public static Bitmap loadFilterBitmap(Resources res, int filterType) {
        Bitmap bitmap = null;
        switch (filterType) {
            case 1:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_langman);
                break;
            case 2:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_qingxin);
                break;
            case 3:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_weimei);
                break;
            case 4:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_fennen);
                break;
            case 5:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_huaijiu);
                break;
            case 6:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_landiao);
                break;
            case 7:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_qingliang);
                break;
            case 8:
                bitmap = decodeFilterBitmap(res, R.drawable.filter_rixi);
                break;
        }

        return bitmap;
    }

    /**
     * Only 1 and 2 name a file; 0 and every other value give an empty string.
     */
    public static String getFilterFileName(int type) {
        String value = "";
        switch (type) {
            case 0:
                value = "";
                break;
            case 1:
                value = "green_1.mp4";
                break;
            case 2:
                value = "green_2.mp4";
                break;
            default:
                break;
        }
        return value;
    }
}
