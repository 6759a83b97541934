/*
 * Collects a feedback report made of text, up to three pictures and speech that is transcribed
 * into the text box, then sends it to the server. The picture grid works on picPaths, where the
 * string "addFeedbackPic" marks the add tile and is kept last while fewer than three pictures are
 * chosen. On send, uploadPics starts a thread that hands pictures to uploadPic one at a time,
 * gated by the uploadingPic flag; each upload callback collects a URL, and once all URLs are in,
 * mainHandler message 1 issues the feedback request. Speech and the feedback reply travel through
 * EventBus: the record listener posts a SpeechDiscernReq that this class itself handles on a
 * background thread, and results come back as SpeechDiscernResp and UserFeedbackResp on the main
 * thread.
 */
package com.pelrarex.livetver.ui.sidebar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.SpeechDiscernReq;
import com.pelrarex.livetver.network.http.json.SpeechDiscernResp;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.FeedbackImageAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.SpeechConfig;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.FileBase64Util;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.view.widget.MyGridView;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FeedbackActivity.class.getSimpleName();
	private ImageView voiceRecordView;
	private AudioAmrFileRecordService recordService;
	private byte[] voiceData;
	private String feedbackType = "";
	private String typeId = "";
	/**
	 * True only when the box holds non-blank text within the display-width limit; the text watcher
	 * recomputes it on every edit.
	 */
	protected boolean contentValid = false;
	private TextView talkPlayView;
	/**
	 * The limit is compared with TextUtil.getDisplayWidth of the text, not with its character
	 * count.
	 */
	private int maxContentLength = 200;
	private MyGridView gridView;
	private int picWidth;
	private EditText contentEdit;
	private String content = null;
	/**
	 * Paths shown in the picture grid and passed to each new FeedbackImageAdapter; the sentinel
	 * "addFeedbackPic" stands for the add tile, so while it is present the real picture count is
	 * size minus one.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private ArrayList<String> tempPicPaths = new ArrayList<String>();
	private String tempPicPath;
	private FeedbackImageAdapter picAdapter;
	private Timer recordTimer = null;
	private TimerTask recordTimerTask = null;
	/**
	 * Time of the last empty recording result, used to tell a second empty result within one
	 * second from a first one.
	 */
	private long lastEmptyRecordTime = 0;
	/**
	 * Path of the last recording that produced data; a non-null value makes leaving the screen ask
	 * for confirmation.
	 */
	private String voiceUri = null;
	/**
	 * URLs collected by uploadPic callbacks; the moment its size reaches selectedPicCount, the
	 * feedback is sent. It is cleared at the start of each upload round and on failure.
	 */
	private ArrayList<String> uploadedPicUrls = new ArrayList<>();
	private String voiceInfo;
	private long userId;
	private long roomId;
	/**
	 * Set by the upload thread before each uploadPic call and cleared by the upload callback;
	 * while it is set the thread sleeps, so only one upload is in flight. It is volatile because
	 * different threads write and read it.
	 */
	private volatile boolean uploadingPic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		YayaApplication.addActivity(this);
		StatusBarUtil.setColor(this, false, getResources().getColor(R.color.title_bg));
		
		final Intent i = getIntent();
		if (i!= null) {
			// typeId comes from a long extra turned into a string, so a missing extra yields "0".
			feedbackType = i.getStringExtra("type");
			typeId = i.getLongExtra("typrId", 0)+"";
			userId = i.getLongExtra("USER_ID", 0);
			roomId = i.getLongExtra("ROOM_ID", 0);
			Log.a(TAG, "typrId:"+typeId);

			// An absent or empty type falls back to "feedback", which mainHandler maps to category
			// code "0".
			if (TextUtil.isNotEmpty(feedbackType) == false) {
				feedbackType = "feedback";
			}
			// A zero or missing id is replaced by the current user's own id from userManager.
			if (typeId.equals("0")) {
				typeId = userManager.getFenberixId()+"";
			}
			Log.a(TAG, "type:"+feedbackType+"typrId"+typeId);
		}

		// Width handed to the adapter: the screen width minus DensityUtil.dip2px of 16 dp.
		picWidth =  ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16.0F);

		// Restores the picture list after recreation; a fresh start holds only the add tile.
		if (savedInstanceState != null && savedInstanceState.containsKey("feedbackPhotoListKey")) {
			picPaths = new ArrayList<String>(savedInstanceState.getStringArrayList("feedbackPhotoListKey"));
		} else {
			picPaths.clear();
			picPaths.add("addFeedbackPic");
		}
		
		recordService = new AudioAmrFileRecordService();
		// Registration must come before any recording, because the speech request is posted on
		// EventBus and handled by this same object; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initViews();
		initPicAdapterListener();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves a copy of the list under the key that onCreate reads back, so the chosen pictures
		// survive recreation.
		outState.putStringArrayList("feedbackPhotoListKey", new ArrayList<String>(picPaths));
	}
	
	private void initViews() {
		initTitleBar();
		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The caret is captured first so that the character just typed can be found at
				// selectionStart - 1.
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();
				
				// content is refreshed on every edit, so once anything is typed it stays non-null
				// even if the text is later erased, and confirmExit then asks before leaving.
				content = contentEdit.getText().toString();
				// Blank or whitespace-only text does not count as valid content.
				if (content == null || content.trim().length() == 0) {
					contentValid = false;
				} else {
					if (TextUtil.getDisplayWidth(s.toString()) > maxContentLength) {
						contentValid = false;
						// drop the character just typed once the limit is exceeded
						s.delete(selectionStart-1, selectionEnd);
						// Resetting the text re-enters this watcher with the shortened text, which
						// sets contentValid again; the caret is then moved to the end.
						contentEdit.setText(s);
						contentEdit.setSelection(s.toString().length());
					} else {
						contentValid = true;
					}
				}
			}
		});

		speechAnimationView = (ImageView) findViewById(R.id.speech_animation);
		talkPlayView = (TextView) findViewById(R.id.talk_and_play);
		voiceRecordView = (ImageView) findViewById(R.id.voice_recording);
		voiceRecordView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a transcription is pending, the touch is not consumed and no recording
				// starts, so only one speech request is outstanding at a time.
				if (!speechPending) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							Log.a(TAG, "开始录音");
							voiceRecordView.setVisibility(View.VISIBLE);
							talkPlayView.setText(getString(R.string.voice_not_hold_tip));
							voiceRecordView.setBackgroundResource(R.drawable.record_voice_icon);
							startWaveAnimation();
							// Any recording still running is stopped before a new one starts;
							// results arrive through recordListener.
							recordService.stopRecord();
							recordService.startRecord(recordListener, 3, 1000, 30000);
							SoftInputUtil.hideSoftInput(contentEdit);
							break;
						// Every way a touch can end, including a cancelled or outside gesture,
						// stops the animation and ends the recording.
						case MotionEvent.ACTION_OUTSIDE:
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							Log.a(TAG, "停止录音");
							voiceRecordView.setBackgroundResource(R.drawable.record_voice_icon_n);
							stopWaveAnimation();
							cancelTimers();
							recordService.stopRecord();
							break;
					}
					// Consuming the down event keeps the following move and up events coming to
					// this view.
					return true;
				} else {
					return false;
				}
			}

		});


		gridView = (MyGridView) findViewById(R.id.gridView);
		gridView.setSelector(R.color.transparent);
		// Three columns match the cap of three pictures.
		gridView.setNumColumns(3);
		picAdapter = new FeedbackImageAdapter(this, picPaths, picWidth);
		gridView.setAdapter(picAdapter);
	}

	private void initTitleBar() {
		MyTitlebarView titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebar.setTitle(getString(R.string.feedback));
		titlebar.setLeftIcon(R.drawable.btn_back_n);
		titlebar.setRightLabel(getString(R.string.send));
		titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View leftView) {
				confirmExit();
			}
		});
		titlebar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

			@Override
			public void onRightClick(View rightView) {
				// Send is refused without a network connection; otherwise submitFeedback validates
				// the input and starts the upload.
				if (!NetworkUtil2.isNetworkConnected(YayaApplication.getAppContext())) {
					ToastUtil.show(FeedbackActivity.this, R.string.network_error_promt);
				} else {
					submitFeedback();
				}
			}
		});
	}

	private void initPicAdapterListener() {
		picAdapter.setOnImageActionListener(new FeedbackImageAdapter.OnImageActionListener() {

			@Override
			public void onAddClick(List<String> vicPaths, int position) {
				// Only the add tile opens the picker. imagenum passes the number of pictures
				// already chosen (list size minus the sentinel) and imagemax passes the cap of
				// three. The result returns under request code 106.
				if (vicPaths != null && vicPaths != null && vicPaths.get(position).equals("addFeedbackPic")) {
					Intent intent = new Intent(FeedbackActivity.this,ImgFileListActivity.class);
					intent.putExtra("imagenum",picPaths.size()-1);
					intent.putExtra("imagemax",3);
					startActivityForResult(intent,106);
				}
			}

			@Override
			public void onImageClick(List<String> vicPaths, int position) {
				if (vicPaths != null ) {
					showPicPreview(vicPaths, position);
				}
			}

			@Override
			public void onDeleteClick(List<String> vicPaths, int position) {
				// Removing a picture while below the cap re-adds the add tile at the end if it is
				// not already last; deleting b from [a, b, c] leaves [a, c, addFeedbackPic].
				if (vicPaths != null ) {
					vicPaths.remove(position);
					if (vicPaths.size() < 3) {
						if (!vicPaths.get(vicPaths.size() - 1).equals("addFeedbackPic")) {
							vicPaths.add("addFeedbackPic");
						}
					}
					picAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edit_content:
				SoftInputUtil.hideSoftInput(contentEdit);
				break;
		}
	}

	private void confirmExit() {
		SoftInputUtil.hideSoftInput(contentEdit);
		Log.a(TAG,"str:"+content+"mPhotoList:"+ picPaths.size()+"voiceUri:"+voiceUri);
		// Leaves at once only when no text was ever entered, nothing was recorded and the grid
		// holds at most the add tile; otherwise a dialog asks before finishing.
		if (content == null && voiceUri == null && picPaths.size() <= 1) {
			finish();
        } else {
			ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
			confirmDialog.setTitle(getString(R.string.cancel_to_feedback));
			confirmDialog.setContent(getString(R.string.cancel_to_feedback_tip));
			confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onClick(View view , Dialog dialog) {
					finish();
					dialog.dismiss();
				}
			});
			confirmDialog.show();
		}
	}
	
	private void submitFeedback() {
		Log.a(TAG,"picList.size"+picPaths.size()+"voiceUri:"+voiceUri);
		// Checks run in order: no text at all, then text shorter than 10 characters, then the
		// picture list. The list normally contains at least the add tile, so uploadPics usually
		// runs, and it sends straight away when no real picture remains.
		if (content == null) {
			ToastUtil.show(this, getString(R.string.content_is_null));
		} else if (content.length() < 10) {
			showToastResId(R.string.content_not_less_than);
		} else if (picPaths.size() != 0) {
			Log.a(TAG, "voiceUri" + voiceUri);
			Log.a(TAG, "picList" + picPaths);

			SoftInputUtil.hideSoftInput(contentEdit);
			loadingDialog.showWithMessage(TextUtil.getResString(R.string.posting), true);
			uploadPics(picPaths);
		} else {
			mainHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Created on the main thread, so its messages run there: message 100 resets upload state after
	 * a failure, and message 1 sends the feedback with whatever URLs uploadedPicUrls holds.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					// Clearing both flags ends the upload thread's loop and lets a later send
					// start afresh.
					uploadRunning = false;
					loadingDialog.dismiss();
					uploadingPic = false;
					ToastUtil.show(FeedbackActivity.this, TextUtil.getResString(R.string.upload_pic_error));
					uploadedPicUrls.clear();
					break;
				case 1:
					loadingDialog.showWithMessage(TextUtil.getResString(R.string.posting), true);
					Log.a(TAG,"反馈照片地址："+ uploadedPicUrls);
					Log.a(TAG,"反馈文字信息："+content);
					Log.a(TAG,"反馈语音信息："+voiceInfo);
					// Maps the screen type to the request's category code: "feedback" to "0",
					// "common" to "1", "pw" to "2" and "play" to "3"; an empty type also gives
					// "0", and any other value matches no branch and makes no request.
					if (feedbackType.equals("feedback")){
						UserLogic.userFeedbackReq(userManager.getFenberixId(), content, voiceInfo, 0, uploadedPicUrls, "0", typeId,userId,roomId);
						
					} else if (feedbackType.equals("common")){
						UserLogic.userFeedbackReq(userManager.getFenberixId(), content, voiceInfo, 0, uploadedPicUrls, "1", typeId,userId,roomId);
					} else if (feedbackType.equals("pw")){
						UserLogic.userFeedbackReq(userManager.getFenberixId(), content, voiceInfo, 0, uploadedPicUrls, "2", typeId,userId,roomId);
					}else if (feedbackType.equals("play")){
						UserLogic.userFeedbackReq(userManager.getFenberixId(), content, voiceInfo, 0, uploadedPicUrls, "3", typeId,userId,roomId);
					} else if(!TextUtil.isNotEmpty(feedbackType) ){
						UserLogic.userFeedbackReq(userManager.getFenberixId(), content, voiceInfo, 0, uploadedPicUrls, "0", typeId,userId,roomId);
					}

					break;
			}
		}
	};
	
	/**
	 * Index of the next picture to upload; only the upload thread advances it.
	 */
	private int uploadIndex = 0;
	/**
	 * Number of real pictures in this round, counted after the add tile is removed.
	 */
	private int selectedPicCount = 0;
	/**
	 * Keeps the upload thread looping; clearing it ends the loop at the next check.
	 */
	private volatile boolean uploadRunning = false;
	private ImageView speechAnimationView;
	/**
	 * Current step of the wave animation, from 0 to 3.
	 */
	private int waveStep = 0;
	private Handler waveHandler = null;
	
	private void uploadPics(ArrayList<String> pics) {
		// Strips the add tile from the list in place; submitFeedback passes picPaths itself, so
		// the grid's own list loses the sentinel as well.
		for(int i=0;i<pics.size();i++) {
			if (pics.get(i).equals("addFeedbackPic")) {
				pics.remove(pics.get(i));
			}
		}
		// Counters are reset before the thread starts, so the callback compares against this
		// round's count.
		selectedPicCount = pics.size();
		uploadIndex = 0;
		uploadedPicUrls.clear();
		
		uploadRunning = true;

		Log.a(TAG,"照片大小："+selectedPicCount);

		// With no real pictures, the feedback goes out directly through message 1.
		if (pics == null || pics.size() < 1) {
			mainHandler.sendEmptyMessage(1);
		} else {
				loadingDialog.showWithMessage(getString(R.string.uploading_pic), true);
			// uploads the pictures one after another, waiting while one is in flight
			new Thread() {
				@Override
				public void run() {
					// Each pass either waits 400 ms while an upload is in flight or starts the
					// next one. With two pictures: index 0 is started and the index becomes 1; the
					// loop sleeps until the callback clears uploadingPic, starts index 1, the
					// index becomes 2, and the while condition ends the thread. The callback, not
					// this loop, does the final send.
					do {
                        if (uploadingPic) {
							Log.a(TAG,"isUploadPic:" + uploadingPic);
							 try {
								 sleep(400);
							 } catch (InterruptedException e) {
								 e.printStackTrace();
							 }
							continue;
                        }
						try {
							Log.a(TAG, "uploadThread:" + uploadRunning);
							if (!uploadRunning) {
								break;
							}
							// The flag is set before the call so that the next pass waits even if
							// the callback has not yet run.
							uploadingPic = true;
							uploadPic(pics.get(uploadIndex));
							Log.a(TAG, "uploading :" + pics.get(uploadIndex));
							uploadIndex++;
						} catch (Exception e) {
							uploadRunning = false;
							mainHandler.sendEmptyMessage(100);
						}
					} while(uploadIndex < pics.size() && uploadRunning);
				}
			}.start();
		}
	}
	
	private void uploadPic(String path) {

		// An empty path shows a toast and starts no upload.
		if (StringUtil2.isEmptyOrNull(path)) {
			ToastUtil.show(this, getString(R.string.no_find_pictrue));
			return;
		}
		// The compressed copy is what gets uploaded; it is deleted after the callback finishes,
		// whatever the result.
		final String filePath = ImageUtil.compressImage(path);
		ImageUtil.processImage(path);
		HttpReqUtil.uploadPic("1", filePath, 300, new UploadResultListener() {
			@Override
			public void notify(final int resultCode, final String resultMsg) {
				Log.a(TAG,"result:"+resultMsg);
				// On success, the body is parsed as JSON into a file id and thumbnail, which are
				// turned into a URL and collected. uploadingPic is cleared first so the thread can
				// move on to the next picture.
				if (resultCode == ErrorCodes.ZERO_CODE) {
					uploadingPic = false;
					if (StringUtil2.isNotEmpty(resultMsg)) {
						try {
							UploadFileRespInfo uploadInfo = new Gson().fromJson(resultMsg, UploadFileRespInfo.class);
							String picUrl = GuildVoiceUtil.getPicUrl(uploadInfo.getFile_id(), uploadInfo.getThumbnail());
							uploadedPicUrls.add(picUrl);
                            Log.a(TAG,"picList:"+ uploadedPicUrls.size()+"selPicNum:"+selectedPicCount);
                            // Equality with selectedPicCount, for example 3 of 3, marks the last
                            // upload and triggers the send.
                            if (uploadedPicUrls.size() == selectedPicCount) {
								mainHandler.sendEmptyMessage(1);
                            }
						} catch (JsonSyntaxException ex) {
							ex.printStackTrace();
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							mainHandler.sendEmptyMessage(100);
						} catch (Exception ex) {
							ex.printStackTrace();
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							mainHandler.sendEmptyMessage(100);
						}
					}
				} else {
					// A failing result code ends the round: both flags are cleared so the thread
					// exits, and result message "222" gets its own toast.
					uploadingPic = false;
					uploadRunning = false;
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

					if (resultMsg != null && resultMsg.equals("222")) {
						ToastUtil.show(FeedbackActivity.this, getString(R.string.upload_pic_no_support));
					}else {
						ToastUtil.show(FeedbackActivity.this, getString(R.string.upload_pic_fail));
					}
				}
				FileUtils.deleteFile(filePath);
			}
		});
	}


	/**
	 * Reply to the request sent by mainHandler message 1, delivered on the main thread. A non-zero
	 * resultCode shows resultMsg; otherwise result decides between finishing with a success toast
	 * and showing msg in a dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserFeedbackRespEvent(UserFeedbackResp resp) {
		Log.a(TAG, "问题反馈响应:" + resp);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		if(resp.getResultCode() != ErrorCodes.ZERO_CODE){
			MessageDialog2 msgDialog = new MessageDialog2(this, -1, R.string.chat_status_ok,
					resp.getResultMsg(), true, null);
			msgDialog.show();
		}else{
			if(resp == null){
				return;
			}
				if(resp.getResult() == ErrorCodes.ZERO_CODE){
					//问题反馈提交成功
					FeedbackActivity.this.finish();
					ToastUtil.show(getContext2(), TextUtil.getResString(R.string.post_success));
				}else {
					//问题反馈提交失败--显示失败原因
					MessageDialog2 msgDialog = new MessageDialog2(this, -1, R.string.chat_status_ok,
							resp.getMsg(), true, null);
					msgDialog.show();
				}
		}
	}

	/**
	 * Opens the preview with deletion enabled under request 1444; onActivityResult then replaces
	 * the list with the one the preview sends back.
	 */
	protected void showPicPreview(List<String> photoList, int position) {
		Intent previewIntent = new Intent(this, ShowPicActivity.class);
		ShowImageItem ns= new ShowImageItem(position, photoList);
		previewIntent.putExtra(ShowPicActivity.infoExtraKey, ns);
        previewIntent.putExtra(ShowPicActivity.deleteExtraKey, true);
		startActivityForResult(previewIntent,1444);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker result: the returned paths are compressed and merged into picPaths.
		if(requestCode == 106 && data!= null){
			ArrayList<String> photoPath =  data.getExtras().getStringArrayList("files");
			tempPicPaths.clear();

			if(photoPath.size() != 0) {
				for (int i = 0; i < photoPath.size(); i++) {
					// Each picked path is compressed and inserted at the front, which reverses the
					// pick order and leaves the add tile last.
					tempPicPath = ImageUtil.compressImage(photoPath.get(i));
					picPaths.add(0, tempPicPath);
				}
				// The list is rebuilt from the copy, moving the add tile to the end and reversing
				// again so the pictures end up in pick order. For example, [addFeedbackPic] plus
				// picks x and y becomes [y', x', add] and then [x', y', add], where ' marks a
				// compressed copy.
				tempPicPaths.addAll(picPaths);
				picPaths.clear();
				for (int i = 0; i < tempPicPaths.size(); i++) {
					int pictureItemSize = tempPicPaths.size();
					if (tempPicPaths.get(pictureItemSize - 1).equals("addFeedbackPic")) {
						tempPicPaths.remove(pictureItemSize - 1);
						picPaths.add("addFeedbackPic");
					}
					picPaths.add(0, tempPicPaths.get(i));
				}
				// A full set of three pictures yields four entries, so the last one, the add tile,
				// is dropped: [x', y', z', add] becomes [x', y', z'].
				if(picPaths.size() >3){
					picPaths.remove(picPaths.size()-1);
				}
				// The new adapter receives its listener in onResume, which runs after
				// onActivityResult returns.
				picAdapter = new FeedbackImageAdapter(this, picPaths, picWidth);
				gridView.setAdapter(picAdapter);
				picAdapter.notifyDataSetChanged();
			}
			Log.a(TAG,"上传照片:"+picPaths);
		}
		// Preview result: the list the preview returns replaces picPaths, and the add tile is
		// re-added while there are fewer than three entries.
		if (requestCode == 1444) {
			ShowImageItem back = (ShowImageItem) data.getSerializableExtra(ShowPicActivity.infoExtraKey);
			picPaths.clear();
			picPaths=(ArrayList<String>) back.getData();
			if(picPaths.size()<3){
				picPaths.add("addFeedbackPic");
			}
			picAdapter = new FeedbackImageAdapter(this, picPaths, picWidth);
			gridView.setAdapter(picAdapter);
		}
	}


	/**
	 * Receives the recorded bytes, their duration and ticket, which is the path of the recorded
	 * file: it is Base64-encoded and opened as a File.
	 */
	private RecordOnCompleteListener recordListener = new RecordOnCompleteListener() {
		@Override
		public void onComplete(byte[] recordedData, long duration, String ticket) {
			Log.a(TAG, "发送语音聊天 ：时间(毫秒)：" + duration+",ticket:"+ticket);

			// Empty data means nothing usable was recorded. A second empty result within 1000 ms
			// of the previous one shows the permission message instead of the first message.
			if (recordedData == null || recordedData.length == 0) {
				Log.a(TAG, "语音聊天数据为空");
				if (System.currentTimeMillis() - lastEmptyRecordTime > 1000) {
					Log.a(TAG,
						TextUtil.getResString(R.string.have_not_record_permission_or_record_time_too_short));
					ToastUtil.show(FeedbackActivity.this,TextUtil.getResString(R.string.have_not_record_permission_or_record_time_too_short));
					lastEmptyRecordTime = System.currentTimeMillis();
					talkPlayView.setText(getString(R.string.hold_down_to_talk));
				} else{
					ToastUtil.show(FeedbackActivity.this,
						TextUtil.getResString(R.string.record_fail_please_give_permission));
					lastEmptyRecordTime = System.currentTimeMillis();
					talkPlayView.setText(getString(R.string.hold_down_to_talk));
				}
			} else {
				// Without a file path there is nothing to transcribe, so the attempt is dropped.
				if (StringUtil2.isEmptyOrNull(ticket)) {
					ToastUtil.show(FeedbackActivity.this,TextUtil.getResString(R.string.record_fail));
					talkPlayView.setText(getString(R.string.hold_down_to_talk));
					return;
				}
				voiceData = recordedData;
				voiceUri = ticket;
				Log.c(TAG, "Duration=" + duration + ":Ticket" + ticket + "voiceUri:" + voiceUri);
				// Builds the transcription request: AMR audio at a rate of 8000, the file
				// Base64-encoded, and its length in bytes, or 0 if the file is gone.
				try {
					SpeechDiscernReq speechDiscernReq = new SpeechDiscernReq();
					speechDiscernReq.setAppId(AppInfoUtil.getAppId());
					speechDiscernReq.setFenberixId(userManager.getFenberixId());
					speechDiscernReq.setChannel("1");
					speechDiscernReq.setCuid(AppInfoUtil.getCuid(getContext2()));
					speechDiscernReq.setFormat("amr");
					speechDiscernReq.setTextType(SpeechConfig.getSpeechTextType(getContext2()));
					speechDiscernReq.setRate(8000);
					speechDiscernReq.setLan(SpeechConfig.getSpeechLanguage(getContext2()));
					speechDiscernReq.setSpeech(FileBase64Util.encodeFile(ticket));
					speechDiscernReq.setExpires("8");
					File file = new File(ticket);
					speechDiscernReq.setLen(file.exists() ? file.length() : 0);
					// Posting hands the request to onSpeechDiscernReq in this class on an EventBus
					// background thread; speechPending then blocks new recordings until
					// onSpeechDiscernResp runs. The file can be deleted here because its contents
					// are already encoded in the request.
					EventBus.getDefault().post(speechDiscernReq);
					talkPlayView.setText(getString(R.string.transleting));
					speechPending = true;
					FileUtils.deleteFile(ticket);
				} catch (Exception e) {
					ToastUtil.show(FeedbackActivity.this,TextUtil.getResString(R.string.record_fail));
					talkPlayView.setText(getString(R.string.hold_down_to_talk));
					return;
				}
			}
		}

		@Override
		public void onMaxDuration() {
			ToastUtil.show(FeedbackActivity.this,TextUtil.getResString(R.string.recording_limit_tip));
			return;
		}
	};

	/**
	 * stopWaveAnimation always nulls the handler, so this always creates a fresh Handler that
	 * reschedules itself every WAVE_ANIMATION_INTERVAL ms.
	 */
	@SuppressLint("HandlerLeak")
	private void startWaveAnimation() {
		stopWaveAnimation();
		if (waveHandler == null) {
			waveHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					updateWaveFrame();
					sendEmptyMessageDelayed(0, WAVE_ANIMATION_INTERVAL);
				}
			};
			waveHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Removing the pending message 0 breaks the self-rescheduling chain, and the view returns to
	 * the first frame.
	 */
	private void stopWaveAnimation() {
		if (waveHandler != null) {
			waveHandler.removeMessages(0);
		}
		waveHandler = null;
		waveStep = 0;
		speechAnimationView.setBackgroundResource(R.drawable.sound_wave_0);
	}

	/**
	 * Steps 1 to 3 show wave frames 1 to 3, while step 0 changes nothing, so the previous frame
	 * stays one tick longer; four ticks of 300 ms make one 1200 ms cycle.
	 */
	private void updateWaveFrame() {
		switch (waveStep) {
			case 0:
				waveStep++;
				break;
			case 1:
				speechAnimationView.setBackgroundResource(R.drawable.sound_wave_1);
				waveStep++;
				break;
			case 2:
				speechAnimationView.setBackgroundResource(R.drawable.sound_wave_2);
				waveStep++;
				break;
			case 3:
				speechAnimationView.setBackgroundResource(R.drawable.sound_wave_3);
				waveStep = 0;
				break;
		}
	}

    /**
     * Cancels and nulls the timer and its task if either is set; calling it again does nothing
     * more.
     */
    private void cancelTimers() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

	/***************************************************   活动结束        *********************************************************/
	@Override
	protected void onDestroy() {
		// Unregisters from EventBus so that no further events reach this object, then deletes each
		// path in picPaths; after picking, these are the compressed copies made in
		// onActivityResult.
		super.onDestroy();
		YayaApplication.removeActivity(this);
		
		EventBus.getDefault().unregister(this);

		for (int i = 0; i < picPaths.size(); i++) {
			FileUtils.deleteFile(picPaths.get(i));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches the image listener on every resume, because onActivityResult may have
		// replaced picAdapter with a new adapter.
		initPicAdapterListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key follows the same leave-or-confirm rule as confirmExit and is consumed;
		// repeated back events and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SoftInputUtil.hideSoftInput(contentEdit);
			 if (content == null && voiceUri == null && picPaths.size() <= 1){
				finish();
            }else {
				ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
				confirmDialog.setTitle(getString(R.string.cancel_to_feedback));
				confirmDialog.setContent(getString(R.string.cancel_to_feedback_tip));
				confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onClick(View view , Dialog dialog) {
						finish();
						dialog.dismiss();
					}
				});
				confirmDialog.show();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
  	
	/**
	 * Runs on an EventBus background thread. Each failure branch posts a synthetic
	 * SpeechDiscernResp with its own result: -3 for a non-zero result code, -4 for an empty body,
	 * -5 for a parse exception and -6 when parsing yields null. Duration, expand and file path are
	 * copied from the request in every branch.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onSpeechDiscernReq(final SpeechDiscernReq req) {
		HttpReqUtil.speechDiscernReq(getContext2(), req, new UploadResultListener() {
			@Override
			public void notify(int resultCode, String resultMsg) {
				if (resultCode == 0) {
					if (StringUtil2.isNotEmpty(resultMsg)) {
						try {
							SpeechDiscernResp resp = new Gson().fromJson(resultMsg, SpeechDiscernResp.class);
							if (resp != null) {
								resp.setVoiceDuration(req.getVoiceDuration());
								resp.setExpand(req.getExpand());
								resp.setVoiceFilePath(req.getVoiceFilePath());
								EventBus.getDefault().post(resp);
							} else {
								SpeechDiscernResp resp1 = new SpeechDiscernResp();
								resp1.setResult(-6L);
								resp1.setMsg(getString(R.string.content_analysis_wrong));
								resp1.setVoiceDuration(req.getVoiceDuration());
								resp1.setExpand(req.getExpand());
								resp1.setVoiceFilePath(req.getVoiceFilePath());
								EventBus.getDefault().post(resp1);
							}
						} catch (Exception ex) {
							SpeechDiscernResp resp1 = new SpeechDiscernResp();
							resp1.setResult(-5L);
							resp1.setMsg(getString(R.string.content_analysis_wrong));
							resp1.setVoiceDuration(req.getVoiceDuration());
							resp1.setExpand(req.getExpand());
							resp1.setVoiceFilePath(req.getVoiceFilePath());
							EventBus.getDefault().post(resp1);
						}
					} else {
						SpeechDiscernResp resp1 = new SpeechDiscernResp();
						resp1.setResult(-4L);
						resp1.setMsg(getString(R.string.server_response_fail));
						resp1.setVoiceDuration(req.getVoiceDuration());
						resp1.setExpand(req.getExpand());
						resp1.setVoiceFilePath(req.getVoiceFilePath());
						EventBus.getDefault().post(resp1);
					}
				} else {
					SpeechDiscernResp resp1 = new SpeechDiscernResp();
					resp1.setResult(-3L);
					resp1.setMsg(getString(R.string.network_exception));
					resp1.setVoiceDuration(req.getVoiceDuration());
					resp1.setExpand(req.getExpand());
					resp1.setVoiceFilePath(req.getVoiceFilePath());
					EventBus.getDefault().post(resp1);
				}
			}
		});
	}
	
	/**
	 * Runs on the main thread and re-enables recording. On success, a trailing ASCII or full-width
	 * comma is dropped when the text is longer than one character, and the result is appended to
	 * the box, so "It crashes " plus "on login," gives "It crashes on login". The text watcher
	 * then applies the width limit.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSpeechDiscernResp(SpeechDiscernResp resp) {
		Log.a(TAG, "resp:" + resp);
		talkPlayView.setText(getString(R.string.hold_down_to_talk));
		speechPending = false;
		if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
			String content = resp.getContent();
			if (StringUtil2.isNotEmpty(content)) {
				if (content.length() > 1) {
					if (content.endsWith(",") || content.endsWith("，")) {
						resp.setContent(content.substring(0, content.length() - 1));
					}
				}
			}
			String str = contentEdit.getText().toString() + resp.getContent();
				contentEdit.setText(str);
				contentEdit.setSelection(contentEdit.getText().toString().length());
		} else {
			MessageDialog2 msgDialog = new MessageDialog2(this, -1, R.string.chat_status_ok,
				resp.getMsg(), true, null);
			msgDialog.show();
		}
	}
	
	/**
	 * True from posting a transcription request until its response arrives; while set, the record
	 * button ignores touches.
	 */
	private boolean speechPending = false;
	/**
	 * Milliseconds between wave animation frames.
	 */
	private static final long WAVE_ANIMATION_INTERVAL = 300;
}
