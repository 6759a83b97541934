package com.wa.sdk.wa.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wa.sdk.wa.user.model.PlatformUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录对话框中的平台列表。
 */
public class PlatformAdapter extends BaseAdapter {

    private final Context context;
    private final List<PlatformUser> items = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();

    public PlatformAdapter(Context context) {
        this.context = context;
    }

    /**
     * 加入平台（已有时只更新标记）；selected为true的平台高亮显示
     */
    public void setItemEnabled(PlatformUser item, boolean isSelected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(item.getName())) {
                selected.set(i, isSelected);
                return;
            }
        }
        items.add(item);
        selected.add(isSelected);
    }

    public PlatformUser getPlatformItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlatformItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(items.get(position).getName());
        view.setTextColor(selected.get(position) ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
