package com.pelrarex.livetver.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup over a list of items. The constructor sets the popup up and then calls, in order,
 * initParams (only when params are given), initViews, initListeners and initData.
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
    protected View contentView;
    protected Context context;
    protected List<T> dataList = new ArrayList<T>();

    public BasePopupWindow(View contentView, int width, int height, boolean focusable,
                           List<T> dataList, Object... params) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        if (dataList != null) {
            this.dataList = dataList;
        }
        if (params != null && params.length > 0) {
            initParams(params);
        }
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        // A touch outside the popup closes it.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initViews();
        initListeners();
        initData();
    }

    protected abstract void initParams(Object... params);

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) contentView.findViewById(id);
    }
}
