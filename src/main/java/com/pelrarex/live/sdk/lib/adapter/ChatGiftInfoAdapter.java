package com.pelrarex.live.sdk.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.ui.dialog.ChatGiftDialog;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

/**
 * One page of the private chat gift grid: icon, name and price of each item; the item that is
 * ChatGiftDialog.selectedGift is shown selected.
 */
public class ChatGiftInfoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater myInflater;
    private List<QueryItemInfo> mList;

    public ChatGiftInfoAdapter(Context context, List<QueryItemInfo> datas) {
        mContext = context;
        myInflater = LayoutInflater.from(context);
        mList = datas;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null || position >= mList.size() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.live_sdk_gift_list_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueryItemInfo info = mList.get(position);
        holder.txt_gift_name.setText(info.getName());
        int price = info.getPrice() != null ? info.getPrice() : 0;
        holder.txt_gift_price.setText(price == 0 ? mContext.getString(R.string.lottery_free_txt) : "" + price);
        QueryItemInfo selected = ChatGiftDialog.selectedGift;
        holder.live_sdk_layout_gift_item.setSelected(selected != null && selected.getId() != null
                && selected.getId().equals(info.getId()));
        ImageLoaderUtil.displayImage(info.getIconUrl(), holder.iv_gift_icon);
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout live_sdk_layout_gift_item;
        ImageView iv_gift_icon;
        TextView txt_gift_name;
        TextView txt_gift_price;

        ViewHolder(View rowView) {
            live_sdk_layout_gift_item = (LinearLayout) rowView.findViewById(R.id.live_sdk_layout_gift_item);
            iv_gift_icon = (ImageView) rowView.findViewById(R.id.live_sdk_iv_gift_icon);
            txt_gift_name = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_name);
            txt_gift_price = (TextView) rowView.findViewById(R.id.live_sdk_txt_gift_price);
        }
    }
}
