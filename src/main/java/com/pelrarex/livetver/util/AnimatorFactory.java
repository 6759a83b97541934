package com.pelrarex.livetver.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * The animators of the gift banner: slide in, count pulse, fade out, reset.
 */
public class AnimatorFactory {

    /** Moves the view horizontally from fromX to toX. */
    public static ObjectAnimator translateAnimator(View view, float fromX, float toX, long duration,
                                                   TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** Makes the view swell to 1.7 times and shrink back, repeatCount more times after the first. */
    public static ObjectAnimator pulseAnimator(View view, int repeatCount) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.7f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(400);
        animator.setRepeatCount(repeatCount);
        return animator;
    }

    /** Moves the view vertically from fromY to toY while it fades out, after startDelay ms. */
    public static ObjectAnimator translateFadeAnimator(View view, float fromY, float toY, long duration,
                                                       long startDelay) {
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, y, alpha);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /** Moves the hidden view from (fromX, fromY) to (toX, toY), e.g. back to its start. */
    public static ObjectAnimator slideFadeAnimator(View view, int fromX, int toX, int fromY, int toY,
                                                   int duration) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", fromX, toX);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, x, y, alpha);
        animator.setDuration(duration);
        return animator;
    }
}
