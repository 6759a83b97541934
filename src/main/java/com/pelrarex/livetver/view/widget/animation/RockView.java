/*
 * Builds an overlay sized to the screen, or to a given RelativeLayout, that animates the rock text
 * and the rock hand text. The constructor sizes the view and then starts everything at once. The
 * rock text swings for 2 s and also runs a rock_in view animation, and after 2 s the hand text
 * appears and starts its background frame animation. Static helpers build keyframe-based animators
 * for any view.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;

public class RockView extends LinearLayout {

    RelativeLayout root;
    TextView rockText;
    TextView rockHandText;

    /**
     * Field initializers run before the constructor body; the listener constructor replaces these
     * with the layout's size, which is 0 if that layout is not yet laid out.
     */
    int screenWidth = DensityUtil.getScreenWidth(getContext());
    int screenHeight = DensityUtil.getScreenHeight(getContext());
    AnimatorSet animatorSet = new AnimatorSet();
    Animator.AnimatorListener listener;

    public RockView(Context context) {
        super(context);
        initViews();
        setupLayout();
    }

    public RockView(Context context, Animator.AnimatorListener listener, RelativeLayout relativeLayout) {
        super(context);
        this.listener = listener;
        this.screenWidth = relativeLayout.getWidth();
        this.screenHeight = relativeLayout.getHeight();

        initViews();

        setupLayout();
    }

    public RockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupLayout();
    }

    public RockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        setupLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_rock, this);
        root = (RelativeLayout) findViewById(R.id.rl_root);
        rockText = (TextView) findViewById(R.id.tv_rock);
        rockHandText = (TextView) findViewById(R.id.tv_rock_hand);

        rockHandText.setVisibility(View.INVISIBLE);
    }

    private void setupLayout() {
        // The same params object is given to both this view and its inflated root, so both take
        // the full width and height.
        LayoutParams layoutParams = new LayoutParams(screenWidth, screenHeight);

        this.setLayoutParams(layoutParams);
        root.setLayoutParams(layoutParams);

        startAnimations();
    }

    private void startAnimations() {
        shakeX(rockHandText);
        shakeY(rockHandText);
        rotateShake(rockHandText);

        ObjectAnimator rotationAnim = rockRotation(rockText, 10);
        // A scaleX animator from 1 to 1 changes nothing visible. Played after the 2 s rotation, it
        // keeps the set running for 8 s, so the listener's end callback arrives then.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rockText, "scaleX", 1f,1f);
        anim.setDuration(6000);

        animatorSet.play(rotationAnim).before(anim);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();

        // This view animation runs at the same time as the property animators on the same
        // TextView.
        Animation rockInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rock_in);
        rockText.startAnimation(rockInAnimation);

        // This Handler is bound to the calling thread's looper, so the hand appears 2 s in, as the
        // rotation ends. Its background must be an AnimationDrawable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rockHandText.setVisibility(VISIBLE);

                AnimationDrawable animationDrawable = (AnimationDrawable) rockHandText.getBackground();
                animationDrawable.start();
            }
        }, 2000);

    }

    /**
     * Horizontal shake of the target.
     */
    public static ObjectAnimator shakeX(View target) {
        // Eleven keyframes at steps of 0.1 alternate between 0 and -60 px of translationX, giving
        // five dips and returns over 5 s and ending at rest.
        final float shakeFactor = 10f;
        Keyframe kf0 = Keyframe.ofFloat(0, 0 * shakeFactor);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, -6 * shakeFactor);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, 0 * shakeFactor);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, -6 * shakeFactor);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, 0 * shakeFactor);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, -6 * shakeFactor);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, 0 * shakeFactor);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, -6 * shakeFactor);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, 0 * shakeFactor);
        Keyframe kf9 = Keyframe.ofFloat(0.9f, -6 * shakeFactor);
        Keyframe kf10 = Keyframe.ofFloat(1.0f, 0 * shakeFactor);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder
                .ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(5000);
    }

    /**
     * Vertical shake of the target.
     */
    public static ObjectAnimator shakeY(View target) {
        // Same pattern as shakeX on translationY, moving +60 px, which is downward.
        final float shakeFactor = 10f;
        Keyframe kf0 = Keyframe.ofFloat(0, 0 * shakeFactor);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, 6 * shakeFactor);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, 0 * shakeFactor);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, 6 * shakeFactor);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, 0 * shakeFactor);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, 6 * shakeFactor);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, 0 * shakeFactor);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, 6 * shakeFactor);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, 0 * shakeFactor);
        Keyframe kf9 = Keyframe.ofFloat(0.9f, 6 * shakeFactor);
        Keyframe kf10 = Keyframe.ofFloat(1.0f, 0 * shakeFactor);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder
                .ofKeyframe(View.TRANSLATION_Y, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(5000);
    }

    /**
     * Rotating shake of the target.
     */
    public static ObjectAnimator rotateShake(View target) {
        // Same alternating pattern on rotation, tilting to -20 degrees and back five times over 5
        // s.
        final float shakeFactor = 10f;
        Keyframe kf0 = Keyframe.ofFloat(0, 0 * shakeFactor);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, -2 * shakeFactor);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, 0 * shakeFactor);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, -2 * shakeFactor);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, 0 * shakeFactor);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, -2 * shakeFactor);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, 0 * shakeFactor);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, -2 * shakeFactor);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, 0 * shakeFactor);
        Keyframe kf9 = Keyframe.ofFloat(0.9f, -2 * shakeFactor);
        Keyframe kf10 = Keyframe.ofFloat(1.0f, 0 * shakeFactor);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder
                .ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(5000);
    }

    /**
     * rock animation
     *
     * @param target view/imageView/...
     * @param value  swing amplitude
     */
    public static ObjectAnimator rockRotation(View target, float value) {
        // The swing shrinks over 2 s. With value 10, the peaks are 30, -30, 30, -20, 20, -15, 15,
        // -10 and 10 degrees before returning to 0.
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, 3 * value);
        Keyframe kf2 = Keyframe.ofFloat(0.2f, -3 * value);
        Keyframe kf3 = Keyframe.ofFloat(0.3f, 3 * value);
        Keyframe kf4 = Keyframe.ofFloat(0.4f, -2 * value);
        Keyframe kf5 = Keyframe.ofFloat(0.5f, 2 * value);
        Keyframe kf6 = Keyframe.ofFloat(0.6f, -1.5f * value);
        Keyframe kf7 = Keyframe.ofFloat(0.7f, 1.5f * value);
        Keyframe kf8 = Keyframe.ofFloat(0.8f, -1 * value);
        Keyframe kf9 = Keyframe.ofFloat(0.9f, 1 * value);
        Keyframe kf10 = Keyframe.ofFloat(1.0f, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(2000);
    }

}
