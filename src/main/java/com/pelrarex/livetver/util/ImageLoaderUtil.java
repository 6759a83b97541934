package com.pelrarex.livetver.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * Loads images into views through Universal-Image-Loader (initialised by the application).
 */
public class ImageLoaderUtil {

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, DisplayOptionsFactory.avatarOptions());
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Shows a gift or car icon: from the disk cache when it was loaded before, else from its url.
     * The name (the icon's nickname) does not take part in the lookup.
     */
    public static void displayCachedImage(ImageView imageView, String name, String url) {
        displayCachedImage(imageView, name, url, DisplayOptionsFactory.loadingBarNoLoadOptions(), null);
    }

    public static void displayCachedImage(ImageView imageView, String name, String url,
                                          SimpleImageLoadingListener listener) {
        displayCachedImage(imageView, name, url, DisplayOptionsFactory.loadingBarNoLoadOptions(), listener);
    }

    public static void displayCachedImage(ImageView imageView, String name, String url,
                                          DisplayImageOptions options) {
        displayCachedImage(imageView, name, url, options, null);
    }

    private static void displayCachedImage(ImageView imageView, String name, String url,
                                           DisplayImageOptions options, ImageLoadingListener listener) {
        String uri = url;
        File cached = getCachedFile(url);
        if (cached != null) {
            uri = "file://" + cached.getAbsolutePath();
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public static boolean isImageCached(String url) {
        if (url == null) {
            return false;
        }
        if (!MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).isEmpty()) {
            return true;
        }
        return getCachedFile(url) != null;
    }

    private static File getCachedFile(String url) {
        if (url == null || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file != null && file.exists() ? file : null;
    }

    /**
     * Loads the image synchronously; call it off the main thread. Returns null when it fails.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        return ImageLoader.getInstance().loadImageSync(url, new ImageSize(128, 128),
                DisplayOptionsFactory.avatarOptions());
    }
}
