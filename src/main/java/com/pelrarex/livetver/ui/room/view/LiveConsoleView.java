/*
 * Overlay of playback controls and room info drawn over a live room. It inflates its layout into
 * itself, starts hidden, and switches between shown and hidden when the background is tapped.
 * show() schedules dismissRun on the shared MyHandler so the controls hide again after show_time,
 * and hide() cancels that pending run; both report the new state to the OnHideOrShowListener.
 * Clicks and check changes go to listener fields that the host fills through setters, while
 * share-panel buttons call shareManager and then close the panel. setScreenOrientain, setTopOpen
 * and the rank and hot-progress setters decide which indicators are visible.
 */
package com.pelrarex.livetver.ui.room.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.network.http.json.RecommendRoomModel;
import com.pelrarex.livetver.ui.dialog.LiveRoomShareDialog;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.HorizontalListView;
import com.pelrarex.livetver.view.widget.animation.PlayerLoadingView;

import java.lang.ref.SoftReference;

public class LiveConsoleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Delay in milliseconds before show() auto-hides the controls: 5 * 1000 = 5000 ms.
     */
    private final long show_time = 5 * 1000;
    private Button btn_live_back;
    private CheckBox btn_live_sound;
    private CheckBox btn_live_voide;
    private Button btn_live_float;
    private LinearLayout ll_bottom_share_scale;
    private CheckBox btn_live_scale;
    private Button btn_live_share;
    private ImageView iv_my_avatar;
    private TextView tv_chair_name;
    private TextView tv_chair_id;
    private TextView tv_live_room_following;
    private RelativeLayout ll_info;
    private TextView tv_chair_rank;
    private TextView tv_top_rank;

    /**
     * Records whether hide() or show() ran last; onClick and setScreenOrientain read it to decide
     * whether to call show().
     */
    private boolean isHide = false;
    private Context context;
    private PlayerLoadingView player_loading_view;
    private MyHandler handler;
    private View.OnClickListener backListener;
    private View.OnClickListener shareListener;
    private CompoundButton.OnCheckedChangeListener soundListener;
    private View.OnClickListener floatListener;
    private CompoundButton.OnCheckedChangeListener voideListener;
    private View.OnClickListener infoListener;
    private View.OnClickListener followingListener;
    private OnHideOrShowListener hideOrShowListener;
    private CompoundButton.OnCheckedChangeListener scaleListener;
    private View.OnClickListener topListener;
    private View.OnClickListener hotListener;
    private RelativeLayout live_room_control_layout;
    private CustomClipLoading hot_progress;
    private Button bt_share_fb;
    private Button bt_share_fb_messenger;
    private Button bt_share_wechat;
    private Button bt_share_circle_of_friends;
    private Button bt_share_copy;
    private Button bt_share_more;
    private Button bt_share_cancel;
    private LinearLayout ll_share;
    private View view_hot_progress;
    private TextView tv_progress;
    /**
     * Top-rank flag from setTopOpen; setScreenOrientain(0) shows tv_top_rank only when it equals
     * 1, and setTopOpen hides it when it equals 2.
     */
    private Integer open;
    /**
     * Orientation mode from setScreenOrientain. Mode 0 enables the hot progress and top rank and
     * lets show() notify the listener; any other value hides both.
     */
    private int screenOrientain = 0;
    private HorizontalListView hlv_online_chair;
    private LinearLayout ll_online_chair;
    private ShareHelper shareManager;

    /**
     * For 0 it restores the hot progress view, shows top rank if open is 1, and brings the
     * controls back if they were hidden, which restarts the auto-hide timer. For any other value
     * it hides both indicators and calls onScreenChange(true) without changing isHide or the
     * control buttons.
     */
    public void setScreenOrientain(int screenOrientain) {
        this.screenOrientain = screenOrientain;
        if (screenOrientain == 0) {
            view_hot_progress.setVisibility(View.VISIBLE);
            if (open != null && open.equals(1)) {
                tv_top_rank.setVisibility(VISIBLE);
            }
            if (isHide)
                show();
        } else {
            view_hot_progress.setVisibility(GONE);
            tv_top_rank.setVisibility(GONE);

            if (hideOrShowListener != null) {
                hideOrShowListener.onScreenChange(true);
            }
        }
    }

    public LiveConsoleView(Context context) {
        super(context);
        init(context);
    }

    public LiveConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveConsoleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Order matters here. handler is created before the final hide(), which cancels callbacks on
     * it. dismissRun is a field initializer, so it is already set when the constructors call init.
     * Inflating with attachToRoot true puts the layout inside this view, so each findViewById
     * below searches this view's own children.
     */
    private void init(Context context) {
        this.context = context;
        handler = new MyHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_room_control_layout, this, true);
        player_loading_view = (PlayerLoadingView) view.findViewById(R.id.player_loading_view);
        btn_live_back = (Button) view.findViewById(R.id.btn_live_back);
        btn_live_sound = (CheckBox) view.findViewById(R.id.btn_live_sound);
        btn_live_voide = (CheckBox) view.findViewById(R.id.btn_live_voide);
        btn_live_float = (Button) view.findViewById(R.id.btn_live_float);
        ll_bottom_share_scale = (LinearLayout) view.findViewById(R.id.ll_bottom_share_scale);
        btn_live_scale = (CheckBox) view.findViewById(R.id.btn_live_scale);
        btn_live_share = (Button) view.findViewById(R.id.btn_live_share);
        tv_chair_id = (TextView) view.findViewById(R.id.tv_chair_id);
        tv_chair_name = (TextView) view.findViewById(R.id.tv_chair_name);
        tv_live_room_following = (TextView) view.findViewById(R.id.tv_live_room_following);
        iv_my_avatar = (ImageView) view.findViewById(R.id.iv_my_avatar);
        live_room_control_layout = (RelativeLayout) view.findViewById(R.id.live_room_control_layout);
        ll_info = (RelativeLayout) view.findViewById(R.id.ll_info);
        tv_chair_rank = (TextView) view.findViewById(R.id.tv_chair_rank);
        tv_top_rank = (TextView) view.findViewById(R.id.tv_top_rank);
        tv_top_rank.setOnClickListener(this);
        view_hot_progress = view.findViewById(R.id.view_hot_progress);
        tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        hot_progress = (CustomClipLoading) view.findViewById(R.id.hot_progress);
        view_hot_progress.setOnClickListener(this);

        ll_info.setOnClickListener(this);
        tv_live_room_following.setOnClickListener(this);
        live_room_control_layout.setOnClickListener(this);
        // 返回
        btn_live_back.setOnClickListener(this);

        // These wrappers read voideListener, soundListener and scaleListener at event time. The
        // setters may therefore run after init, but they must have run before the box first
        // changes state.
        btn_live_voide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                voideListener.onCheckedChanged(buttonView, isChecked);
            }
        });
        btn_live_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundListener.onCheckedChanged(buttonView, isChecked);
            }
        });
        btn_live_sound.setOnClickListener(this);
        btn_live_scale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                scaleListener.onCheckedChanged(buttonView, isChecked);
            }
        });
        // 分享
        btn_live_share.setOnClickListener(this);

        // 浮窗
        btn_live_float.setOnClickListener(this);

        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        bt_share_fb = (Button) view.findViewById(R.id.bt_share_fb);
        bt_share_fb_messenger = (Button) view.findViewById(R.id.bt_share_fb_messenger);
        bt_share_wechat = (Button) view.findViewById(R.id.bt_share_wechat);
        bt_share_circle_of_friends = (Button) view.findViewById(R.id.bt_share_circle_of_friends);
        bt_share_copy = (Button) view.findViewById(R.id.bt_share_copy);
        bt_share_cancel = (Button) view.findViewById(R.id.bt_share_cancel);
        bt_share_more = (Button) view.findViewById(R.id.bt_share_more);
        ll_online_chair = (LinearLayout) view.findViewById(R.id.ll_online_chair);
        hlv_online_chair = (HorizontalListView) view.findViewById(R.id.hlv_online_chair);

        ll_share.setOnClickListener(this);
        bt_share_fb.setOnClickListener(this);
        bt_share_fb_messenger.setOnClickListener(this);
        bt_share_wechat.setOnClickListener(this);
        bt_share_circle_of_friends.setOnClickListener(this);
        bt_share_copy.setOnClickListener(this);
        bt_share_cancel.setOnClickListener(this);
        bt_share_more.setOnClickListener(this);

        // The console starts hidden; hideOrShowListener is still null at this point, so no
        // callback fires during construction.
        hide();
    }

    /**
     * Removing dismissRun first keeps the timer from an earlier show() from firing a second hide
     * later. tv_chair_rank becomes INVISIBLE rather than GONE, so it keeps its layout space. The
     * listener always receives true here.
     */
    public void hide() {
        handler.removeCallbacks(dismissRun);
        isHide = true;
        btn_live_back.setVisibility(GONE);
        btn_live_sound.setVisibility(GONE);
        btn_live_voide.setVisibility(GONE);
        btn_live_float.setVisibility(GONE);
        ll_bottom_share_scale.setVisibility(GONE);
        ll_info.setVisibility(GONE);
        tv_chair_rank.setVisibility(INVISIBLE);

        if (hideOrShowListener != null) {
            hideOrShowListener.onScreenChange(isHide);
        }
    }

    /**
     * Shows the back button, bottom bar and info while keeping the sound and video boxes GONE, and
     * tells the listener only in mode 0. Removing dismissRun before posting restarts the
     * countdown: show() at 0 s and again at 3 s hides the controls at 8 s, not 5 s.
     */
    public void show() {
        isHide = false;
        btn_live_back.setVisibility(VISIBLE);
        ll_bottom_share_scale.setVisibility(VISIBLE);
        btn_live_voide.setVisibility(GONE);
        btn_live_sound.setVisibility(GONE);
        ll_info.setVisibility(VISIBLE);
        if (screenOrientain == 0 && hideOrShowListener != null) {
            hideOrShowListener.onScreenChange(isHide);
        }

        handler.removeCallbacks(dismissRun);
        handler.postDelayed(dismissRun, show_time);
    }

    private Runnable dismissRun = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Handler bound to the looper of the thread that ran init. Any message calls hide(), but only
     * while the context held by the SoftReference has not been cleared.
     */
    private class MyHandler extends Handler {
        SoftReference<Context> srfActivity = null;

        public MyHandler(Context context) {
            this.srfActivity = new SoftReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (srfActivity == null || srfActivity.get() == null) {
                return;
            }
            hide();
        }
    }

    /**
     * Built by initShareManagerImpl; the share button shows it only once it exists.
     */
    LiveRoomShareDialog shareDialog;

    /**
     * Builds the share dialog from the room and host details and returns the shareManager field as
     * it currently stands. The bottom-bar share button then opens this dialog.
     */
    public ShareHelper initShareManagerImpl(Activity parentActivity, Long roomId, String roomName,
            String nickName, Long channelNickId, String imageUrl, CallbackManager callbackManager) {

        shareDialog = new LiveRoomShareDialog(parentActivity, callbackManager, roomId, roomName, nickName, channelNickId, imageUrl);
        return shareManager;
    }

    /**
     * When run, it sends empty message 0 to handler, which MyHandler turns into hide(). Tapping
     * the background cancels any pending post of it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onClick(final View v) {
        // Dispatches by view id. Most cases forward to the host's listener only when one is set,
        // passing the widget itself.
        switch (v.getId()) {
            // Tapping the background toggles the controls and also closes the share panel if it is
            // open.
            case R.id.live_room_control_layout:
                handler.removeCallbacks(runnable);
                if (isHide)
                    show();
                else
                    hide();
                if (ll_share.getVisibility() == VISIBLE) {
                    ll_share.setVisibility(GONE);
                }
                break;
            case R.id.btn_live_back:
                if (backListener != null)
                    backListener.onClick(btn_live_back);
                break;
            case R.id.btn_live_share:
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.btn_live_float:
                if (floatListener != null)
                    floatListener.onClick(btn_live_float);
                break;
            case R.id.ll_info:
                if (infoListener != null)
                    infoListener.onClick(ll_info);
                break;
            case R.id.tv_live_room_following:
                if (followingListener != null)
                    followingListener.onClick(tv_live_room_following);
                break;
            case R.id.view_hot_progress:
                if (hotListener != null)
                    hotListener.onClick(v);
                break;
            case R.id.tv_top_rank:
                if (topListener != null)
                    topListener.onClick(v);
                break;
            // Each share-panel button calls its shareManager method when one is set, and closes
            // the panel either way.
            case R.id.bt_share_fb:
                if (shareManager != null) {
                    shareManager.shareFacebook();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_fb_messenger:
                if (shareManager != null) {
                    shareManager.shareFacebookMessenger();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_wechat:
                if (shareManager != null) {
                    shareManager.shareWechat();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_circle_of_friends:
                if (shareManager != null) {
                    shareManager.shareWechatCircleOfFriends();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_copy:
                if (shareManager != null) {
                    shareManager.shareCopy();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_more:
                if (shareManager != null) {
                    shareManager.shareBySystem();
                }
                ll_share.setVisibility(GONE);
                break;
            case R.id.bt_share_cancel:
                ll_share.setVisibility(GONE);
                break;
        }
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Lets the host trigger the top-rank action as if tv_top_rank had been tapped.
     */
    public void onTopRankClick() {
        if (topListener != null && tv_top_rank != null) {
            topListener.onClick(tv_top_rank);
        }
    }

    /**
     * The name goes through TextUtil.abbreviate with a limit of 18 before display.
     */
    public void setChairName(String chairName) {
        tv_chair_name.setText(TextUtil.abbreviate(chairName,18));
    }

    /**
     * Both states make the view visible and clear its text; only the background drawable tells
     * following from not following.
     */
    public void isFollowing(boolean islove) {
        if (islove) {
            tv_live_room_following.setVisibility(VISIBLE);
            tv_live_room_following.setText("");
            tv_live_room_following.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_live_room_following));
        } else {
            tv_live_room_following.setVisibility(VISIBLE);
            tv_live_room_following.setText("");
            tv_live_room_following.setBackgroundDrawable(getResources().getDrawable(R.drawable.pic_live_room_follow));
        }
    }

    public PlayerLoadingView getPlayerLoadingView() {
        return player_loading_view;
    }

    public ImageView getIvMyAvatar() {
        return iv_my_avatar;
    }

    public CheckBox getScaleButton() {
        return btn_live_scale;
    }

    public void setChairId(String id) {
        tv_chair_id.setText(id);
    }

    public void setShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setSoundListener(CompoundButton.OnCheckedChangeListener soundListener) {
        this.soundListener = soundListener;
    }

    public void setFloatListener(View.OnClickListener floatListener) {
        this.floatListener = floatListener;
    }

    public void setVoideListener(CompoundButton.OnCheckedChangeListener voideListener) {
        this.voideListener = voideListener;
    }

    public void setScaleListener(CompoundButton.OnCheckedChangeListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setInfoListener(View.OnClickListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setFollowingListener(View.OnClickListener followingListener) {
        this.followingListener = followingListener;
    }

    /**
     * null and -1 both show the no-rank string. Any other value, including 0, is formatted into
     * room_chair_rank; for example, 5 gives that string with 5.
     */
    public void setChairRank(Integer rank) {
        if (rank == null) {
            tv_chair_rank.setText(context.getString(R.string.room_chair_no_rank));
        } else {
            if (rank == -1) {
                tv_chair_rank.setText(context.getString(R.string.room_chair_no_rank));
            } else {
                tv_chair_rank.setText(context.getString(R.string.room_chair_rank, rank));
            }
        }

    }

    /**
     * null leaves the current maximum unchanged.
     */
    public void setHotMax(Integer max) {
        if (max != null && hot_progress != null) {
            hot_progress.setMax(max);
        }
    }

    /**
     * null is shown as 0. Setting progress also makes the hot progress view visible, even after
     * setScreenOrientain hid it.
     */
    public void setHotProgress(Integer progress) {
        if (progress == null) {
            progress = 0;
        }
        if (view_hot_progress != null) {
            view_hot_progress.setVisibility(View.VISIBLE);
            hot_progress.setProgress(progress);
            tv_progress.setText(context.getString(R.string.room_hot_progress, progress));
        }
    }

    /**
     * Only 2 hides tv_top_rank here; showing it for 1 happens in setScreenOrientain(0).
     */
    public void setTopOpen(Integer open) {
        this.open = open;
        if (open != null && open.equals(2)) {
            tv_top_rank.setVisibility(GONE);
        }
    }

    /**
     * null is treated as 0 and formatted into total_of_some.
     */
    public void setTopRank(Integer rank) {
        if (rank == null) {
            rank = 0;
        }
        if (tv_top_rank != null) {
            tv_top_rank.setText(context.getString(R.string.total_of_some, rank));
        }
    }

    public void setTopListener(View.OnClickListener topListener) {
        this.topListener = topListener;
    }

    public void setHotListener(View.OnClickListener hotListener) {
        this.hotListener = hotListener;
    }

    public void setHideOrShowListener(OnHideOrShowListener hideOrShowListener) {
        this.hideOrShowListener = hideOrShowListener;
    }

    public CustomClipLoading getHot_progress() {
        return hot_progress;
    }

    /**
     * Sizes the list at 88 dp per item and centers it; 3 items give a width of dpToPx(88) * 3.
     * Tapping an item opens that recommended room and logs an analytics event.
     */
    public void setHlvOnlineChair(final Activity activity, final OnlineChairAdapter adapter) {
        ll_online_chair.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 88.0F)*adapter.getCount(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        hlv_online_chair.setLayoutParams(layoutParams);
        hlv_online_chair.setAdapter(adapter);
        hlv_online_chair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This cast assumes the adapter's model list holds RecommendRoomModel entries in
                // the same order as the list positions.
                RecommendRoomModel recommendRoomModel = (RecommendRoomModel) adapter.getModelList().get(position);

                IntentHelper.startLiveRoom(activity, recommendRoomModel.getRoomId(),
                        recommendRoomModel.getFenberixId(), recommendRoomModel.getShowType(), true);
                Analytics.onEvent(EventTracker2.eventLabel314);
            }
        });
    }

    public void hideHlvOnlineChair() {
        ll_online_chair.setVisibility(GONE);
    }

    /**
     * Receives true on hide() and in any non-zero orientation mode, and false on show() in mode 0.
     */
    public interface OnHideOrShowListener {
        void onScreenChange(boolean isHide);
    }
}
