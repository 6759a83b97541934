/*
 * Shows a profile card for one user, kept as a single instance per screen context in static
 * fields. A caller gets it from getInstance, stores the user's basic data with setUserData and
 * shows it. onCreate binds the views; refreshViews then fills them, sends a UUID-tagged user-info
 * query and, for the room's speaker, an HTTP mute-state query. Main-thread EventBus handlers
 * replace the shown data with the queried profile, follow state and mute state, while clicks open
 * chat, profile or report screens or send follow, mute and blacklist requests. dismiss unregisters
 * and clears the static state, so the next getInstance builds a fresh dialog.
 */
package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.model.FocusUserNotify;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.common.LocalizedStrings;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.response.BlackResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.liveroom.PushStreamActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.ChatLiveReportActivity;
import com.pelrarex.livetver.ui.room.TypedItem;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagResp;
import com.pelrarex.network.protocol.packet.chatroom.ControlKickResp;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息对话框
 */
public class UserInfoDialog extends Dialog implements View.OnClickListener {

	/**
	 * Tag for Log.a calls; it is the full class string, e.g. "class
	 * com.pelrarex...UserInfoDialog".
	 */
	private static final String logTag = UserInfoDialog.class.toString();

	/**
	 * The shared card, replaced by getInstance when the context changes and set to null by dismiss
	 * when it is the current one.
	 */
	private static UserInfoDialog instance = null;

	/**
	 * Context of the most recently created instance. It is used to start activities and build
	 * child dialogs, and is null after dismiss; several handlers check for that before showing
	 * anything.
	 */
	private static Context activityContext;

	public AppPreferences session;

	/**
	 * Created in bindViews. It is shown while a follow request runs, and the response handlers
	 * close it when it is showing.
	 */
	public LoadingDialog2 loadingDialog;

	// 用户签名
	private TextView signatureView;

	// 个人userId
	private TextView userIdView;

	// 用户昵称
	private TextView userNameView;

	// 性别按钮
	private ImageView sexView;

	// 头像
	private ImageView headIconView;

	// 举报按钮
	private Button reportButton;

	// 黑名单按钮
	private ImageView blackButton;

	// 禁言被禁言按钮
	private TextView gapButton;

	// 财富等级view
    private WealthLevelView wealthLevelView;

	// 私信按钮
	private ImageView sendMessageButton;

	private ImageView followButton;

	private ImageView homeButton;

	// 被点击用户id
	private Long userId = 0l;
	
	/**
	 * Copied from FenberixLive1.currentRoomId in queryBannedStatus, then sent with a report as
	 * ROOM_ID.
	 */
	private Long currentRoomId = 0l;

	/**
	 * Last profile from a successful query, or null until one arrives; the kick message prefers
	 * its nickname.
	 */
	private QueryUserInfo queryUserInfo;

	private String nickname = "";
	private String iconUrl = "";
	private int wealthLevel;
	/**
	 * 0 means the viewer does not follow this user, any other value that they do. It picks the
	 * follow icon and whether a tap sends "1" (follow) or "0".
	 */
	private int focusState = 0;
	private String chatTag = "";
	/**
	 * Tag of the latest user-info query; replies with any other UUID are ignored.
	 */
	private String requestUuid = "";
	/**
	 * Only the value 1 makes the blacklist button offer removal; any other value offers adding.
	 */
	private int blacklistState = 0;
	/**
	 * 1 means the user is muted, anything else not muted; this picks the mute button's label and
	 * action.
	 */
	private int gagState = 0;



	/**
	 * Hidden when the card shows the viewer's own profile.
	 */
	private LinearLayout bottomLayout;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	private UserInfoDialog(Context context) {
		super(context, R.style.dialog);
		// Stored statically so getInstance can tell whether a later call comes from the same
		// screen.
		activityContext = context;
	}

	/**
	 * Builds a new card when there is none, when dismiss has cleared the context, or when a
	 * different context asks. Otherwise the same object is returned. For example, two calls from
	 * one activity share a card, while a call from another activity builds a new one and points
	 * the static context at that activity.
	 */
	public static synchronized UserInfoDialog getInstance(Context activity) {
		if (instance == null || activityContext == null
				|| (activityContext != null && activityContext != activity)) {
			instance = new UserInfoDialog(activity);
		}
		return instance;
	}

