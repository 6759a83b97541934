/*
 * Wraps the live-room info panel: it inflates a fixed layout into itself and exposes setters for
 * the avatar, nickname, location, viewer and like counts, room id, latency, room name and follow
 * state. Construction starts a chronometer from the current time and schedules an automatic
 * collapse after hideTimer milliseconds through a Handler. startAnim flips isExpand and plays four
 * simultaneous animations that shrink the inner layout up and to the left, or bring it back.
 * Collapsing cancels any pending auto-collapse, and expanding schedules a new one. The follow
 * button shows a progress bar and passes the current isAttention value to the listener, and
 * setAttention hides that bar again.
 */
package com.pelrarex.livetver.ui.room.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.HeartBeatAvTimer;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.view.widget.SystemTimeChronometer;

public class LiveInfoView extends FrameLayout {
    private Context context;
    private ImageView iv_icon;
    private TextView tv_nickname;
    private TextView tv_lbs;
    private LinearLayout animLayout;
    /**
     * Starts true because the panel is laid out expanded, so the first startAnim call collapses
     * it.
     */
    private boolean isExpand = true;
    /**
     * Length in milliseconds of each AnimatorSet built by startAnim. A change only affects
     * animations started afterwards.
     */
    private int duration = 500;
    private TextView tv_people_count;
    private TextView tv_goog_count;
    private SystemTimeChronometer chronometer;
    private Button btn_att;
    /**
     * The value "0" means not followed: setAttention then shows the button with the attention
     * text. Any other value hides the button.
     */
    private String isAttention = "0";
    private ProgressBar progressBar;
    private TextView tv_room_id;
    private AppPreferences preferences;
    private View view_attention;
    private TextView tv_time_delay;
    /**
     * Delay in milliseconds before the handler collapses the panel, counted from construction or
     * from each expand.
     */
    private int hideTimer = 5000;
    private TextView tv_roomName;
    private OnAttentionListener attentionListener;

    public void setTime(Long time) {
        if (chronometer != null) {
            chronometer.setBase(time);
        }
    }

