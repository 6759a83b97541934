/*
 * Shows a small popup with a copy button centred just above a view; tapping the button dismisses
 * the popup and copies the TextView's text through ClipboardHelper.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrarex.livetver.R;

public class PastePopupHelper {

	public static void showPastePopup(final Context context, View parent,
			final TextView textview) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.paste_popwindow, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Outside touches close the popup only because a background drawable was set on the line
		// above.
		popupWindow.setOutsideTouchable(true);
		// 设置点击弹框外部，弹框消失

		popupWindow.setFocusable(true);
		Button copyBtn = (Button) contentView.findViewById(R.id.btn_paste);
		copyBtn.setText(context.getString(R.string.copy));
		// measure(0, 0) passes an unspecified measure spec, so the content reports its natural
		// size before it is shown; that size is used for centring.
		contentView.measure(0, 0);
		int width = contentView.getMeasuredWidth();
		int height = contentView.getMeasuredHeight();

		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				// The empty label leaves the clip with no description.
				ClipboardHelper.copyText(context, textview, "");
			}
		});

		int x = width;
		int y = height;
		int[] location = new int[2];

		parent.getLocationOnScreen(location);
		// x is the parent's screen left plus half its width minus half the popup width, and y is
		// the parent's top minus the popup height. For example, a parent at (100, 500) with width
		// 200 and an 80x40 popup gives (160, 460).
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 
				location[0] + parent.getWidth() / 2 - x / 2, location[1] - y);
	}

}
