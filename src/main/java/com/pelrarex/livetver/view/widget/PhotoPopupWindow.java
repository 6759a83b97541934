package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrarex.livetver.R;

/**
 * Bottom sheet for picking a picture: take a photo, choose from the album, or cancel. Each
 * item's click goes to the given listener, which tells them apart by view id.
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View content = View.inflate(context, R.layout.photo_popup_window, null);
        content.findViewById(R.id.tv_photograph).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.tv_from_mobile).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_background)));
    }
}
