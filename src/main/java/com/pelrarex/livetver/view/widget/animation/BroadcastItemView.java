/*
 * Scrolls queued broadcast messages across the screen one at a time. addNotify appends each
 * message to a first-in, first-out list. When no run is in progress, startNextGift takes the head
 * of the list, binds the avatar, name and converted text through showGift, and starts the shared
 * AnimatorSet. The view is its own animator listener: the callbacks keep the animating flag, and
 * each end pulls the next entry or hides the view when the list is empty. A container can read
 * isAnimating and getTotalSize to choose the less busy view.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadcastItemView extends RelativeLayout implements Animator.AnimatorListener {
    public final static String TAG = BroadcastItemView.class.getSimpleName();
    private ImageView iconView;
    private TextView nameView;
    private TextView giftNameView;
    /**
     * Waiting messages in arrival order. The message on screen has already been removed, so this
     * list never holds currentNotify.
     */
    private List<LabaMessageNotify> pendingNotifies = new ArrayList<LabaMessageNotify>();
    private LabaMessageNotify currentNotify;
    /**
     * Only the animator callbacks change this flag, so it turns true when the set reports its
     * start, not when start() is called.
     */
    private boolean animating = false;

    /**
     * Built once in initAnimators and restarted for every message. Its listener is this view.
     */
    AnimatorSet animatorSet;

    public BroadcastItemView(Context context) {
        super(context);
        initView();
    }

    public BroadcastItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BroadcastItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_broadcast_send, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        giftNameView = (TextView) findViewById(R.id.tv_gift_name);
        initAnimators();
    }

    private void initAnimators() {
    	int screenWidth = DensityUtil.getScreenWidth(getContext());
    	//屏幕右侧到屏幕最左边的时间
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationX",
        		DensityUtil.getScreenWidth(getContext()), 0 - screenWidth);
        animation.setDuration(14000);
        
        // A further 10 px over 10 ms follows the main pass. The set, and so onAnimationEnd,
        // finishes only after both parts.
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(this, "translationX",
        		0 - screenWidth, 0 - screenWidth - 10);
        animation2.setDuration(10);
        
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animation, animation2);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(this);
    }

    public void addNotify(LabaMessageNotify notify) {
        Log.c(TAG, "addGiftNotify:" +notify.toString());
        pendingNotifies.add(notify);
        Log.c(TAG, "addGiftNotify showingList:" +  pendingNotifies.size() +"  "  +animating);

        // While a message is still scrolling, the new one waits in the list; onAnimationEnd will
        // reach it.
        if(!animating){
            boolean nextGift = startNextGift();
            if(!nextGift){
            	this.setVisibility(INVISIBLE);
            }
        }
    }

    private boolean startNextGift() {
        boolean result = false;
        // The head is removed before it is bound and started, so each message is shown once. With
        // an empty list the method changes nothing and returns false.
        if(pendingNotifies != null && pendingNotifies.size() > 0){
            currentNotify = pendingNotifies.get(0);
            pendingNotifies.remove(0);
            showGift(currentNotify);
            animatorSet.start();
            Log.c(TAG, "startNextShowingGift:" +currentNotify.toString());
            result = true;
        }
        return result;
    }

    /**
     * Counts only waiting messages, not the one scrolling now.
     */
    public int getTotalSize(){
        return pendingNotifies.size();
    }

    public boolean isAnimating(){
        return animating;
    }

    /**
     * Loads the avatar with the avatar display options and adds a colon after the name. The
     * content goes through FaceConversionUtil into a spannable before the view is made visible.
     */
    private void showGift(LabaMessageNotify notify) {
        ImageLoaderUtil.displayImageWithOptions(notify.getSenderIconUrl(), iconView, DisplayOptionsFactory.avatarOptions());
        nameView.setText(notify.getSenderName() + ":");
        SpannableString content = FaceConversionUtil.getInstace().getExpressionString(getContext(), notify.getContent());
        giftNameView.setText(content);
        currentNotify = notify;
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        animating = true;
        Log.c(TAG, "onAnimationStart:" +animating);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The flag is cleared before the next entry is pulled. If one starts, onAnimationStart
        // sets the flag again; otherwise the view hides and stays idle until addNotify.
        animating = false;
        Log.c(TAG, "onAnimationEnd:" +animating);
        boolean nextGift = startNextGift();
        if(!nextGift){
        	this.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only clears the flag. Animator.cancel also calls onAnimationEnd afterwards, and that is
        // where the queue moves on.
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        animating = true;
    }
}
