/*
 * Explains the floating-window permission, with the app name formatted into the set_content
 * string, and reports the user's choice through an OnViewToggleClickListener. Cancel and the auto
 * button report false, OK reports true, and the exit button closes the dialog with no callback.
 * Tapping the guide text closes the dialog and opens FloatBannerAuthorizationActivity. When the
 * dialog is built with showNoRemind, a checkbox lets the auto button save a preference that turns
 * the remind flag off.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.FloatBannerAuthorizationActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.StringUtil2;

public class SetOpenFloatDialog extends Dialog {

	private ImageView imageView;
	private Button okButton;
	private Button cancelButton;
	private Button autoButton;
	private Button exitButton;

	private TextView foguideText;
	private TextView contentText;

	private ImageView lineImage;
	private LinearLayout noRemindLayout;
	private CheckBox noRemindCheck;

	/**
	 * Kept for building AppPreferences and for starting the guide activity.
	 */
	private Context context;

	private int mode;
	private int type;

	/**
	 * Formatted once in the constructor, so the app name is fixed for each instance.
	 */
	private String content;

	/**
	 * Only the five-argument constructor sets this; false hides the divider line and the no-remind
	 * row.
	 */
	private boolean showNoRemind = false;

	private boolean cancelableOnTouchOutside = true;

	private Window window = null;

	private OnViewToggleClickListener callback;

	public SetOpenFloatDialog(Context context, String appName, int mode, OnViewToggleClickListener cb) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = String.format(context.getString(R.string.set_content), appName);
		callback = cb;
		this.mode = mode;
	}

	/**
	 * Same as the four-argument form, but it also decides whether the no-remind row is shown.
	 */
	public SetOpenFloatDialog(Context context, String appName, int mode, OnViewToggleClickListener cb, boolean showNoRemind) {
		super(context, R.style.dialog);
		this.context = context;
		this.content = String.format(context.getString(R.string.set_content), appName);
		callback = cb;
		this.mode = mode;
		this.showNoRemind = showNoRemind;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.set_open_float_dialog);

		setupWindow();

		bindViews();
	}

	private void bindViews() {
		contentText = (TextView) findViewById(R.id.txt_content);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);
		imageView = (ImageView) findViewById(R.id.iv_img);
		autoButton = (Button) findViewById(R.id.btn_haveauto);
		exitButton = (Button) findViewById(R.id.btn_exit_dialog);
		foguideText = (TextView) findViewById(R.id.tv_context_foguide);
		lineImage = (ImageView) findViewById(R.id.iv_line);
		noRemindLayout = (LinearLayout) findViewById(R.id.llayout_show_noremind);
		noRemindCheck = (CheckBox) findViewById(R.id.cbox_noremind);

		if (!showNoRemind) {
			lineImage.setVisibility(View.GONE);
			noRemindLayout.setVisibility(View.GONE);
		}

		// The text is set only when content is non-empty; otherwise the layout's own text stays.
		if (StringUtil2.isNotEmpty(content))
			contentText.setText(content);

		// Cancel and OK both dismiss before calling back; only the boolean differs.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SetOpenFloatDialog.this.dismiss();
				if (callback != null)
					callback.onClick(view, false);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SetOpenFloatDialog.this.dismiss();
				if (callback != null)
					callback.onClick(view, true);
			}
		});

		// The no-remind choice is saved only from this button and only when the box is ticked. It
		// writes false through setFloatWindowAuthorizeRemind on a new AppPreferences built from
		// the stored context, before dismissing. The listener gets false, the same as Cancel, so
		// it must tell the two apart by view.
		autoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 记录不再提示
				if (noRemindCheck.isChecked()) {
					AppPreferences settings = new AppPreferences(context);
					settings.setFloatWindowAuthorizeRemind(false);
				}
				SetOpenFloatDialog.this.dismiss();
				if (callback != null)
					callback.onClick(view, false);
			}
		});

		// Dismisses without notifying the listener.
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SetOpenFloatDialog.this.dismiss();
			}
		});

		// Dismisses first, then launches the guide activity from the stored context.
		foguideText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SetOpenFloatDialog.this.dismiss();

				Intent intent = new Intent(context, FloatBannerAuthorizationActivity.class);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * Centres the dialog at full display width. A type of 1 selects TYPE_PHONE; any other value
	 * selects TYPE_APPLICATION.
	 */
	public void setupWindow() {

		window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// 类型 悬浮对话框
		if (type == 1)
			lp.type = WindowManager.LayoutParams.TYPE_PHONE;
		else
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		
		lp.gravity = Gravity.CENTER;
		// 宽度 铺满
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}

}
