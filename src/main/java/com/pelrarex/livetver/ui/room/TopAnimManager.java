/*
 * Shows room broadcast events as banners that slide across one of two horizontal strips, one
 * banner per strip at a time. Each subscriber runs on the main thread from the default EventBus
 * and wraps its message in a TopAnimInfo with a numeric type code. TqGiveGiftNotify goes to the
 * horn queue, and every other message goes to the lucky queue. slideAcross adds the banner and
 * animates it for 15 seconds. When the animation ends it removes the banner, clears that strip's
 * busy flag and starts the next queued item. No events arrive until start() registers the manager,
 * and stop() unregisters it.
 */
package com.pelrarex.livetver.ui.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.pelrarex.live.sdk.lib.model.ChairCharmDifferenceMsg;
import com.pelrarex.live.sdk.lib.model.FullChannelRollingNotifyMsg;
import com.pelrarex.live.sdk.lib.model.HeadlineRoomMsg;
import com.pelrarex.live.sdk.lib.model.LuckyGiftMoreNotifyMsg;
import com.pelrarex.live.sdk.lib.model.LuckyGiftNotifyMsg;
import com.pelrarex.live.sdk.lib.model.RoomUserDayRankMsg;
import com.pelrarex.live.sdk.logic.listener.event.LabaMessageNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.event.SwichRoomEvent;
import com.pelrarex.livetver.event.TopAnimInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.tx.TqGiveGiftNotify;
import com.pelrarex.livetver.ui.room.view.HornView;
import com.pelrarex.livetver.ui.room.view.LuckyView;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.StringUtil2;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopAnimManager {

    /**
     * True from the moment a horn item is dequeued until its slide animation ends; while set, new
     * horn items only wait in the FIFO queue.
     */
    private boolean hornBusy = false;
    private Queue<TopAnimInfo> hornQueue = new LinkedList<TopAnimInfo>();

    /**
     * Same rule as hornBusy, for the lucky strip; the two strips run independently, so a horn and
     * a lucky banner can be on screen together.
     */
    private boolean luckyBusy = false;
    private Queue<TopAnimInfo> luckyQueue = new LinkedList<TopAnimInfo>();

    private Context context;
    /**
     * The manager's own room, used as the switch target when a type 1 horn banner is tapped.
     */
    private Long roomId;


    private HorizontalScrollView hornContainer;
    private HorizontalScrollView luckyContainer;

    public TopAnimManager(Context context, Long roomId, HorizontalScrollView hornContainer, HorizontalScrollView luckyContainer) {
        this.context = context;
        this.roomId = roomId;
        this.hornContainer = hornContainer;
        this.luckyContainer = luckyContainer;
    }

    public void start() {
        registerBus();
    }

    public void stop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the isRegistered check keeps
     * repeated start() calls harmless.
     */
    private void registerBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }


    /**
     * Adds the item, then starts playback only if the strip is idle; otherwise the end of the
     * current animation drains the queue.
     */
    private void enqueueLucky(TopAnimInfo info) {
        luckyQueue.add(info);
        if (!luckyBusy) {
            showNextLucky();
        }
    }

    private void enqueueHorn(TopAnimInfo info) {
        hornQueue.add(info);
        if (!hornBusy) {
            showNextHorn();
        }
    }

    /**
     * Callers invoke this only right after an add or after checking the queue is non-empty, since
     * Queue.remove throws on an empty queue.
     */
    private void showNextHorn() {
        hornBusy = true;
        TopAnimInfo info = hornQueue.remove();
        if (info.getType() == 0) {
            // Type 0 is queued by onTqMarqueueNotifyEvent.
            TqGiveGiftNotify tqMarqueueNotify = (TqGiveGiftNotify) info.getObject();
            String nickname = tqMarqueueNotify.getNickname();
            String goodsName = tqMarqueueNotify.getGoodsName();
            Integer goodsItems = tqMarqueueNotify.getGoodsItems();
            String bjId = tqMarqueueNotify.getBgColor();
            // This local roomId is the room from the gift message and shadows the field, so a tap
            // switches to the sender's room, not the current one.
            Long roomId = tqMarqueueNotify.getRoomId();
            HornView view = new HornView(context);
            // Text is nickname, then the formatted marquee_gift_tq string with the room id, then
            // goods name and count; for goodsName "Rose" and goodsItems 3 it ends in "RoseX3".
            view.setContent(nickname + String.format(context.getString(R.string.marquee_gift_tq), roomId) + goodsName + "X" + goodsItems);
            // A non-empty bgColor must be a colour string Color.parseColor accepts; an empty one
            // falls back to red.
            if (StringUtil2.isNotEmpty(bjId)) {
                view.setBackgroundColor(Color.parseColor(bjId));
            } else {
                view.setBackgroundColor(Color.RED);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SwichRoomEvent(roomId));
                }
            });
            slideAcross(view, hornContainer);

        } else if (info.getType() == 1) {
            LabaMessageNotify notify = (LabaMessageNotify) info.getObject();
            HornView view = new HornView(context);
            view.setContent(notify.getSenderName() + " " + context.getString(R.string.horn_said) + ": " + notify.getContent());
            view.setBackgroundColor(Color.parseColor("#1fa5f4"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No local roomId exists in this branch, so this posts the manager's own room
                    // field.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SwichRoomEvent(roomId));
                }
            });
            slideAcross(view, hornContainer);
        }
    }


    private void showNextLucky() {
        // Any exception while building a lucky banner (a wrong cast, a null multiple or reward
        // price) lands in the catch below, which frees the strip so one bad item does not block
        // the ones behind it.
        try {
            luckyBusy = true;
            TopAnimInfo info = luckyQueue.remove();

            if (context.getResources() == null) {
                return;
            }


            if (info.getType() == 3) {
                LuckyGiftNotifyMsg msg = (LuckyGiftNotifyMsg) info.getObject();
                LuckyView view = new LuckyView(context);
                // Multiple and reward price are narrowed to int with intValue(); both must be
                // non-null or the catch handles the failure.
                view.setContent(msg.getNickname(), msg.getGoodsName(), msg.getMultiple().intValue(), msg.getRewardPrice().intValue());
                view.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                slideAcross(view, luckyContainer);
            } else if (info.getType() == 4) {
                LuckyGiftMoreNotifyMsg msg = (LuckyGiftMoreNotifyMsg) info.getObject();
                LuckyView view = new LuckyView(context);
                view.setContent(msg.getNickname(), msg.getGoodsName(), msg.getMultiple().intValue(), msg.getRewardPrice().intValue());
                view.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                slideAcross(view, luckyContainer);
            } else if (info.getType() == 5) {
                final FullChannelRollingNotifyMsg msg = (FullChannelRollingNotifyMsg) info.getObject();
                LuckyView view = new LuckyView(context);
                view.setContent(msg.getContent(), R.drawable.ic_laba);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skip type "3" means skipTarget holds a decimal room id that
                        // Long.parseLong must accept; every other skip type is handed to SkipUtil
                        // with empty extra arguments.
                        if (msg.getSkipType().equals("3")) {
                            long roomId = Long.parseLong(msg.getSkipTarget());
                            SwichRoomEvent event = new SwichRoomEvent();
                            event.setRoomId(roomId);
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        } else {
                            SkipUtil.skip(context, msg.getSkipType(), msg.getSkipTarget(), "", 0L, "");
                        }
                    }
                });
                slideAcross(view, luckyContainer);
            } else if (info.getType() == 6) {
                // Type 6 carries only the content string, taken from charm-difference, headline
                // and day-rank messages.
                String content = (String) info.getObject();
                LuckyView view = new LuckyView(context);
                view.setContent(content, R.drawable.ic_laba);
                slideAcross(view, luckyContainer);
            } else if (info.getType() == 7) {
                LabaMessageNotify notify = (LabaMessageNotify) info.getObject();
                LuckyView view = new LuckyView(context);
                view.setContent(notify.getSenderName() + " " + context.getString(R.string.horn_said) + ": " + notify.getContent(), R.drawable.ic_laba);
                slideAcross(view, luckyContainer);
            }
        } catch (Exception e) {
            // Clears the flag and tries the next item at once, recursing once per consecutive
            // failing item.
            luckyBusy = false;
            if (!luckyQueue.isEmpty()) {
                showNextLucky();
            }
        }
    }


    private void slideAcross(final View view, final HorizontalScrollView container) {
        // Measuring with UNSPECIFIED gives the banner's natural width before layout, which the
        // animation's end value needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        container.addView(view, lp);
        // scroll from the right screen edge until the view has left on the left side
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{DensityUtil.getScreenWidth(context) - 1, -view.getMeasuredWidth()});
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The banner's class decides which queue resumes: LuckyView frees the lucky strip
                // and HornView frees the horn strip.
                if (view instanceof LuckyView) {
                    container.removeView(view);
                    luckyBusy = false;
                    if (!luckyQueue.isEmpty()) {
                        showNextLucky();
                    }
                }

                if (view instanceof HornView) {
                    container.removeView(view);
                    hornBusy = false;
                    if (!hornQueue.isEmpty()) {
                        showNextHorn();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftNotifyMsg(final LuckyGiftNotifyMsg msg) {
        // Type 3 marks a single lucky-gift notice.
        enqueueLucky(new TopAnimInfo(3, msg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftMoreNotifyMsg(final LuckyGiftMoreNotifyMsg msg) {
        // Type 4 marks the LuckyGiftMoreNotifyMsg variant; it is drawn the same way as type 3.
        TopAnimInfo info = new TopAnimInfo(4, msg);
        enqueueLucky(info);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairCharmDifferenceMsg(final ChairCharmDifferenceMsg msg) {
        TopAnimInfo info = new TopAnimInfo(6, msg.getContent());
        enqueueLucky(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadlineRoomMsg(final HeadlineRoomMsg msg) {
        TopAnimInfo info = new TopAnimInfo(6, msg.getContent());
        enqueueLucky(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUserDayRankMsg(final RoomUserDayRankMsg msg) {
        // Only push type 40 produces a banner; day-rank messages with any other push type are
        // dropped.
        if (msg.getPushType() == 40) {
            TopAnimInfo info = new TopAnimInfo(6, msg.getContent());
            enqueueLucky(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFullChannelRollingNotifyMsg(final FullChannelRollingNotifyMsg msg) {
        // Type 5 keeps the whole message so the banner's click handler can read its skip type and
        // target.
        TopAnimInfo info = new TopAnimInfo(5, msg);
        enqueueLucky(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTqMarqueueNotifyEvent(final TqGiveGiftNotify msg) {
        // The only producer of type 0 and the only subscriber that feeds the horn strip.
        TopAnimInfo info = new TopAnimInfo(0, msg);
        enqueueHorn(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLabaMessageNotify(LabaMessageNotify notify) {
        // Type 7 sends horn ("laba") chat to the lucky strip with the horn icon and no click
        // action.
        TopAnimInfo info = new TopAnimInfo(7, notify);
        enqueueLucky(info);
    }
}
