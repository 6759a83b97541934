/*
 * Shows a popup with the user's current and next wealth level and the progress between them.
 * showAtAnchor registers for EventBus events and sends the grow-up info query. The popup appears
 * only when the response arrives on the main thread, placed under the stored anchor, and dismiss
 * unregisters it again. A successful response binds the first entry to the views and broadcasts
 * the first entry as the wealth level and the second, if present, as the charm level.
 */
package com.pelrarex.livetver.ui.personal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.model.UserRankNotify;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserGrowUpInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryUserHonourInfo;
import com.pelrarex.livetver.network.tlv2.protocol.room.UserGrowUpInfo;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WealthLevelPopup extends PopupWindow {
	private String TAG = WealthLevelPopup.class.getSimpleName();
	private Context context;
	private Long userId = 0L;
	private WealthLevelView nowWealthView, nextWealthView;
	private ProgressBar wealthProgress;
	private TextView wealthText;
	private LoadingDialog2 loadingDialog;
	private View anchorView;
	private View contentView;

	/**
	 * initViews already shows the loading dialog here, before showAtAnchor is called.
	 */
	public WealthLevelPopup(Context context, Long userId) {
		this.context = context;
		this.userId = userId;
		initViews();
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		// Leaves 20dp on each side; the response handler uses that margin as the x offset to
		// center the popup.
		setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40.0F));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 初始化展示界面
	 */
	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.user_grow_info, null);
		nowWealthView = (WealthLevelView) contentView.findViewById(R.id.iv_wealth_now);
		nextWealthView = (WealthLevelView) contentView.findViewById(R.id.iv_wealth_next);
		wealthProgress = (ProgressBar) contentView.findViewById(R.id.pb_wealth);
		wealthText = (TextView) contentView.findViewById(R.id.tv_wealth);
		loadingDialog = new LoadingDialog2(context);
		loadingDialog.show();
	}

	/**
	 * 注册EventBus
	 */
	private void registerBus() {
		// The guard keeps repeated showAtAnchor calls from registering twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	public void showAtAnchor(View anchorView) {
		// The same event key is sent to both trackers.
		EventTracker2.trackEvent(context, EventTracker2.eventKey87);
		EventTracker.trackEvent(context, EventTracker2.eventKey87);
		registerBus();
		queryGrowUpInfo();
		// anchorView is only read once the response is handled.
		this.anchorView = anchorView;
	}

	/**
	 * 查询用户成长值信息
	 */
	private void queryGrowUpInfo() {
		YayaLogic.queryUserGrowUpInfoReq(userId, "0101");
	}

	/**
	 * 查询用户成长值信息响应
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryUserGrowUpInfoResp(QueryUserGrowUpInfoResp resp) {
		Log.a(TAG, "resp:" + resp);
		// Example: on a 1080px screen at density 3 the width is 1080 − 120 = 960, so x = 60.
		int x = (DensityUtil.getScreenWidth(context) - getWidth()) / 2;
		// The popup is shown before the result is checked, so on a failed response it is shown and
		// then dismissed.
		showAsDropDown(anchorView, x, 0);
		loadingDialog.dismiss();
		// If checkSignalResult returns true the popup closes; otherwise isDefaultUserId on the
		// result selects the success path, and any other result closes the popup and shows the
		// response message in a dialog.
		if (GuildVoiceUtil.checkSignalResult(resp, true, context)) {
				dismiss();
		} else if (GuildVoiceUtil.isDefaultUserId(resp.getResult())) {
			if (resp.getUserGrowUpInfos() != null && resp.getUserGrowUpInfos().size() > 0) {
				QueryUserHonourInfo info = new QueryUserHonourInfo();
				if (resp.getUserGrowUpInfos().size() > 0) {
					bindLevels(resp.getUserGrowUpInfos().get(0));

					// Entry 0 gives the wealth level and entry 1 the chair charm level.
					info.setWealthLevel(resp.getUserGrowUpInfos().get(0).getCurrentLevel());
					info.setWealthIconUrl(resp.getUserGrowUpInfos().get(0).getCurrentUrl());
				}
				if (resp.getUserGrowUpInfos().size() > 1) {
					info.setChairCharmLevel(resp.getUserGrowUpInfos().get(1).getCurrentLevel());
					info.setChairCharmIconUrl(resp.getUserGrowUpInfos().get(1).getCurrentUrl());
				}
				// 广播等级变化
				EventBus.getDefault().post(new UserRankNotify(userId, info));
			}
		} else {
			dismiss();
			new MessageDialog2(context, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
		}
	}

	/**
	 * 绑定等级
	 */
	private void bindLevels(UserGrowUpInfo info) {
		nowWealthView.setLevel(info.getCurrentLevel());
		nextWealthView.setLevel(info.getNextLevel());
		// Example: with current 350 and next 500 the bar stands at 350 of 500 and the text shows
		// 150 still needed.
		wealthProgress.setMax(info.getNextScore());
		wealthProgress.setProgress(info.getCurrentScore().intValue());
		wealthText.setText(String.valueOf(info.getNextScore().intValue() - info.getCurrentScore().intValue()));
	}
}
