/*
 * Presents the live-room share sheet: a row of share targets plus empty top and bottom areas, all
 * routed to one click handler. Construction mirrors the player share dialog, initializing the
 * ShareHelper singleton with user and host details and the callback manager, and starting
 * AVDecoder's screenshot capture. onCreate sets up a transparent, full-width window at the bottom
 * and then binds the views. Every click, whether on a share target, the close label or either
 * empty area, runs the matching share action if there is one and then dismisses the dialog.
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
import com.pelrarex.livetver.util.DensityUtil;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;

/**
 * 直播间分享界面
 */
public class LiveRoomShareDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = LiveRoomShareDialog.class.toString();

	private TextView closeView;
	private TextView weixinButton;
	private TextView weixinLineButton;
	private TextView fbShareButton;
	private TextView fbMessengerButton;
	private TextView copyButton;
	private TextView moreButton;
	private View bottomView;
	private View topView;

	private Window window = null;

	private ShareHelper shareHelper;

	private Context context;
	
	public LiveRoomShareDialog(Activity context, CallbackManager callbackManager, Long userId, String userName, String ipId, Long hostId, String hostName) {
		super(context, R.style.loading_dialog);
		this.context = context;
		shareHelper = ShareHelper.getInstance();
		shareHelper.init(context, userId, userName, ipId, hostId, hostName);
		shareHelper.setCallbackManager(callbackManager);

		// 获取窗口截图
		AVDecoder.getInstance().screenshotData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room_share_dialog);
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
		// topView and bottomView work as tap-to-close regions, because their clicks match no case
		// in onClick and fall through to dismiss.
		bottomView = (View)findViewById(R.id.view_bottom);
		topView = (View)findViewById(R.id.view_top);

		closeView.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		weixinLineButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		bottomView.setOnClickListener(this);
		topView.setOnClickListener(this);



		fbShareButton = (TextView) findViewById(R.id.btn_fb_share);
		fbShareButton.setOnClickListener(this);

		fbMessengerButton = (TextView) findViewById(R.id.btn_fb_messenger);
		fbMessengerButton.setOnClickListener(this);

		// The bottom area height in pixels is the screen height minus two thirds of the screen
		// width, the status bar and 30 dp. Example: on a 1080 by 1920 screen with a 60 px status
		// bar, and assuming dip2px turns 30 dp into 90 px, the result is 1920 - 720 - 60 - 90 =
		// 1050. Multiplying by 2 before dividing by 3 leaves a single integer rounding step.
		bottomView.getLayoutParams().height = DensityUtil.getScreenHeight(getContext()) - (DensityUtil.getScreenWidth(getContext()) * 2 / 3 )- DensityUtil.getStatusBarHeight(getContext()) - DensityUtil.dip2px(getContext(), 30.0F);
	}

	@Override
	public void dismiss() {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(LiveRoomShareDialog.this);
		super.dismiss();
	}

	public void adjustWindow() {

		window = getWindow();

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

		switch (view.getId()) {

			case R.id.btn_fb_share:
				shareHelper.shareFacebook();
				break;
			case R.id.btn_fb_messenger:
				shareHelper.shareFacebookMessenger();
				break;
			
			case R.id.btn_weixin:
				shareHelper.shareWechat();
				break;

			case R.id.btn_weixin_line:
				shareHelper.shareWechatCircleOfFriends();
				break;

			case R.id.btn_copy:
				shareHelper.shareCopy();
				break;

			case R.id.btn_more:
				shareHelper.shareBySystem();
				break;

		}

		// Dismissal follows every click, so each share action starts while the sheet is still
		// showing, and the sheet closes right after.
		dismiss();

	}

}
