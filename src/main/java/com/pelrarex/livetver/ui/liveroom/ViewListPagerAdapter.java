/*
 * Pages through a caller-supplied list of ready-made views: each page is the list's view at that
 * position, added to the pager when shown and removed when dropped, and the view itself serves as
 * the page key.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    ArrayList<View> views = new ArrayList<>();
    Context context;

    public ViewListPagerAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the same view it added to the
        // container.
        return view == object;
    }

}
