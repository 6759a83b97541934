/*
 * Shows the live room's online users as small avatars in a RecyclerView, badging the first three
 * positions and opening a user's profile dialog on tap. setUsers copies the given list into the
 * adapter's own list and redraws everything; binding reads that copy by position. Every bind
 * resets both badge views, so recycled holders show the right badge for their position.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.response.VestUserInfo;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.LinkedList;
import java.util.List;

/*
 *  直播间在线用户列表适配器
 */
public class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The adapter's own list; setUsers copies into it, so later changes to the caller's list are
     * not seen until the next setUsers.
     */
    private List<VestUserInfo> users = new LinkedList<>();
    LayoutInflater inflater;
    private Context context;
    
    
    
    public OnlineUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder constructor then replaces the root's layout params
        // with a fixed 29dp square.
        View view = inflater.inflate(R.layout.online_user_item, null);

        OnlineUserViewHolder holder = new OnlineUserViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VestUserInfo user = users.get(position);
        OnlineUserViewHolder userHolder = (OnlineUserViewHolder) holder;
        // Each bind loads the avatar with the default head drawable as its fallback.
        ImageLoaderUtil.displayImage(user.getIconUrl(), userHolder.headIcon, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
        
        // Badges go by position, not by user data: position 0 shows the first badge, 1 and 2 show
        // the other badge with level 2 or 3 art, and later positions show none.
        if (position == 0) {
            userHolder.levelOneIcon.setVisibility(View.VISIBLE);
            userHolder.levelOtherIcon.setVisibility(View.GONE);
        } else {
            userHolder.levelOneIcon.setVisibility(View.GONE);
            if (position == 1) {
                userHolder.levelOtherIcon.setVisibility(View.VISIBLE);
                userHolder.levelOtherIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_room_level_2));
            } else if (position == 2) {
                userHolder.levelOtherIcon.setVisibility(View.VISIBLE);
                userHolder.levelOtherIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_room_level_3));
            } else {
                userHolder.levelOtherIcon.setVisibility(View.GONE);
            }
        }

        // The listener captures this row's user, so the dialog opens with the id, nickname, wealth
        // level and icon of the user bound at the time.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLauncher.showDialog(context, user.getFenberixId(), user.getNickname(), user.getWealthLevel(), user.getIconUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Clears before copying, so a null argument leaves the list empty when addAll throws; redraws
     * every row after the copy.
     */
    public void setUsers(List<VestUserInfo> users){
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }
    
    
    static class OnlineUserViewHolder extends RecyclerView.ViewHolder{
        LinearLayout rootLayout;
        ImageView headIcon;
        ImageView levelOneIcon;
        ImageView levelOtherIcon;
        private OnlineUserViewHolder(View view) {
            super(view);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.ll_live_online_root);
            this.headIcon = (ImageView) view.findViewById(R.id.iv_head_icon);
            this.levelOneIcon = (ImageView) view.findViewById(R.id.iv_room_level_1);
            this.levelOtherIcon = (ImageView) view.findViewById(R.id.iv_room_level_other);
            // Forces each item root to a 29dp square no matter what the layout file says.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(view.getContext(), 29), DensityUtil.dpToPx(view.getContext(), 29));
            rootLayout.setLayoutParams(layoutParams);
        }
    }
}
