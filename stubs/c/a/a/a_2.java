package c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Stand-in for the obfuscated entry of the Blurry image-blur library (with(context).radius(r)
 * .from(bitmap).into(imageView), every step named a). Blurs a copy of the bitmap with a box blur
 * of the given radius (three passes, close to a Gaussian) and shows it in the ImageView.
 */
public final class a_2 {

    private final Context context;
    private int radius = 25;
    private Bitmap source;

    private a_2(Context context) {
        this.context = context;
    }

    /** with(context) */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** radius(r) */
    public a_2 a(int radius) {
        this.radius = radius;
        return this;
    }

    /** from(bitmap) */
    public a_2 a(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    /** into(imageView) */
    public void a(ImageView imageView) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blur(px, tmp, w, h, true);
            blur(tmp, px, w, h, false);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), out));
    }

    private void blur(int[] src, int[] dst, int w, int h, boolean rows) {
        int lines = rows ? h : w, len = rows ? w : h, div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    int p = src[at(line, Math.max(0, Math.min(len - 1, k)), w, rows)];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                dst[at(line, i, w, rows)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
            }
        }
    }

    private static int at(int line, int i, int w, boolean rows) {
        return rows ? line * w + i : i * w + line;
    }
}
