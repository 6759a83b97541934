/*
 * Composes and publishes a post made of a recorded voice clip and up to six pictures. Holding the
 * microphone image starts the record service, the wave animation and a 30-second countdown, and
 * recordListener stores the finished clip's bytes, duration and file path. Send uploads the
 * pictures one at a time from a background thread, then the voice file, and then mainHandler
 * message 1 builds and sends a PublishSubjectReq. Replies come back to the UI thread as messages
 * 100, 200 and 300. The isUploading and isUploadingPic flags are shared by the upload thread, the
 * network callbacks, mainHandler and the loading dialog's cancel listener.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.FeedbackImageAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.sidebar.ShowPicActivity;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.view.widget.MyGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PostVoiceActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PostVoiceActivity.class.getSimpleName();
	protected boolean isReady = false;
	private ImageView ivBack;
	private Button btnSend;
	private MyGridView gridView;

	private FeedbackImageAdapter adapter;
	/**
	 * Chosen picture paths, plus the string "addFeedbackPic" for the grid's add tile, which is
	 * kept last while there are fewer than six pictures. A size of 1 therefore means no picture is
	 * chosen, and the back handlers and onSendClick test for that.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();// 所有图片
	/**
	 * Each entry is a file id and a thumbnail joined by GuildVoiceUtil.joinWithPipe. When its size
	 * equals selectedPicCount, all pictures are uploaded; it is sent as the request's pics.
	 */
	private ArrayList<String> uploadedPicIds = new ArrayList<String>();// 上传成功的图片id
	/**
	 * Screen width minus 16dp, passed to every FeedbackImageAdapter this class creates.
	 */
	private int itemWidth;
	private AudioAmrFilePlayService playService = new AudioAmrFilePlayService();
	/**
	 * Set by recordListener when a recording yields no data; the touch-up handler then blanks the
	 * duration text.
	 */
	private boolean isRecordFailed = false;

	private AudioAmrFileRecordService recordService;

	private ImageView speechAnimationView,// 波短
			clickPlayView, // 播放
			deleteView, // 删除
			voiceRecordingView;// 监听录音

	private TextView recordingTimeView, // 录音计时
			talkAndPlayView, // 录音或播放
			recordingTimeMostView;// 录音时长提示

	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	/**
	 * Seconds shown by showCountdown. It is set to 30 on each press and lowered after each
	 * display; a negative value ends the countdown.
	 */
	private int countdownValue = 0;
	/**
	 * Time of the last empty recording. It chooses which of two failure toasts onComplete shows.
	 */
	private long lastRecordTime = 0;

	/**
	 * Path of the recorded clip; non-null means a clip exists. It gates the back confirmation, the
	 * send branches and delete.
	 */
	private String voiceUri = null;// 语音地址

	/**
	 * Bytes of the last good recording; uploadVoiceAndSend needs them non-empty before uploading.
	 */
	private byte[] voiceData;// 语音数据

	private boolean isMaxDurationReached;// 是否达到最大时长

	/**
	 * Time of the last accepted send tap, for the 1000 ms double-tap guard in onSendClick.
	 */
	private long lastClickTime = 0;

	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 发布话题
				loadingDialog.showWithMessage(TextUtil.getString(R.string.have_not_record), true);
				QueryUserInfo userInfo = userManager.getUserInfo();

				// Fields come from the current user's info. pics is uploadedPicIds, which is empty
				// when no picture was sent. voice is voiceFileId, which is set only after a voice
				// upload succeeds, and duration is the clip length in milliseconds.
				PublishSubjectReq req = new PublishSubjectReq();
				req.setFenberixId(userInfo.getFenberixId());
				req.setAppId(AppInfoUtil.getAppId());
				req.setAnonymous("0");
				req.setContent(null);
				req.setIcon(userInfo.getIconUrl());
				req.setNickName(userInfo.getNickName());
				req.setPics(uploadedPicIds);
				req.setSex(String.valueOf(userInfo.getSex()));
				req.setStar(userInfo.getStar());
				req.setVoice(voiceFileId);
				req.setDuration(voiceDuration);
				req.setToken("pc");
				req.setRoomId(userManager.getRoomId());
				req.setRoomName("fenberixId");

				// A JSON parse failure leaves resp null, which case 200 reports as a network
				// exception. Any code other than ZERO_CODE goes to case 300 instead.
				AsyncHttpClient.uploadPublishSubjectReq(getContext2(), req, new UploadResultListener() {

					@Override
					public void notify(int code, String result) {
						PublishSubjectResp resp = null;
						try {
							Gson gson = new Gson();
							resp = gson.fromJson(result, PublishSubjectResp.class);
						} catch (JsonSyntaxException e) {
							// 解析失败时按空结果处理
						}
						if (code == ErrorCodes.ZERO_CODE) {// 返回成功
							Message msg = Message.obtain();
							msg.what = 200;
							msg.obj = resp;

							mainHandler.sendMessage(msg);
						} else {// 返回失败
							mainHandler.sendEmptyMessage(300);
						}

					}
				});

				break;
			// l发送失败
			case 100:
				// Clearing both flags makes the upload thread leave its loop at its next check.
				// Clearing uploadedPicIds means the next send uploads every picture again.
				isUploading = false;
				loadingDialog.dismiss();
				isUploadingPic = false;
				new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok, msg.obj.toString(), true, null)
						.show();
				uploadedPicIds.clear();
				break;
			case 200:// 发布返回
				loadingDialog.dismiss();
				PublishSubjectResp resp = (PublishSubjectResp) msg.obj;
				if (resp != null) {
					// The activity closes only when the server's result matches ZERO_CODE;
					// otherwise the server's own message is shown.
					if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {// 表示发布成功

						finish();
					} else {
						new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok, resp.getMsg(), true,
								null).show();
					}
				} else {
					new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok,
							getString(R.string.network_exception), true, null).show();
				}
				break;
			case 300:// 发布失败
				loadingDialog.dismiss();
				new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok,
						getString(R.string.network_exception), true, null).show();
				break;
			default:
				break;
			}
		}
	};

	private int uploadIndex = 0;

	private int selectedPicCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_voice_activity);

		YayaApplication.addActivity(this);
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

		// For example, on a 1080px-wide screen at density 3, 16dp is 48px, so itemWidth is 1032.
		itemWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16);
		picPaths.clear();
		// Seeds the add tile so the grid starts with one tappable "add" cell.
		picPaths.add("addFeedbackPic");

		// 语音录制初始化
		recordService = new AudioAmrFileRecordService();

		// initViews must run before setAdapterListener, because it creates the adapter that the
		// listener is attached to.
		initViews();
		initListeners();
		setAdapterListener();

		// Cancelling the loading dialog only clears the flags. The upload thread then stops
		// picking new pictures, but a request already sent still calls back.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				isUploadingPic = false;
				isUploading = false;
			}
		});

	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnSend = (Button) findViewById(R.id.btn_send);
		gridView = (MyGridView) findViewById(R.id.gridView);
		gridView.setSelector(R.color.transparent);
		// The three-column grid shows the picture tiles and the trailing add tile.
		gridView.setNumColumns(3);

		adapter = new FeedbackImageAdapter(this, picPaths, itemWidth);
		gridView.setAdapter(adapter);

		speechAnimationView = (ImageView) findViewById(R.id.speech_animation);
		clickPlayView = (ImageView) findViewById(R.id.feedback_click_play);
		deleteView = (ImageView) findViewById(R.id.feedback_delete);
		recordingTimeView = (TextView) findViewById(R.id.recording_time);
		talkAndPlayView = (TextView) findViewById(R.id.talk_and_play);

		recordingTimeMostView = (TextView) findViewById(R.id.recording_time_most);
		recordingTimeMostView.setText(TextUtil.getString(R.string.recording_limit_tip));

		voiceRecordingView = (ImageView) findViewById(R.id.voice_recording);
		// Press-and-hold recording: down starts it and up, cancel or outside stops it. The clip
		// itself arrives later through recordListener.
		voiceRecordingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.a(TAG, "开始录音");

					clickPlayView.setVisibility(View.GONE);
					deleteView.setVisibility(View.GONE);
					voiceRecordingView.setVisibility(View.VISIBLE);
					recordingTimeMostView.setVisibility(View.VISIBLE);
					talkAndPlayView.setText(TextUtil.getString(R.string.hold_down_to_talk));

					voiceRecordingView.setBackgroundResource(R.drawable.feedback_recording_p);

					// Stops any recording still running, so a new press always starts a fresh one.
					recordService.stopRecord();
					recordService.startRecord(recordListener, 3, 1000, 30000);

					startWaveAnimation();
					startCountdown();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:

					Log.a(TAG, "停止录音");

					voiceRecordingView.setBackgroundResource(R.drawable.feedback_recording_n);

					// Animation and countdown are stopped before the recorder, so the UI stops
					// together with the release.
					stopWaveAnimation();
					stopCountdown();
					recordService.stopRecord();

					String voiceDuration = null;
					if (PostVoiceActivity.this.voiceDuration > 0) {
						// voiceDuration is in milliseconds and whole seconds are shown, e.g. 12500
						// ms becomes 12 before TimeUtil2 formats it.
						voiceDuration = TimeUtil2.formatSeconds((int) (PostVoiceActivity.this.voiceDuration / 1000));
					}
					Log.a(TAG, "voicePlayTime:" + PostVoiceActivity.this.voiceDuration);
					Log.a(TAG, "voiceDuration:" + voiceDuration);

					if (isRecordFailed) {
						recordingTimeView.setText("");
					} else {
						isRecordFailed = false;
						recordingTimeView.setText(voiceDuration);
					}
					break;

				}
				// Returning true consumes ACTION_DOWN, which Android needs in order to deliver the
				// later UP and CANCEL events to this listener.
				return true;
			}
		});

	}

	private void initListeners() {
		ivBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		clickPlayView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	/**
	 * Runs in both onCreate and onResume, and sets the add, view and delete callbacks on the
	 * current adapter.
	 */
	private void setAdapterListener() {

		adapter.setOnImageActionListener(new FeedbackImageAdapter.OnImageActionListener() {

			@Override
			public void onAddClick(List<String> picsList, int picNum) {
				// Only the add tile opens the picker; its result comes back as request 106.
				if (picsList != null && picsList != null && picsList.get(picNum).equals("addFeedbackPic")) {// 新增图片
					Intent intent = new Intent(getContext2(), YayaChooseImageActivity.class);

					int num;
					// num is the number of pictures still allowed. For [a, b, add], size 3 gives 6
					// - 3 + 1 = 4, because the add tile is not a picture.
					if (picPaths.size() > 0) {
						if (picPaths.get(picPaths.size() - 1).equals("addFeedbackPic")) {
							num = 6 - picPaths.size() + 1;
						} else {
							num = 6 - picPaths.size();

						}
					} else {
						num = 6 - picPaths.size();
					}
					intent.putExtra("num", num);
					startActivityForResult(intent, 106);
				}
			}

			@Override
			public void onImageClick(List<String> picsList, int picNum) {
				if (picsList != null) {
					showPic(picsList, picNum);
				}

			}

			@Override
			public void onDeleteClick(List<String> picsList, int picNum) {
				if (picsList != null) {
					// After a removal the add tile is put back if it is missing. For example, six
					// pictures with no tile become five plus the tile, and an empty list becomes
					// just the tile.
					picsList.remove(picNum);
					if (picsList.size() < 6) {
						if (picsList.size() == 0) {
							picsList.add("addFeedbackPic");
						} else if (!picsList.get(picsList.size() - 1).equals("addFeedbackPic")) {
							picsList.add("addFeedbackPic");
						}
					}
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Asks for confirmation only when there is a picture (more than the add tile) or a
			// recorded clip; otherwise it closes at once.
			if (picPaths.size() > 1 || voiceUri != null) {
				ConfirmDialog dialog = new ConfirmDialog(getContext2());
				dialog.setTitle(TextUtil.getString(R.string.cancel_send));
				dialog.setContent(TextUtil.getString(R.string.subject_cancel_tip));
				dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

					@Override
					public void onClick(View v, Dialog dialog) {
						finish();
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				finish();
			}
			break;
		case R.id.btn_send:
			onSendClick();
			break;
		case R.id.feedback_click_play:
			// Toggles playback, and sets the icon and label to match the new state.
			if (playService.isPlaying()) {
				stopVoicePlayback();
				clickPlayView.setImageResource(R.drawable.feedback_click_play);
				recordingTimeMostView.setVisibility(View.GONE);
				talkAndPlayView.setText(getString(R.string.click_play));
			} else {
				playVoice();
				clickPlayView.setImageResource(R.drawable.feedback_click_pause);
				recordingTimeMostView.setVisibility(View.GONE);
				talkAndPlayView.setText(getString(R.string.click_record_stop));
			}
			break;
		case R.id.feedback_delete:
			if (voiceUri != null) {
				// Playback is stopped before the file is deleted. The UI goes back to the record
				// state and voiceUri is cleared only if the delete succeeds, so a failed delete
				// keeps the clip.
				playService.stopAudio();
				if (FileUtils.deleteFile(voiceUri)) {
					deleteView.setVisibility(View.GONE);
					clickPlayView.setVisibility(View.GONE);
					voiceRecordingView.setVisibility(View.VISIBLE);
					recordingTimeMostView.setVisibility(View.VISIBLE);
					talkAndPlayView.setText(TextUtil.getString(R.string.hold_down_to_talk));
					recordingTimeView.setText("");
					recordingTimeMostView.setText(TextUtil.getString(R.string.recording_limit_tip));
					voiceUri = null;
				} else {
					ToastUtil.showToast(getContext2(), TextUtil.getString(R.string.delete_fail));
				}
			}
			break;
		}
	}

	/**
	 * The send flow. With pictures, uploadPics runs first and its last callback goes on to the
	 * voice upload, so voice is uploaded here directly only when there are no pictures.
	 */
	private void onSendClick() {
		// Taps less than 1000 ms apart are rejected with a toast.
		if (System.currentTimeMillis() - lastClickTime > 1000) {

			lastClickTime = System.currentTimeMillis();

			if (picPaths.size() == 1 && voiceUri == null) {
				showToast(getString(R.string.must_have_some_thing_then_can_send));
			} else if (picPaths.size() > 1) {// 选择图片
				uploadedPicIds.clear();
				uploadPics(picPaths);
			} else if (voiceUri != null) {// 语音
				uploadVoiceAndSend();
			} else {
				// Checked case by case, this is reached only when picPaths is empty and no clip
				// exists, and it publishes straight away.
				mainHandler.sendEmptyMessage(1);
			}

		} else {
			showToast(getString(R.string.click_too_fast));
		}
	}

	/**
	 * Uploads the clip and then publishes through message 1. Without a usable clip it falls back
	 * to uploadPics, which publishes at once when there are no pictures.
	 */
	private void uploadVoiceAndSend() {
		if (StringUtil2.isEmptyOrNull(voiceUri)) {
			uploadPics(picPaths);
		} else {
			Log.a(TAG, "voiceUri:" + voiceUri);
			// A clip whose file has gone is dropped, and the post goes ahead with pictures only.
			if (!FileUtils.isFileExist(voiceUri)) {
				voiceUri = null;
				uploadedPicIds.clear();
				uploadPics(picPaths);
				ToastUtil.showToast(PostVoiceActivity.this, getString(R.string.voice_file_not_exist));
			} else {
				if (voiceData != null && voiceData.length > 0 && voiceUri != null) {

					HttpReqUtil.uploadVoice("1", voiceUri, new UploadResultListener() {

						@Override
						public void notify(int code, String result) {

							if (code == ErrorCodes.ZERO_CODE) {// 服务器返回正确信息

								if (StringUtil2.isNotEmpty(result)) {
									try {
										Gson gson = new Gson();
										UploadFileRespInfo info = gson.fromJson(result, UploadFileRespInfo.class);
										// file_id becomes voiceFileId, which message 1 puts into
										// the request's voice field.
										voiceFileId = info.getFile_id();
										Log.a(TAG, "语音地址：" + voiceFileId);
										mainHandler.sendEmptyMessage(1);
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
										if (loadingDialog.isShowing()) {
											loadingDialog.dismiss();
										}
									}
								} else {// 没有数据返回
									if (loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
									new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok,
											getString(R.string.network_exception), true, null).show();
								}
							} else { // 错误
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok,
										getString(R.string.upload_voice_fail), true, null).show();
							}
						}
					});
				} else {
					new MessageDialog2(PostVoiceActivity.this, -1, R.string.chat_status_ok,
							getString(R.string.have_not_record), true, null).show();
				}
			}
		}
	}

	/**
	 * True while one picture's HTTP request is in flight. The upload thread polls it every 400 ms
	 * before starting the next one.
	 */
	private boolean isUploadingPic = false;

	/**
	 * Uploads pictures one after another. It works on a copy, so the grid's list is left alone,
	 * and the add-tile string is taken out of that copy. selectedPicCount is then the number of
	 * real pictures, and the final uploadPic callback compares it against uploadedPicIds.
	 */
	private void uploadPics(ArrayList<String> list) {

		final List<String> picList = new ArrayList<String>();
		picList.addAll(list);

		int i = 0;
		for (i = 0; i < picList.size(); i++) {

			if (picList.get(i).equals("addFeedbackPic")) {
				picList.remove(picList.get(i));
			}
		}
		uploadIndex = 0;
		selectedPicCount = picList.size();
		isUploading = true;
		Log.a(TAG, "照片大小：" + selectedPicCount);

		if (picList != null && picList.size() >= 1) {
			loadingDialog.showWithMessage(getString(R.string.uploading_pic), true);

			// Each loop turn either sleeps 400 ms while a request is pending, or starts the next
			// picture and advances uploadIndex. It exits once every index has been started or
			// isUploading turns false.
			Thread uploadThread = new Thread() {

				@Override
				public void run() {
					while (true) {
						if (isUploadingPic) {
							// 等待上一张图片上传完成
							Log.a(TAG, "isUploadPic:" + isUploadingPic);
							try {
								sleep(400);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							try {
								Log.a(TAG, "uploadThread:" + isUploading);
								if (isUploading) {
									isUploadingPic = true;
									uploadPic(picList.get(uploadIndex));
									Log.a(TAG, "uploading :" + picList.get(uploadIndex));
									uploadIndex++;
								} else {
									break;
								}
							} catch (Exception e) {
								isUploading = false;
								mainHandler.obtainMessage(100, getString(R.string.upload_pic_fail)).sendToTarget();
							}
						}
						if (uploadIndex >= picList.size() || !isUploading) {
							break;
						}
					}

				}
			};
			uploadThread.start();
		} else {
			// With no pictures it publishes immediately.
			mainHandler.sendEmptyMessage(1);
		}
	}

	/** 是否继续上传图片 */
	private boolean isUploading = false;

	/** 上传图片 */
	private void uploadPic(String path) {
		if (StringUtil2.isEmptyOrNull(path)) {
			ToastUtil.showToast(this, getString(R.string.no_find_pictrue));
		} else {
			// 图片压缩保存
			final String compress = ImageUtil.compressImage(path);
			ImageUtil.prepareImage(path);

			HttpReqUtil.uploadPic("1", compress, 300, new UploadResultListener() {
				@Override
				public void notify(int code, String result) {
					Log.a(TAG, "result:" + result);
					if (code == ErrorCodes.ZERO_CODE) {// 服务器返回正确信息
						// Clearing the flag lets the upload thread send the next picture.
						isUploadingPic = false;
						if (StringUtil2.isNotEmpty(result)) {

							try {
								Gson gson = new Gson();
								UploadFileRespInfo info = gson.fromJson(result, UploadFileRespInfo.class);

								String pic = GuildVoiceUtil.joinWithPipe(info.getFile_id(), info.getThumbnail());

								uploadedPicIds.add(pic);
								Log.a(TAG, "picList:" + uploadedPicIds.size() + "selPicNum:" + selectedPicCount);
								// Only the callback that brings the count up to selectedPicCount
								// moves on, to the voice upload if a clip exists or straight to
								// publishing.
								if (uploadedPicIds.size() == selectedPicCount) {

									if (voiceUri != null) {// 语音
										uploadVoiceAndSend();
									} else {
										mainHandler.sendEmptyMessage(1);
									}

								}
							} catch (JsonSyntaxException e) { // 服务器返回错误JSON
								e.printStackTrace();
								isUploading = false;
								mainHandler.obtainMessage(100, getString(R.string.upload_pic_fail)).sendToTarget();
								if (loadingDialog != null && loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (loadingDialog != null && loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
							}
						} else {
							isUploading = false;

							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

							ToastUtil.showToast(PostVoiceActivity.this, getString(R.string.upload_pic_fail));
						}
					} else { // 网络错误
						// isUploadingPic stays true on this path, so the thread keeps sleeping
						// until its exit check sees isUploading false. Case 100 then resets both
						// flags.
						isUploading = false;

						String str = null;
						// A result string of "222" picks the unsupported-picture message; anything
						// else picks the generic failure text.
						if (result != null && result.equals("222")) {
							str = getString(R.string.upload_pic_no_support);
						} else {
							str = getString(R.string.upload_pic_fail);
						}
						Message msg = Message.obtain();
						msg.what = 100;
						msg.obj = str;
						mainHandler.sendMessage(msg);

					}
					FileUtils.deleteTempFile(compress);
				}
			});
		}
	}

	/**
	 * Opens the picture viewer with delete enabled. The edited list comes back as request 1444.
	 */
	protected void showPic(List<String> picsList, int picNum) {
		Intent intent = new Intent(this, ShowPicActivity.class);
		ShowImageItem info = new ShowImageItem(picNum, picsList);
		intent.putExtra(ShowPicActivity.infoExtraKey, info);
		intent.putExtra(ShowPicActivity.deleteExtraKey, true);
		startActivityForResult(intent, 1444);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// New paths go in before the last entry, which is the add tile. If the total passes six,
		// the last entry is dropped; for example, four pictures plus the tile plus two new ones
		// makes seven, and dropping the tile leaves six pictures.
		if (requestCode == 106 && data != null) {// 添加图片
			Bundle bundle = data.getExtras();
			@SuppressWarnings("unchecked")
			ArrayList<String> picList = (ArrayList<String>) bundle.getStringArrayList("files");
			if (picPaths.size() != 0) {
				picPaths.addAll(picPaths.size() - 1, picList);
			} else {
				picPaths.addAll(picList);
			}
			if (picPaths.size() > 6) {
				picPaths.remove(picPaths.size() - 1);
			}
			// The adapter is rebuilt over picPaths so the grid shows the changed list.
			adapter = new FeedbackImageAdapter(this, picPaths, itemWidth);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			Log.a(TAG, "上传照片" + ":" + picPaths);
		}

		if (requestCode == 1444) {
			ShowImageItem item = (ShowImageItem) data.getSerializableExtra(ShowPicActivity.infoExtraKey);
			picPaths.clear();
			// picPaths now refers to the viewer's returned list. The add tile is re-added under
			// six, and a new adapter is built because the old one holds the previous list.
			picPaths = (ArrayList<String>) item.getData();
			if (picPaths.size() < 6) {
				picPaths.add("addFeedbackPic");
			}
			adapter = new FeedbackImageAdapter(this, picPaths, itemWidth);
			gridView.setAdapter(adapter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YayaApplication.removeActivity(this);
		EventBus.getDefault().unregister(this);

		// Stops playback so audio does not continue after the screen is gone.
		if (playService.isPlaying()) {
			playService.stopAudio();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (playService.isPlaying()) {
			playService.stopAudio();
		}

		// Attaches the tile callbacks again, because onActivityResult may have replaced the
		// adapter.
		setAdapterListener();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with no key repeat, runs the same confirm-or-close logic as
		// the back image. It returns true so the system does not also close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (picPaths.size() > 1 || voiceUri != null) {
				ConfirmDialog dialog = new ConfirmDialog(getContext2());
				dialog.setTitle(getString(R.string.cancel_send));
				dialog.setContent(getString(R.string.subject_cancel_tip));
				dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

					@Override
					public void onClick(View v, Dialog dialog) {
						finish();
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	// 录音回调监听
	private RecordOnCompleteListener recordListener = new RecordOnCompleteListener() {
		@Override
		public void onComplete(byte[] voiceData, long voiceDuration, String voiceFileUri) {
			if (playService.isPlaying()) {
				playService.stopAudio();
			}

			Log.a(TAG, "发送语音聊天 ：" + "时间(毫秒)：" + voiceDuration + "," + "ticket:" + voiceFileUri);
			if (voiceData == null || voiceData.length == 0) {
				Log.a(TAG, "语音聊天数据为空");
				long now = System.currentTimeMillis();
				// If the last empty result was more than 1000 ms ago, the permission-or-too-short
				// toast is shown; a repeat within a second shows the permission toast instead.
				if (now - lastRecordTime > 1000) {

					Log.a(TAG, TextUtil.getString(R.string.have_not_record_permission_or_record_time_too_short));
					isRecordFailed = true;
					ToastUtil.showToast(getContext2(),
							TextUtil.getString(R.string.have_not_record_permission_or_record_time_too_short));
					recordingTimeView.setText("");
					recordingTimeMostView.setText(TextUtil.getString(R.string.recording_limit_tip));
					lastRecordTime = System.currentTimeMillis();
				} else {
					isRecordFailed = true;
					ToastUtil.showToast(getContext2(), TextUtil.getString(R.string.record_fail_please_give_permission));
					recordingTimeView.setText("");
					recordingTimeMostView.setText(TextUtil.getString(R.string.recording_limit_tip));
					lastRecordTime = System.currentTimeMillis();
				}
			} else {
				// Data without a file path is treated as a failed recording, and nothing is
				// stored.
				if (StringUtil2.isEmptyOrNull(voiceFileUri)) {
					ToastUtil.showToast(getContext2(), TextUtil.getString(R.string.record_fail));
					recordingTimeView.setText("");
					recordingTimeMostView.setText(TextUtil.getString(R.string.recording_limit_tip));
				} else {
					// The duration, bytes and path are stored together, so voiceUri, voiceData and
					// voiceDuration describe the same clip.
					PostVoiceActivity.this.voiceDuration = voiceDuration;
					PostVoiceActivity.this.voiceData = voiceData;
					PostVoiceActivity.this.voiceUri = voiceFileUri;
					isRecordFailed = false;
					Log.c(TAG, "Duration=" + voiceDuration + ":Ticket" + voiceFileUri + "voiceUri:" + voiceUri);
					ToastUtil.showToast(getContext2(), TextUtil.getString(R.string.record_success));
					clickPlayView.setVisibility(View.VISIBLE);
					deleteView.setVisibility(View.VISIBLE);
					voiceRecordingView.setVisibility(View.GONE);
					recordingTimeMostView.setVisibility(View.GONE);
					talkAndPlayView.setText(TextUtil.getString(R.string.click_play));
				}
			}
		}

		@Override
		public void onMaxDuration() {

			isMaxDurationReached = true;
			ToastUtil.showToast(getContext2(), TextUtil.getString(R.string.recording_limit_tip));
		}
	};

	/**
	 * Toggles playback: it stops a clip that is playing, and otherwise stops any recording and
	 * plays voiceUri. The completion callback puts the play icon and label back.
	 */
	private void playVoice() {
		if (StringUtil2.isNotEmpty(voiceUri) && playService.isPlaying()) {
			playService.stopAudio();
		} else {
			recordService.stopRecord();
			playService.playAudio(voiceUri, new VoicePlayCompletionListener() {

				@Override
				public void playCompletion() {
					Log.a(TAG, getString(R.string.play_finish));
					clickPlayView.setImageResource(R.drawable.feedback_click_play);

					recordingTimeMostView.setVisibility(View.GONE);
					talkAndPlayView.setText(getString(R.string.click_play));
				}
			});
		}

	}

	/**
	 * Stops playback and also halts the wave animation and the countdown.
	 */
	private void stopVoicePlayback() {
		playService.stopAudio();
		stopWaveAnimation();
		stopCountdown();
	}

	/**
	 * 
	 * 控制录音动态的句柄.
	 * 
	 * <p>
	 * 
	 * 说明:停止动态后为null
	 */
	private Handler waveHandler = null;

	/**
	 * 
	 * 动态折线图用的累加器.
	 */
	private int waveFrame = 0;

	/**
	 * Stops any running loop first, so only one self-posting handler exists. The handler redraws a
	 * frame every 300 ms.
	 */
	@SuppressLint("HandlerLeak")
	private void startWaveAnimation() {
		stopWaveAnimation();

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

	private void stopWaveAnimation() {
		if (null != waveHandler) {
			// Removing the pending message ends the loop, because each message only re-posts
			// itself.
			waveHandler.removeMessages(0);
		}
		waveHandler = null;
		waveFrame = 0;

		speechAnimationView.setBackgroundResource(R.drawable.sound_wave_0);
	}

	/**
	 * Cycles through four images, 0, 1, 2, 3 and back to 0, so one full cycle takes 1.2 s at the
	 * 300 ms rate.
	 */
	private void advanceWaveFrame() {

		switch (waveFrame) {
		case 0:
			speechAnimationView.setBackgroundResource(R.drawable.sound_wave_0);
			waveFrame++;
			break;
		case 1:
			speechAnimationView.setBackgroundResource(R.drawable.feedback_recording_p2);
			waveFrame++;
			break;
		case 2:
			speechAnimationView.setBackgroundResource(R.drawable.feedback_recording_p3);
			waveFrame++;
			break;
		case 3:
			speechAnimationView.setBackgroundResource(R.drawable.feedback_recording_p4);
			waveFrame = 0;
			break;
		}
	}

	/** 录音计时 */
	private void showCountdown(int dura) {
		Log.a(TAG, "count:" + dura);
		recordingTimeMostView.setText(String.format(getResources().getString(R.string.up_recording), dura));

		if (dura < 0) {
			// 倒计时结束，停止动态和计时
			stopWaveAnimation();
			stopCountdown();
			isMaxDurationReached = true;
			if (!isMaxDurationReached)
				recordService.stopRecord();
			isMaxDurationReached = false;
			recordingTimeView.setText("");
			recordingTimeMostView.setVisibility(View.INVISIBLE);
		}
	}

	/** 定时器 */
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCountdown(countdownValue);
			countdownValue--;
		}
	};

	/** 开启定时器 */
	private void startCountdown() {
		stopCountdown();
		countdownValue = 30;

		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}
		if (countdownTask == null) {
			countdownTask = new TimerTask() {
				public void run() {
					countdownHandler.sendEmptyMessage(1);
				}
			};
		}
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/** 停止定时器 */
	private void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	/**
	 * Clip length in milliseconds, set by recordListener and sent as the request's duration.
	 */
	private long voiceDuration;// 语音持续时间
	/**
	 * Server file id of the uploaded clip, set in uploadVoiceAndSend and read by message 1.
	 */
	private String voiceFileId;// 语音成功上传后，返回的语音id

}
