/*
 * Shows and edits the signed-in user's profile as one list: basic info, live-room info and account
 * bindings for phone, WeChat and Facebook. loadUserData starts three server queries at once; each
 * callback saves results into the shared QueryUserInfo and rebuilds the list through
 * refreshUserItems. dismissLoading closes the spinner only after all three have answered. Item
 * clicks open editor screens, a photo menu or bind/unbind flows, whose answers come back through
 * onActivityResult or EventBus handlers. Those handlers only fire between onResume and onPause,
 * because EventBus registration is tied to those two callbacks.
 */
package com.pelrarex.livetver.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.SsoLogic;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.UserDataItem;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.sso.GetUserBindingResp;
import com.pelrarex.livetver.network.tlv2.protocol.sso.UnBindingOpenUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoReq;
import com.pelrarex.livetver.network.tlv2.protocol.user.ModifyUserInfoResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.UserDataAdapter;
import com.pelrarex.livetver.ui.dialog.BirthdayDialog;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.listener.OnUserClickListener;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.ListViewHeightUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.view.widget.MyListView;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.PhotoPopupWindow;
import com.pelrarex.livetver.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class OwnDataDetailsActivity extends BaseActivity {
	private static final String TAG = OwnDataDetailsActivity.class
			.getSimpleName();

	/**
	 * Holds the list rows; refreshUserItems clears and refills it in place, so the adapter, which
	 * got this same list in initListView, sees the new rows after notifyDataSetChanged.
	 */
	private MyListView listView;
	private UserDataAdapter adapter;
	private List<UserDataItem> userDataItems = new ArrayList<UserDataItem>();
	/**
	 * Shared profile model: the query callbacks fill it and save it back through userManager, and
	 * refreshUserItems reloads it from userManager before building rows.
	 */
	private QueryUserInfo userInfo;
	/**
	 * Binding flags shown by the WeChat (type 13) and Facebook (type 14) rows; they are set from
	 * the bind query and the bind/unbind responses, and also pick bind or unbind on click.
	 */
	private boolean webchatBound = false;
	private boolean facebookBound = false;
	private BirthdayDialog birthdayDialog;
	private OnUserClickListener listener;

	private CallbackManager callbackManager;
	private LoginButton loginButton;

	/**
	 * Created on the first tap on an image row and reused after that; its buttons go to
	 * photoMenuListener.
	 */
	private PhotoPopupWindow photoPopup;

	/**
	 * Path of the image being processed; it is replaced by the camera target, the picked file and
	 * then the copy, and deleted after a successful upload.
	 */
	private String photoPath;

	/**
	 * One flag per startup query; dismissLoading waits until all three are true before it closes
	 * the spinner and scrolls.
	 */
	private boolean baseInfoLoaded = false;
	private boolean chairRoomLoaded = false;
	private boolean thirdBindLoaded = false;
	private boolean loadPending = false;

	/**
	 * Set from the tapped image row and compared with the user_icon and coverPhoto strings later,
	 * to pick whether the cropped image goes to the avatar or the cover upload.
	 */
	private String photoDescription = null;

	private long thirdBindStartTime = 0L;
	private long thirdBindEndTime = 0L;
	private long loadStartTime = 0L;
	private long loadEndTime = 0L;
	private long bindQueryStartTime = 0L;
	private long bindQueryEndTime = 0L;
	private long chairStartTime = 0L;
	private long baseInfoStartTime = 0L;
	private long chairEndTime = 0L;
	private long baseInfoEndTime = 0L;

	/**
	 * Kept in a field so repeated calls to queryThirdBindInfo reuse one listener instead of
	 * building a new one each time.
	 */
	private UploadResultListener queryListener;
	private ScrollView scrollView;

	/**
	 * 手机号绑定
	 */
	private String boundPhone = null;
	/**
	 * Static, so its value outlives this activity; it picks which phone screen row 12 opens and
	 * what text that row shows.
	 */
	public static boolean phoneBound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owndata_details);

		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

		// The list and adapter must exist before loadUserData, because the query callbacks call
		// refreshUserItems, which notifies the adapter.
		initListView();
		initItemClick();
		loadUserData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnBindingOpenUserInfoResp(UnBindingOpenUserInfoResp resp) {
		Log.a(TAG, "RESP:" + resp);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// When checkSignalResult returns true, the response is dropped here; the spinner has
		// already been closed above.
		if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
			return;
		}
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			showToastResId(R.string.unbind_success);
			// reqType 6 is the Facebook branch and 5 the WeChat branch, matching the values passed
			// to unbindThirdParty.
			if (resp.getReqType() == 6) {
				if (FacebookSdk.isInitialized()) {
					// Ends the SDK session as well, so a later bind tap starts a new Facebook
					// login.
					LoginManager.getInstance().logOut();
				}
				// 打点
				Log.b(TAG, "facebook解绑成功，打点");
				facebookBound = false;
				EventTracker.trackEvent(this, EventTracker2.eventLabel336);
				EventTracker2.trackEvent(this, EventTracker2.eventLabel335);
			} else if (resp.getReqType() == 5) {
				// 打点
				Log.b(TAG, "webchat解绑成功，打点");
				webchatBound = false;
				EventTracker.trackEvent(this, EventTracker2.eventLabel339);
				EventTracker2.trackEvent(this, EventTracker2.eventLabel338);
			}
			// Rebuilds the rows so the bind row shows its "bind" label again.
			refreshUserItems();
		} else {
			new MessageDialog2(getContext2(), -1,
					R.string.chat_status_ok, resp.getMsg(), true, null)
			.show();
		}
	}
	
	private void loadUserData() {
		// Without a fenberixId, no request is sent and the spinner is never shown. The list is then
		// filled only from cached user info in onResume.
		userInfo = userManager.getUserInfo();
		// All three queries start together and answer in any order; each marks its own loaded flag
		// and calls dismissLoading.
		if (userManager.getFenberixId() != null) {
			loadingDialog.show();

			queryThirdBindInfo();
			loadOrUpdateBaseInfo(true);
			queryChairRoomInfo();
		}
	}
	private void queryThirdBindInfo() {
		if (queryListener == null) {
			// Parses the bind-query answer: it reads the phone and loops over thirdUserInfos,
			// where thirdId 5 sets the WeChat flag and 6 the Facebook flag. Flags are only ever
			// set to true here and never cleared.
			queryListener = new UploadResultListener() {

				@Override
				public void notify(int result, String resultStr) {
					thirdBindEndTime = System.currentTimeMillis();
					Log.e(TAG,
							"queryUserThirdthBindInfo-resultStr:" + resultStr);
					Log.e(TAG,
							"queryUserThirdthBindInfo-totaltime:"
									+ (thirdBindEndTime - thirdBindStartTime));
					if (result == 0) {
						try {
							JSONObject resultObject = new JSONObject(resultStr);
							if (resultObject.getInt("result") == 0) {
								boundPhone = resultObject.getString("phone");
								// org.json's getString turns a JSON null into the text "null", so
								// that text also counts as no bound phone.
								phoneBound = TextUtil.isNotBlank(boundPhone)
										&& !boundPhone.equals("null");
								JSONArray thirdUserInfos = resultObject
										.getJSONArray("thirdUserInfos");
								if (thirdUserInfos != null
										&& thirdUserInfos.length() > 0) {
									for (int i = 0; i < thirdUserInfos
											.length(); i++) {
										JSONObject temp = thirdUserInfos
												.getJSONObject(i);
										switch (temp.getInt("thirdId")) {
										case 5:
											webchatBound = true;
											break;
										case 6:
											facebookBound = true;
											break;
										}
									}
								}
								refreshUserItems();
							} else {
								new MessageDialog2(getContext2(), -1,
										R.string.chat_status_ok,
										resultObject.getString("msg"), true,
										null).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Marked as loaded even on a network or parse error, so the spinner can still
					// close once the other two queries finish.
					thirdBindLoaded = true;
					dismissLoading();
				}
			};
		}
		thirdBindStartTime = System.currentTimeMillis();
		AsyncHttpClient.queryUserThirdthBindInfo(getContext2(),
				String.valueOf(userManager.getFenberixId()), queryListener);
	}
	
	public void queryChairRoomInfo() {
		chairStartTime = System.currentTimeMillis();
		// Reads the live-room fields (label, room id and name, cover and share image URLs) into
		// userInfo, saves them and posts EventMsg 33 with value 3.
		UploadResultListener listener = new UploadResultListener() {

			@Override
			public void notify(int result, String resultStr) {
				chairEndTime = System.currentTimeMillis();
				
				Log.e(TAG, "queryChairRooomInfo-totaltime:"
						+ (chairEndTime - chairStartTime));
				
				// Set before dismissLoading is called, so this answer counts toward closing the
				// spinner even if it fails.
				chairRoomLoaded = true;

				Log.e(TAG, "queryChairRooomInfo-resultStr:" + resultStr);
				
				dismissLoading();
				if (result == 0) {
					try {
						JSONObject resultObject = new JSONObject(resultStr);
						if (resultObject.getInt("code") == 0) {
							// userInfo comes from loadUserData, which runs before this request is
							// sent.
							userInfo.setLabelContent(resultObject.getString("labelContent"));
							userInfo.setRoomId(resultObject.getLong("roomId"));
							userInfo.setRoomName(resultObject.getString("roomName"));
							userInfo.setCoverImageUrl(resultObject.getString("coverImageUrl"));
							userInfo.setShareImageUrl(resultObject.getString("shareImageUrl"));
							userManager.saveUserInfo(userInfo);

							refreshUserItems();

							EventMsg msg = new EventMsg(Integer.valueOf(33));
							msg.setValue(3);
							EventBus.getDefault().post(msg);
						} else {
							new MessageDialog2(getContext2(), -1,
									R.string.chat_status_ok,
									resultObject.getString("message"), true,
									null).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		AsyncHttpClient.getUserChairRoomInfo(this,
				String.valueOf(userManager.getFenberixId()), listener);
	}

	private void refreshUserItems() {
		// Reloads userInfo from userManager each time, so values saved by any callback show up;
		// with no stored user info the list is left as it was.
		userInfo = userManager.getUserInfo();
		if (userInfo != null) {
			// Rebuilds 15 rows in a fixed order: three type-7 section headers split basic info,
			// live info and account binding. The position index read in dismissLoading points into
			// this order.
			userDataItems.clear();
			// 7: section title, 10: image item
			userDataItems.add(new UserDataItem(7,
					getString(R.string.basic_information), null));
			userDataItems.add(new UserDataItem(10,
					getString(R.string.user_icon), userInfo.getIconUrl()));
			userDataItems.add(new UserDataItem(0,
					StringUtil2.defaultIfEmpty(userManager.getNickName(),
							String.valueOf(userManager.getFenberixId())), null));
			// A sex of 1 shows as female; any other value, 0 included, shows as male.
			userDataItems.add(new UserDataItem(4,
					userInfo.getSex() == 1 ? TextUtil
							.getAppString(R.string.female) : TextUtil
							.getAppString(R.string.male), null));
			userDataItems.add(new UserDataItem(5,
					userInfo.getBirthday(), null));
			userDataItems.add(new UserDataItem(1,
					userInfo.getSignature(), null));
			userDataItems.add(new UserDataItem(7,
					getString(R.string.in_live), null));
			userDataItems.add(new UserDataItem(
					10, getString(R.string.coverPhoto), userInfo.getCoverImageUrl()));
			// Types 8, 9 and 11 all get the label content as their text; the adapter decides how
			// each is shown.
			userDataItems.add(new UserDataItem(8,
					userInfo.getLabelContent(), null));
			userDataItems.add(new UserDataItem(9,
					userInfo.getLabelContent(), null));
			userDataItems.add(new UserDataItem(
					11, userInfo.getLabelContent(), null));
			userDataItems.add(new UserDataItem(7,
					getString(R.string.account_binding), null));
			// The phone row shows the bound number, or the bind prompt if there is none.
			userDataItems.add(new UserDataItem(12,
					phoneBound ? boundPhone : getString(R.string.bind_phone_tag), null));
			userDataItems.add(new UserDataItem(
					13, webchatBound ? getString(R.string.is_bind)
					: getString(R.string.bind_wchat_tag), null));
			userDataItems.add(new UserDataItem(
					14, facebookBound ? getString(R.string.is_bind)
					: getString(R.string.bind_facebook_tag), null));

			adapter.notifyDataSetChanged();
		}
	}

	private void initListView() {
		initTitleBar();
		listView = (MyListView) findViewById(R.id.list_own);
		scrollView = (ScrollView) findViewById(R.id.sv_content);
		adapter = new UserDataAdapter(this, userDataItems, userManager);
		// The dp values are turned into pixels for this screen's density and cut to int for the
		// adapter's indents.
		Float leftMoveDistance = DensityUtil.dipToPx(5.0F, this);
		Float iconWidth = DensityUtil.dipToPx(15.0F, this);
		adapter.setIndents(leftMoveDistance.intValue(), iconWidth.intValue());
		listView.setAdapter(adapter);

		// The Facebook button and callbackManager are set up here, at creation, so
		// onActivityResult can forward login results from the first click on.
		initFacebookLogin();
	}

	private void initTitleBar() {

		MyTitlebarView tab_title_view = (MyTitlebarView) findViewById(R.id.tab_title_view);
		tab_title_view.setTitle(getResources().getString(R.string.personal_information));
		tab_title_view
		.setLeftIcon(R.drawable.btn_back_n);
		tab_title_view.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});

	}

	private void initItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				final UserDataItem item = (UserDataItem) parent.getItemAtPosition(position);
				// Dispatches on the row type set in refreshUserItems; header rows (type 7) match
				// no case and do nothing.
				switch (item.type) {
					case 0: { // nickname
						Intent updateNickname = new Intent(OwnDataDetailsActivity.this,
								ModifyUserInfoActivity.class);
						updateNickname.putExtra("MODIFY_TYPE", "nickname");
						updateNickname.putExtra("CURRENT_VALUE", item.content);
						startActivity(updateNickname);
					}
					break;

					case 1: { // signature
						Intent updateSign = new Intent(OwnDataDetailsActivity.this,
								ModifyUserInfoActivity.class);
						updateSign.putExtra("MODIFY_TYPE", "signature");
						updateSign.putExtra("CURRENT_VALUE", item.content);
						startActivity(updateSign);
					}
					break;

					case 4: { // sex
						Intent intent = new Intent(OwnDataDetailsActivity.this,
								ModifySex.class);
						startActivity(intent);
					}
					break;

					case 5: { // birthday
						// The birthday dialog and its listener are created once and reused;
						// confirming sends birthday and star through UserLogic, and the answer
						// comes back in onModifyUserInfoResp.
						if (userInfo != null) {
							if (birthdayDialog == null) {
								listener = new OnUserClickListener() {

									@Override
									public void onClick(boolean isOk, String content1,
														String content2) {
										if (isOk) {
											ModifyUserInfoReq req = new ModifyUserInfoReq();
											req.setFenberixId(userManager.getFenberixId());
											req.setBirthday(content1);
											req.setStar(content2);
											UserLogic.modifyUserInfo(
													OwnDataDetailsActivity.this, req);
										}
									}
								};
								birthdayDialog = new BirthdayDialog(
										OwnDataDetailsActivity.this, listener, userManager);
							}
							birthdayDialog.show();
						}
					}
					break;

					case 11: { // hashtag
						Intent hashtag = new Intent(OwnDataDetailsActivity.this,
								SelecteHashTagActivity.class);
						startActivity(hashtag);
					}
					break;

					case 10: // user icon or cover photo
						if(photoPopup == null)
							photoPopup = new PhotoPopupWindow(OwnDataDetailsActivity.this, photoMenuListener);
						// Uses the row's typeName if it has one, otherwise its content, as the key
						// that onActivityResult later compares with the icon and cover strings.
						photoDescription = item.typeName == null ? item.content : item.typeName;
						photoPopup.showAtLocation((View) findViewById(R.id.own_data_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;

					case 8: { // location
						Intent intent = new Intent(OwnDataDetailsActivity.this,
								SelecteLocationActivity.class);
						startActivity(intent);
					}
					break;

					case 9: { // language
						Intent intent = new Intent(OwnDataDetailsActivity.this,
								SelecteLanguageActivity.class);
						startActivity(intent);
					}
					break;

					case 12: // phone
					// Bound: opens RemovedBoundPhone with the stored phone under request 11.
					// Unbound: opens BoundPhone under request 3. Both are read back in
					// onActivityResult.
					if(phoneBound){
						Intent intent1 = new Intent(OwnDataDetailsActivity.this, RemovedBoundPhone.class);
						Bundle bundle = new Bundle();
						bundle.putString("phoneNum", userInfo.getPhone());
						intent1.putExtras(bundle);
						startActivityForResult(intent1,11);
					}else{
						Intent intent = new Intent(OwnDataDetailsActivity.this, BoundPhone.class);
						startActivityForResult(intent,3);
					}
						break;

					case 13: // WeChat account
						onWebchatClick();
						break;

					case 14: // Facebook account
						onFacebookClick();
						break;
				}
			}
		});
	}

	/**
	 * Asks for confirmation first; only the right-hand button sends the unbind request and shows
	 * the spinner, and the answer arrives in onUnBindingOpenUserInfoResp.
	 */
	private void unbindThirdParty(String whichParty, final int reqType) {
		new DoubleButtonDialog(getContext2(), getString(R.string.unbind_third, whichParty),
				getString(R.string.cancel), getString(R.string.chat_status_ok),
				new OnViewToggleClickListener() {

					@Override
					public void onClick(View v, boolean isRight) {
						if (isRight) {
							SsoLogic.unBindingOpenUserInfoReq(getContext2(),
									userManager.getFenberixId(), reqType);
							loadingDialog.show();
						}
					}
				}).show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsg(EventMsg event) {
		// Shows the spinner when an event of type MSG_LOGIN_SHOW_DIALOG is posted.
		if (event.getType().equals(EventMsg.MSG_LOGIN_SHOW_DIALOG)) {
			loadingDialog.show();
		}
	}

	/**
	 * Called by each startup query callback and by the avatar upload callback. It acts only after
	 * all three startup queries have answered; calls before that do nothing unless loadPending is
	 * set.
	 */
	@Override
	public void dismissLoading() {
		if (baseInfoLoaded && chairRoomLoaded && thirdBindLoaded) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Scrolls to the row whose index the caller passed as selectedPosition (0 if none),
			// measuring list height up to it. Later calls from the avatar upload scroll there
			// again.
			int selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
			int translateY = ListViewHeightUtil.measureListHeight(listView, adapter, selectedPosition);
			scrollView.scrollTo(0, translateY);
		} else if(loadPending) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadPending = false;
		}
	}
	
	// 请求修改用户信息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModifyUserInfoResp(ModifyUserInfoResp resp) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		// Checks two levels: a non-zero transport resultCode shows resultMsg, and after that a
		// non-zero business result shows msg.
		if (resp.getResultCode() != ErrorCodes.ZERO_CODE) {
			new MessageDialog2(this, -1, R.string.chat_status_ok,
					resp.getResultMsg(), true, null).show();
		} else {
			if (ErrorCodes.ZERO_CODE.equals(resp.getResult())) {
				Toast.makeText(this,
						TextUtil.getAppString(R.string.update_info_success),
						Toast.LENGTH_SHORT).show();
				// Local data changes only when the answer is for the signed-in user id.
				if (resp.getFenberixId().equals(userManager.getFenberixId())) {
					userInfo.setBirthday(resp.getBirthday());
					userInfo.setStar(resp.getStar());
					userManager.saveUserInfo(userInfo);
					refreshUserItems();
				}
			} else {
				new MessageDialog2(this, -1, R.string.chat_status_ok,
						resp.getMsg(), true, null).show();
			}
		}
	}

	/**
	 * 请求获取绑定信息后的回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetUserBindingResp(GetUserBindingResp resp) {
		Log.a(TAG, "onGetUserBindingResp: " + resp);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		// On failure with reqType 6 the Facebook session is ended, so the next bind tap starts a
		// clean login.
		if (!resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			new MessageDialog2(this, -1, R.string.chat_status_ok,
					resp.getMsg(), true, null).show();
			if(resp.getReqType() == 6){
				if (FacebookSdk.isInitialized()) {
					LoginManager.getInstance().logOut();
				}
			}
			if(resp.getReqType() == 5){

			}
		} else {
			// On success the matching flag is set and the rows rebuilt, so the bind row shows the
			// bound label.
			if (ErrorCodes.ZERO_CODE.equals(resp.getResult())) {
				if (resp.getReqType() == 6) {
					// 绑定facebook成功，打点
					Log.b(TAG, "facebook绑定成功,打点");
					EventTracker.trackEvent(this, EventTracker2.eventLabel239);
					EventTracker2.trackEvent(this, EventTracker2.eventKey238);
					facebookBound = true;
				} else if (5 == resp.getReqType()) {
					// 绑定webchat成功，打点
					Log.b(TAG, "webchat绑定成功,打点");
					EventTracker.trackEvent(this, EventTracker2.eventLabel242);
					EventTracker2.trackEvent(this, EventTracker2.eventKey241);
					webchatBound = true;
				}
				refreshUserItems();
			}
		}
	}
	/**
	 * Handles the photo popup: camera capture keeps the returned target path, gallery pick leaves
	 * the path to onActivityResult, and cancel just closes the popup.
	 */
	private View.OnClickListener photoMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_photograph:
				photoPath = IntentHelper.startCameraCapture(OwnDataDetailsActivity.this);
				photoPopup.dismiss();
				break;

			case R.id.tv_from_mobile:
				IntentHelper.startImagePick(OwnDataDetailsActivity.this, OwnDataDetailsActivity.this.getString(R.string.select_picture));
				photoPopup.dismiss();
				break;

			case R.id.tv_cancel:
				photoPopup.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Log.e(TAG, "onActivityResult-photoDes:" + photoDescription + " requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data.toString());
		} else {
			Log.e(TAG, "onActivityResult-photoDes:" + photoDescription + " requestCode:" + requestCode + " resultCode:" + resultCode);
		}
		// Forwarded before the cancel check, so the Facebook SDK also gets cancelled logins and
		// can call its onCancel.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// A cancelled result stops every flow, including the phone screens.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			// After cropping, the spinner shows with a message and the image goes to the base-info
			// update (avatar) or the room update (cover), chosen by photoDescription.
			case 0: // 裁剪完毕
				Log.e(TAG, "裁剪后-size:" + new File(photoPath).length());
				loadingDialog.showWithMessage(getString(R.string.loading), true);
				if (photoDescription.equals(getString(R.string.user_icon))) {
					loadOrUpdateBaseInfo(false);
				} else if (photoDescription.equals(getString(R.string.coverPhoto))) {
					updateCoverPhoto();
				}
				break;

			case 1: // 拍照完毕
				if (photoDescription != null) {
					// The cover flag is captured now for the handler, which passes it to the crop
					// screen.
					coverPhotoFlag = photoDescription.equals(getString(R.string.coverPhoto));
					// The camera image is processed off the main thread; the handler message then
					// opens the crop screen on the main thread.
					new Thread() {
						@Override
						public void run() {
							Log.e(TAG, "拍照后裁剪前-size:" + new File(photoPath).length());
							ImageUtil.processImage(photoPath);
							handler.sendEmptyMessage(0);
						}
					}.start();
				}
				break;

			case 2: // 从本地选择图片
				if (photoDescription != null) {
					coverPhotoFlag = photoDescription.equals(getString(R.string.coverPhoto));
					// The picked URI is turned into a file path, and the image is copied to a new
					// .png file of this app's own before cropping. If the copy fails, no crop
					// screen opens.
					photoPath = ImageUtil.getPathFromUri(getContext2(), data.getData());
					new Thread() {
						@Override
						public void run() {
							Log.e(TAG, "选图后-protraitPath:" + photoPath);
							String targetPath = FileUtils.createFilePath(OwnDataDetailsActivity.this, ".png");
							try {
								if (FileUtils.copyFile(photoPath,
										targetPath)) {
									photoPath = targetPath;
									Log.e(TAG, "选图后裁剪前-size:" + new File(photoPath).length());
									handler.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				break;
			case 3: //绑定手机
				// Expects result code 4 from BoundPhone. There is no list refresh here; onResume,
				// which runs after onActivityResult, rebuilds the rows with the new number.
				if(resultCode == 4) {
					phoneBound = true;
					boundPhone = data.getStringExtra("phone_number");
				}
				break;
			case 11: //修改绑定手机，需要得到手机号并更新。
				// Expects result code 12; updateOrRemove picks whether the phone stays bound, and
				// the extra's default keeps the current flag.
				if(resultCode == 12){
					phoneBound = data.getBooleanExtra("updateOrRemove",phoneBound);
					boundPhone = data.getStringExtra("phone_number");
				}
				break;
		}

	}

	private boolean coverPhotoFlag = false;
	/**
	 * Created with the activity on the main thread, so messages from the worker threads run
	 * startClipImage on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				IntentHelper.startClipImage(OwnDataDetailsActivity.this, photoPath, coverPhotoFlag);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Uploads the cropped cover with the current label content. On success it stores the returned
	 * room fields, deletes the local file, posts EventMsg 33 with value 2 and rebuilds the rows.
	 */
	private void updateCoverPhoto() {
		UploadResultListener listener = new UploadResultListener() {

			@Override
			public void notify(int result, String resultStr) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (result == 0) {
					try {
						Log.e(TAG, "updateCoverPhotoToServer-resultStr:"
								+ resultStr);

						JSONObject threadInfor = new JSONObject(resultStr);
						if (threadInfor.getInt("code") == 0) {
							userInfo.setRoomId(threadInfor.getLong("roomId"));
							userInfo.setRoomName(threadInfor.getString("roomName"));
							userInfo.setCoverImageUrl(threadInfor.getString("coverImageUrl"));
							userInfo.setShareImageUrl(threadInfor.getString("shareImageUrl"));
							userInfo.setLabelContent(threadInfor.getString("labelContent"));
							userManager.saveUserInfo(userInfo);

							ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.update_info_success));
							FileUtils.deleteFile(photoPath);

							EventMsg msg = new EventMsg(Integer.valueOf(33));
							msg.setValue(2);
							EventBus.getDefault().post(msg);

							refreshUserItems();
						} else {
							ToastUtil.show(OwnDataDetailsActivity.this, threadInfor.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		AsyncHttpClient.updateUserChairRoomInfo(this, String.valueOf(userManager.getFenberixId()), photoPath, userInfo.getLabelContent(), listener);
	}

	/**
	 * With flag true, queries base info and counts toward the startup spinner. With flag false,
	 * uploads photoPath as the new avatar, together with the current nickname, sex, birthday and
	 * signature, and shows a success toast.
	 */
	private void loadOrUpdateBaseInfo(final boolean flag) {
		if (flag) {
			baseInfoStartTime = System.currentTimeMillis();
		}
		UploadResultListener listener = new UploadResultListener() {

			@Override
			public void notify(int result, String resultStr) {
				// Only the startup query marks baseInfoLoaded and logs timing; the upload path
				// still calls dismissLoading, which closes the spinner once startup is done.
				if (flag) {
					baseInfoLoaded = true;
					baseInfoEndTime = System.currentTimeMillis();
					Log.e(TAG, "queryOrUpdateUserBaseInfo-totaltime:"
							+ (baseInfoEndTime - baseInfoStartTime));
				}
				
				dismissLoading();
				if (result == 0) {
					try {
						JSONObject baseInfor = new JSONObject(resultStr);
						if (baseInfor.getInt("code") == 0) {
							userInfo.setNickName(baseInfor.getString("nickname"));
							userInfo.setIconUrl(baseInfor.getString("iconUrl"));
							// The server's integer sex is cast to byte, matching the byte read
							// back in refreshUserItems.
							userInfo.setSex((byte) baseInfor.getInt("sex"));
							userInfo.setBirthday(baseInfor.getString("birthday"));
							userInfo.setSignature(baseInfor.getString("sign"));
							
							userManager.saveUserInfo(userInfo);
							
							if(!flag) {
								ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.update_info_success));
								FileUtils.deleteFile(photoPath);
							}
							refreshUserItems();
						} else {
							ToastUtil.show(OwnDataDetailsActivity.this, baseInfor.getString("message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		if (flag) {
			AsyncHttpClient.queryUserBaseInfo(this,
					String.valueOf(userInfo.getFenberixId().intValue()), listener);
		} else {
			AsyncHttpClient.updateUserBaseInfo(this,
					String.valueOf(userInfo.getFenberixId().intValue()),
					userInfo.getNickName(), photoPath,
					String.valueOf(userInfo.getSex().byteValue()), userInfo.getBirthday(),
					userInfo.getSignature(), listener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are rebuilt on every resume, so edits made on the child screens and phone results
		// from onActivityResult show up.
		refreshUserItems();
		// Registration is checked first, because onResume can run many times; onPause always
		// unregisters, so no EventBus answers reach this screen while it is paused.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	// Start facebook part

	private void initFacebookLogin() {
		loginButton = (LoginButton) findViewById(R.id.facebook_login_button);
		loginButton.setToolTipMode(LoginButton.ToolTipMode.NEVER_DISPLAY);
		// Asks only for public_profile and email; the Graph request below reads id, name, email
		// and gender.
		loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
		// 添加新Facebook回调
		callbackManager = CallbackManager.Factory.create();

		// Callback registration
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(final LoginResult loginResult) {
				// After login, fetches the profile and sends a bind request with the token, app
				// id, nickname, user id, name, gender and email. The answer arrives in
				// onGetUserBindingResp.
				if (loginResult != null) {
					GraphRequest request = GraphRequest.newMeRequest(
							loginResult.getAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									try {
										String userName = object.optString("name");
										String genderStr = object.optString("gender", null);
										byte gender = 0;
										if (genderStr != null) {
											// Gender code: "male" gives 2, any other value gives
											// 1, and a missing field leaves 0. So "female" becomes
											// 1, which refreshUserItems shows as female.
											gender = genderStr.equals("male") ? (byte) 2 : (byte) 1;
										}
										String emailStr = object.optString("email");

										loadingDialog.show();
										AccessToken accessToken = loginResult.getAccessToken();
										// The Facebook user id, not the token, goes into tokenStr;
										// the access token string is sent separately as
										// accessTokenStr.
										String tokenStr = accessToken.getUserId();
										String accessTokenStr = accessToken.getToken();
										SsoLogic.getUserBindingReq(getContext2(), accessTokenStr, null, null, Integer.valueOf(6), null, getString(R.string.facebook_app_id), userManager.getNickName(), userManager.getFenberixId(), tokenStr, userName, null, gender, emailStr);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							});
					Bundle parameters = new Bundle();
					parameters.putString("fields", "id,name,email,gender");
					request.setParameters(parameters);
					GraphRequest.executeBatchAsync(request);
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException e) {
				// Only errors show a toast; a cancelled login does nothing.
				ToastUtil.show(getContext2(), getString(R.string.login_fail_try_again));
			}
		});

	}

	private void onFacebookClick() {
		// Logs out any existing Facebook session first, so clicking the hidden login button starts
		// a new login instead of acting on an old session.
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance().logOut();
		}

		if (!facebookBound) {
			loginButton.performClick();
		} else {
			unbindThirdParty("facebook", 6);
		}
	}

	// **********************************

	private void onWebchatClick() {
		// When not bound, opens WXEntryActivity with type "bind"; when bound, asks to unbind with
		// reqType 5.
		if (!webchatBound) {
			Intent intent = new Intent(getContext2(), WXEntryActivity.class);
			intent.putExtra("type", "bind");
			startActivity(intent);
		} else {
			unbindThirdParty("Webchat", 5);
		}
	}

}
