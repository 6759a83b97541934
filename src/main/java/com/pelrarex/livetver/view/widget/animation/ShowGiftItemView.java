/*
 * Shows gift notifications one banner at a time, fed by a map of per-key queues that callers fill
 * from outside. A 500 ms handler tick starts a new banner when the view is idle. Once a banner is
 * up, animator and animation callbacks move it through slide-in, a pulsing combo count, a stay
 * period, then fade-out and slide-away, after which the next queued gift appears or the view
 * hides. Combo steps come from the queue keyed by the current gift's combo id and raise the shown
 * count one step at a time. The current gift, the showing flag and the last started animator are
 * shared state read by the tick and the callbacks.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnToggleListener;
import com.pelrarex.livetver.util.AnimatorFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 送礼动画条目：按队列依次展示礼物及连击数量
 */
public class ShowGiftItemView extends RelativeLayout implements Animator.AnimatorListener, Animation.AnimationListener {
    public static final String TAG = ShowGiftItemView.class.getSimpleName();

    private RelativeLayout giftContainer;
    private ImageView iconView;
    private WealthLevelView wealthLevelView;
    private TextView nicknameView;
    private TextView giftNameView;
    private TextView giftCountView;
    private ImageView chatPicView;
    private TextView giftNumView;

    private AnimationSet stayAnimation;
    ObjectAnimator slideInAnimator;
    ObjectAnimator giftNumAnimator;
    ObjectAnimator fadeOutAnimator;
    ObjectAnimator endFadeAnimator;
    /**
     * The last animator reported as started, or fadeOutAnimator whenever the stay animation
     * starts; the tick reads it so it does not restart the stay animation during slide-in or a
     * count pulse.
     */
    Animator currentAnimator;

    /**
     * Filled by callers, since ShowGiftView hands this map out; combo logic looks queues up by a
     * gift's continuous goods id. ConcurrentHashMap iteration is not in insertion order, so
     * pollNextGift may reach any key first.
     */
    public ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> queuedGifts = new ConcurrentHashMap<>();
    /**
     * A single instance reused for every banner: copyGift overwrites its fields in place, so
     * whoever holds it through ShowGiftView sees the gift on screen. Its fenberixId stays null
     * until the first copy.
     */
    public UserGiveGiftNotify currentGift = new UserGiveGiftNotify();
    /**
     * Set true when any animator starts, and set false only after endFadeAnimator ends with
     * nothing left to show; while it is false the tick tries to start a new banner.
     */
    private boolean showing = false;
    OnToggleListener listener;
    public ShowGiftItemView(Context context) {
        super(context);
        initViews();
    }

    public ShowGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShowGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnVisibleLisener(OnToggleListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_gift_send, this);
        giftContainer = (RelativeLayout) findViewById(R.id.rl_continues_gift);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        wealthLevelView = (WealthLevelView) findViewById(R.id.wlv_user_level);
        nicknameView = (TextView) findViewById(R.id.tv_name);
        giftNameView = (TextView) findViewById(R.id.tv_gift_name);
        giftCountView = (TextView) findViewById(R.id.tv_gift_count);
        chatPicView = (ImageView) findViewById(R.id.iv_gift_content);
        giftNumView = (TextView) findViewById(R.id.gift_num);

