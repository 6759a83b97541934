/*
 * Loads banner images with Universal Image Loader, building the display options on the first
 * display call.
 */
package com.pelrarex.livetver.view.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.view.widget.banner.loader.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerImageLoader implements ImageDisplayer{
    private DisplayImageOptions options;
    /**
     * False until initOptions runs; display checks it so that options exist before the first load.
     */
    private boolean initialized;

    /**
     * One placeholder drawable covers loading, an empty URI and failure. Images are cached in
     * memory and on disk, and decoded as RGB_565, two bytes per pixel with no alpha.
     */
    public void initOptions(Context context){
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_4_3)
                .showImageForEmptyUri(R.drawable.default_4_3)
                .showImageOnFail(R.drawable.default_4_3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initialized = true;
    }

    @Override
    public void display(final Context context, final ImageView imageView, Object url) {
        if(!initialized){
            initOptions(context);
        }
        // A null URL or any value that is not a String is ignored, leaving the ImageView as it
        // was.
        if(url == null) return;

        if(url instanceof String)
        ImageLoader.getInstance().displayImage((String)url,imageView,options);
    }
}
