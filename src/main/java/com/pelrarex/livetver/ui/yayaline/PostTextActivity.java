/*
 * Lets the user compose a text post with up to six images and optional voice dictation, then
 * publishes it. photoList holds the chosen local image paths plus a trailing "addFeedbackPic"
 * entry that acts as the grid's add cell while there is room. Sending either posts the text right
 * away or first uploads each image on a worker thread, collecting the returned URLs in
 * uploadedPics until uploadTotal is reached. Publish and upload results come back as message codes
 * 1, 100, 200 and 300 through PostHandler. Voice input goes recorder, then an EventBus request
 * handled on a background thread, then an EventBus response handled on the main thread that
 * appends the recognized text.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.SpeechDiscernReq;
import com.pelrarex.livetver.network.http.json.SpeechDiscernResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.FeedbackImageAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.sidebar.ShowPicActivity;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.FileBase64Util;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.SpeechConfig;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyGridView;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PostTextActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private static final String logTag = PostTextActivity.class.getSimpleName();
	/**
	 * Set by the text watcher: true only when the text is non-blank and its display width is
	 * within maxLength.
	 */
	protected boolean withinLimit = false;
	/**
	 * Compared against TextUtil.getDisplayWidth of the text, not against its character count.
	 */
	private int maxLength = 140;
	/**
	 * Latest copy of the editor text made by the watcher. It stays null until the first edit and
	 * becomes an empty string, not null, if the user then clears the field, which matters to
	 * confirmExit.
	 */
	private String contentText = null;
	private EditText contentEdit;

	private MyGridView picGrid;
	private FeedbackImageAdapter picAdapter;
	/**
	 * Local image paths in grid order. The "addFeedbackPic" entry is kept last while there are
	 * fewer than six entries, so a size of 1 means no image has been picked.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	/**
	 * One "originalUrl|thumbUrl" string per successful upload, in completion order; its size is
	 * compared with uploadTotal to know when every image is done, so it is cleared before each
	 * batch and after a failure.
	 */
	private ArrayList<String> uploadedPics = new ArrayList<String>();
	private FeedbackImageAdapter.OnImageActionListener gridListener;
	/**
	 * Screen width minus 16dp; passed to every adapter built for the grid.
	 */
	private int itemWidth;
	/**
	 * Time of the last accepted send tap, used by sendPost to reject taps less than a second
	 * apart.
	 */
	private long lastSendTime = 0;
	/**
	 * Replaced on each uploadPic call so each callback deletes its own temp file.
	 */
	private UploadResultListener uploadListener;

	private ImageView recordIcon;
	private ImageView waveIcon;
	private TextView voiceTip;
	private AudioAmrFileRecordService recordService = new AudioAmrFileRecordService();
	/**
	 * True from the moment a recognition request is posted until its response is handled; while
	 * true, onTouch ignores the record icon so a second recording can't start.
	 */
	private boolean recording = false;

	/**
	 * Created during construction on the main thread, so handleUiMessage runs there even when
	 * results arrive on other threads.
	 */
	private final PostHandler handler = new PostHandler(this);
	/**
	 * Position of the worker loop in the upload copy list.
	 */
	private int uploadIndex = 0;
	/**
	 * Number of real images in the current batch; reaching it in uploadedPics triggers the publish
	 * message.
	 */
	private int uploadTotal = 0;
	/**
	 * Gate for message 1: the publish step runs only while this is true. Cleared when the loading
	 * dialog is cancelled, on an upload failure, or on an unreadable upload reply.
	 */
	private boolean isPosting = false;
	/**
	 * Current wave animation frame, cycling 0 to 3.
	 */
	private int waveFrame = 0;
	/**
	 * Null whenever the wave animation is stopped; startRecordAnim only creates a new one when it
	 * is null.
	 */
	private Handler waveHandler = null;

	/**
	 * Time of the last empty-recording message; decides which of two messages the next empty
	 * result shows.
	 */
	long lastRecordTime = 0;

	// 语音回调
	private RecordOnCompleteListener recordCompleteListener = new RecordOnCompleteListener() {

		@Override
		public void onComplete(byte[] audioBuff, long time, String filepath) {
			// Called by the record service with the recorded bytes and the AMR file path.
			// Non-empty audio with a path is sent for recognition; a missing path or empty audio
			// only resets the tip and shows a toast.
			Log.a(logTag, "发送语音聊天 ：时间(毫秒)：" + time + ",ticket:" + filepath);
			if (audioBuff != null && audioBuff.length != 0) {
				if (StringUtil2.isEmptyOrNull(filepath)) {
					ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.record_fail));
					voiceTip.setText(getString(R.string.hold_down_to_talk));
				} else {
					try {
						// 请求服务端语音识别
						SpeechDiscernReq speechDiscernReq = new SpeechDiscernReq();
						speechDiscernReq.setAppId(AppInfoUtil.getAppId());
						speechDiscernReq.setFenberixId(userManager.getFenberixId());
						speechDiscernReq.setChannel("1");
						speechDiscernReq.setCuid(AppInfoUtil.getCuid(getContext2()));
						speechDiscernReq.setFormat("amr");
						speechDiscernReq.setTextType(SpeechConfig.getSpeechTextType(getContext2()));
						// The request is always sent with a fixed 8000 rate, matching the "amr"
						// format set above.
						speechDiscernReq.setRate(8000);// 固定为8000
						speechDiscernReq.setLan(SpeechConfig.getSpeechLanguage(getContext2()));
						// The file is read into Base64 before it is deleted below, so the order of
						// these steps matters.
						speechDiscernReq.setSpeech(FileBase64Util.readFileBase64(filepath));
						speechDiscernReq.setExpires("8");
						File file = new File(filepath);
						speechDiscernReq.setLen(file.exists() ? file.length() : 0);
						// Handled by onSpeechDiscernReq on an EventBus background thread, which
						// makes the HTTP call off the main thread.
						EventBus.getDefault().post(speechDiscernReq);
						voiceTip.setText(getString(R.string.transleting));
						recording = true;
						FileUtils.deleteRecursively(filepath);
					} catch (Exception e) {
						e.printStackTrace();
						// If the failure happened after recording was set, the request is already
						// posted, so the "translating" tip is left for the response to clear.
						if (!recording) {
							ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.record_fail));
							voiceTip.setText(getString(R.string.hold_down_to_talk));
						}

					}
				}
			} else {
				Log.a(logTag, "语音聊天数据为空");
				// Two empty results in quick succession get different messages: if one arrives
				// more than 1000 ms after the last, it gets the permission-or-too-short toast; one
				// that follows 400 ms later gets the permission request instead.
				if ((System.currentTimeMillis() - lastRecordTime) > 1000) {
					Log.a(logTag, TextUtil.getAppString(R.string.have_not_record_permission_or_record_time_too_short));
					ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.have_not_record_permission_or_record_time_too_short));
					lastRecordTime = System.currentTimeMillis();
					voiceTip.setText(getString(R.string.hold_down_to_talk));
				} else {
					ToastUtil.show(getContext2(), TextUtil.getAppString(R.string.record_fail_please_give_permission));
					lastRecordTime = System.currentTimeMillis();
					voiceTip.setText(getString(R.string.hold_down_to_talk));
				}
			}
		}

		@Override
		public void onMaxDuration() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: EventBus registration precedes any recording, itemWidth and the add
		// entry must exist before initViews builds the adapter, and state restore must run after
		// initViews has created picGrid and gridListener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_text_activity);
		YayaApplication.addActivity(this);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		EventBus.getDefault().register(this);
		itemWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 16.0F);
		photoList.clear();
		photoList.add("addFeedbackPic");
		initViews();
		// 清除缓存
		File cacheDir = new File(ServerConfigManager.getInstance().getStorageDir() + "/pic/temp");
		if (cacheDir.exists()) {
			FileUtils.deleteRecursively(cacheDir.getAbsolutePath());
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Cancelling the loading dialog clears isPosting so a queued or later message 1 does not
		// publish.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isPosting = false;
			}
		});
		// Restores the saved image list and rebuilds the adapter, since the one made in initViews
		// points to the old list.
		if (savedInstanceState != null && savedInstanceState.containsKey("photoListKey")) {
			photoList = new ArrayList<String>(savedInstanceState.getStringArrayList("photoListKey"));
			picAdapter = new FeedbackImageAdapter(PostTextActivity.this, photoList, itemWidth);
			picAdapter.setOnImageActionListener(gridListener);
			picGrid.setAdapter(picAdapter);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as a copy so the bundle is not tied to the live list.
		outState.putStringArrayList("photoListKey", new ArrayList<String>(photoList));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		initTitleBar();

		recordIcon = (ImageView) findViewById(R.id.iv_record);
		recordIcon.setOnTouchListener(this);

		waveIcon = (ImageView) findViewById(R.id.iv_anim);
		voiceTip = (TextView) findViewById(R.id.tv_voice_comment);

		contentEdit = (EditText) findViewById(R.id.edit_content);
		// Recomputes contentText and withinLimit after every change and trims text that is too
		// wide.
		contentEdit.addTextChangedListener(new TextWatcher() {
			private int startPosition;
			private int endPosition;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.c(logTag, "监听到文字改变");
				// Changing the text here runs this watcher again, so trimming repeats one
				// character before the cursor (or at the end when the cursor is at the start) at a
				// time until the width fits maxLength (140).
				startPosition = contentEdit.getSelectionStart();
				endPosition = contentEdit.getSelectionEnd();
				contentText = contentEdit.getText().toString();
				// Blank text is only marked out of limit; nothing is deleted.
				if (contentText == null || contentText.trim().length() == 0) {
					withinLimit = false;
				} else {
					if (TextUtil.getDisplayWidth(s.toString()) > maxLength) {
						withinLimit = false;
						// With the cursor at the start there is no character before it, so the
						// last character is removed instead.
						if (startPosition <= 0) {
							startPosition = endPosition = s.length();
						}
						// Example: pasting past the limit with the cursor at the end removes the
						// last character, then the repeat pass removes another until the width is
						// at most 140.
						s.delete(startPosition - 1, endPosition);
						contentEdit.setText(s);
						// Putting the cursor at the end makes every later trimming pass delete
						// from the end of the text.
						contentEdit.setSelection(s.toString().length());
					} else {
						withinLimit = true;
					}
				}
			}
		});

		// 图片
		picGrid = (MyGridView) findViewById(R.id.gridView);
		picGrid.setSelector(R.color.transparent);
		// Three images per row in the grid.
		picGrid.setNumColumns(3);
		picAdapter = new FeedbackImageAdapter(this, photoList, itemWidth);
		// Kept in a field because the adapter is rebuilt in onCreate and onActivityResult, and
		// each new adapter needs the same listener.
		gridListener = new FeedbackImageAdapter.OnImageActionListener() {

			@Override
			public void onAddClick(List<String> imageList, int index) {
				if (imageList != null) {
					if (imageList != null) {
						if (imageList.get(index).equals("addFeedbackPic")) {
							Intent intent = new Intent(getContext2(), YayaChooseImageActivity.class);
							// Tells the chooser how many more images fit. Example: [a, b, add] has
							// size 3 and ends with the add entry, so 6 - 3 + 1 = 4; a list with no
							// add entry gives 6 - size.
							int num = photoList.size() > 0 ? photoList.get(photoList.size() - 1).equals("addFeedbackPic") ? 6 - photoList.size() + 1 : 6 - photoList.size()
									: 6 - photoList.size();
							intent.putExtra("num", num);
							// Request code 106 is handled in onActivityResult, which inserts the
							// chosen files.
							startActivityForResult(intent, 106);
						}
					}
				}

			}

			@Override
			public void onImageClick(List<String> imageList, int index) {
				if (imageList != null) {
					// Opens the viewer; its result under code 1444 replaces the list.
					showPicPreview(imageList, index);
				}
			}

			@Override
			public void onDeleteClick(List<String> imageList, int index) {
				if (imageList != null) {
					// After removing an image, the add entry is put back at the end if it is
					// missing and fewer than six entries remain. Example: six images, delete one,
					// and the list becomes five images plus the add entry.
					imageList.remove(index);
					if (imageList.size() < 6) {
						if (imageList.size() == 0) {
							imageList.add("addFeedbackPic");
						} else {
							if (!imageList.get(imageList.size() - 1).equals("addFeedbackPic")) {
								imageList.add("addFeedbackPic");
							}
						}
					}
					picAdapter.notifyDataSetChanged();
				}
			}

		};
		picAdapter.setOnImageActionListener(gridListener);
		picGrid.setAdapter(picAdapter);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		MyTitlebarView titleView = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titleView.setTitle(getString(R.string.text_subject));
		titleView.setLeftIcon(R.drawable.btn_back_n);
		titleView.setRightLabel(getString(R.string.send));

		// The back icon and the back key both go through confirmExit.
		titleView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				confirmExit();
			}
		});

		// The send label starts the debounce, validation and upload or publish flow.
		titleView.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			@Override
			public void onRightClick(View v) {
				sendPost();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_content:
			SoftInputUtil.hideSoftInput(contentEdit);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down is checked; the event is always passed on to super, so the touched
		// view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Returns false for a null or non-EditText focus, so hideKeyboard only runs with an
			// EditText's window token.
			if (isTouchOutsideEdit(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 是否点击到edittext外
	 */
	private boolean isTouchOutsideEdit(View v, MotionEvent event) {
		boolean touchOutside = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// Uses strict comparisons, so a touch exactly on the edit box's edge counts as
			// outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点在输入框内则不隐藏键盘
				touchOutside = false;
			} else {
				touchOutside = true;
			}
		}
		return touchOutside;
	}

	/**
	 * 收键盘
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not close a keyboard that the user opened explicitly.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 发表
	 */
	private void sendPost() {
		// Example: a second tap 600 ms after an accepted one shows the too-fast toast and returns
		// without updating lastSendTime.
		if ((System.currentTimeMillis() - lastSendTime) > 1000) {
			lastSendTime = System.currentTimeMillis();
		} else {
			showToast(getString(R.string.click_too_fast));
			return;
		}

		// A size of 1 means only the add entry, so blank text with no images has nothing to send.
		if (photoList.size() == 1 && !TextUtil.isNotBlank(contentText)) {
			showToast(getString(R.string.must_have_some_thing_then_can_send));
			return;
		}

		SoftInputUtil.hideSoftInput(contentEdit);

		// More than one entry means at least one real image must be uploaded before publishing.
		if (photoList.size() > 1) {// 带图片

			 // Cleared first because completion is detected by uploadedPics reaching uploadTotal.
			 uploadedPics.clear();
			 uploadPics(photoList);

		} else { // 不带图片
			isPosting = true;
			// Text-only posts go straight to message 1 with an empty uploadedPics list.
			handler.sendEmptyMessage(1);
		}
	}

	private void handleUiMessage(Message msg) {
		// Codes: 1 publishes the post, 100 reports an upload failure, 200 carries the publish
		// reply, and 300 reports a publish transport failure.
		switch (msg.what) {
		case 1:
			// Skipped if the dialog was cancelled in the meantime.
			if (isPosting) {
				loadingDialog.showWithMessage(TextUtil.getAppString(R.string.posting), true);
				QueryUserInfo mUserInfo = userManager.getUserInfo();
				if (mUserInfo != null) {
					// 发表灌水
					PublishSubjectReq req = new PublishSubjectReq();
					req.setFenberixId(mUserInfo.getFenberixId());
					req.setAppId(AppInfoUtil.getAppId());
					req.setAnonymous("0");
					req.setContent(contentEdit.getText().toString());
					req.setIcon(mUserInfo.getIconUrl());
					req.setNickName(mUserInfo.getNickName());
					// Holds the uploaded URL pairs, or is empty for a text-only post.
					req.setPics(uploadedPics);
					req.setSex(String.valueOf(mUserInfo.getSex()));
					req.setStar(mUserInfo.getStar());
					req.setToken("pc");
					req.setRoomId(userManager.getFenberixId());
					req.setRoomName("fenberixId");
					AsyncHttpClient.uploadPublishSubjectReq(getContext2(), req, new UploadResultListener() {

						@Override
						public void notify(int startProgress, String resultJson) {
							PublishSubjectResp response = null;
							try {
								// A malformed body leaves response null, which message 200 reports
								// as a generic failure.
								response = new Gson().fromJson(resultJson, PublishSubjectResp.class);
							} catch (JsonSyntaxException e) {
							}

							if (handler != null) {
								// A zero transport status sends the parsed reply as 200; any other
								// status sends 300. Posting through the handler moves the result
								// onto the main thread.
								if (startProgress == ErrorCodes.ZERO_CODE.longValue()) {
									Message msg = Message.obtain();
									msg.what = 200;
									msg.obj = response;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(300);
								}
							}
						}
					});

				}
			}
			break;
		// Upload failure: obj carries the server message or a failure string; null falls back to
		// the generic upload-failed text.
		case 100:
			isPosting = false;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			new MessageDialog2(this, -1, R.string.chat_status_ok, (msg.obj == null ? getString(R.string.upload_pic_fail)
					: msg.obj.toString()), true, null).show();
			// Cleared so a retry counts uploads from zero.
			uploadedPics.clear();
			break;
		case 200:
			loadingDialog.dismiss();
			PublishSubjectResp response = (PublishSubjectResp) msg.obj;
			if (response != null) {
				// Only a zero result code counts as success; any other code shows the server's
				// message.
				if (response.getResult().equals(ErrorCodes.ZERO_CODE)) {
					EventTracker.trackEvent(PostTextActivity.this, EventTracker2.postSubjectSuccess);
					EventTracker2.trackEvent(PostTextActivity.this, EventTracker2.postSubjectSuccess);
					Log.b(logTag, EventTracker2.postSubjectSuccessLabel);
					// Result code 26 reports a successful post to the calling screen.
					setResult(26);
					finish();
				} else {
					new MessageDialog2(this, -1, R.string.chat_status_ok, response.getMsg(), true, null).show();
					Log.b(logTag, EventTracker2.postSubjectFailLabel);

					EventTracker.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
					EventTracker2.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
				}
			} else {
				new MessageDialog2(this, -1, R.string.chat_status_ok, getString(R.string.post_fail_try_again_later), true, null).show();
				EventTracker.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
				EventTracker2.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
				Log.b(logTag, EventTracker2.postSubjectFailLabel);

			}
			break;
		case 300:
			// Transport failure while publishing: shows a network error and records a failed post.
			loadingDialog.dismiss();
			new MessageDialog2(this, R.string.network_exception, true, null).show();
			EventTracker.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
			EventTracker2.trackEvent(PostTextActivity.this, EventTracker2.postSubjectFail);
			Log.b(logTag, EventTracker2.postSubjectFailLabel);

			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPics(ArrayList<String> uploadPicList) {
		// Without a network connection this returns after a toast, before isPosting is set or the
		// loading dialog is shown.
		if (!NetworkUtil2.isNetworkConnected(this)) {
			ToastUtil.show(this, getString(R.string.network_error_promt));
			return;
		}

		// Works on a copy without the add entry so the grid's list is left as it is.
		final List<String> copy = new ArrayList<String>();
		copy.addAll(uploadPicList);
		for (int i = 0; i < copy.size(); i++) {
			if (copy.get(i).equals("addFeedbackPic")) {
				copy.remove(copy.get(i));
			}
		}
		uploadIndex = 0;
		// uploadTotal is fixed before the worker starts, and each upload listener compares against
		// it.
		uploadTotal = copy.size();
		isPosting = true;
		Log.a(logTag, "uploadPicList-selPicNum" + uploadTotal);
		loadingDialog.showWithMessage(getString(R.string.uploading_pic), true);
		// The worker calls uploadPic once per image; completion is counted in each upload's
		// listener, not by this loop. Any exception, such as a failed image decode, reports
		// message 100.
		new Thread() {
			@Override
			public void run() {
				try {
					// The do-while assumes at least one image, which sendPost ensures by calling
					// this only when photoList has more than the add entry.
					do {
						uploadPic(copy.get(uploadIndex));
						Log.a(logTag, "uploading :" + copy.get(uploadIndex));
						uploadIndex++;
					} while (uploadIndex < copy.size());
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}
		}.start();
	}

	/**
	 * 上传图片
	 */
	private void uploadPic(final String range) {
		final String tempPath = FileUtils.createCameraTempFilePath(PostTextActivity.this, ".jpg");
		// Scales the image to 900 px wide, keeping the aspect ratio. The height uses integer math,
		// for example 3000x2000 gives 2000 * 900 / 3000 = 600. The result is saved to a temp JPEG
		// under the 150 limit passed to ImageUtil.
		Bitmap orgBitmap = ImageUtil.loadBitmap(range);
		float width = 900;
		float height = orgBitmap.getHeight() * 900 / orgBitmap.getWidth();
		Bitmap tempBitmap = ImageUtil.compressAndScaleBitmap(orgBitmap, width, (int) height);
		ImageUtil.saveBitmapUnderSize(tempBitmap, tempPath, 150);
		// Both bitmaps are recycled right after the temp file is written, since only the file is
		// uploaded.
		orgBitmap.recycle();
		tempBitmap.recycle();
		// 每次上传新建回调，才能删除本次的临时文件
		uploadListener = new UploadResultListener() {
			@Override
			public void notify(int startProgress, String resultJson) {
				// Zero transport status with a zero "code" appends the URL pair. When the count
				// reaches uploadTotal, publishing starts with message 1. A non-zero code sends
				// message 100 with the server's "message".
				if (startProgress == 0) {
					try {
						JSONObject retJson = new JSONObject(resultJson);
						int code = retJson.getInt("code");
						if (code == 0) {
							// 返回的image的地址
							uploadedPics.add(retJson.getJSONObject("root").getString("originalImageUrl") + "|"
									+ retJson.getJSONObject("root").getString("thumbImageUrl"));
							if (uploadedPics.size() == uploadTotal) {
								isPosting = true;
								handler.sendEmptyMessage(1);
							}
						} else {
							Message msg = Message.obtain();
							msg.what = 100;
							msg.obj = retJson.getString("message");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						// An unreadable reply stops the post and dismisses the dialog without
						// showing an error dialog.
						isPosting = false;
						e.printStackTrace();
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				} else {
					Message msg = Message.obtain();
					msg.what = 100;
					msg.obj = getString(R.string.upload_pic_fail);
					handler.sendMessage(msg);
				}
				FileUtils.deleteRecursively(tempPath);
			}
		};
		// Uses the application context rather than the activity for the upload call.
		AsyncHttpClient.postImage4MomentPost(YayaApplication.getAppContext(), tempPath, uploadListener);
	}

	/**
	 * 查看大图
	 */
	protected void showPicPreview(List<String> picList, int currentPosition) {
		// Opens the full-screen viewer at the tapped position with deletion enabled; the edited
		// list comes back under request code 1444.
		Intent intent = new Intent(PostTextActivity.this, ShowPicActivity.class);
		intent.putExtra(ShowPicActivity.infoExtraKey, new ShowImageItem(currentPosition, picList));
		intent.putExtra(ShowPicActivity.deleteExtraKey, true);
		startActivityForResult(intent, 1444);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Chosen files are inserted before the last entry so the add entry stays last. Example:
		// [a, add] plus [b, c] gives [a, b, c, add]. If the list then exceeds six, the last entry
		// is dropped: five images, the add entry and one new file give seven, and removing the add
		// entry leaves six images.
		if (requestCode == 106 && returnedIntent != null) {
			Bundle bundle = returnedIntent.getExtras();
			ArrayList<String> picTempOList = bundle.getStringArrayList("files");
			// 更新grid_view
			if (photoList.size() != 0) {
				photoList.addAll(photoList.size() - 1, picTempOList);
			} else {
				photoList.addAll(picTempOList);
			}
			if (photoList.size() > 6) {
				photoList.remove(photoList.size() - 1);
			}
			// A new adapter is built for the updated list and given the shared gridListener.
			picAdapter = new FeedbackImageAdapter(PostTextActivity.this, photoList, itemWidth);
			picAdapter.setOnImageActionListener(gridListener);
			picGrid.setAdapter(picAdapter);
			picAdapter.notifyDataSetChanged();
			Log.a(logTag, "上传照片:" + photoList);
		}
		// The viewer's returned list replaces photoList, and the add entry is appended again while
		// there are fewer than six entries.
		if (requestCode == 1444) {
			ShowImageItem item = (ShowImageItem) returnedIntent.getSerializableExtra(ShowPicActivity.infoExtraKey);
			photoList.clear(); // 先清空原来的
			photoList = (ArrayList<String>) item.getData();
			if (photoList.size() < 6) {
				photoList.add("addFeedbackPic");
			}
			picAdapter = new FeedbackImageAdapter(PostTextActivity.this, photoList, itemWidth);
			picAdapter.setOnImageActionListener(gridListener);
			picGrid.setAdapter(picAdapter);
			picAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering stops speech events from reaching this activity. Clearing the handler
		// drops queued 1, 100, 200 or 300 messages so they are not handled after destruction.
		super.onDestroy();
		YayaApplication.removeActivity(this);
		EventBus.getDefault().unregister(this);
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with no key repeat, is intercepted and consumed; held-key
		// repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出确认
	 */
	private void confirmExit() {
		SoftInputUtil.hideSoftInput(contentEdit);
		// Asks for confirmation if the text was ever edited or any image is present; otherwise it
		// leaves at once.
		if (contentText != null || photoList.size() > 1) {
			ConfirmDialog mConfirmDialog = new ConfirmDialog(getContext2());
			mConfirmDialog.setTitle(getString(R.string.cancel_send));
			mConfirmDialog.setContent(getString(R.string.subject_cancel_tip));
			mConfirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

				@Override
				public void onClick(View v, Dialog confirmDialog) {
					Log.b(logTag, EventTracker2.postSubjectCancelLabel);
					EventTracker2.trackEvent(getContext2(), EventTracker2.postSubjectCancel);
					EventTracker.trackEvent(getContext2(), EventTracker2.postSubjectCancel);
					// The activity is finished before the dialog is dismissed; both come from the
					// confirm tap.
					finish();
					confirmDialog.dismiss();
				}
			});
			mConfirmDialog.show();

		} else {
			Log.b(logTag, EventTracker2.postSubjectCancelLabel);
			EventTracker2.trackEvent(getContext2(), EventTracker2.postSubjectCancel);
			EventTracker.trackEvent(getContext2(), EventTracker2.postSubjectCancel);
			finish();
		}
	}

	/**
	 * 开始录音动画
	 */
	@SuppressLint("HandlerLeak")
	private void startRecordAnim() {
		// Stopping first sets waveHandler to null, so each start creates a fresh handler. That
		// handler advances one frame every 300 ms: frames 0, 1, 2, 3 take 1.2 s per cycle.
		stopRecordAnim();
		if (waveHandler == null) {
			waveHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					advanceWaveFrame();
					sendEmptyMessageDelayed(0, 300);
				}
			};
			waveHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 停止录音动画
	 */
	private void stopRecordAnim() {
		if (waveHandler != null) {
			// Removing message 0 breaks the self-rescheduling loop; the icon is reset to the first
			// frame.
			waveHandler.removeMessages(0);
		}
		waveHandler = null;
		waveFrame = 0;
		waveIcon.setBackgroundResource(R.drawable.sound_wave_0);
	}

	/**
	 * 切换动画
	 */
	private void advanceWaveFrame() {
		// Shows the current frame, then moves to the next; frame 3 wraps back to 0.
		switch (waveFrame) {
		case 0:
			waveIcon.setBackgroundResource(R.drawable.sound_wave_0);
			waveFrame++;
			break;
		case 1:
			waveIcon.setBackgroundResource(R.drawable.sound_wave_1);
			waveFrame++;
			break;
		case 2:
			waveIcon.setBackgroundResource(R.drawable.sound_wave_2);
			waveFrame++;
			break;
		case 3:
			waveIcon.setBackgroundResource(R.drawable.sound_wave_3);
			waveFrame = 0;
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false while a recognition is pending lets the touch pass without starting a
		// new recording.
		if (recording) {
			return false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.a(logTag, "开始录音");
				startRecordAnim();
				// Any previous recording is stopped before a new one starts.
				recordService.stopRecord();
				recordService.startRecord(recordCompleteListener, 3, 1000, 30000);
				voiceTip.setText(getString(R.string.voice_not_hold_tip));
				SoftInputUtil.hideSoftInput(contentEdit);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				Log.a(logTag, "停止录音");
				stopRecordAnim();
				recordService.stopRecord();
				break;
			}
			// Consuming the event makes sure the matching finger-up reaches this listener and
			// stops the recording.
			return true;
		}
	}

	/**
	 * 语音解析请求
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSpeechDiscernReq(final SpeechDiscernReq speechDiscernReq) {
		// Runs on an EventBus background thread. Each branch of the listener posts a
		// SpeechDiscernResp, so onSpeechDiscernResp runs and clears recording even on failure. The
		// negative result marks the failing stage: -3 for transport, -4 for an empty body, -5 for
		// an exception while parsing or posting, and -6 for a null parse. Duration, expand data
		// and file path are copied from the request in each branch.
		HttpReqUtil.speechDiscernReq(getContext2(), speechDiscernReq, new UploadResultListener() {
			@Override
			public void notify(int startProgress, String resultJson) {
				if (startProgress == 0) {
					if (StringUtil2.isNotEmpty(resultJson)) {
						SpeechDiscernResp speechDiscernResp;
						try {
							speechDiscernResp = new Gson().fromJson(resultJson, SpeechDiscernResp.class);
							if (speechDiscernResp != null) {
								speechDiscernResp.setVoiceDuration(speechDiscernReq.getVoiceDuration());
								speechDiscernResp.setExpand(speechDiscernReq.getExpand());
								speechDiscernResp.setVoiceFilePath(speechDiscernReq.getVoiceFilePath());
								EventBus.getDefault().post(speechDiscernResp);
							} else {
								speechDiscernResp = new SpeechDiscernResp();
								speechDiscernResp.setResult(-6L);
								speechDiscernResp.setMsg(getString(R.string.content_analysis_wrong));
								speechDiscernResp.setVoiceDuration(speechDiscernReq.getVoiceDuration());
								speechDiscernResp.setExpand(speechDiscernReq.getExpand());
								speechDiscernResp.setVoiceFilePath(speechDiscernReq.getVoiceFilePath());
								EventBus.getDefault().post(speechDiscernResp);
							}
						} catch (Exception e) {
							speechDiscernResp = new SpeechDiscernResp();
							speechDiscernResp.setResult(-5L);
							speechDiscernResp.setMsg(getString(R.string.content_analysis_wrong));
							speechDiscernResp.setVoiceDuration(speechDiscernReq.getVoiceDuration());
							speechDiscernResp.setExpand(speechDiscernReq.getExpand());
							speechDiscernResp.setVoiceFilePath(speechDiscernReq.getVoiceFilePath());
							EventBus.getDefault().post(speechDiscernResp);
						}
					} else {
						SpeechDiscernResp speechDiscernResp = new SpeechDiscernResp();
						speechDiscernResp.setResult(-4L);
						speechDiscernResp.setMsg(getString(R.string.server_response_fail));
						speechDiscernResp.setVoiceDuration(speechDiscernReq.getVoiceDuration());
						speechDiscernResp.setExpand(speechDiscernReq.getExpand());
						speechDiscernResp.setVoiceFilePath(speechDiscernReq.getVoiceFilePath());
						EventBus.getDefault().post(speechDiscernResp);
					}
				} else {
					SpeechDiscernResp speechDiscernResp = new SpeechDiscernResp();
					speechDiscernResp.setResult(-3L);
					speechDiscernResp.setMsg(getString(R.string.network_exception));
					speechDiscernResp.setVoiceDuration(speechDiscernReq.getVoiceDuration());
					speechDiscernResp.setExpand(speechDiscernReq.getExpand());
					speechDiscernResp.setVoiceFilePath(speechDiscernReq.getVoiceFilePath());
					EventBus.getDefault().post(speechDiscernResp);
				}
			}
		});
	}

	/**
	 * 语音解析请求回复
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSpeechDiscernResp(SpeechDiscernResp resp) {
		// 处理请求返回
		Log.a(logTag, "resp:" + resp);
		// Cleared first so the record icon works again whatever the outcome.
		recording = false;
		voiceTip.setText(getString(R.string.hold_down_to_talk));
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			// 语句结尾为"," "，"时需要去掉
			String content = resp.getContent();
			if (StringUtil2.isNotEmpty(content)) {
				// Only text longer than one character loses a trailing comma, so "好，" becomes "好"
				// while a lone "，" is kept.
				if (content.length() > 1) {
					if (content.endsWith(",") || content.endsWith("，")) {
						resp.setContent(content.substring(0, content.length() - 1));
					}
				}
			}
			String sendMsg = contentEdit.getText().toString() + resp.getContent();
			// setText runs the width watcher, so appended speech is trimmed to the same limit as
			// typed text.
			contentEdit.setText(sendMsg);
			contentEdit.setSelection(contentEdit.getText().toString().length());

		} else {
			// 发送数据失败
			new MessageDialog2(PostTextActivity.this, -1, R.string.chat_status_ok, resp.getMsg(), true, null).show();
		}
	}

	/**
	 * Static and holding the activity weakly, so queued messages do not keep a finished activity
	 * alive; messages that arrive after the activity is collected are dropped.
	 */
	private static class PostHandler extends Handler {
		private final WeakReference<PostTextActivity> activityRef;

		PostHandler(PostTextActivity act) {
			this.activityRef = new WeakReference<PostTextActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			PostTextActivity act = activityRef.get();
			if (act != null) {
				act.handleUiMessage(msg);
			}
		}
	}

}
