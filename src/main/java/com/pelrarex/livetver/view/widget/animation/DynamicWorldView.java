/*
 * Plays a full-width square scene that pops in, slides up, holds and fades out. Construction
 * inflates the layout and sizes the view and its root to a screenWidth square. It then starts
 * every animation in startAnimations at once: a scale-and-fade pulse on the whole view, a frame
 * animation on the lovers image, an XML animation on the world image, a slide-in for the lovers,
 * and a timed sequence on the view itself. Only the sequence carries the optional listener, so
 * that is how a caller learns the 12 s run has finished.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;

public class DynamicWorldView extends LinearLayout {
	private String TAG = DynamicWorldView.class.getSimpleName();
	/**
	 * Uses the given RelativeLayout's current size in place of the display size. The first log
	 * still shows the display values, because field initialisers run before this body.
	 */
	public DynamicWorldView(Context context, Animator.AnimatorListener listener, RelativeLayout relativeLayout) {
        super(context);
        this.listener = listener;
        Log.c(TAG, "screenWidth:"+screenWidth+" screenHeight:"+screenHeight);
        parentLayout = relativeLayout;
        screenWidth = relativeLayout.getWidth();
        screenHeight = relativeLayout.getHeight();
        Log.c(TAG, "screenWidth:"+screenWidth+" screenHeight:"+screenHeight+" relativeLayout.getBottom():"+relativeLayout.getBottom());
        initView();
        initLayout();
    }

    public DynamicWorldView(Context context) {
        super(context);
        initView();
        initLayout();
    }

    public DynamicWorldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initLayout();
    }

    public DynamicWorldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initLayout();
    }

    RelativeLayout rootLayout;
	RelativeLayout parentLayout;
    private ImageView loversView;
    private ImageView worldView;
    /**
     * These default to the display size. Only the listener constructor replaces them with the
     * parent layout's size.
     */
    int screenWidth = DensityUtil.getScreenWidth(getContext());
    int screenHeight =  DensityUtil.getScreenHeight(getContext());
    private Animator.AnimatorListener listener;
    
    private AnimationSet worldAnimation;
    private ObjectAnimator pulseAnimator;
    

    private void initView() {
        inflate(getContext(), R.layout.view_dynamic_world, this);
        rootLayout= (RelativeLayout) findViewById(R.id.rl_root);
        loversView = (ImageView) findViewById(R.id.iv_lovers);
        worldView = (ImageView) findViewById(R.id.iv_world);
    }
    
    private void initLayout() {

        // A square with side screenWidth, applied to both this view and its inflated root.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
        		screenWidth, screenWidth);
        this.setLayoutParams(imageParams);
        rootLayout.setLayoutParams(imageParams);
        startAnimations(true);

    }
    
    private void startAnimations(boolean visible){
    	//world动画
    	pulseAnimator = createPulseAnimator(this, 3000, 10);
    	pulseAnimator.start();
    	
    	((AnimationDrawable)loversView.getBackground()).start();
    	
    	worldAnimation = (AnimationSet) AnimationUtils
	           .loadAnimation(getContext(), R.anim.dynamic_world_loading);
    	worldView.startAnimation(worldAnimation);
        
        //lover动画
        ObjectAnimator animation = ObjectAnimator.ofFloat(loversView, "translationY",
        		loversView.getY() + screenHeight, loversView.getY());
        animation.setDuration(3000);
        animation.start();
        
        AnimatorSet animatorSet = new AnimatorSet();
        // The view starts one width down and rises half a width. At 1080 px it moves from 1080 to
        // 540; an odd 1081 ends at 1081 - 540 = 541.
        int startStay = this.screenWidth;
        int stopStay = this.screenWidth - this.screenWidth/2;
        Log.c(TAG, "startStay:" +startStay +" stopStay:" +stopStay);
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(this, "translationY",
        		startStay, stopStay);
        animation1.setDuration(1000);
        //停8秒
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(this, "translationY",
        		stopStay, stopStay);
        animation2.setDuration(8000);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animation3.setDuration(3000);

        // A 1 s rise, an 8 s hold and a 3 s fade, so the listener sees the end 12 s after the
        // start.
        animatorSet.playSequentially(animation1, animation2, animation3);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
        
        // Registering a click listener makes the view clickable, so taps on it are consumed and do
        // not reach the views beneath.
        this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
    }

	 /**
	  * Fades the given view in from alpha 0 while scaling both axes from 1 to 1.9. It waits start
	  * ms before running and lasts dur ms.
	  */
	 public static ObjectAnimator createPulseAnimator(View view, int dur, int start) {
		  PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.9f);  
		  PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.9f);
		  ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
				  PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), 
				  pvhScaleX, pvhScaleY);
		   
		
	      animator.setStartDelay(start);
	      animator.setDuration(dur);
	      return animator;
	  }
}
