/*
 * Binds live-room entries to RecyclerView cards, sizing each cover from the screen width chosen at
 * construction. onCreateViewHolder inflates the card. onBindViewHolder fills in the cover, name,
 * online icon, room id, viewer count and optional label, then routes taps to the
 * OnRoomClickListener.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.ui.recycler.RoomListViewHolder;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;

import java.util.List;

/***
 * live page room list adapter
 *
 */
public class RoomListAdapter extends BaseRecyclerAdapter {

    public interface OnRoomClickListener {
        public void onRoomClick(View v, int position);
    }

    public int screenWidth, itemWidth;
    private int itemHeight;
    private List<QueryUserShowInfo> rooms;
    private Context context;
    private OnRoomClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoomItem((RoomListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every item uses the same card layout.
        return createItemView(parent, viewType);
    }


    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    public RoomListAdapter(List<QueryUserShowInfo> rooms, Context context, int type) {
        this.rooms = rooms;
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth(context);
        // Type 5 gives one full-width card half as tall; other types give two cards per row. On a
        // 1080px screen where 18dp is 54px, width is (1080-54)/2 = 513 and height is 513*0.75 =
        // 384.75, truncated to 384.
        if (type == 5) {
            itemWidth = screenWidth;
            itemHeight = screenWidth / 2;
        } else {
            itemWidth = (screenWidth - DensityUtil.dip2px(context, 18.0F)) / 2;
            itemHeight = (int) (itemWidth * 0.75);
        }
    }

    public RoomListViewHolder createItemView(ViewGroup parent, int viewType) {
        //为ItemView设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_page_room_item_layout, parent, false);
        return new RoomListViewHolder(view);
    }

    public void bindRoomItem(final RoomListViewHolder holder, final int position) {
        QueryUserShowInfo info = rooms.get(position);
        // Only the cover gets the fixed size; the rest of the card follows its layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        holder.roomBgImage.setLayoutParams(params);

        ImageLoaderUtil.displayImageWithOptions(info.getCoverUrl(), holder.roomBgImage, DisplayOptionsFactory.squareBgFadeOptions());
        if (TextUtil.isNotBlank(info.getContent())) {
            holder.roomNameText.setText(info.getContent());
        } else {
            holder.roomNameText.setText("");
        }
        // A non-null fenberixId alone marks the room as online.
        if (null != info.getFenberixId()) {
            holder.onlineIcon.setImageResource(R.drawable.live_online_icon);
        } else {
            holder.onlineIcon.setImageResource(R.drawable.live_offline_icon);
        }
        if (null != info.getRoomId()) {
            // A null room id leaves the text empty rather than formatting the room_id string.
            holder.roomIdText.setText(context.getString(R.string.room_id, String.valueOf(info.getRoomId())));
        } else {
            holder.roomIdText.setText("");
        }
        // A null people count shows 0 whatever the cardinal value is; otherwise the text is built
        // from getPeopleCardinal and getPeopleCount.
        if (info.getPeopleCount() != null) {
            holder.roomCountText.setText(info.getPeopleCardinal()+info.getPeopleCount()+"");
        } else {
            holder.roomCountText.setText("0");
        }
        //展示标签
        if (TextUtil.isNotBlank(info.getLabelContent())) {
            // Blank label text hides the label. Likewise, a blank icon URL hides the tag image,
            // which is otherwise loaded with a transparent placeholder.
            holder.topText.setText(info.getLabelContent());
            holder.topText.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
        }
        //标签图标
        if (TextUtil.isNotBlank(info.getLabelIconUrl())) {
            holder.roomTagImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImageWithOptions(info.getLabelIconUrl(), holder.roomTagImage,
                    DisplayOptionsFactory.buildOptions(R.color.transparent, 0));
        } else {
            holder.roomTagImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the parent from intercepting the rest of this touch before forwarding it.
                // A listener must be set before any click, since it is called unchecked.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                listener.onRoomClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null room list counts as empty.
        return rooms != null ? rooms.size() : 0;
    }
}
