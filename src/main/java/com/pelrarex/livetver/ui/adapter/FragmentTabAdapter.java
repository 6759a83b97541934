/*
 * Feeds a ViewPager from fragment and title lists passed in by the caller. Both lists are indexed
 * by page position, so the title list must be at least as long as the fragment list.
 */
package com.pelrarex.livetver.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.github.snowdream.android.util.Logger;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;             //存放Fragment的集合
    private List<String> titles;                  //标题
    private String TAG = FragmentTabAdapter.class.getSimpleName();

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> mTitles) {
        super(fm);
        this.fragments = mFragments;
        this.titles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        Logger.c(TAG,fragments.get(position).toString());
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as POSITION_NONE makes each notifyDataSetChanged discard and
        // re-request all pages, so edits to the shared lists appear.
        return POSITION_NONE;
    }
}
