package com.pelrarex.livetver.view.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a banner image (given as a url or any other source the loader knows) into an ImageView.
 */
public interface ImageDisplayer {
    void display(Context context, ImageView imageView, Object url);
}
