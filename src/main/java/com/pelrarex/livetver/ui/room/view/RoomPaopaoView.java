/*
 * A free-gift bubble: a clickable image, a count label and a progress image that spins once per
 * cooldown. Right after inflation it checks the static FenberixLive1.freeGiftInfo once a second
 * through run and start. When the daily sum is below the daily limit, the current count is below
 * the maximum and no spin is running, it rotates iv_progress for freezeTime seconds. When a spin
 * ends, it raises the static freeCount, resets freeProgress, sends a free-gift request for the
 * stored id and resumes checking. destroy only stops further rescheduling.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.util.AppPreferences;

public class RoomPaopaoView extends FrameLayout implements Runnable {

    private ImageView iv_paopao;
    private ImageView iv_progress;
    private TextView tv_count;

    private Context context;
    private View view;

    /**
     * True from animation start to end, so a check during a spin does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * Set only by destroy and read before each repost; a callback already queued still runs once.
     */
    private boolean isDestroy = false;
    private AppPreferences preferences;

    public RoomPaopaoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setOnPaopaoClickListener(OnClickListener onClickListener) {
        if (iv_paopao != null) {
            iv_paopao.setOnClickListener(onClickListener);
        }
    }

    /**
     * Negative values are clamped, so -3 shows "0".
     */
    public void setPaopaoCount(int count) {
        if (count < 0)
            count = 0;
        tv_count.setText("" + count);
    }

    public RoomPaopaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public RoomPaopaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        preferences = new AppPreferences(context);
        view = LayoutInflater.from(context).inflate(R.layout.room_paopao_view, this, true);
        iv_paopao = (ImageView) view.findViewById(R.id.iv_paopao);
        iv_progress = (ImageView) view.findViewById(R.id.iv_progress);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        // Checking starts in every constructor, so each instance runs its own loop.
        start();
    }

    @SuppressWarnings("ResourceType")
    private void start() {
        // The count label is refreshed only when the info and both daily fields are present;
        // otherwise the view just checks again a second later.
        if (FenberixLive1.freeGiftInfo != null && FenberixLive1.freeGiftInfo.getDailySum() != null && FenberixLive1.freeGiftInfo.getDailyLimit() != null) {
            tv_count.setText("" + FenberixLive1.freeCount);
            if (FenberixLive1.freeGiftInfo.getDailySum() < FenberixLive1.freeGiftInfo.getDailyLimit() && FenberixLive1.freeGiftInfo.getCurrentCount() < FenberixLive1.freeGiftInfo.getMaxCount() && !isLoading) {
                rotate(FenberixLive1.freeGiftInfo.getFreezeTime());
                // Returning skips the repost, so checking pauses for the spin and onAnimationEnd
                // restarts it.
                return;
            }
        }

        if (!isDestroy)
            postDelayed(this, 1000);
    }

    private void rotate(int time) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // freezeTime is taken as seconds; for example, 30 gives a single 30000 ms turn from 0 to
        // 360 degrees about the image centre.
        rotateAnimation.setDuration(time * 1000);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLoading = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isLoading = false;
                iv_progress.clearAnimation();
                // The progress image is hidden after each spin and shown again by the next rotate.
                iv_progress.setVisibility(View.GONE);
                // These are the static fields that TimeView and TimeProgressBar read each second,
                // so they update here before the server request is answered.
                FenberixLive1.freeCount += 1;
                FenberixLive1.freeProgress = 0;
                YayaLogic.giveUserFreeGiftReq(preferences.getFenberixId());
                // After destroy, no new check is queued, so the loop ends with this spin.
                if (!isDestroy)
                    postDelayed(RoomPaopaoView.this, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_progress.setVisibility(View.VISIBLE);
        iv_progress.startAnimation(rotateAnimation);
    }


    @Override
    public void run() {
        start();
    }

    public void destroy() {
        isDestroy = true;
    }
}
