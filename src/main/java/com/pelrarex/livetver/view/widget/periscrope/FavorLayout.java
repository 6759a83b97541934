package com.pelrarex.livetver.view.widget.periscrope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrarex.livetver.R;

import java.util.Random;

/**
 * Hearts that float up from the bottom centre along a random curve and fade out, one per
 * addFavor call (e.g. each gift sent).
 */
public class FavorLayout extends RelativeLayout {

    private static final int[] HEARTS = {R.drawable.favor_heart_red, R.drawable.favor_heart_yellow,
            R.drawable.favor_heart_blue};

    private final Random random = new Random();
    private final Drawable[] drawables = new Drawable[HEARTS.length];
    private final int heartWidth;
    private final int heartHeight;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < HEARTS.length; i++) {
            drawables[i] = getResources().getDrawable(HEARTS[i]);
        }
        heartWidth = drawables[0].getIntrinsicWidth();
        heartHeight = drawables[0].getIntrinsicHeight();
    }

    public void addFavor() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(drawables[random.nextInt(drawables.length)]);
        LayoutParams lp = new LayoutParams(heartWidth, heartHeight);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(heart, lp);

        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(300);
        enter.playTogether(ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f));

        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF((width - heartWidth) / 2f, height - heartHeight);
        PointF end = new PointF(random.nextInt(Math.max(1, width - heartWidth)), 0);
        BezierEvaluator evaluator = new BezierEvaluator(pointIn(width, height, 1), pointIn(width, height, 2));
        ValueAnimator path = ValueAnimator.ofObject(evaluator, start, end);
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setX(p.x);
                heart.setY(p.y);
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        path.setDuration(3000);
        path.setInterpolator(new LinearInterpolator());

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, path);
        all.setInterpolator(new AccelerateDecelerateInterpolator());
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        all.start();
    }

    /** A control point in the lower (part 1) or upper (part 2) half of the layout. */
    private PointF pointIn(int width, int height, int part) {
        PointF p = new PointF();
        p.x = random.nextInt(Math.max(1, width - 100));
        p.y = random.nextInt(Math.max(1, height - 100)) / (float) part;
        return p;
    }
}
