/*
 * Supplies one inflated copy of a single item layout per entry in queryUsers to a ViewPager; the
 * entries set only the page count. Each page view gets its position as its view id, so destroyItem
 * can find and remove it in the container by that id.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;

import java.util.ArrayList;
import java.util.List;

public class RoomPagerAdapter extends PagerAdapter {
    List<QueryUserShowInfo> queryUsers = new ArrayList<>();
    Context context;

    public RoomPagerAdapter(Context context, List<QueryUserShowInfo> queryUsers) {
        super();
        this.context = context;
        // The caller's list is kept by reference, so adding to it changes getCount; the ViewPager
        // still needs notifyDataSetChanged after such a change.
        this.queryUsers = queryUsers;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layout = R.layout.view_room_updown_item;
        View view = LayoutInflater.from(container.getContext()).inflate(layout, null);
        view.setId(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Finds the page by the position id set in instantiateItem, not through the object
        // argument.
        container.removeView(container.findViewById(position));
    }

    @Override
    public int getCount() {
        return queryUsers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
