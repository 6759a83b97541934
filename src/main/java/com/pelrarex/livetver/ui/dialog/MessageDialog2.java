/*
 * Shows a modal single-button message dialog whose text comes either from a string or from a
 * string resource, depending on which constructor built it. The constructors only store values.
 * onCreate sets up the untitled window, layout and placement, then calls bindViews to fill the
 * views from the stored fields. The OK button always closes the dialog before calling the optional
 * listener, and onKeyDown decides whether the back key may close it.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * 消息对话框
 */
public class MessageDialog2 extends Dialog {
	
	// 确定按钮监听器
	private View.OnClickListener okClickListener;
	
	// 确定按钮
	private Button okButton;
	
	// 内容
	private TextView contentView;
	
	// 标题
	private TextView titleView;
	
	// 按钮分隔线
	private ImageView dividerView;
	
	/**
	 * Only the value 1 changes the window type in setupWindow; any other value keeps the type the
	 * window already has.
	 */
	private int windowType = 0;
	
	// 对话框标题
	private int titleResId;	
	
	// 按钮标题
	private int buttonResId;	
	
	// 对话框内容
	private String messageText;
	
	// 是否使用资源id作为内容
	private boolean showResourceText = false;
	
	// 内容资源id
	private int textResId;	
	
	/**
	 * 为false时屏蔽返回键
	 */
	private boolean blockBackKey;
	
	/**
	 * Title and button texts are resource ids. A value of 0 or below for either leaves that view
	 * as the layout defines it, so callers pass -1 for no title.
	 */
	public MessageDialog2(Context context, int titleResId, int buttonResId, 
			String messageText, boolean blockBackKey, View.OnClickListener okClickListener) {
		super(context, R.style.dialog);
		this.titleResId = titleResId;
		this.buttonResId = buttonResId;
		this.messageText = messageText;
		this.okClickListener = okClickListener;
		this.blockBackKey = blockBackKey;
	}
	
	/**
	 * Content is read from textResId. titleResId and buttonResId stay 0, so no title is set and
	 * the button keeps its layout text.
	 */
	public MessageDialog2(Context context, int textResId, boolean blockBackKey, View.OnClickListener okClickListener) {
		super(context, R.style.dialog);
		this.showResourceText = true;
		this.textResId = textResId;
		this.okClickListener = okClickListener;
		this.blockBackKey = blockBackKey;
	}
	
	public MessageDialog2(Context context, 
			String messageText, boolean blockBackKey, View.OnClickListener okClickListener) {
		super(context, R.style.dialog);
		this.messageText = messageText;
		this.okClickListener = okClickListener;
		this.blockBackKey = blockBackKey;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_button_dialog);
		setCanceledOnTouchOutside(false);
		setupWindow();
		bindViews();
	}
	
	private Window window = null;
	
	public void setupWindow(){
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		if (this.windowType == 1){
			// 总是在所有窗口的最上方
			wl.type = WindowManager.LayoutParams.TYPE_PHONE;			
		}
		wl.gravity = Gravity.CENTER;
		Display d = window.getWindowManager().getDefaultDisplay();
		// The dialog spans the full display width and is centered vertically and horizontally.
		wl.width = d.getWidth();
		window.setAttributes(wl);		
	}

	
	private void bindViews() {
		contentView = (TextView) findViewById(R.id.txt_content);
		titleView = (TextView) findViewById(R.id.txt_title);
		dividerView = (ImageView) findViewById(R.id.iv_divider);
		
		okButton = (Button) findViewById(R.id.btn_ok);	
		
		if(this.showResourceText){
			contentView.setText(textResId);
		}else{
			contentView.setText(messageText);
		}
		
		if (titleResId > 0){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(titleResId);
			dividerView.setVisibility(View.VISIBLE);
		}
		
		if (buttonResId > 0){
			okButton.setText(buttonResId);
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener always sees it
				// already closed. With a null listener, the button only closes the dialog.
				dismiss();
				if(okClickListener != null){
					okClickListener.onClick(v);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the dialog stays open. Any other key, or back
		// when the flag is true, goes to Dialog's default handling, which lets back close it.
		if (!blockBackKey && (keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
