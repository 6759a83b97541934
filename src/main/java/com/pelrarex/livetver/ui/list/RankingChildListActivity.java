/*
 * Shows one ranking category as three swipeable tabs for the day, week and month periods. onCreate
 * reads the category from the launching intent's "type" extra and builds the tab titles, and
 * setupViewPager then sets up the title bar, the tab strip and the pager. The inner adapter
 * creates one RankingChildListFragment per period when its page is first needed, giving it the
 * category and a period code as arguments. Selecting a page sends an analytics event for that
 * category and period to two trackers.
 */
package com.pelrarex.livetver.ui.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.PagerSlidingTabStrip;

/**
 * Screen for one ranking category, chosen by the "type" extra, with its day, week and month lists
 * on three pager tabs.
 */
public class RankingChildListActivity extends BaseActivity {

    /**
     * Category from the intent. It picks the title text and the analytics events, and it is passed
     * on as the "type" argument of each tab fragment. The code compares it with "charm", "wealth"
     * and "hot".
     */
    private String rankingType;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Cached page fragments. Each is created on the first getItem call for its position and
     * returned again after that, so each period has one fragment per activity instance.
     */
    private RankingChildListFragment dayFragment;
    private RankingChildListFragment weekFragment;
    private RankingChildListFragment monthFragment;
    /**
     * Tab labels in page order. The array's length is the adapter's page count, so it must be
     * filled before the adapter is attached.
     */
    private String[] tabTitles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_tab_activity);

        // Read before setupViewPager runs, because the title bar and every fragment's arguments
        // depend on it.
        this.rankingType = getIntent().getStringExtra("type");

        // Built before setupViewPager because the adapter's getCount and getPageTitle read this
        // array: three entries give three pages.
        tabTitles = new String[]{
                getString(R.string.day_list),
                getString(R.string.weeks_list),
                getString(R.string.month_list)
        };

        setupViewPager();
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
    }

    private void setupTitleBar() {
        MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        // Any type other than "charm" or "wealth", including "hot", gets the hot-list title.
        if (rankingType.equals("charm")) {
            titlebarView.setTitle(getString(R.string.charm_list));
        } else if (rankingType.equals("wealth")) {
            titlebarView.setTitle(getString(R.string.riches_list));
        } else {
            titlebarView.setTitle(getString(R.string.hot_list));
        }
        titlebarView.setLeftIcon(R.drawable.btn_back_n);
        titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The left back icon closes this screen.
                finish();
            }
        });
    }

    private void setupViewPager() {
        setupTitleBar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_main));
        tabStrip.setDividerPadding(10);
        tabStrip.setIndicatorHeight(DensityUtil.dip2px(this, 2f));
        tabStrip.setTextSize(15);
        tabStrip.setTextColorResource(R.color.color_33);
        tabStrip.setSelectTextColorResource(R.color.color_main);
        tabStrip.setShouldExpand(true);
        // With three pages, a limit of two keeps every created page alive on either side of the
        // current one. From page 0, for example, pages 1 and 2 are both kept, so switching tabs
        // does not rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new DateTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageSelected(int position) {

                // Positions map to periods in the adapter's order: 0 is day, 1 is week, and
                // anything else is month. Each branch sends the same EventTracker2 key to both
                // trackers. A type matching none of the three names sends nothing.
                if (position == 0) {
                    if(rankingType.equals("charm")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingCharmDay);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingCharmDay);
                    }else if(rankingType.equals("wealth")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingWealthDay);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingWealthDay);
                    }else if(rankingType.equals("hot")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingHotDay);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingHotDay);
                    }

                } else if (1 == position) {
                    if(rankingType.equals("charm")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingCharmWeek);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingCharmWeek);
                    }else if(rankingType.equals("wealth")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingWealthWeek);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingWealthWeek);
                    }else if(rankingType.equals("hot")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingHotWeek);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingHotWeek);
                    }
                } else {
                    if(rankingType.equals("charm")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingCharmMonth);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingCharmMonth);
                    }else if(rankingType.equals("wealth")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingWealthMonth);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingWealthMonth);
                    }else if(rankingType.equals("hot")){
                        EventTracker2.trackEvent(getContext2(), EventTracker2.rankingHotMonth);
                        EventTracker.trackEvent(getContext2(), EventTracker2.rankingHotMonth);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });

        // Linked after the adapter and the page listener are set on the pager, so the strip is
        // attached to a fully configured pager.
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Serves the three period pages from the cached fragment fields and labels them from
     * tabTitles.
     */
    private class DateTabAdapter extends FragmentStatePagerAdapter {

        public DateTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 fall through the switch and return null. getCount limits
            // the pager to three positions, so those positions are not reached.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (dayFragment == null) {
                        dayFragment = new RankingChildListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", rankingType);
                        // The period code tells the fragment which list to show. "DAY", "WEEK" and
                        // "MONTH" pair with positions 0, 1 and 2.
                        bundle.putString("date", "DAY");
                        dayFragment.setArguments(bundle);
                    }
                    fragment = dayFragment;
                    break;
                case 1:
                    if (weekFragment == null) {
                        weekFragment = new RankingChildListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", rankingType);
                        bundle.putString("date", "WEEK");
                        weekFragment.setArguments(bundle);
                    }
                    fragment = weekFragment;
                    break;
                case 2:
                    if (monthFragment == null) {
                        monthFragment = new RankingChildListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", rankingType);
                        bundle.putString("date", "MONTH");
                        monthFragment.setArguments(bundle);
                    }
                    fragment = monthFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }


}
