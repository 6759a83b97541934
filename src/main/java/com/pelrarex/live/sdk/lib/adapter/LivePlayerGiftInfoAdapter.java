/*
 * Binds gift entries to grid cells: an entry with id -1 gets a free-gift cell, and any other id
 * gets a priced cell, each kept in its own recycle pool. A priced cell is highlighted when its id
 * equals the static selection in LivePlayerGiftDialog, and a zero price in currency "1" shows the
 * free label. updateSingleRow rebinds one visible cell in place through getView, without notifying
 * the whole adapter.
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

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.dialog.LivePlayerGiftDialog;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.room.view.TimeProgressBar;
import com.pelrarex.livetver.ui.room.view.TimeView;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerGiftInfoAdapter extends BaseAdapter {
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

    public LivePlayerGiftInfoAdapter(Context context, List<GiftInfo> mDatas) {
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

        // Returns null when the list is null or the position is at or past its end.
        // GridView.getItemAtPosition in updateSingleRow reaches the list through this method.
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
                // The holder is built once per inflated cell and stored as its tag, so later binds
                // skip the lookups.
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
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_gift_name.setText(info.getName());
            // INVISIBLE rather than GONE keeps the continue icon's space reserved when it is
            // hidden.
            if (info.getDblClick() == 1)
                holder.iv_continue_gift.setVisibility(View.VISIBLE);
            else
                holder.iv_continue_gift.setVisibility(View.INVISIBLE);

            // Node "1" entries show the select_type text in place of a price and are always
            // unselected, so they are never highlighted even if their id matches.
            if ("1".equals(info.getNode())) {
                holder.txt_gift_price.setText(mContext.getString(R.string.select_type));
                holder.live_sdk_layout_gift_item.setSelected(false);
            } else {

                Integer price = 0;
                // Currency "1" with a null or zero price shows the free label. Any other price
                // shows as digits, because dividing by 1 leaves it unchanged: 0 shows the free
                // label, and 200 shows "200".
                if ("1".equals(info.getCurrencyType())) {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    if (price == 0) {
                        holder.txt_gift_price.setText(mContext.getString(R.string.lottery_free_txt));
                    } else {
                        holder.txt_gift_price.setText("" + price / 1);
                    }
                } else {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    // Other currencies show the number even when it is 0, with a null price read
                    // as 0.
                    holder.txt_gift_price.setText("" + price);
                }
                // Matching by id with equals against the dialog's static selection. Both outcomes
                // set the flag because a recycled cell would otherwise keep an old highlight.
                if (LivePlayerGiftDialog.selectGiftInfo != null && LivePlayerGiftDialog.selectGiftInfo.getId() != null && LivePlayerGiftDialog.selectGiftInfo.getId().equals(info.getId())) {
                    holder.live_sdk_layout_gift_item.setSelected(true);
                } else {
                    holder.live_sdk_layout_gift_item.setSelected(false);
                }
            }

            Log.c(TAG, LivePlayerGiftDialog.selectGiftInfo + " selectGiftInfo  " + info.toString());
            ImageLoaderUtil.displayCachedImage(holder.iv_gift_icon, info.getIconNickName(), info.getIconUrl(), DisplayOptionsFactory.loadingBarNoLoadOptions());

        }

        return convertView;
    }


    /**
     * Only visible cells are searched; if the id is off screen, nothing happens and the cell is
     * bound normally when it scrolls into view.
     */
    public void updateSingleRow(GridView listView, Long giftId) {
        if (listView != null) {

            int start = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            // The first visible cell whose item has a non-null id equal to giftId is rebound, and
            // the loop then stops.
            for (int i = start; i <= last; i++) {
                Object item = listView.getItemAtPosition(i);
                if (item instanceof GiftInfo && ((GiftInfo) item).getId() != null && ((GiftInfo) item).getId().equals(giftId)) {
                    // GridView children hold only the visible cells, so the child index is the
                    // position minus the first visible position; with the first visible at 8, a
                    // match at 10 is child 2.
                    View view = listView.getChildAt(i - start);
                    // Passing the existing child as convertView makes getView refill that same
                    // view in place, and the returned view is not needed.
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
     * The constructor looks up every child once, so rebinding a recycled priced cell only sets
     * values.
     */
    private static class ViewHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;
        ImageView iv_continue_gift;

        public ViewHolder(View rowView) {


            live_sdk_layout_gift_item = (LinearLayout) rowView.findViewById(R.id.live_sdk_layout_gift_item);
            iv_gift_icon = (ImageView) rowView.findViewById(R.id.live_sdk_iv_gift_icon);
            txt_gift_name = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_name);
            txt_gift_price = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_price);
            iv_continue_gift = (ImageView) rowView.findViewById(R.id.iv_continue_gift);

        }
    }
}