    public LiveInfoView(Context context) {
        super(context);
        init(context);
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. Because attachToRoot is true, the inflated children become
     * children of this FrameLayout. The handler field used below already exists here, since field
     * initializers run before the constructor body calls init.
     */
    private void init(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_info_view, this, true);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_lbs = (TextView) view.findViewById(R.id.tv_lbs);
        tv_goog_count = (TextView) view.findViewById(R.id.tv_good_count);
        tv_people_count = (TextView) view.findViewById(R.id.tv_people_count);
        chronometer = (SystemTimeChronometer) view.findViewById(R.id.chronometer);
        animLayout = (LinearLayout) view.findViewById(R.id.layout);
        btn_att = (Button) view.findViewById(R.id.btn_att);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        view_attention = view.findViewById(R.id.view_attention);
        tv_roomName = (TextView) view.findViewById(R.id.nickname);
        tv_time_delay = (TextView) view.findViewById(R.id.tv_time_delay);
        // The chronometer counts from the moment the view is created until setTime replaces its
        // base.
        chronometer.setBase(System.currentTimeMillis());
        chronometer.setFormat("%s");
        starTimer();
        tv_room_id = (TextView) view.findViewById(R.id.tv_room_id);
        btn_att.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays visible until setAttention is called with the result.
                progressBar.setVisibility(View.VISIBLE);
                attentionListener.onAttention(isAttention);
            }
        });
        iv_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar toggles the panel by hand, and startAnim also drops any
                // pending auto-collapse.
                startAnim();
            }
        });
        // Schedules the first auto-collapse: runnable sends message 0, and the handler answers it
        // with startAnim.
        handler.postDelayed(runnable, hideTimer);
    }

    public void setAttentionListener(OnAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    public void setIcon(String url) {
        ImageLoaderUtil.displayImageWithOptions(url, iv_icon,
                DisplayOptionsFactory.avatarOptions());
    }

    public void setNickname(String nickname) {
        tv_nickname.setText(nickname);
    }

    public void setLocation(String location) {
        tv_lbs.setText(location);
    }

    public void setPeopleCount(int count) {
        // The count view is forced visible, so it appears only after the first count is set.
        tv_people_count.setVisibility(View.VISIBLE);
        tv_people_count.setText(String.valueOf(count));
    }

    public void setRoomId(Long roomId){
        // For example, room id 1234 is shown as "ID:1234".
        tv_room_id.setText("ID:"+roomId);
    }

    public void setGoodCount(Long goodCount) {
        tv_goog_count.setVisibility(View.VISIBLE);
        tv_goog_count.setText(String.valueOf(goodCount));
    }

    public String isAttention() {
        return isAttention;
    }

    /**
     * isAttention must not be null, because equals is called on it.
     */
    public void setAttention(String isAttention) {
        this.isAttention = isAttention;
        progressBar.setVisibility(View.GONE);
        if (isAttention.equals("0")) {
            btn_att.setText(context.getString(R.string.attention));
            btn_att.setVisibility(View.VISIBLE);
        } else {
            btn_att.setText(context.getString(R.string.attentioned));
            btn_att.setVisibility(View.GONE);
        }
    }

    public void setTimeDelay(Long timeDelay) {
        // Also writes the static HeartBeatAvTimer.sleepTime, so the value reaches code outside
        // this view. A null argument fails when it is unboxed.
        HeartBeatAvTimer.sleepTime = timeDelay;
        if (tv_time_delay != null) {
            // For example, 150 gets the first colour and shows "150ms", while 100 or less gets the
            // second colour.
            if (timeDelay > 100) {
                tv_time_delay.setTextColor(0xffe64c6e);
            } else {
                tv_time_delay.setTextColor(0xff44b51c);
            }
            tv_time_delay.setText(timeDelay + "ms");
        }
    }

    public void  starTimer() {
        chronometer.startTicking();
    }

    public void stopTimer() {
        chronometer.stopTicking();
    }

    public interface OnAttentionListener {
        void onAttention(String isAttention);
    }

    /**
     * The runnable only sends a message, so the delayed collapse runs through handleMessage on the
     * handler's looper.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startAnim();
                    break;
            }
        }
    };

    public void startAnim() {
        // Cancelling first means a manual toggle always overrides a pending auto-collapse. Only
        // the expand branch schedules a new one.
        handler.removeCallbacks(runnable);
        ObjectAnimator leftScale;
        ObjectAnimator rightScale;
        ObjectAnimator rightTranslate;
        ObjectAnimator leftTranslate;
        if (isExpand) {
            isExpand = false;
            leftScale = ObjectAnimator.ofFloat(animLayout, "scaleX", 0f);
            rightScale = ObjectAnimator.ofFloat(animLayout, "scaleY", 0f);
            rightTranslate = ObjectAnimator.ofFloat(animLayout, "translationX", 0, -animLayout.getWidth());
            // Collapse moves the layout left by its full width and up by its height minus 62dp.
            // For example, a height of 200px at density 2 gives 200 - 124, so it ends at
            // translationY -76.
            leftTranslate = ObjectAnimator.ofFloat(animLayout, "translationY", 0, -(animLayout.getHeight() - dip2px(context, 62)));
        } else {
            isExpand = true;
            handler.postDelayed(runnable, hideTimer);
            leftScale = ObjectAnimator.ofFloat(animLayout, "scaleX", 0f, 1f);
            rightScale = ObjectAnimator.ofFloat(animLayout, "scaleY", 0f, 1f);
            rightTranslate = ObjectAnimator.ofFloat(animLayout, "translationX", -animLayout.getWidth(), 0);
            leftTranslate = ObjectAnimator.ofFloat(animLayout, "translationY", -(animLayout.getHeight() - dip2px(context, 62)), 0);
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(duration);
        animSet.playTogether(rightTranslate, rightScale, leftScale, leftTranslate);
        animSet.start();
    }

    /**
     * Rounds to the nearest pixel. For example, 62dp at density 2.75 is 170.5 + 0.5, which gives
     * 171.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Sets the duration of this animation.
     *
     * @param duration The length of time, in milliseconds, that the animation
     *                 runs
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAttentionViewVisibility(int attentionViewVisibility) {
        // The visibility constant, such as View.GONE, is passed straight through.
        if (view_attention != null) {
            view_attention.setVisibility(attentionViewVisibility);
        }
    }

    public void setRoomName(String roomName){
        if(tv_roomName!=null){
            tv_roomName.setText(roomName);
        }
    }
}
