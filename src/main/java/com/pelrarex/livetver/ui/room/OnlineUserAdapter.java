/*
 * Shows users as RecyclerView rows with name, wealth level and avatar, plus an optional header
 * view placed after the last user. getItemCount and getItemViewType both depend on whether a
 * header is set. Type 1 is the header in the last slot. Type 2 is a user row whose position
 * indexes straight into the list. Tapping a user row opens a dialog with that user's details.
 */
package com.pelrarex.livetver.ui.room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.LinkedList;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<VestUserInfo> users = new LinkedList<>();
    Context context;
    LayoutInflater inflater;


    private View headerView;

    /**
     * Keeps a reference to the given list, not a copy, so updateUsers later clears and refills
     * that same list object.
     */
    public OnlineUserAdapter(Context context, List<VestUserInfo> list) {
        this.context = context;
        users = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The header type is honoured only when a header is set; otherwise every view type yields
        // a user row.
        if (headerView != null && viewType == 1) {
            viewHolder = new HeaderViewHolder(headerView);
        } else {
            // Inflated without a parent, so the row root gets its layout params in UserViewHolder
            // instead.
            View v = inflater
                    .inflate(R.layout.room_online_item, null);
            viewHolder = new UserViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding. A position equals the list index because the header comes
        // last: with 3 users and a header, positions 0 to 2 are users and 3 is the header.
        if (getItemViewType(position) == 2) {
            final VestUserInfo user = users.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;

            userViewHolder.nameView.setText(user.getNickname());
            userViewHolder.levelView.setLevel(user.getWealthLevel());

            ImageLoaderUtil.displayImage(user.getIconUrl(), userViewHolder.iconView, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
            // The listener is set again on each bind, so it captures the user now shown in this
            // recycled row.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogLauncher.showDialog(context, user.getFenberixId(), user.getNickname(), user.getWealthLevel(), user.getIconUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headerView != null ? users.size() + 1 : users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the header only while a header exists, which matches the extra count
        // added in getItemCount.
        if (headerView != null && position == getItemCount() - 1)
            return 1;
        return 2;
    }


    /**
     * Replaces the contents in place and refreshes every row.
     */
    public void updateUsers(final List<VestUserInfo> list) {
        users.clear();
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Once the header is set, getItemCount already includes it, so count minus one is the
        // header's slot.
        notifyItemInserted(getItemCount() - 1);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView iconView;
        TextView nameView;
        WealthLevelView levelView;

        private UserViewHolder(View convertView) {
            super(convertView);

            rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            iconView = (ImageView) convertView.findViewById(R.id.iv_head_icon);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            levelView = (WealthLevelView) convertView.findViewById(R.id.wlv_room_online_level);
            // Forces the row to the full screen width with wrapped height.
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(convertView.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private HeaderViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {

            }
        }
    }
}
