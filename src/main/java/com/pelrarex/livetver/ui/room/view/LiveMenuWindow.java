/*
 * A popup that lists ActionItem rows as a drop-down under an anchor view and forwards row clicks
 * to a listener set by the caller. The window sizes itself to its content, takes focus, and closes
 * on touches outside it. addActionItem only stores the new list and marks it changed. The adapter
 * is rebuilt on the next show, so items take effect only when the popup is shown again.
 */
package com.pelrarex.livetver.ui.room.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.ActionItem;
import com.pelrarex.livetver.ui.adapter.ActionItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private List<ActionItem> data = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;
    private ActionItemAdapter adapter;
    private boolean isChange = false;
    private Context context;

    public LiveMenuWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set because older platform versions need one for outside
        // touches to dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());

        View contentView = LayoutInflater.from(context).inflate(R.layout.live_menu_window, null);
        setContentView(contentView);
        initView();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initView() {
        listView = (ListView) getContentView().findViewById(R.id.popupwindow_listView);
        listView.setCacheColorHint(0);
        // The first adapter wraps the initial empty list, so the popup shows no rows until
        // addActionItem and show have run.
        adapter = new ActionItemAdapter(data, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void addActionItem(List<ActionItem> data) {
        // The caller's list reference is kept as is, not copied.
        this.data = data;
        isChange = true;
    }

    public void setItemListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        // The adapter is rebuilt only when the list was replaced, and the flag is cleared so later
        // shows reuse it.
        if (isChange) {
            isChange = false;
            adapter = new ActionItemAdapter(data, context);
            listView.setAdapter(adapter);
        }
        showAsDropDown(parent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while no listener is set.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }

}
