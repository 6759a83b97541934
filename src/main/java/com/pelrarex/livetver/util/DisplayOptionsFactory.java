package com.pelrarex.livetver.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelrarex.livetver.R;

/**
 * The Universal-Image-Loader display options of the screens: placeholder, caching, shape.
 */
public class DisplayOptionsFactory {

    /**
     * @param placeholderRes shown while loading, on an empty url and on failure (0: none)
     * @param roundPx        corner radius in px; 0 shows the image square
     */
    public static DisplayImageOptions buildOptions(int placeholderRes, int roundPx) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholderRes != 0) {
            builder.showImageOnLoading(placeholderRes)
                    .showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes);
        }
        if (roundPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(roundPx));
        } else {
            builder.displayer(new SimpleBitmapDisplayer());
        }
        return builder.build();
    }

    public static DisplayImageOptions create(int placeholderRes, int roundPx) {
        return buildOptions(placeholderRes, roundPx);
    }

    public static DisplayImageOptions roundedOptions(int cornerRadius) {
        return buildOptions(R.drawable.default_bg_squ, cornerRadius);
    }

    /** Square avatar with the default head. */
    public static DisplayImageOptions avatarOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions headOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions headerAvatarOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions coverHeadOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions girlVoiceOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions iconOptions() {
        return buildOptions(R.drawable.default_head_icon, 0);
    }

    public static DisplayImageOptions getIconOptions() {
        return iconOptions();
    }

    /** Round avatar with the default head. */
    public static DisplayImageOptions roundedHeadOptions() {
        return buildOptions(R.drawable.default_head_icon, 100);
    }

    public static DisplayImageOptions charmOptions() {
        return buildOptions(R.drawable.default_head_icon, 100);
    }

    public static DisplayImageOptions groupOptions() {
        return buildOptions(R.drawable.default_head_icon, 100);
    }

    /** Room covers and pictures: square grey placeholder. */
    public static DisplayImageOptions roomOptions() {
        return buildOptions(R.drawable.default_bg_squ, 0);
    }

    public static DisplayImageOptions picOptions() {
        return buildOptions(R.drawable.default_bg_squ, 0);
    }

    public static DisplayImageOptions squareBgSimpleOptions() {
        return buildOptions(R.drawable.default_bg_squ, 0);
    }

    public static DisplayImageOptions squareBgFadeOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg_squ)
                .showImageForEmptyUri(R.drawable.default_bg_squ)
                .showImageOnFail(R.drawable.default_bg_squ)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public static DisplayImageOptions blackShapeOptions() {
        return buildOptions(android.R.color.black, 0);
    }

    /** Small badges (level, vip, wallet): nothing shown until loaded. */
    public static DisplayImageOptions vipOptions() {
        return buildOptions(0, 0);
    }

    public static DisplayImageOptions walletOptions() {
        return buildOptions(0, 0);
    }

    /** Loading-bar images (gift pictures in text), full colour. */
    public static DisplayImageOptions loadingBarOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /** As loadingBarOptions, and the view keeps its image until the new one arrives. */
    public static DisplayImageOptions loadingBarNoLoadOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public static DisplayImageOptions loadingOptions() {
        return buildOptions(R.drawable.default_bg_squ, 0);
    }
}
