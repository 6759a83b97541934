/*
 * Holds two gift banners, top and bottom, inflated from one layout. It exposes each banner's live
 * queue map and current gift so callers can enqueue notifications and see what is displayed. Each
 * banner's show and hide changes are mirrored into AppPreferences flags.
 */
package com.pelrarex.livetver.view.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnToggleListener;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ShowGiftView extends LinearLayout {
    private ShowGiftItemView topGiftView;
    private ShowGiftItemView bottomGiftView;
    AppPreferences audioController;

    public ShowGiftView(Context context) {
        super(context);
        initViews();
    }

    public ShowGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShowGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_show_gift, this);
        topGiftView = (ShowGiftItemView) findViewById(R.id.view_gift_01);
        bottomGiftView = (ShowGiftItemView) findViewById(R.id.view_gift_02);
        audioController = new AppPreferences(getContext());
        // Both flags start false on construction; the listeners below update them whenever a
        // banner starts an animator or hides.
        audioController.setTopGiftVisible(false);
        audioController.setBottomGiftVisible(false);
        topGiftView.setOnVisibleLisener(new OnToggleListener() {
            @Override
            public void onToggle(boolean show) {
                audioController.setTopGiftVisible(show);
            }
        });
        bottomGiftView.setOnVisibleLisener(new OnToggleListener() {
            @Override
            public void onToggle(boolean show) {
                audioController.setBottomGiftVisible(show);
            }
        });
    }

    /**
     * Returns the banner's own map, not a copy, so anything added here is picked up by that
     * banner's next 500 ms tick.
     */
    public ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> getBottomViewGift() {
        return bottomGiftView.queuedGifts;
    }

    public ConcurrentHashMap<String, LinkedBlockingQueue<UserGiveGiftNotify>> getTopViewGift() {
        return topGiftView.queuedGifts;
    }

    public UserGiveGiftNotify getBottomGift() {
        return bottomGiftView.currentGift;
    }

    public UserGiveGiftNotify getTopGift() {
        return topGiftView.currentGift;
    }

    /**
     * The non-short-circuit or queries both banners and returns true if either has set its showing
     * flag.
     */
    public boolean hasShowingGift() {
        return bottomGiftView.isShowing() | topGiftView.isShowing();
    }

    /**
     * Stops both banners' polling ticks and empties their queues; after this neither banner picks
     * up new gifts by itself.
     */
    public void clearGifts() {
        bottomGiftView.clearGifts();
        topGiftView.clearGifts();
    }
}
