/*
 * A LinearLayout item that inflates the choose_photos_item layout into itself and keeps its two
 * ImageViews. getImage reports imagePath only when imageState is nonzero.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;

public class RadioButton extends LinearLayout {
    ImageView selectedImage;
    ImageView itemImage;
    private int state = 0;
    private int imageState = 0;
    private int[] backgroundIds = {
            R.drawable.image_check_bg_n, R.drawable.image_check_bg_p
    };
    private Context context;
    private String imagePath;

    public RadioButton(Context context) {
        // Delegates so both constructors inflate the layout and look up the image views.
        this(context, null);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.choose_photos_item, this, true);
        selectedImage = (ImageView) findViewById(R.id.iv_imgsel_item);
        itemImage = (ImageView) findViewById(R.id.iv_item);
    }
    public String getImage() {
        // With imageState at 0, its starting value, this returns an empty string instead of
        // imagePath.
        return imageState == 0 ? "" : imagePath;
    }
}
