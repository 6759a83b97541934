/*
 * Announces a new version with release text and two buttons. setContent, setLastVersion and
 * setType must be called before the first show, since initViews reads them once from onCreate. In
 * forced mode the cancel button and divider are hidden, and no button dismisses the dialog.
 * Otherwise either button dismisses it. Both buttons then report to the callback, with true for ok
 * and false for cancel.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.TextUtil;

public class UpdateVersionDialog extends Dialog {
	// 0 not force , 1:force
	private int type;
	private String lastVersion;
	private String content;
	private TextView contentView;
	private TextView newVersionView;
	private TextView cancelView;
	private TextView okView;
	private View dividerView;
	private Context context;

	private OnViewToggleClickListener callback;
	public void setContent(String content) {
		this.content = content;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCallback(OnViewToggleClickListener callback) {
		this.callback = callback;
	}

	public UpdateVersionDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.update_versions_dialog);
		initWindow();
		initViews();

	}
	private void initViews() {

		newVersionView = (TextView) findViewById(R.id.tv_newversion);
		contentView = (TextView) findViewById(R.id.txt_content);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		okView = (TextView) findViewById(R.id.tv_ok);
		dividerView = (View) findViewById(R.id.view_updateline);

		newVersionView.setText(context.getString(
				R.string.update_dialog_lastversion, lastVersion));
		if (1 == type) {
			cancelView.setText(TextUtil.getAppString(R.string.exit_app));
			// The label is set even though the view is hidden, so forced mode shows only the ok
			// button.
			cancelView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		} else {
			cancelView.setText(TextUtil.getAppString(R.string.no_update));
		}
		setCancelable(false);
		contentView.setText(content);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// In forced mode the dialog stays up and the callback alone decides what happens.
				if (type == 0) {
					dismiss();
				}
				if(callback!=null)
					callback.onClick(arg0, false);

			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (type == 0) {
					dismiss();
				}
				if(callback!=null)
					callback.onClick(arg0, true);
			}
		});
	}

	private Window window = null;
	private String TAG = UpdateVersionDialog.class.getSimpleName();
	/**
	 * Sizes the window to the display in portrait terms, the shorter side as width and the longer
	 * as height; a 1920 by 1080 display gives width 1080 and height 1920.
	 */
	public void initWindow(){
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		Display dd = window.getWindowManager().getDefaultDisplay();
		if (dd.getHeight() >= dd.getWidth()) {
			lp.width = dd.getWidth();
			lp.height = dd.getHeight();
		} else {
			lp.width = dd.getHeight();
			lp.height = dd.getWidth();
		}
	
		Log.e(TAG, "width:"+dd.getWidth());
		Log.e(TAG, "height:"+dd.getHeight());
		window.setAttributes(lp);
	}

}
