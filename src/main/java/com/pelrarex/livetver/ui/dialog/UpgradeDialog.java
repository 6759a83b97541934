/*
 * Shows an icon loaded from a URL and a line naming the level needed, with close and submit
 * buttons that both only dismiss the dialog. All data comes through the constructor and is applied
 * once in initViews during onCreate. The window type is set to TYPE_SYSTEM_ALERT before the views
 * are bound; on Android that type needs the system alert window permission.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;

public class UpgradeDialog extends Dialog {
	private Context context;
	private ImageView closeView;
	private ImageView levelIcon;
	private TextView levelValueView;
	private Button submitButton;
	private String imageUrl;
	private String levelText;
	
	/**
	 * theme selects the dialog style; imgUrl and levelText may be null.
	 */
	public UpgradeDialog(Context context, int theme, String imgUrl,
			String levelText) {
		super(context, theme);
		this.context = context;
		this.imageUrl = imgUrl;
		this.levelText = levelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog);
		Window window = getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		initViews();
	}

	@Override
	public void show() {
		super.show();
	}

	public void initViews() {

		closeView = (ImageView) findViewById(R.id.iv_close);
		levelIcon = (ImageView) findViewById(R.id.iv_level);
		levelValueView = (TextView) findViewById(R.id.tv_level_value);
		submitButton = (Button) findViewById(R.id.btn_submit);

		// A null URL leaves the icon from the layout, and a null level text leaves the layout's
		// text unchanged.
		if (imageUrl != null)
			ImageLoaderUtil.displayImageWithOptions(imageUrl, levelIcon,
					DisplayOptionsFactory.walletOptions());
		if (levelText != null)
			levelValueView.setText(context.getString(
					R.string.upgrade_need_level, levelText));
		closeView = (ImageView) findViewById(R.id.iv_close);
		// Close and submit behave the same; neither reports back to the caller.
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
