/*
 * Builds a horizontal, centered row of nickname text, a 32dp avatar image and a count text, with
 * both texts in white. Callers fill the three parts through setNickname, loadAvatar and setCount.
 */
package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FeatherView extends LinearLayout {

    public FeatherView(Context context) {
        super(context);
        initViews(context);
    }

    ImageView avatarView;
    TextView nicknameView;
    TextView countView;

    private void initViews(Context context) {
        nicknameView = new TextView(context);
        nicknameView.setTextColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        nicknameView.setLayoutParams(lp);
        addView(nicknameView);

        avatarView = new ImageView(context);
        lp = new LayoutParams(DensityUtil.dip2px(context, 32), DensityUtil.dip2px(context, 32));
        lp.gravity = Gravity.CENTER_VERTICAL;
        avatarView.setLayoutParams(lp);
        addView(avatarView);

        countView = new TextView(context);
        countView.setTextColor(Color.parseColor("#ffffff"));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        countView.setLayoutParams(lp);
        addView(countView);
        setGravity(Gravity.CENTER);
    }

    /**
     * Takes a resource id, unlike the platform setBackground(Drawable), and sets it as the row's
     * background resource.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void loadAvatar(final String url, final String key, SimpleImageLoadingListener listener) {
        // Loading and caching are delegated to ImageLoaderUtil, which gets the cache key and
        // callback as given.
        ImageLoaderUtil.displayCachedImage(avatarView, url, key, listener);
    }

    public void setNickname(String nickname) {
        nicknameView.setText(nickname);
    }

    public void setCount(int count) {
        // Concatenating with an empty string turns the count into its decimal text.
        countView.setText(count + "");
    }


}
