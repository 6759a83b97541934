/*
 * Feeds a selection list of gift counts from one of two sources: GiftCount objects that carry a
 * count and a name, or bare Integer counts. Each constructor sets only one of the two lists.
 * getCount, getItem and getView check the GiftCount list first and fall back to the integer list.
 */
package com.pelrarex.live.sdk.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.model.GiftCount;
import com.pelrarex.livetver.R;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerGiftCountAdapter extends BaseAdapter {
    Context context;
    ArrayList<GiftCount> list;
    LayoutInflater inflater;
    private List<Integer> countList;

    public LivePlayerGiftCountAdapter(Context context,
                                      ArrayList<GiftCount> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater.from(context));
    }

    public LivePlayerGiftCountAdapter(Context context, List<Integer> countList) {
        super();
        this.context = context;
        this.countList = countList;
        inflater = (LayoutInflater.from(context));
    }

    public int getCount() {
        // Expects one of the two lists to be non-null; whichever constructor was used decides
        // which list this reads.
        return list != null ? list.size() : countList.size();
    }

    public Object getItem(int i) {
        return list != null ? list.get(i) : countList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Both sources share one row layout and holder, so a recycled row can show either kind of
     * item.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.live_player_gift_count_select_items, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (list != null) {
            // A count of 0 hides the number so the row shows only its name; a count of 10 shows
            // "10" next to the name.
            if (list.get(i).getCount() == 0) {
                holder.txt_count.setVisibility(View.GONE);
            } else {
                holder.txt_count.setVisibility(View.VISIBLE);

                holder.txt_count.setText("" + list.get(i).getCount());
            }
            holder.txt_name.setText(list.get(i).getName());
        }

        // Integer rows set only the count and leave the name view untouched. A null entry leaves
        // the count view in whatever state it already had.
        if (countList != null && countList.get(i) != null){
            holder.txt_count.setVisibility(View.VISIBLE);
            holder.txt_count.setText(""+countList.get(i));
        }
        return view;
    }

    public class ViewHolder {
        TextView txt_count, txt_name;

        public ViewHolder(View rowView) {
            txt_count = (TextView) rowView.findViewById(R.id.live_sdk_txt_count);
            txt_name = (TextView) rowView.findViewById(R.id.live_sdk_txt_name);
        }
    }

}
