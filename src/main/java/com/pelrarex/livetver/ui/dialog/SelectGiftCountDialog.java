/*
 * Asks for a gift count in a text field and reports it through an OnViewIndexClickListener,
 * passing the clicked button as the view. Cancel reports 0. OK reports the parsed number, or 0 for
 * empty input, so a listener can tell Cancel from an empty OK only by the view. A type of 1 shows
 * the dialog as a phone-level system window instead of an application window.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnViewIndexClickListener;
import com.pelrarex.livetver.util.StringUtil2;

public class SelectGiftCountDialog extends Dialog {

	private Button okButton;
	private Button cancelButton;
	private TextView titleText;
	private TextView contentText;
	private EditText countInput;
	private ImageView dividerImage;

	/**
	 * setupWindow passes this to setCanceledOnTouchOutside, so a touch outside the dialog closes
	 * it without any callback.
	 */
	private boolean cancelableOnTouchOutside = true;
	private int type = 0; // 0:普通, 1:悬浮

	private Window window = null;

	private OnViewIndexClickListener callback;

	/**
	 * type is stored here so that setupWindow can read it during onCreate.
	 */
	public SelectGiftCountDialog(Context context, int type, OnViewIndexClickListener cb) {
		super(context, R.style.dialog);
		this.type = type;
		callback = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.select_gift_count_dialog);

		setupWindow();

		bindViews();
	}
	
	private void bindViews() {
		contentText = (TextView) findViewById(R.id.txt_content);
		titleText = (TextView) findViewById(R.id.txt_title);
		dividerImage = (ImageView) findViewById(R.id.iv_divider);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		countInput = (EditText) findViewById(R.id.et_gift_count);

		// Cancel dismisses first and then reports 0.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SelectGiftCountDialog.this.dismiss();
				if (callback != null)
					callback.onClick(view, 0);
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String giftCountValue = countInput.getText().toString();
				int giftCount = 0;
				// Empty input gives 0. Non-numeric or out-of-int-range text leaves the dialog
				// open without calling the listener.
				if (StringUtil2.isNotEmpty(giftCountValue)) {
					try {
						giftCount = Integer.parseInt(giftCountValue);
					} catch (NumberFormatException e) {
						return;
					}
				}
				
				// On OK the listener runs before dismiss, the reverse of Cancel's order.
				if (callback != null)
					callback.onClick(view, giftCount);
				
				SelectGiftCountDialog.this.dismiss();
			}
		});

	}
	

	public void setupWindow() {
		window = getWindow();
		
		// TYPE_PHONE places the dialog above other applications, which Android allows only with
		// the overlay permission. Any type other than 1 keeps a normal application window.
		WindowManager.LayoutParams lp = window.getAttributes();
		// 类型 悬浮对话框
		if (type == 1)
			lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		
		setCanceledOnTouchOutside(cancelableOnTouchOutside);
		
		lp.gravity = Gravity.CENTER;
		// 宽度 铺满
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

}
