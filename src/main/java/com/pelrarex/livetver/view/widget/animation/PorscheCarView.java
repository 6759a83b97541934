/*
 * Plays a one-shot animation that moves this whole view in from the right, holds it at the centre,
 * then sends it off down and to the left while it grows and fades. Every constructor starts it
 * immediately. The screen size comes from DensityUtil unless the listener constructor is used,
 * which takes the size of the given RelativeLayout instead. A star frame animation shows from 2 s
 * to 4 s.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;

public class PorscheCarView extends LinearLayout {

    private final String TAG = PorscheCarView.class.getSimpleName();

    private ImageView carImage;
    private ImageView starImage;

    /**
     * Field initializers run after super() and before the constructor body, so the listener
     * constructor overwrites these. That layout reports 0 if it has not been laid out yet.
     */
    int screenWidth = DensityUtil.getScreenWidth(getContext());
    int screenHeight = DensityUtil.getScreenHeight(getContext());
    Animator.AnimatorListener listener;

    public PorscheCarView(Context context) {
        super(context);
        initViews();
        startAnimation();
    }

    public PorscheCarView(Context context, Animator.AnimatorListener listener,
                          RelativeLayout relativeLayout) {
        super(context);

        this.listener = listener;
        this.screenWidth = relativeLayout.getWidth();
        this.screenHeight = relativeLayout.getHeight();
        Log.c(TAG, "screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " relativeLayout.getBottom():" + relativeLayout.getBottom());
        initViews();
        startAnimation();
    }

    public PorscheCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        startAnimation();
    }

    public PorscheCarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_porsche_car, this);
        carImage = (ImageView) findViewById(R.id.iv_car);
        starImage = (ImageView) findViewById(R.id.iv_shining_star);

        carImage.setVisibility(View.GONE);
    }

    private void startAnimation() {
        runCarAnimation();
    }

    private void runCarAnimation() {
        AnimatorSet carAnimatorSet = new AnimatorSet();

        // The centred x position is (screenWidth - carImageWidth) / 2, in integer pixels. For
        // example, 1080 px and 150 dp at density 3 (450 px) give 315.
        int carImageWidth = DensityUtil.dpToPx(getContext(), 150);

        // Entry phase, 2 s: slides from the right edge to the centre at a third of the height
        // while fading in from 0 to 1.
        ObjectAnimator carAnimX = ObjectAnimator.ofFloat(this, "translationX", screenWidth, (screenWidth - carImageWidth) / 2);
        carAnimX.setDuration(2000);
        ObjectAnimator carAnimY = ObjectAnimator.ofFloat(this, "translationY", screenHeight / 3, screenHeight / 3);
        carAnimY.setDuration(2000);
        ObjectAnimator carAnimalpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        carAnimalpha.setDuration(2000);

        // Hold phase, 2 s: the start and end values are the same, so the view stays in place.
        ObjectAnimator carStayAnimX = ObjectAnimator.ofFloat(this, "translationX", (screenWidth - carImageWidth) / 2, (screenWidth - carImageWidth) / 2);
        carStayAnimX.setDuration(2000);
        ObjectAnimator carStayAnimY = ObjectAnimator.ofFloat(this, "translationY", screenHeight / 3, screenHeight / 3);
        carStayAnimY.setDuration(2000);

        // Exit phase, 4 s: moves to ten car widths left of the origin and two car widths below the
        // bottom, scales 1 to 10 on both axes, and fades to 0.05.
        ObjectAnimator carAnimX_2 = ObjectAnimator.ofFloat(this, "translationX", (screenWidth - carImageWidth) / 2, -carImageWidth * 10);
        carAnimX_2.setDuration(4000);
        ObjectAnimator carAnimY_2 = ObjectAnimator.ofFloat(this, "translationY", screenHeight / 3, carImageWidth * 2 + screenHeight);
        carAnimY_2.setDuration(4000);
        ObjectAnimator carAnimWidth_2 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 10f);
        carAnimWidth_2.setDuration(4000);
        ObjectAnimator carAnimHeight_2 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 10f);
        carAnimHeight_2.setDuration(4000);
        ObjectAnimator carAnimalpha_2 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.05f);
        carAnimalpha_2.setDuration(4000);

        // Every after and before here is relative to carStayAnimX, the play anchor. The three
        // entry animators therefore run together, then the hold pair, then the five exit animators
        // together, for 8 s in total.
        carAnimatorSet.play(carStayAnimX).with(carStayAnimY)
                .after(carAnimX).after(carAnimY).after(carAnimalpha)
                .before(carAnimX_2).before(carAnimY_2).before(carAnimWidth_2)
                .before(carAnimHeight_2).before(carAnimalpha_2);
        // The listener receives the whole set's events, so its end arrives after the 8 s sequence.
        if (listener != null) {
            carAnimatorSet.addListener(listener);
        }
        carAnimatorSet.start();

        carImage.setVisibility(View.VISIBLE);

        // These delays run independently of the AnimatorSet. They show the star as the hold begins
        // and hide it as the exit begins. The star's background must be an AnimationDrawable.
        starImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                starImage.setVisibility(View.VISIBLE);

                AnimationDrawable animationDrawable = (AnimationDrawable) starImage.getBackground();
                animationDrawable.start();

            }
        }, 2000);

        starImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                starImage.setVisibility(View.GONE);
            }
        }, 4000);
    }

}
