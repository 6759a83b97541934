/*
 * Feeds a list or grid of gift entries and picks one of two row layouts per item: an entry whose
 * id is -1 gets a free-gift row with the free label, and every other entry gets a priced gift row.
 * getViewTypeCount and getItemViewType keep the two layouts in separate recycle pools, so getView
 * can safely cast a recycled view's tag to the holder for that type. Priced rows read the static
 * selection in GiftMainMenuDialog to decide their highlight, so they only change when the adapter
 * rebinds them.
 */
package com.pelrarex.live.sdk.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.dialog.GiftMainMenuDialog;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.room.view.TimeProgressBar;
import com.pelrarex.livetver.ui.room.view.TimeView;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftInfoListAdapter extends BaseAdapter {
    private static final String TAG = "GiftInfoAdapter";

    private static final int GIFT_TYPE = 0;
    private static final int FREE_TYPE = 1;

    private Context mContext = null;
    private LayoutInflater myInflater = null;

    /**
     * The constructor replaces this with the caller's list reference, which may be null; getCount
     * and getItem treat null as empty.
     */
    private List<GiftInfo> mList = new ArrayList<GiftInfo>();

    public GiftInfoListAdapter(Context context, List<GiftInfo> mDatas) {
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

        // Returns null instead of throwing when the list is null or the position is at or past its
        // end; with 3 items, position 3 gives null.
        return mList == null || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Must stay above the largest value getItemViewType returns, which is FREE_TYPE (1).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An id of -1 marks the free entry. This reads the list directly, so the position must be
        // in range.
        return (mList.get(position).getId() == -1) ? FREE_TYPE : GIFT_TYPE;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftInfo info = mList.get(position);
        // Each layout is recycled only for rows of its own type, which keeps the tag casts in both
        // branches valid.
        if (getItemViewType(position) == FREE_TYPE) {
            FreeHolder holder = null;
            if (convertView == null) {
                // The holder is built once per inflated row and stored as its tag, so later binds
                // of a recycled row skip the findViewById lookups.
                convertView = myInflater.inflate(R.layout.live_sdk_gift_list__free_item2, null);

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


            // Free rows always show the free label in the price slot, whatever the entry's price.
            holder.txt_gift_price.setText(mContext.getString(R.string.lottery_free_txt));
            ImageLoaderUtil.displayCachedImage(holder.iv_gift_icon, info.getIconNickName(), info.getIconUrl());

            // Concatenating with an empty string turns a null name into the text "null".
            holder.txt_gift_name.setText("" + info.getName());
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.live_sdk_gift_list_item2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_gift_name.setText(info.getName());

            // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
            if (info.getDblClick() == 1)
                holder.iv_continue_gift.setVisibility(View.VISIBLE);
            else
                holder.iv_continue_gift.setVisibility(View.INVISIBLE);
            
            // Node "1" marks an entry that shows the parent icon and the select_type text in place
            // of a price.
            if ("1".equals(info.getNode())) {
                holder.iv_parent_icon.setVisibility(View.VISIBLE);
                holder.txt_gift_price.setText(mContext.getString(R.string.select_type));
            } else {
                holder.iv_parent_icon.setVisibility(View.GONE);

                // A null price shows as 0. Dividing by 1 leaves the integer unchanged, so both
                // currency branches show the same digits: a price of 520 shows "520".
                Integer price = 0;
                if ("1".equals(info.getCurrencyType())) {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    holder.txt_gift_price.setText("" + price / 1);
                } else {
                    price = info.getPrice() != null ? info.getPrice() : 0;
                    holder.txt_gift_price.setText("" + price);
                }

                // Matches by id against the dialog's static selection. Both outcomes set the flag
                // explicitly because a recycled row would otherwise keep the highlight of the row
                // it last showed.
                if (GiftMainMenuDialog.selectGiftInfo != null && GiftMainMenuDialog.selectGiftInfo.getId() != null && GiftMainMenuDialog.selectGiftInfo.getId().equals(info.getId())) {
                    holder.live_sdk_layout_gift_item.setSelected(true);
                } else {
                    holder.live_sdk_layout_gift_item.setSelected(false);
                }
            }

            ImageLoaderUtil.displayCachedImage(holder.iv_gift_icon, info.getIconNickName(), info.getIconUrl());

        }

        return convertView;
    }


    private static class FreeHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;
        TimeView tv_free_count;
        TimeProgressBar progressBar;
    }

    /**
     * The constructor looks up every child view once, so rebinding a recycled priced row only sets
     * values.
     */
    private static class ViewHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon;
        ImageView iv_parent_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;
        ImageView iv_continue_gift;

        public ViewHolder(View rowView) {
            live_sdk_layout_gift_item = (LinearLayout) rowView.findViewById(R.id.live_sdk_layout_gift_item);
            iv_gift_icon = (ImageView) rowView.findViewById(R.id.live_sdk_iv_gift_icon);
            iv_parent_icon = (ImageView) rowView.findViewById(R.id.live_sdk_iv_parent_icon);
            txt_gift_name = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_name);
            txt_gift_price = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_price);
            iv_continue_gift = (ImageView) rowView.findViewById(R.id.iv_continue_gift);

        }
    }
}
