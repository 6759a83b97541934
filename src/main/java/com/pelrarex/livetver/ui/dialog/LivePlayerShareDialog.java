/*
 * Presents a bottom sheet of share targets for the player screen and forwards each tap to the
 * shared ShareHelper singleton. The constructor initializes that helper with the user and host
 * details and the callback manager, and starts AVDecoder's screenshot capture before the dialog is
 * shown. On every click, the flag field first sets the helper's share source and gift-on-share
 * setting. The chosen share action then runs and the dialog closes; the close label only closes
 * it.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.share.ShareHelper;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;

/**
 * 播放器分享界面
 */
public class LivePlayerShareDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = LivePlayerShareDialog.class.toString();
	/**
	 * Read at click time, so setFlag must be called before the user taps a button for it to take
	 * effect.
	 */
	public boolean flag = false;

	private TextView closeView;
	private TextView weixinButton;
	private TextView weixinLineButton;
	private TextView fbShareButton;
	private TextView fbMessengerButton;
	private TextView copyButton;
	private TextView moreButton;

	private Window window = null;
	private ShareHelper shareHelper;

	private Context context;

	public void setFlag(boolean flag1) {
		flag = flag1;
	}

	public LivePlayerShareDialog(Activity context, CallbackManager callbackManager, Long userId, String userName, String ipId, Long hostId, String hostName) {
		super(context, R.style.loading_dialog);
		this.context = context;

		// The helper is a singleton, so init overwrites any details that an earlier share dialog
		// set on it.
		shareHelper = ShareHelper.getInstance();
		shareHelper.init(context, userId, userName, ipId, hostId, hostName);
		shareHelper.setCallbackManager(callbackManager);

		// 获取窗口截图
		AVDecoder.getInstance().screenshotData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_player_share_dialog);
		adjustWindow();
		bindViews();
	}

	public void show() {
		super.show();
	}

	private void bindViews() {
		closeView = (TextView) findViewById(R.id.tv_dialog_close);

		weixinButton = (TextView) findViewById(R.id.btn_weixin);
		weixinLineButton = (TextView) findViewById(R.id.btn_weixin_line);
		copyButton = (TextView) findViewById(R.id.btn_copy);
		moreButton = (TextView) findViewById(R.id.btn_more);

		closeView.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		weixinLineButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		fbShareButton = (TextView) findViewById(R.id.btn_fb_share);
		fbShareButton.setOnClickListener(this);

		fbMessengerButton = (TextView) findViewById(R.id.btn_fb_messenger);
		fbMessengerButton.setOnClickListener(this);
	}

	@Override
	public void dismiss() {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(LivePlayerShareDialog.this);
		super.dismiss();
	}

	public void adjustWindow() {
		window = getWindow();
		// The window animation and transparent background are set before the layout parameters;
		// the full display width and bottom gravity pin the sheet to the lower edge.
		window.setWindowAnimations(R.style.anim_popup_dir);
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		Display display = window.getWindowManager().getDefaultDisplay();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.width = display.getWidth();
		window.setAttributes(params);
	}

	@Override
	public void onClick(View view) {

		// With flag true, the source is 2 and gifts on share are off; with flag false, the source
		// is -1 and gifts are on. Both settings are applied on every click, including close,
		// before the switch runs.
		shareHelper.setShareSource(flag ? 2 : -1);
		shareHelper.setGiftOnShare(!flag);

		switch (view.getId()) {

			case R.id.btn_fb_share:
				shareHelper.shareFacebook();
				dismiss();
				break;
			case R.id.btn_fb_messenger:
				shareHelper.shareFacebookMessenger();
				dismiss();
				break;

			case R.id.btn_weixin:
				shareHelper.shareWechat();
				dismiss();
				break;

			case R.id.btn_weixin_line:
				shareHelper.shareWechatCircleOfFriends();
				dismiss();
				break;

			case R.id.btn_copy:
				shareHelper.shareCopy();
				dismiss();
				break;

			case R.id.btn_more:
				shareHelper.shareBySystem();
				dismiss();
				break;

			// Closes without calling a share action, although the share source and gift setting
			// above have already been applied.
			case R.id.tv_dialog_close:
				dismiss();
				break;

			default:
				break;
		}
	}

}
