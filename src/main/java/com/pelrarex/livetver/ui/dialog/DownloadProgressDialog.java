/*
 * Shows download progress as a bar and a percentage in a dialog that the back key cannot close,
 * with a cancel button. onCreate sets the layout, then initWindow and initViews. setProgress may
 * be called at any time but does nothing until those views exist. Cancel dismisses the dialog
 * first and then calls the listener given to the constructor.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrarex.livetver.R;

import java.math.BigDecimal;

public class DownloadProgressDialog extends Dialog {
	private Button cancelButton;
	private ProgressBar progressBar;
	private TextView progressText;
	private View.OnClickListener cancelListener;
	
	private Window window = null;
	
	private static final String TAG = DownloadProgressDialog.class
			.getSimpleName();
	public DownloadProgressDialog(Context context, View.OnClickListener outListener) {
		super(context, R.style.dialog);
		// May be null; the cancel handler checks before calling it.
		cancelListener = outListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.down_percent);
		initWindow();
		initViews();

	}

	private void initViews() {

		progressBar = (ProgressBar) findViewById(R.id.update_progress);
		progressBar.setMax(100);
		progressText = (TextView) findViewById(R.id.txt_progress);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				if (cancelListener != null)
					cancelListener.onClick(arg0);
			}
		});
	}

	public void setProgress(long currentSize, long fileSize) {

		// A non-positive total would make the division below meaningless or throw, and calls
		// before onCreate find no views, so both are ignored.
		if (fileSize <= 0 || progressBar == null || progressText == null)
			return;
		// At or past the total the bar is clamped to exactly 100.
		if (currentSize >= fileSize) {
			progressBar.setProgress(100);
			progressText.setText("100%");
			progressText.invalidate();
		} else {
			BigDecimal current = new BigDecimal(currentSize);
			BigDecimal filesize = new BigDecimal(fileSize);
			// The ratio is rounded half-up to two places, then scaled; for 1234 of 5000 it is
			// 0.2468, rounded to 0.25, giving 25.
			int percent = current.divide(filesize, 2, BigDecimal.ROUND_HALF_UP)
					.multiply(new BigDecimal(100)).intValue();
			progressBar.setProgress(percent);
			progressText.setText(percent + "%");
			progressText.invalidate();
		}
	}
	
	/**
	 * Centers the window and stretches it to the full display width.
	 */
	public void initWindow(){
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

}