	public void setUserData(Long userId, String chatTag, 
			String nickname, int wealthLevel, String iconUrl) {
		this.userId = userId;
		this.chatTag = chatTag;
		this.nickname = nickname;
		this.wealthLevel = wealthLevel;
		this.iconUrl = iconUrl;
		// blackButton is set only in bindViews, so before onCreate the data is just stored and
		// refreshViews picks it up on creation; once created, the views refresh and the query is
		// resent at once.
		if (blackButton != null) {
			refreshViews();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_chair_show_dialog);
		// Tapping outside or pressing back closes the card through dismiss, which unregisters from
		// EventBus.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		setupWindow();
		// Registering before refreshViews, which sends the query, ensures the reply cannot arrive
		// unsubscribed. bindViews must also precede refreshViews, which reads the views.
		registerEventBus();
		bindViews();
		refreshViews();
	}

	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
		activityContext = null;
		// Only the current instance is cleared, so dismissing an older card leaves a newer one in
		// place. The static context, however, is cleared either way.
		if (instance == this) {
			instance = null;
		}
	}

	private Window window = null;

	public void setupWindow() {
		window = getWindow();

		window.setBackgroundDrawableResource(R.color.transparent); // 设置对话框背景为透明
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		Display d = window.getWindowManager().getDefaultDisplay();
		wl.type = WindowManager.LayoutParams.TYPE_APPLICATION;

		// Display width minus a 39 dp margin on each side. For example, if dip2px gives 117 px for
		// 39 dp, a 1080 px display yields 1080 − 234 = 846 px.
		wl.width = d.getWidth()
				- DensityUtil.dip2px(
						YayaApplication.getAppContext(), 39.0F) * 2;
		window.setAttributes(wl);
	}

	private void bindViews() {
		// 用户名,用户等级。ID等
		userNameView = (TextView) findViewById(R.id.tv_userName);
		userIdView = (TextView) findViewById(R.id.tv_userId);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		headIconView = (ImageView) findViewById(R.id.iv_headIcon);

		userNameView.setOnClickListener(this);
		userIdView.setOnClickListener(this);
		sexView.setOnClickListener(this);
		signatureView.setOnClickListener(this);
		headIconView.setOnClickListener(this);

		reportButton = (Button) findViewById(R.id.btn_report);
		blackButton = (ImageView) findViewById(R.id.btn_black);
		gapButton = (TextView) findViewById(R.id.btn_gap);
		reportButton.setOnClickListener(this);
		blackButton.setOnClickListener(this);
		gapButton.setOnClickListener(this);
		// 个人等级
		wealthLevelView = (WealthLevelView) findViewById(R.id.wlv_user_level);
		wealthLevelView.setOnClickListener(this);
		// 更多操作
		homeButton = (ImageView) findViewById(R.id.iv_home);

		sendMessageButton = (ImageView) findViewById(R.id.btn_send_message);
		sendMessageButton.setOnClickListener(this);

		// home和follow
		homeButton.setOnClickListener(this);
		followButton = (ImageView) findViewById(R.id.iv_follow);
		followButton.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.llayout);
		findViewById(R.id.iv_dialog_close).setOnClickListener(this);

		// Built with the card's activity context rather than the application context.
		loadingDialog = new LoadingDialog2(activityContext);
	}

	private void refreshViews() {
		session = new AppPreferences(activityContext);
		// The blacklist and mute buttons start hidden. The mute button reappears only through
		// updateGapButton, once a mute state is known.
		blackButton.setVisibility(View.GONE);
		gapButton.setVisibility(View.GONE);
		// Compares the viewer's id with the shown user's id. For one's own profile, reporting and
		// the bottom row of actions are hidden; in PushStreamActivity, reporting is hidden for
		// everyone.
		if (session.getFenberixId().equals(userId)) {
			reportButton.setVisibility(View.GONE);
			//如果是自己则隐藏报名私聊按钮
			bottomLayout.setVisibility(View.GONE);
		} else {
			if (activityContext instanceof PushStreamActivity) {
				reportButton.setVisibility(View.GONE);
			} else {
				reportButton.setVisibility(View.VISIBLE);
			}
		}

		if (userId != null){
			userIdView.setText("ID" + ":" + userId);
		}
		if (TextUtil.isNotBlank(nickname)) {
			userNameView.setText(nickname);
		}
        wealthLevelView.setLevel(wealthLevel);
		ImageLoaderUtil.displayImageWithOptions(iconUrl,
				headIconView, DisplayOptionsFactory.avatarOptions());
		// A fresh UUID per refresh makes replies to earlier queries for this card get ignored.
		this.requestUuid = UuidUtil.newUuid();
		YayaLogic.queryUserInfoReq(session.getFenberixId(), userId, requestUuid);

		queryBannedStatus();
	}
	
	/**
	 * 查询用户被禁言的状态
	 */
	private void queryBannedStatus(){
		// The room id is reread on every refresh, so a report uses the room current at the last
		// refresh.
		currentRoomId = FenberixLive1.currentRoomId;
		// The mute state is only fetched when the current user is FenberixLive1.speakerId and a
		// positive room id is set. Otherwise the mute button stays hidden.
		if (session.getFenberixId().equals(
				FenberixLive1.speakerId) && currentRoomId != null && currentRoomId > 0) {
			
			AsyncHttpClient.queryUserBanned(getContext(), String.valueOf(userId), String.valueOf(currentRoomId),
						new UploadResultListener() {
					@Override
					public void notify(int resultCode, String result) {
						// Result code 0 marks success. The body is parsed as JSON into BlackResp,
						// whose data becomes gagState, and then the mute button is shown with the
						// matching label.
						if (resultCode == 0) {
							if (!session.getFenberixId().equals(userId)) {
								BlackResp blackResp = YayaApplication.getInstance().getGson().fromJson(result, BlackResp.class);
								if(blackResp != null) {
									gagState = blackResp.getData();
									updateGapButton();
								}
							}
						}
					}
				});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQueryUserInfoResp(QueryUserInfoResp resp) {
		Log.a(logTag, resp.toString());
		// A null context means the card was dismissed; the reply must also carry this card's UUID,
		// compared without regard to case.
		if (activityContext != null) {
			if (requestUuid.equalsIgnoreCase(resp.getUuid())) {
				// Both the transport result code and the business result must equal ZERO_CODE. If
				// the first differs, nothing happens; if only the second differs, the server
				// message is shown.
				if (resp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
					if (resp != null
							&& resp.getResult().equals(
							ErrorCodes.ZERO_CODE)) {
						// A reply without a profile keeps any earlier one, and bindUserInfo still
						// runs.
						if (resp.getQueryUserInfo() != null) {
							queryUserInfo = resp.getQueryUserInfo();
						}
						bindUserInfo();
					} else {
						// Passing false blocks the back key, so the message can only be closed
						// with OK, which also closes this card.
						new MessageDialog2(activityContext, -1,
								R.string.chat_status_ok, resp.getMsg(),
								false, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										UserInfoDialog.this.dismiss();
									}
								}).show();
					}
				}
			}
		}
	}

	private void bindUserInfo() {
		if (queryUserInfo != null) {
			// Queried values overwrite those from setUserData, so later clicks use the server's
			// nickname, icon and follow state.
			nickname = queryUserInfo.getNickName();
			wealthLevel = queryUserInfo.getWealthLevel();
			iconUrl = queryUserInfo.getIconUrl();
			focusState = Integer.valueOf(queryUserInfo.getFocus());

			userNameView.setText(TextUtil.isNotBlank(nickname) ? nickname
					: String.valueOf(userId));
			// Sex byte 1 shows the girl icon; any other value shows the boy icon.
			if (queryUserInfo.getSex().byteValue() == (byte) 1) {
				sexView.setBackgroundResource(R.drawable.icon_sex_girl);
			} else {
				sexView.setBackgroundResource(R.drawable.icon_sex_boy);
			}

			userIdView.setText("ID:" + userId);
			ImageLoaderUtil.displayImageWithOptions(iconUrl,
					headIconView, DisplayOptionsFactory.avatarOptions());

			// A blank signature, or the literal text "null" in any case, falls back to the default
			// signature string.
			if (TextUtil.isNotBlank(queryUserInfo.getSignature())
					&& !"null".equalsIgnoreCase(queryUserInfo.getSignature())) {
				signatureView.setText(queryUserInfo.getSignature());
			} else {
				signatureView.setText(TextUtil
						.getAppString(R.string.default_signature));
			}

			if (focusState == 0) {
				followButton.setImageResource(R.drawable.iv_follow_b);
			} else {
				followButton.setImageResource(R.drawable.iv_following);
			}

		}
		// Runs even without a profile, using the level from setUserData; a level of 0 hides the
		// level view.
		if (wealthLevel != 0) {
			wealthLevelView.setLevel(wealthLevel);
		} else {
			wealthLevelView.setVisibility(View.GONE);
		}
	}

	/**
	 * Always makes the button visible. A gagState of 1 offers "Unmute" in the main color; any
	 * other value offers "Mute".
	 */
	private void updateGapButton() {
		if (gagState == 1) {
			gapButton.setVisibility(View.VISIBLE);
			gapButton.setText("Unmute");
			gapButton.setTextColor(YayaApplication.getInstance()
					.getResources().getColor(R.color.color_main));
		} else {
			gapButton.setVisibility(View.VISIBLE);
			gapButton.setText("Mute");
			gapButton.setTextColor(YayaApplication.getInstance()
					.getResources().getColor(R.color.color_49));
		}
	}

	@Override
	public void onClick(View v) {
		// The chat, profile, follow and report actions run only when
		// YayaApplication.checkLoginState() returns false; blacklist, mute and close run without
		// that check.
		switch (v.getId()) {
		case R.id.btn_send_message: // 发起私聊
			if (!YayaApplication.checkLoginState()) {
				if (userId != null) {
					Intent intent = new Intent(activityContext,
							UserChatActivity.class);
					intent.putExtra("USER_ID",
							userId);
					intent.putExtra("NICKNAME",
							nickname);
					intent.putExtra("ICONURL",
							iconUrl);
					activityContext.startActivity(intent);
				}
				// The card closes even when userId is null and no chat screen opens.
				dismiss();
			}
			break;

		case R.id.iv_headIcon:
		case R.id.tv_userName:
		case R.id.tv_userId:
		case R.id.iv_sex:
		case R.id.tv_signature:
		case R.id.wlv_user_level:
		case R.id.iv_home:
			if (!YayaApplication.checkLoginState()) {
				if (userId != null) {
					// Null nickname or icon values become empty strings, and the follow state is
					// passed along to the profile screen.
					IntentHelper.openUserInfo(getContext(), userId,
							nickname == null ? "" : nickname, iconUrl == null ? "" : iconUrl,
							Integer.valueOf(focusState));
				}
				dismiss();
			}
			break;

		case R.id.iv_follow: // 关注/取消
			if (!YayaApplication.checkLoginState()) {
				// The loading dialog stays up until onFocusUserRespEvent arrives.
				loadingDialog.show();
            try {
                // The current label becomes eventKey183 when following and eventKey185 when
                // unfollowing. The request sends "1" when focusState is 0, otherwise "0".
                MainTabActivity.currentLabel = focusState == 0 ? EventTracker2.eventKey183 : EventTracker2.eventKey185;
                GirlLogic.focusUserReq(session.getFenberixId(), userId
                        , focusState == 0 ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
			break;
		case R.id.btn_report:
			if (!YayaApplication.checkLoginState()) {
				Intent intent = new Intent(activityContext,
						ChatLiveReportActivity.class);
				intent.putExtra("USER_ID",
						userId);
				intent.putExtra("NICKNAME",
						nickname);
				// Room id as read by the last queryBannedStatus, which is 0 until a room id has
				// been read.
				intent.putExtra("ROOM_ID", currentRoomId);
				intent.putExtra(
						"REPORT_TYPE",
						"1");
				activityContext.startActivity(intent);
				// The same event key is sent to both trackers before the card closes.
				EventTracker2.trackEvent(getContext(),
						EventTracker2.eventKey63);
				EventTracker.trackEvent(getContext(),
						EventTracker2.eventKey63);

				dismiss();
			}
			break;
		case R.id.btn_black:
			showBlacklistDialog();
			break;
		case R.id.btn_gap:
			showMuteDialog();
			break;
		case R.id.iv_dialog_close:
			dismiss();
			break;
		}

	}

	/**
	 * Does nothing after dismiss or on one's own profile.
	 */
	private void showMuteDialog() {
		if (activityContext != null) {
			if (!session.getFenberixId().equals(userId)) {
				// An empty nickname is replaced by the user id and kept in the field, so later
				// messages use it too.
				nickname = TextUtil.isNotBlank(nickname) ? nickname : "" + userId;
				if (gagState == 1) {
					new DoubleButtonDialog(
							activityContext,
							activityContext.getResources().getString(R.string.gap_unmute_title) + " " + nickname + " ?",
							activityContext.getResources().getString(R.string.str_report_cancle),
							activityContext.getResources().getString(R.string.chat_status_ok),
							new OnViewToggleClickListener() {
								@Override
								public void onClick(View view,
										boolean operate) {
									if (operate) {
										// On confirmation, the mute is lifted;
										// onRoomGagCancelNotify then switches the button back to
										// "Mute".
										LiveLogic.cancelGagReq(session.getFenberixId(), userId);
									}
								}
							}).show();
				} else {
					new DoubleButtonDialog(
							activityContext,
							activityContext.getResources().getString(R.string.gap_mute_title) + " " + nickname + " ?",
							activityContext.getResources().getString(R.string.str_report_cancle),
							activityContext.getResources().getString(R.string.chat_status_ok),
							new OnViewToggleClickListener() {
								@Override
								public void onClick(View view,
										boolean operate) {
									if (operate) {
										// Mutes for LocalizedStrings.ONE_YEAR_MILLIS;
										// onControlGagResp switches the button to "Unmute" once
										// the viewer's request succeeds.
										LiveLogic.controlGagReq(session.getFenberixId(), userId, LocalizedStrings.ONE_YEAR_MILLIS);
									}
								}
							}).show();
				}
			}
		}
	}

	/**
	 * 拉黑
	 */
	private void showBlacklistDialog() {
		// Does nothing after dismiss or on one's own profile.
		if (activityContext != null) {
			if (!session.getFenberixId().equals(userId)) {
				if (blacklistState != 1) {
					new DoubleButtonDialog(
							activityContext,
							activityContext.getResources().getString(R.string.blacklist_title),
							activityContext.getResources().getString(R.string.str_report_cancle),
							activityContext.getResources().getString(R.string.chat_status_ok),
							new OnViewToggleClickListener() {
								@Override
								public void onClick(View view,
										boolean operate) {
									if (operate) {
										AsyncHttpClient.saveBlackUser(getContext(),
												String.valueOf(userId), String.valueOf(session.getFenberixId()),
												new UploadResultListener() {

													@Override
													public void notify(int resultCode, String result) {
														if (resultCode == 0) {
															// The friend operation with code 3 is sent only
															// after the HTTP blacklist save returns result code
															// 0.
															ImChatUserLogic.operFriendRequest(session.getFenberixId(),
																	userId, (byte) 3);
														}
													}
												});
									}
								}
							}).show();
				} else {
					new DoubleButtonDialog(
							activityContext,
							activityContext.getResources().getString(R.string.black_remove_title),
							activityContext.getResources().getString(R.string.str_report_cancle),
							activityContext.getResources().getString(R.string.chat_status_ok),
							new OnViewToggleClickListener() {

								@Override
								public void onClick(View view,
										boolean operate) {
									if (operate) {
										AsyncHttpClient.deleteBlackUser(getContext(),
												String.valueOf(userId), String.valueOf(session.getFenberixId()),
												new UploadResultListener() {

													@Override
													public void notify(int resultCode, String result) {
														if (resultCode == 0) {
															// The friend operation with code 4 is sent only
															// after the HTTP blacklist removal returns result
															// code 0.
															ImChatUserLogic.operFriendRequest(session.getFenberixId(),
																	userId, (byte) 4);
														}
													}
												});
									}
								}
							}).show();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFocusUserRespEvent(FocusUserResp event) {
		// Handles any FocusUserResp with no UUID or user check, and closes the loading dialog
		// first in all cases.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (activityContext != null) {
			if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
				new MessageDialog2(activityContext, -1,
						R.string.chat_status_ok, event.getResultMsg(),
						true, null).show();
			} else {
				if (event.getResult() == ErrorCodes.ZERO_CODE) {
					// On success, an attention-change message is posted, and the follow icon and
					// focusState are updated from the reply.
					EventBus.getDefault().post(
							new EventMsg(EventMsg.MSG_ATTENTION_CHANGE));
					focusState = Integer.valueOf(event.getFocus());
					followButton.setImageDrawable(activityContext
							.getResources().getDrawable(
									focusState == 0 ? R.drawable.iv_follow_b
											: R.drawable.iv_following));

					// Tells other subscribers whether the viewer now follows this user, using
					// GiftHelper.isOne on the reply's focus value.
					FocusUserNotify notify = new FocusUserNotify(session
							.getFenberixId(), userId,GiftHelper
							.isOne(event.getFocus()));
					EventBus.getDefault().post(notify);
				} else {
					new MessageDialog2(activityContext, -1,
							R.string.chat_status_ok, event.getMsg(),
							true, null).show();
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserFeedbackRespEvent(UserFeedbackResp event) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// dismiss() runs last, after the messages below are shown.
		if (activityContext != null) {
			// A failed transport result shows its result message; a failed business result shows
			// the server message instead.
			if (event.getResultCode() != ErrorCodes.ZERO_CODE) {
				new MessageDialog2(activityContext, -1,
						R.string.chat_status_ok, event.getResultMsg(),
						true, null).show();
			} else {
				if (event != null
						&& event.getResult() == ErrorCodes.ZERO_CODE) {
					ToastUtil.show(getContext(), TextUtil.getAppString(R.string.report_success));
				} else {
					new MessageDialog2(getContext(), -1,
							R.string.chat_status_ok, event.getMsg(),
							true, null).show();
				}
			}
		}
		dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoomGagCancelNotify(RoomGagCancelNotify notify) {
		Log.a(logTag, notify.toString());
		// Reacts only when the lifted mute concerns the user on this card, setting gagState to 0
		// so the button offers "Mute".
		if (notify != null && notify.getUserId() != null) {
			if (notify.getUserId().equals(userId)) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				gagState = 0;
				updateGapButton();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onControlGagResp(ControlGagResp resp) {
		Log.a(logTag, resp.toString());
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The button switches to "Unmute" only when the viewer made the request and its target is
		// the user on this card. A failure shows a generic failure message for any target.
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			if (session.getFenberixId().equals(resp.getOperatorId())
					&& userId != null
					&& userId.equals(resp.getTargetId())) {
				gagState = 1;
				updateGapButton();
			}
		} else {
			if (activityContext != null) {
				new MessageDialog2(activityContext, -1,
						R.string.chat_status_ok, activityContext.getResources().getString(R.string.action_failed),
						true, null).show();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onControlKickResp(ControlKickResp resp) {
		Log.a(logTag, resp.toString());
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// On success, kick_info2 is formatted with the nickname and the number 5.
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			// Uses the queried nickname when a user query has succeeded, else the one passed in.
			String kickInfo = getContext().getString(R.string.kick_info2,
					queryUserInfo != null ? queryUserInfo.getNickName() : nickname, Integer.valueOf(5));
			new MessageDialog2(getContext(), kickInfo, true, null)
					.show();
		} else {
			if (activityContext != null) {
				new MessageDialog2(activityContext, -1,
						R.string.chat_status_ok, resp.getMsg(), true, null).show();
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// Posts TypedItem(147, null) each time, right after the card is shown.
		EventBus.getDefault().post(new TypedItem(147, null));
	}

}
