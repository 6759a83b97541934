package com.pelrarex.livetver.view.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.view.widget.photoview.PhotoView;

/**
 * Picture cropper: the picture can be zoomed and moved under a fixed frame (square, or 16:9 for a
 * cover photo); clip() returns the part inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** Largest side a decoded picture keeps, so big photos fit in memory. */
    private static final int MAX_DECODE_SIZE = 1280;

    private final PhotoView zoomImageView;
    private final ClipBorderView borderView;
    private final int horizontalPadding;
    private boolean isCoverPhoto;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        zoomImageView = new PhotoView(context);
        borderView = new ClipBorderView(context);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(borderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImagePath(String path, boolean isCoverPhoto) {
        this.isCoverPhoto = isCoverPhoto;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        zoomImageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        borderView.invalidate();
    }

    /** The frame, in this view's coordinates. */
    Rect getFrame() {
        int frameWidth = getWidth() - 2 * horizontalPadding;
        int frameHeight = isCoverPhoto ? frameWidth * 9 / 16 : frameWidth;
        int top = (getHeight() - frameHeight) / 2;
        return new Rect(horizontalPadding, top, horizontalPadding + frameWidth, top + frameHeight);
    }

    /** The picture inside the frame as shown now; null before the view is laid out. */
    public Bitmap clip() {
        if (getWidth() <= 0 || getHeight() <= 0 || zoomImageView.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        zoomImageView.draw(new Canvas(bitmap));
        Rect frame = getFrame();
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /** Dims everything outside the frame and outlines the frame. */
    private class ClipBorderView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            dimPaint.setColor(0xAA000000);
            borderPaint.setColor(0xFFFFFFFF);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = new RectF(getFrame());
            Path outside = new Path();
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
