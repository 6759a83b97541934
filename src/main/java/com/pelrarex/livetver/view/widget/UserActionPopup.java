package com.pelrarex.livetver.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelrarex.livetver.R;

/**
 * Menu of actions on a user's page: report, and block or (for a blocked user) remove from the
 * blacklist. Each item's click goes to the given listener, which tells them apart by view id.
 */
public class UserActionPopup extends PopupWindow {

    /**
     * @param isSelf      the page shows the current user: block and unblock are left out
     * @param isShielded  the user is on the blacklist: unblock is offered instead of block
     */
    public UserActionPopup(Context context, View.OnClickListener itemsOnClick, boolean isSelf, boolean isShielded) {
        super(context);
        View content = View.inflate(context, R.layout.user_action_popup, null);
        View unblock = content.findViewById(R.id.tv_shieding_move);
        View block = content.findViewById(R.id.tv_shieding);
        unblock.setOnClickListener(itemsOnClick);
        content.findViewById(R.id.tv_report).setOnClickListener(itemsOnClick);
        block.setOnClickListener(itemsOnClick);
        unblock.setVisibility(!isSelf && isShielded ? View.VISIBLE : View.GONE);
        block.setVisibility(!isSelf && !isShielded ? View.VISIBLE : View.GONE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.popup_background)));
    }
}
