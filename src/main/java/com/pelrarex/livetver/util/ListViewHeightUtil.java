package com.pelrarex.livetver.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtil {
    private static String TAG = ListViewHeightUtil.class.getSimpleName();
    /**
     * 设置listview的高度，在添加适配器后才会有效
     */
    public static void setListViewHeight(ListView listView){
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null){
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = measureListHeight(listView, adapter, adapter.getCount());
        listView.setLayoutParams(params);
    }

    /**
     * Sums item heights measured without constraints, plus one divider between each pair. E.g. 3
     * items of 50 px with 2 px dividers give 154. Any null item view makes the whole result 0.
     */
    public static int measureListHeight(ListView listView, ListAdapter adapter, int itemCount){
        int height = 0;
        for(int i = 0; i < itemCount; i++){
            View view = adapter.getView(i, null, listView);
            if(view == null){
                return 0;
            }else{
                view.measure(0,0);
                height += view.getMeasuredHeight();
            }
        }
        height += (Math.max(itemCount - 1, 0) * listView.getDividerHeight());
        return height;
    }
}
