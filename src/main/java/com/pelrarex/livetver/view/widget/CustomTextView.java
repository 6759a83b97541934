/*
 * Renders an HTML string followed by one inline image in a text view, with the image scaled to the
 * height of a text line. setHtmlWithImage appends an img tag, plus an optional suffix, to the
 * content. If WeakImageCache already holds a bitmap for targetUrl, it renders at once with that
 * bitmap. Otherwise it renders with a placeholder drawable, then loads the image asynchronously,
 * caches it and renders the same HTML again. Each call stores a fresh token in bindToken, so a
 * late load callback can tell that the view has since been bound to other content. All three image
 * getters ignore the img source, so every img tag in the content gets the same drawable.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.WeakImageCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CustomTextView extends AppCompatTextView {
    private String logTag = CustomTextView.class.getSimpleName();
    /**
     * Identity of the latest setHtmlWithImage call, compared by reference in the load callback so
     * only the newest binding may replace the text.
     */
    private Object bindToken;

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CustomTextView(Context context) {
        this(context, null, 0);
    }

    /**
     * Shows the html text followed by an inline image; the image is taken from the cache
     * or loaded asynchronously while a placeholder is shown.
     */
    public void setHtmlWithImage(final String content, final String cacheKeyPrefix, final String targetUrl, final String... imageUrl) {
        // Only imageUrl[0] is used, so callers must pass at least one image URL or this line
        // throws ArrayIndexOutOfBoundsException.
        Log.i(logTag,"CustomTextView:"+cacheKeyPrefix+"  "+targetUrl+"  "+imageUrl[0]);
        final Object token = new Object();
        bindToken = token;
        final StringBuffer sb = new StringBuffer();
        sb.append("<img src='");
        sb.append(imageUrl[0]);
        sb.append("'/>");
        // The suffix is appended after the img tag as more HTML, so it is rendered as text that
        // follows the image.
        if (TextUtil.isNotBlank(cacheKeyPrefix))
            sb.append(cacheKeyPrefix);

        // Cache-hit path: the text is set synchronously and no load is started.
        if (TextUtil.isNotBlank(targetUrl) && WeakImageCache.getInstance().get(targetUrl) != null) {
            Html.ImageGetter imgGetter = createCachedImageGetter(targetUrl);

            CharSequence charSequence = Html.fromHtml(content + sb.toString(), imgGetter, null);


            setText(charSequence);
            Log.i(logTag, "setImageText:" + charSequence.toString());

        } else {
            Html.ImageGetter defaultImageGetter = getDefaultImageGetter();
            CharSequence charSequence = Html.fromHtml(content + sb.toString(), defaultImageGetter, null);
            setText(charSequence);


            StringBuffer keyBuffer = new StringBuffer().append(targetUrl + "_").append(content).append("<img src='").append(imageUrl[0]).append("'/>");
            if (TextUtil.isNotBlank(cacheKeyPrefix))
                keyBuffer.append(cacheKeyPrefix);
            String imageUri = YayaApplication.getInstance().getDbHelper().findPngPath(targetUrl);
            if (!TextUtils.isEmpty(imageUri)) {
                if (!imageUri.startsWith("file://")) {
                    imageUri = "file://" + imageUri;
                }
            } else {
                imageUri = ImageUtil.toFullUrl(imageUrl[0]);
            }

            ImageLoader.getInstance().loadImage(imageUri, DisplayOptionsFactory.loadingBarOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                    // The bitmap is cached even when this binding is stale, so a later call with
                    // the same targetUrl takes the synchronous path.
                    if (TextUtil.isNotBlank(targetUrl)) {
                        WeakImageCache.getInstance().put(targetUrl, loadedImage);
                    }

                    // Another setHtmlWithImage call ran after this load began, so this result must
                    // not overwrite the newer text.
                    if (bindToken != token) {
                        return;
                    }

                    Html.ImageGetter bitmapImageGetter = createBitmapImageGetter(loadedImage);

                    // Rebuilds from the same HTML string, so only the drawable differs from the
                    // placeholder render.
                    CharSequence spanned = Html.fromHtml(content + sb.toString(), bitmapImageGetter, null);
                    setText(spanned);
                    Log.i(logTag, "loadImage:" + spanned.toString());

                }
            });
        }
    }

    /**
     * Reads the cache again when Html asks for the drawable, and keeps the placeholder if the
     * entry is gone by then.
     */
    private Html.ImageGetter createCachedImageGetter(final String targetUrl) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Bitmap bitmap = WeakImageCache.getInstance().get(targetUrl);
                Drawable d = getContext().getResources().getDrawable(R.drawable.loading_pic_bar);
                if (bitmap != null) {
                    d = new BitmapDrawable(getResources(), bitmap);
                }
                int width = d.getMinimumWidth();
                int height = d.getMinimumHeight();
                int newHeight = (int) (getPaint().descent() - getPaint().ascent());
                // Width keeps the aspect ratio at line height: a 200x100 drawable with a 40px
                // ascent-to-descent height gets bounds 80x40.
                d.setBounds(0, 0, width * newHeight / height, newHeight);
                d.setLevel(1);
                return d;
            }
        };
    }

    /**
     * Same sizing as the cached getter, but uses the bitmap handed over by the load callback, with
     * the placeholder when that bitmap is null.
     */
    private Html.ImageGetter createBitmapImageGetter(final Bitmap loadedImage) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = getContext().getResources().getDrawable(R.drawable.loading_pic_bar);
                if (loadedImage != null) {
                    d = new BitmapDrawable(getResources(), loadedImage);
                }
                int width = d.getMinimumWidth();
                int height = d.getMinimumHeight();
                int newHeight = (int) (getPaint().descent() - getPaint().ascent());
                d.setBounds(0, 0, width * newHeight / height, newHeight);
                d.setLevel(1);
                return d;
            }
        };
    }

    /**
     * Always returns the loading placeholder, shown while the real image is being fetched.
     */
    private Html.ImageGetter getDefaultImageGetter() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = getContext().getResources().getDrawable(R.drawable.loading_pic_bar);
                int width = d.getMinimumWidth();
                int height = d.getMinimumHeight();
                int newHeight = (int) (getPaint().descent() - getPaint().ascent());
                d.setBounds(0, 0, width * newHeight / height, newHeight);
                d.setLevel(1);
                return d;
            }
        };
    }


}
