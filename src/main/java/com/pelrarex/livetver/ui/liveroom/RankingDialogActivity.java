/*
 * Shows day, week and all-time rankings for one room as three tabbed fragments in a window sized
 * to part of the screen. onCreate reads the room id, builds the titles and window size, wires the
 * pager and tab strip, then creates the fragments. The adapter calls createRankFragments itself,
 * so it never returns a missing fragment for tabs 0 to 2. A type-146 event switches to another
 * room by dropping the fragments and installing a fresh adapter, and selecting a tab asks its
 * fragment to request top consumers again.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.WindowManager;

import com.pelrarex.live.logic.audio.AudioManager;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.room.TypedItem;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingDialogActivity extends BaseActivity {

    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private final String logTag = RankingDialogActivity.class.getSimpleName();
    /**
     * Set in setupTitlesAndWindow; its length fixes the tab count at three, so it must be built
     * before the adapter is asked for pages.
     */
    String[] titles = null;
    RankFragment dayRankFragment, weekRankFragment, allRankFragment;
    private Long roomId;
    private boolean initialized = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_player_rank_dialog);
        registerEventBus();
        readIntentRoomId();
        setupTitlesAndWindow();
        initViewPager();
        createRankFragments();

    }

    private void readIntentRoomId() {
        Intent intent = getIntent();
        // A missing extra gives room id 0.
        roomId = intent.getLongExtra("CHAIR_ROOM_ID", 0);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not destroy and rebuild
        // the rank fragments.
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_f4));
        tabStrip.setDividerPadding(10);
        tabStrip.setIndicatorHeight(DensityUtil.dip2px(this, 2.0F));
        tabStrip.setTextSize(15);
        tabStrip.setTextColorResource(R.color.color_33);
        tabStrip.setSelectTextColorResource(R.color.color_main);
        tabStrip.setShouldExpand(true);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 falls to the all-time fragment; with three tabs
                // that is only position 2.
                if (position == 0) {
                    dayRankFragment.requestTopConsumers();
                } else if (position == 1) {
                    weekRankFragment.requestTopConsumers();
                } else {
                    allRankFragment.requestTopConsumers();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setViewPager(viewPager);
    }

    private void setupTitlesAndWindow() {
        titles = new String[]{getString(R.string.day_list), getString(R.string.weeks_list), getString(R.string.all_time)};
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //调整dialog背景大小
        params.height = (int) (display.getHeight() * 0.6);
        params.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(params);
    }

    private void createRankFragments() {
        // Fragments are created only when missing. A room id change clears them so they are
        // created again for the new room.
        if (dayRankFragment == null) {
            // newInstance is called on a fresh RankFragment and its result kept, each built with
            // this.roomId and one rank type.
            dayRankFragment = new RankFragment().newInstance(this.roomId, RankFragment.dayType);
        }
        if (weekRankFragment == null) {
            weekRankFragment = new RankFragment().newInstance(this.roomId, RankFragment.weekType);
        }
        if (allRankFragment == null) {
            allRankFragment = new RankFragment().newInstance(this.roomId, RankFragment.allType);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEventDispense(TypedItem event) {
        switch (event.getType()) {
            case 146:
                // The event value must be a Long, or the cast throws ClassCastException; all three
                // fragments are then recreated with the new id, and a new adapter is set so the
                // pager asks for its pages again.
                roomId = (Long) event.getValue();
                setupTitlesAndWindow();
                dayRankFragment = weekRankFragment = allRankFragment = null;
                createRankFragments();
                pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio manager is enabled while this activity is in front and disabled on pause; a
        // back press enables it again as well.
        AudioManager.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioManager.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AudioManager.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private class RankingPagerAdapter extends FragmentStatePagerAdapter {
        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Recreates any fragment cleared by a room change before choosing one; an index
            // outside 0 to 2 returns null.
            createRankFragments();
            Fragment rankFragment = null;
            switch (i) {
                case 0:
                    rankFragment = dayRankFragment;
                    break;
                case 1:
                    rankFragment = weekRankFragment;
                    break;
                case 2:
                    rankFragment = allRankFragment;
                    break;
            }
            return rankFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
