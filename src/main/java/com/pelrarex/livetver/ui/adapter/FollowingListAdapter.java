/*
 * Lists followed users or fans in a RecyclerView, one row per QueryUserShowInfo.
 * onCreateViewHolder inflates a row and caches its views in FollowingViewHolder. onBindViewHolder
 * fills the name, sex icon, avatar and an animated online badge, then sets a click that opens the
 * user's live room when online or their profile otherwise. Which analytics event is sent on click
 * depends on whether the context is MyAttentionActivity.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.ui.sidebar.MyAttentionActivity;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 粉丝/关注列表
 *
 */
public class FollowingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads and sizes from
     * that list directly.
     */
    private List<QueryUserShowInfo> data = new LinkedList<>();

    public FollowingListAdapter(Context c, List<QueryUserShowInfo> followingList) {
        this.context = c;
        this.data = followingList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_following_list_item, null);
        FollowingViewHolder holder = new FollowingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final QueryUserShowInfo info = data.get(position);
        FollowingViewHolder followingViewHolder = (FollowingViewHolder) viewHolder;
        followingViewHolder.nickName.setText(info.getNickName());

        // Only a sex value of 2 picks the boy icon; null or any other value shows the girl icon.
        if (info.getSex() != null && info.getSex() == 2) {
            followingViewHolder.sexIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_sex_boy));
        } else
            followingViewHolder.sexIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_sex_girl));

        ImageLoaderUtil.displayImage(info.getHeadUrl(), followingViewHolder.headIcon, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));

        // Online state comes from the mic state. When true, the badge's animation drawable is set
        // and started; otherwise the badge is hidden but keeps its space.
        final boolean isOnline = TextUtil.isTrue(info.getMicState());
        if (isOnline) {
            followingViewHolder.onlineIcon.setVisibility(View.VISIBLE);
            followingViewHolder.onlineIcon.setImageResource(R.drawable.anim_online);
            ((AnimationDrawable)followingViewHolder.onlineIcon.getDrawable()).start();
        } else
            followingViewHolder.onlineIcon.setVisibility(View.INVISIBLE);

        // The click uses the isOnline captured at bind time and reads the row again from data by
        // the bound position.
        followingViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline){
                    IntentHelper.openLiveRoom(context, data.get(position));
                    // Inside MyAttentionActivity the live click is reported to both trackers;
                    // elsewhere it goes to Analytics only.
                    if (context instanceof MyAttentionActivity) {
                        EventTracker2.trackEvent(context, EventTracker2.attentionLiveClick);
                        EventTracker.trackEvent(context, EventTracker2.attentionLiveClick);
                    }else
                        Analytics.onEvent(EventTracker2.followingLiveClick);
                }else {
                    // Offline users open the profile page with the id, nickname and avatar URL
                    // from the row, plus the application's user manager.
                    IntentHelper.openUserInfo(context, data.get(position).getFenberixId(), data.get(position).getNickName(), data.get(position).getHeadUrl(), YayaApplication.getUserManager(), null);
                    // Profile clicks are reported only when the context is not
                    // MyAttentionActivity.
                    if (!(context instanceof MyAttentionActivity))
                        Analytics.onEvent(EventTracker2.followingUserClick);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so they shift when rows are inserted or removed.
        return i;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    static class FollowingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView headIcon;
        TextView nickName;
        ImageView sexIcon;
        ImageView onlineIcon;

        private FollowingViewHolder(View v) {
            super(v);
            root = (LinearLayout) v.findViewById(R.id.ll_root);
            headIcon = (ImageView) v.findViewById(R.id.iv_head_icon);
            nickName = (TextView) v.findViewById(R.id.tv_name);
            sexIcon = (ImageView) v.findViewById(R.id.iv_sex);
            onlineIcon = (ImageView) v.findViewById(R.id.iv_online);
        }
    }

}
