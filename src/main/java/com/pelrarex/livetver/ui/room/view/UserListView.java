/*
 * A horizontal RecyclerView of user icons, backed by the items list, with the newest entry first
 * and the list capped in length. Duplicates are refused by rebuilding a LinkedHashSet from items
 * on each add, so equality comes from QueryUserInfo's equals and hashCode. The adapter reads items
 * directly, and each change calls notifyDataSetChanged. Tapping an icon opens ChatUserInfoActivity
 * with that user's id, nickname and icon URL.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class UserListView extends FrameLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private UserAdapter mAdapter;

    /**
     * The head holds the newest entry and the tail the oldest, which is dropped first.
     */
    private LinkedList<QueryUserInfo> items = new LinkedList<>();
    /**
     * Only scratch space: it is refilled from items on every addItem and holds no state between
     * calls.
     */
    private Set<QueryUserInfo> tmpSet = new LinkedHashSet<>();

    /**
     * Inflates the same layout as the attribute constructor.
     */
    public UserListView(Context context) {
        this(context, null);
    }

    public UserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this as root attaches the layout, so findViewById can be called on the
        // view itself.
        LayoutInflater.from(context).inflate(R.layout.view_userlist, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_fans);
        LinearLayoutManager rollLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(rollLayoutManager);
        mAdapter = new UserAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    public boolean addItem(Long userId, String icon) {
        QueryUserInfo bean = new QueryUserInfo();
        // Only the id and icon are set, so entries added here carry no nickname of their own into
        // the tap intent.
        bean.setFenberixId(userId);
        bean.setIconUrl(icon);
        boolean isAdded = false;
        tmpSet.clear();
        // Seeding the set with the current items makes add return false for an entry equal to one
        // already shown.
        tmpSet.addAll(new LinkedList<>(items));
        if (tmpSet.add(bean)) {
            // The oldest entry is dropped only when more than 40 are present, so the list peaks at
            // 41: at 41, the next add removes one and then prepends.
            if (items.size() > 40) {
                items.removeLast();
            }
            items.addFirst(bean);
            mAdapter.notifyDataSetChanged();
            isAdded = true;
        } else {
            isAdded = false;
        }
        return isAdded;
    }

    /**
     * Returns how many entries were accepted; a null list gives 0, and repeats within the list
     * count once.
     */
    public int addItems(List<QueryUserInfo> users) {
        int count = 0;
        if (users != null) {
            for (QueryUserInfo user : users) {
                boolean ret = addItem(user.getFenberixId(), user.getIconUrl());
                if (ret) count++;
            }
        }
        return count;
    }

    /**
     * Removes only the first entry whose id equals userId, then stops; it returns false if none
     * matches.
     */
    public boolean removeItem(Long userId) {
        boolean ret = false;
        for (int i = 0; i < items.size(); i++) {
            QueryUserInfo info = items.get(i);
            if (info.getFenberixId().equals(userId)) {
                items.remove(i);
                mAdapter.notifyDataSetChanged();
                ret = true;
                break;
            } 
        }
        return ret;
    }

    /**
     * The adapter is notified after clearing.
     */
    public void clear() {
        if (items != null && !items.isEmpty())
            items.clear();
        if (tmpSet != null && !tmpSet.isEmpty())
            tmpSet.clear();
        mAdapter.notifyDataSetChanged();
    }

    private class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.user_view_item, parent, false);
            UserViewHolder holder = new UserViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            // The bean is captured for the click listener, which is replaced on every bind, so a
            // recycled holder opens the user now bound to it.
            final QueryUserInfo bean = items.get(position);
            ImageLoaderUtil.displayImage(bean.getIconUrl(), holder.icon, DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent starts from the view's own context, with the id, nickname and
                    // icon URL of the bound entry as extras.
                    Intent intent = new Intent(mContext, ChatUserInfoActivity.class);
                    intent.putExtra("USER_ID", bean.getFenberixId());
                    intent.putExtra("NICKNAME", bean.getNickName());
                    intent.putExtra("HEAD_ICON_URL", bean.getIconUrl());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class UserViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;

            public UserViewHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.iv_icon);
            }
        }
    }

}
