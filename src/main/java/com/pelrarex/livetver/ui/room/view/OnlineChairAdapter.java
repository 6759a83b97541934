package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.http.json.RecommendRoomModel;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.List;

/**
 * Strip of recommended live rooms shown on the console when this room is off air: each cell is
 * the room's cover and name, 88dp wide.
 */
public class OnlineChairAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendRoomModel> modelList;

    public OnlineChairAdapter(Context context, List<RecommendRoomModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    public List<RecommendRoomModel> getModelList() {
        return modelList;
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new AbsListView.LayoutParams((int) (88 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.cover, new LinearLayout.LayoutParams((int) (80 * density), (int) (80 * density)));
            holder.name = new TextView(context);
            holder.name.setSingleLine(true);
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
            holder.name.setTextColor(0xFFFFFFFF);
            cell.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendRoomModel model = modelList.get(position);
        holder.name.setText(model.getRoomName());
        ImageLoaderUtil.displayImage(model.getCoverImageUrl(), holder.cover,
                DisplayOptionsFactory.buildOptions(R.drawable.default_4_3, 0));
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
    }
}
