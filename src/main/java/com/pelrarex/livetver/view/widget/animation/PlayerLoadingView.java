/*
 * Shows a loading indicator inflated from a layout with two images. One image runs an AnimationSet
 * loaded from a resource, and the other runs the frame animation held in its background. Every
 * constructor starts both and makes the view visible. show restarts them only when the view is not
 * already visible, and hide stops both and sets the view to GONE.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;

public class PlayerLoadingView extends LinearLayout {

    private ImageView loadingImage;
    private ImageView loadingTextImage;

    private AnimationSet animationSet;


    public PlayerLoadingView(Context context) {
        super(context);
        initViews();
        initAnimation();
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAnimation();
    }

    public PlayerLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initAnimation();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_live_player_loading, this);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingTextImage = (ImageView) findViewById(R.id.iv_loading_text);
    }

    private void initAnimation() {
        animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.player_loading);

        showLoading(true);
    }

    /**
     * Constructors pass force true because a new view is already VISIBLE, which would otherwise
     * skip the start. show passes false, so calling it while visible does not restart anything.
     */
    private void showLoading(boolean force) {
        if (!force && getVisibility() == VISIBLE)
            return;

        loadingImage.clearAnimation();
        loadingImage.startAnimation(animationSet);

        // The text image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingTextImage.getBackground();
        animationDrawable.start();

        setVisibility(VISIBLE);
    }

    public void show() {
        showLoading(false);
    }

    public void hide() {
        loadingImage.clearAnimation();

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingTextImage.getBackground();
        // The frame animation is stopped only when it is running.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        setVisibility(GONE);
    }
}