        initAnimators();
        // 每500毫秒轮询一次礼物队列
        handler.sendEmptyMessageDelayed(1, 500L);
    }

    private void initAnimators() {
        stayAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.gift_stay);
        stayAnimation.setAnimationListener(this);
        // Slides in from the left, starting one screen width divided by 1.3 off screen (about
        // -830.8 px on a 1080 px screen), and reaches 0 in 300 ms with overshoot.
        slideInAnimator = AnimatorFactory.translateAnimator(giftContainer,
                -DensityUtil.getScreenWidth(getContext()) / 1.3f, 0.0f, 300, new OvershootInterpolator());
        slideInAnimator.addListener(this);
        // The count pulse; when it ends, the stay animation starts again.
        giftNumAnimator = AnimatorFactory.pulseAnimator(giftNumView, 0);
        giftNumAnimator.addListener(this);
        // When the fade-out ends, endFadeAnimator starts; when that ends, the next banner is
        // chosen.
        fadeOutAnimator = AnimatorFactory.translateFadeAnimator(giftContainer,
                0.0f, -100.0f, 300, 400);
        fadeOutAnimator.addListener(this);
        endFadeAnimator = AnimatorFactory.slideFadeAnimator(giftContainer, 0, (int) (-DensityUtil.getScreenWidth(getContext()) / 1.3d), -100, 0, 20);
        endFadeAnimator.addListener(this);
    }


    /**
     * 从队列中取出下一个礼物，isFade为true时取该队列的最后一个
     */
    private UserGiveGiftNotify pollNextGift(ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> queuedGifts, boolean isFade) {
        Iterator<Map.Entry<String, LinkedBlockingQueue<UserGiveGiftNotify>>> iterator;
        UserGiveGiftNotify notify = null;
        // Summing every queue first means a map with no items returns null without being touched.
        int count = countQueuedGifts(queuedGifts);
        if (count > 0) {
            iterator = queuedGifts.entrySet().iterator();
            // Only the first entry from the iterator is examined; if its queue is empty, the key
            // is removed and null is returned even when another queue holds gifts, and a later
            // tick picks those up.
            if (iterator.hasNext()) {
                Map.Entry<String, LinkedBlockingQueue<UserGiveGiftNotify>> ele = iterator.next();
                String giftId = ele.getKey();
                LinkedBlockingQueue<UserGiveGiftNotify> notifyQueue = ele.getValue();

                if (notifyQueue != null && notifyQueue.size() > 0) {
                    notify = notifyQueue.poll();
                    // With isFade, the rest of the queue is drained and only the newest
                    // notification is kept; for example, a queue of counts 1, 2, 3 yields 3 and
                    // ends empty.
                    if (isFade) {
                        while (notifyQueue.peek() != null) {
                            notify = notifyQueue.poll();
                        }
                    }
                } else {
                    queuedGifts.remove(giftId);
                }

                removeDifferentGifts(notify, queuedGifts);
                Log.c(TAG, giftId + " - " + notifyQueue.size() + " - " + queuedGifts.toString());
            }
        }
        return notify;
    }

    /**
     * For each queue holding more than one notification, drops its head if that head's combo id
     * differs, ignoring case, from the gift just taken. At most one item per queue goes per call,
     * queues of size one stay as they are, and a null notify does nothing.
     */
    private void removeDifferentGifts(UserGiveGiftNotify notify, ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> queuedGifts) {
        Log.c(TAG, "removeNextDifferentOneGift:");
        if (notify != null) {
            for (Map.Entry<String, LinkedBlockingQueue<UserGiveGiftNotify>> ele : queuedGifts.entrySet()) {
                LinkedBlockingQueue<UserGiveGiftNotify> notifyQueue = ele.getValue();
                if (notifyQueue != null && notifyQueue.size() > 1) {
                    UserGiveGiftNotify notify1 = notifyQueue.peek();

                    if (!notify.getContinuousGoodsId().equalsIgnoreCase(notify1.getContinuousGoodsId())) {
                        notifyQueue.poll();
                        Log.c(TAG, "removeNextDifferentOneGift:" + notify1.toString());
                    }
                }
            }
        }
    }

    /**
     * Advances currentGift's combo from the head of the queue under its combo id. A head count
     * above the shown count raises the shown count by one and returns currentGift, leaving the
     * head in place, so a head of 6 over a shown 3 gives 4, 5, 6 on successive calls. A head at or
     * below the shown count is discarded and the next head checked recursively. A null count on
     * either side returns null and leaves the queue alone.
     */
    private UserGiveGiftNotify pollContinuousGift(ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> queuedGifts) {
        UserGiveGiftNotify notify = null;
        if (currentGift != null && queuedGifts.containsKey(currentGift.getContinuousGoodsId()) && (queuedGifts.get(currentGift.getContinuousGoodsId()).size() > 0)) {
            UserGiveGiftNotify notify1 = queuedGifts.get(currentGift.getContinuousGoodsId()).peek();
            if (notify1 == null || notify1.getContinuousGoodsCount() == null || currentGift == null || currentGift.getContinuousGoodsCount() == null) {
                ;// 连击数缺失时不处理
            } else if (notify1.getContinuousGoodsCount() > currentGift.getContinuousGoodsCount()) {
                currentGift.setContinuousGoodsCount(currentGift.getContinuousGoodsCount() + 1);
                notify = currentGift;
            } else if (!notify1.getContinuousGoodsCount().equals(currentGift.getContinuousGoodsCount()) && notify1.getContinuousGoodsCount() > currentGift.getContinuousGoodsCount()) {
                notify = queuedGifts.get(currentGift.getContinuousGoodsId()).poll();
            } else {
                queuedGifts.get(currentGift.getContinuousGoodsId()).poll();
                notify = pollContinuousGift(queuedGifts);
            }

            // Removing an emptied queue's key makes hasPendingContinuousGift false, which ends the
            // combo.
            if (queuedGifts.containsKey(currentGift.getContinuousGoodsId()) && queuedGifts.get(currentGift.getContinuousGoodsId())!=null && queuedGifts.get(currentGift.getContinuousGoodsId()).size() == 0) {
                queuedGifts.remove(currentGift.getContinuousGoodsId());
            }
            removeDifferentGifts(notify, queuedGifts);
        } else if (currentGift != null && queuedGifts.containsKey(currentGift.getContinuousGoodsId())) {
            queuedGifts.remove(currentGift.getContinuousGoodsId());
        }
        return notify;
    }

    /**
     * Sums all queue sizes; an empty map gives 0.
     */
    private int countQueuedGifts(ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> gifts) {
        int count = 0;
        for (Map.Entry<String, LinkedBlockingQueue<UserGiveGiftNotify>> ele : gifts.entrySet()) {
            count += ele.getValue().size();
        }

        return count;
    }

    /**
     * Takes one combo step inside the current banner: there is no slide-in, only a rebind and a
     * pulse restart, cancelled first so a running pulse starts over. Returns false when
     * pollContinuousGift yields nothing.
     */
    private boolean showNextNumberGift() {
        UserGiveGiftNotify notify = pollContinuousGift(queuedGifts);
        boolean isStart = false;
        if (notify != null) {
            // notify can be currentGift itself, in which case each field is rewritten with its own
            // value.
            copyGift(notify);
            isStart = true;
            Log.c(TAG, "startNextNumberGift notify:" + currentGift.getGoodsItems() + "  x:" + this.getX());
            bindGift(currentGift);
            giftContainer.clearAnimation();
            giftNumAnimator.cancel();
            giftNumAnimator.start();
        }

        return isStart;
    }

    /**
     * Overwrites currentGift field by field rather than replacing the reference, so the instance
     * exposed through ShowGiftView stays the same.
     */
    private void copyGift(UserGiveGiftNotify notify) {
        currentGift.setFenberixId(notify.getFenberixId());
        if (TextUtil.isNotBlank(notify.getContinuousGoodsId())) {
            currentGift.setContinuousGoodsId(notify.getContinuousGoodsId());
        } else {
            // A blank combo id is replaced by the current time in milliseconds as text, so
            // currentGift never holds a blank combo id after a copy.
            currentGift.setContinuousGoodsId(String.valueOf(System.currentTimeMillis()));
        }
        currentGift.setContinuousGoodsCount(notify.getContinuousGoodsCount());
        currentGift.setNickname(notify.getNickname());
        currentGift.setWealthLevel(notify.getWealthLevel());

        currentGift.setAppId(notify.getAppId());
        currentGift.setGoodsId(notify.getGoodsId());
        currentGift.setGoodsName(notify.getGoodsName());
        currentGift.setIconNickName(notify.getIconNickName());
        currentGift.setIconUrl(notify.getIconUrl());
        currentGift.setGoodsItems(notify.getGoodsItems());
        currentGift.setCartoonUrl(notify.getCartoonUrl());
        currentGift.setCartoonType(notify.getCartoonType());
        currentGift.setChairCharm(notify.getChairCharm());
        currentGift.setRoomId(notify.getRoomId());
        currentGift.setChatMsg(notify.getChatMsg());
        currentGift.setSpecialEffectType(notify.getSpecialEffectType());
        currentGift.setVoiceUrl(notify.getVoiceUrl());
        currentGift.setTimes(notify.getTimes());
        currentGift.setRecharge(notify.getRecharge());
        currentGift.setRecevierFenberixId(notify.getRecevierFenberixId());
        currentGift.setRecevierNickname(notify.getRecevierNickname());
        currentGift.setPrice(notify.getPrice());
        currentGift.setPriority(notify.getPriority());
        currentGift.setDblClick(notify.getDblClick());
        currentGift.setGiftSize(notify.getGiftSize());
        currentGift.setSpecialEffectIcon(notify.getSpecialEffectIcon());
        currentGift.setStatus(notify.getStatus());
        currentGift.setChatPicUrl(notify.getChatPicUrl());

    }

    /**
     * Starts a fresh banner: takes the next gift, binds it and plays the slide-in, whose end
     * chains into the stay animation. The flag is passed as pollNextGift's isFade, so true keeps
     * only the newest item of the chosen queue.
     */
    private boolean showNextDifferentGift(boolean noFade) {
        UserGiveGiftNotify notify = pollNextGift(queuedGifts, noFade);
        boolean isStart = false;
        if (notify != null) {
            copyGift(notify);
            isStart = true;
            Log.c(TAG, "startNextDifferentGift notify:" + currentGift.getGoodsItems());
            bindGift(currentGift);
            giftContainer.clearAnimation();
            slideInAnimator.start();
        }

        return isStart;
    }

    public boolean hasPendingContinuousGift() {
        // A null fenberixId marks currentGift as never filled. A gift is pending only while the map
        // still holds a queue under the current combo id.
        return currentGift != null && currentGift.getFenberixId() != null && queuedGifts.containsKey(currentGift.getContinuousGoodsId());

    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    tickNumberAnimation();
                    handler.sendEmptyMessageDelayed(1, 500L);
                    break;
                default:
                    break;
            }

            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });


    /**
     * Runs every 500 ms. When idle it tries to start a new banner. While showing, a pending combo
     * restarts the stay animation unless the latest animator is the slide-in or the count pulse;
     * the restarted stay fires onAnimationStart, which takes the next combo step.
     */
    public void tickNumberAnimation() {
        if (!isShowing()) {
            showNextDifferentGift(false);
        } else {
            if (hasPendingContinuousGift() && currentAnimator != null && currentAnimator != slideInAnimator) {
                if (currentAnimator != giftNumAnimator) {
                    startAnimation(stayAnimation);
                    Log.c(ShowGiftItemView.TAG, "启动stayAnimation来开启数字动画");
                }
            }
        }
    }


    public boolean isShowing() {
        return showing;
    }

    /**
     * Makes the view visible and fills it from the gift. The icon view's tag holds the last loaded
     * URL, so repeated combo steps from the same sender skip reloading; a null URL also clears the
     * tag.
     */
    private void bindGift(UserGiveGiftNotify gift) {
        setVisibility(VISIBLE);

        if (gift.getIconUrl() == null) {
            ImageLoaderUtil.displayImageWithOptions(gift.getIconUrl(), iconView, DisplayOptionsFactory.avatarOptions());
            iconView.setTag(null);
        } else if (!gift.getIconUrl().equalsIgnoreCase((String) iconView.getTag())) {
            ImageLoaderUtil.displayImageWithOptions(gift.getIconUrl(), iconView, DisplayOptionsFactory.avatarOptions());
            iconView.setTag(gift.getIconUrl());
        }
        ImageLoaderUtil.displayCachedImage(chatPicView, gift.getIconNickName(), gift.getChatPicUrl(), DisplayOptionsFactory.loadingBarNoLoadOptions());
        nicknameView.setText(gift.getNickname() == null ? "" : TextUtil.abbreviate(gift.getNickname(), 10));
        giftNameView.setText("sent ");
        giftNameView.append(gift.getGoodsName() == null ? "" : gift.getGoodsName());
        setGiftNum(gift);
        wealthLevelView.setLevel(gift.getWealthLevel());
    }

    /**
     * 设置礼物数量text
     */
    private void setGiftNum(UserGiveGiftNotify gift) {
        // 处理x 2
        if (gift.getGoodsItems() != null && gift.getGoodsItems() > 1) {
            giftCountView.setVisibility(VISIBLE);
            // For example, goodsItems 5 shows "x 5"; a null value or a value of 1 hides this text.
            giftCountView.setText("x " + gift.getGoodsItems());
        } else {
            giftCountView.setVisibility(GONE);
        }
        // 处理连击数量
        if (gift.getContinuousGoodsCount() != null && gift.getContinuousGoodsCount() > 0) {
            giftNumView.setVisibility(VISIBLE);
            // For example, a combo count of 4 shows "x4", without the space used for the item
            // count; a null or zero count hides and empties the view.
            giftNumView.setText(gift.getContinuousGoodsCount() == null ? "x1" : "x" + gift.getContinuousGoodsCount());
        } else {
            giftNumView.setVisibility(GONE);
            giftNumView.setText("");
        }
    }

    /**
     * Removes every pending message and runnable, including the 500 ms tick and any posted
     * nextGiftRunnable, and empties the queues. Nothing in this class posts the tick again
     * afterwards, and running animators and currentGift are left unchanged.
     */
    public void clearGifts() {
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(1);
        queuedGifts.clear();
    }

    /**
     * Runs 50 ms after the stay animation ends: continues the combo if another step can be taken,
     * and otherwise starts the fade-out.
     */
    private Runnable nextGiftRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasPendingContinuousGift()) {
                boolean isShow = showNextNumberGift();
                if (!isShow){
                    fadeOutAnimator.start();
                    Log.c(TAG, "animation outFadeAnimator");
                }
            } else {
                fadeOutAnimator.start();
                Log.c(TAG, "animation outFadeAnimator");
            }
        }
    };

    /**
     * Only the stay animation reports here. Setting currentAnimator to fadeOutAnimator marks the
     * stay phase so the tick may restart it. If a combo is pending, its next step is shown at
     * once, which starts the pulse and records it as currentAnimator.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        currentAnimator = fadeOutAnimator;
        if (stayAnimation.equals(animation)) {
            if (hasPendingContinuousGift()) {
                showNextNumberGift();
                Log.c(TAG, "onAnimationStart startNextNumberGift");
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (stayAnimation.equals(animation)) {
            handler.postDelayed(nextGiftRunnable, 50L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Every animator start sets showing and calls the listener with true, so the listener hears
     * true several times within one banner.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        showing = true;
        if (listener != null) {
            listener.onToggle(isShowing());
        }
        currentAnimator = animation;
    }

    /**
     * Drives the banner sequence: the slide-in end starts the stay and the pulse, the pulse end
     * starts the stay again, the fade-out end starts the slide-away, and the slide-away end either
     * shows the next gift or hides the view and reports false.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (slideInAnimator.equals(animation)){
            startAnimation(stayAnimation);
            giftNumAnimator.start();
            Log.c(TAG, "animation stayAnimation");
        } else if (giftNumAnimator.equals(animation)) {
            startAnimation(stayAnimation);
            Log.c(TAG, "animation stayAnimation");
        } else if (fadeOutAnimator.equals(animation)) {
            endFadeAnimator.start();
            Log.c(TAG, "animation endFadeAnimator");
        } else if (endFadeAnimator.equals(animation)) {
            // Passing true drains the chosen queue down to its newest entry, which skips older
            // backlog.
            boolean isShow = showNextDifferentGift(true);
            if (!isShow) {
                setVisibility(INVISIBLE);
                showing = false;
                Log.c(TAG, "endFadeAnimator 播放完毕后隐藏");
                if (listener != null) {
                    listener.onToggle(isShowing());
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
