/*
 * Binds gift entries to grid cells in two layouts: an entry with id -1 gets a free cell with the
 * free label, and any other id gets a priced cell, each kept in its own recycle pool. Priced cells
 * show either the parent icon with the select_type text, or a price whose zero value in currency
 * "1" becomes the free label. Unlike the other gift adapters here, priced cells set no selection
 * highlight and no continue icon. updateSingleRow rebinds one visible cell in place through
 * getView.
 */
package com.pelrarex.live.sdk.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.room.view.TimeProgressBar;
import com.pelrarex.livetver.ui.room.view.TimeView;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerLuckyInfoAdapter extends BaseAdapter {
    private static final String TAG = "GiftInfoAdapter";
    private static final int GIFT_TYPE = 0;
    private static final int FREE_TYPE = 1;

    private Context mContext = null;
    private LayoutInflater myInflater = null;

    /**
     * The constructor replaces this with the caller's list reference, which may be null; getCount
     * and getItem then report it as empty.
     */
    private List<GiftInfo> mList = new ArrayList<GiftInfo>();

    public LivePlayerLuckyInfoAdapter(Context context, List<GiftInfo> mDatas) {
        super();
        mContext = context;
        myInflater = LayoutInflater.from(context);
        mList = mDatas;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns null when the list is null or the position is at or past its end;
        // updateSingleRow reads items through this method.
        return mList == null || position >= mList.size() ? null : mList.get(position);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An id of -1 marks the free entry. This reads the list directly, so the position must be
        // in range.
        if (mList.get(position).getId() == -1) {
            return FREE_TYPE;
        }
        return GIFT_TYPE;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftInfo info = mList.get(position);
        // Each layout is recycled only for its own type, which keeps the holder casts in both
        // branches valid.
        if (getItemViewType(position) == FREE_TYPE) {
            FreeHolder holder = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.live_player_gift_list__free_item, null);
                holder = new FreeHolder();
                holder.live_sdk_layout_gift_item = (LinearLayout) convertView.findViewById(R.id.live_sdk_layout_gift_item);
                holder.iv_gift_icon = (ImageView) convertView.findViewById(R.id.live_sdk_iv_gift_icon);
                holder.txt_gift_name = (TextView) convertView.findViewById(R.id.live_sdk_txt_gift_name);
                holder.txt_gift_price = (TextView) convertView.findViewById(R.id.live_sdk_txt_gift_price);
                holder.tv_free_count = (TimeView) convertView.findViewById(R.id.tv_free_count);
                holder.progressBar = (TimeProgressBar) convertView.findViewById(R.id.progressBar);

                convertView.setTag(holder);
            } else {
                holder = (FreeHolder) convertView.getTag();
            }


            holder.txt_gift_price.setText(mContext.getString(R.string.lottery_free_txt));
            ImageLoaderUtil.displayCachedImage(holder.iv_gift_icon, info.getIconNickName(), info.getIconUrl());

            holder.txt_gift_name.setText("" + info.getName());
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.live_player_gift_list_item, null);
                // The holder fields are filled once here and stored as the tag, so later binds of
                // a recycled cell skip the lookups.
                holder = new ViewHolder();
                holder.live_sdk_layout_gift_item = (LinearLayout) convertView.findViewById(R.id.live_sdk_layout_gift_item);
                holder.iv_gift_icon = (ImageView) convertView.findViewById(R.id.live_sdk_iv_gift_icon);
                holder.iv_parent_icon = (ImageView) convertView.findViewById(R.id.live_sdk_iv_parent_icon);
                holder.txt_gift_name = (TextView) convertView.findViewById(R.id.live_sdk_txt_gift_name);
                holder.txt_gift_price = (TextView) convertView.findViewById(R.id.live_sdk_txt_gift_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_gift_name.setText(info.getName());
            // Node "1" entries show the parent icon and the select_type text in place of a price;
            // every other entry hides the icon with GONE.
            if ("1".equals(info.getNode())) {
                holder.iv_parent_icon.setVisibility(View.VISIBLE);
                holder.txt_gift_price.setText(mContext.getString(R.string.select_type));
            } else {
                holder.iv_parent_icon.setVisibility(View.GONE);

                Integer price = 0;
                // Currency "1" with a null or zero price shows the free label, and any other value
                // shows as digits because dividing by 1 changes nothing: 0 shows the free label,
                // and 150 shows "150".
                if ("1".equals(info.getCurrencyType())) {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    if (price == 0) {
                        holder.txt_gift_price.setText(mContext.getString(R.string.lottery_free_txt));
                    } else {
                        holder.txt_gift_price.setText("" + price / 1);
                    }
                } else {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    // The next setText replaces this text, so the cell ends up showing only the
                    // number; a price of 30 shows "30".
                    holder.txt_gift_price.setText(price + mContext.getString(R.string.jifen));
                    holder.txt_gift_price.setText("" + price);
                }
            }

            ImageLoaderUtil.displayCachedImage(holder.iv_gift_icon, info.getIconNickName(), info.getIconUrl(), DisplayOptionsFactory.loadingBarNoLoadOptions());

        }

        return convertView;
    }


    /**
     * Only visible cells are searched; an off-screen match is left for normal binding when it
     * scrolls into view.
     */
    public void updateSingleRow(GridView listView, Long giftId) {
        if (listView != null) {

            int start = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            for (int i = start; i <= last; i++) {
                // The null check on giftId comes first so longValue is never called on null. The
                // item's id is unboxed for the comparison, and only the first match is rebound.
                if (giftId != null && listView.getItemAtPosition(i) instanceof GiftInfo
                        && giftId.longValue() == ((GiftInfo) listView.getItemAtPosition(i)).getId()) {
                    // The child index is the position minus the first visible position, because
                    // GridView keeps children only for visible cells.
                    View view = listView.getChildAt(i - start);
                    getView(i, view, listView);
                    break;
                }
            }
        }
    }

    /**
     * Holder for the free-cell layout, filled field by field when that layout is first inflated.
     */
    private static class FreeHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon, iv_parent_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;
        TimeView tv_free_count;
        TimeProgressBar progressBar;

    }

    /**
     * Holder for the priced-cell layout, filled inline in getView when that layout is first
     * inflated.
     */
    private static class ViewHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon;
        ImageView iv_parent_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;

    }
}
