/*
 * Two-button confirmation dialog. Title and content strings are set before show and copied into
 * the views when onCreate runs, and later setTitle or setContent calls update the views directly.
 * Cancel always dismisses. Confirm calls the OnConfirmListener with this dialog and leaves closing
 * to it, or dismisses when no listener is set.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelrarex.livetver.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView, contentView;
	private Button cancelButton, confirmButton;
	private OnConfirmListener listener;
	String title,content;
	public interface OnConfirmListener {
		/**
		 * Receives the dialog, so the listener decides whether and when to dismiss it.
		 */
		public void onClick(View v, Dialog dialog);
	}

	public ConfirmDialog(Context context) {
		super(context, R.style.dialog2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.confirmation_dialog);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_content);
		// equals is called on the stored strings, so setTitle and setContent must run before show;
		// an empty string keeps the layout's own text.
		if (!title.equals("")) {
			titleView.setText(title);
		}
		if (!content.equals("")) {
			contentView.setText(content);
		}
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_conform);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	public void setContent(String text) {
		// Before onCreate the view is null, so only the field is stored and initViews applies it
		// later.
		if (contentView != null)
			contentView.setText(text);
		content = text;
	}
	public void setTitle(String text) {
		if (titleView != null)
			titleView.setText(text);
		title = text;
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_conform:
			if (listener != null) {
				// The dialog stays open until the listener dismisses it.
				listener.onClick(view, this);
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
