/*
 * Shows a spinning loading image with an optional message; one instance can be reused and its text
 * changed while it is visible. show and showWithMessage call the base show only when the dialog is
 * not already showing, which creates the views on first use. They then update the message, the
 * cancel behavior and the animation.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;

/**
 * An indefinite loading bar dialog
 */
public class LoadingDialog2 extends Dialog {

	private Context context;
	private TextView tipView;

	private Animation spinAnimation;
	private String message;
	
	private ImageView loadingImage;

	public LoadingDialog2(Context context) {
		super(context,R.style.loading_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.loading_dialog, null);
		setContentView(view);
		loadingImage = (ImageView) view.findViewById(R.id.img);
		tipView = (TextView) findViewById(R.id.tipTextView);
		spinAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		if(!TextUtils.isEmpty(message)) {
			tipView.setText(message);
		}
	}

	/**
	 * Before onCreate the text is only stored, and onCreate applies it if it is non-empty; after
	 * that it updates the label directly.
	 */
	private void setMessage(String message) {
		this.message=message;
		if(null != tipView) {
			tipView.setText(message);
		}
	}

	public void showWithMessage(String message, boolean isCancelable) {

		if (!isShowing()) {
			super.show();
		}

		setMessage(message);
		setCanceledOnTouchOutside(isCancelable);
		setCancelable(isCancelable);
		// loadingImage is assigned in onCreate, which the first super.show call triggers, so this
		// line needs the dialog to have been shown once.
		loadingImage.startAnimation(spinAnimation);

	}

	public void show() {

		if (!isShowing()) {
			super.show();
		}

		setMessage(getContext().getResources().getString(R.string.loading));
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		loadingImage.startAnimation(spinAnimation);
	}

	/**
	 * Leaves a dialog that is not showing alone, and prints and swallows any exception thrown by
	 * the base dismissal.
	 */
	public void dismiss() {
		try {
			if (isShowing()) {
				super.dismiss();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
