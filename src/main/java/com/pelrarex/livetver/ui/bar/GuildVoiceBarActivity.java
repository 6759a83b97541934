/*
 * Records a voice clip while the user holds a button, lets the user play it back or delete it, and
 * on the title bar's confirm button sends it in one of two ways. When the "slogan" extra equals
 * "ownData", the file is uploaded as the user's voice slogan, its file id is sent through
 * GirlLogic, and the outcome arrives later as an EventBus SetUserInfoGirlResp event. Otherwise,
 * the file is uploaded and its returned URL is published to the room given by the "roomID" and
 * "roomName" extras, with the outcome passed to publishHandler. voiceTicket holds the recording's
 * file path and decides whether play, delete, send and the leave confirmation do anything.
 * isUploading blocks recording and the back key while a room post is in flight. A Timer drives the
 * on-screen countdown by posting to a main-thread Handler.
 */
package com.pelrarex.livetver.ui.bar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.http.json.UploadVoiceResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* @Description: 语音发布
 */

public class GuildVoiceBarActivity extends BaseActivity{
	private final String logTag = "GuildVoiceBarActivity";
	private byte[] voiceData;// 语音数据
	private long voiceDuration;// 语音时长
	/**
	 * Set only by recordListener when a recording yields data and a non-empty ticket, and cleared
	 * only by a successful delete; while it is non-null, back and the left title button ask before
	 * leaving.
	 */
	private String voiceTicket;// 语音Ticket

	private ImageView recordNowIcon;// 是否正在录音
	private ImageView recordYetIcon;
	private LinearLayout recordTipLayout;// 录音提示布局
	private TextView timeLeftText;// 剩余的录音时间
	private ImageView recordRoundIcon;// 录音波纹动画
	
	private TextView voicePlayText;// 播放语音
	private Button deleteButton;// 删除语音
	private TextView recordButton;// 录音按钮
	private LinearLayout recordDeleteLayout;// 录音播放布局和删除录音按钮布局

	private Animation tipAnimation; // 提示语音动画

	/**
	 * Two recording failures less than 1000 ms apart switch the second failure to the permission
	 * message instead of the "too short" message.
	 */
	private long lastFailToastTime = 0; // 录音失败时间

	private AudioAmrFileRecordService recordService; // 录音服务
	private AudioAmrFilePlayService playService; // 播放录音服务
	
	private ProgressDialog progressDialog;// 上传语音进度条
	private Long roomId;// 房间Id
	private String roomName;// 房间名称
	private String slogan;// 签名
	private boolean uploadingSlogan = false;// 是否正在上传签名
	private String sloganUrl = "";// 语音签名地址
	private Integer sloganDuration;// 语音签名时长
	/**
	 * Covers only the room-post path; the slogan path uses uploadingSlogan instead.
	 */
	private boolean isUploading;// 是否正在上传录音
	private long lastClickTime;// 上次点击时间
	private boolean recordOverLimit;// 录音是否超过限制
	/**
	 * Shown and then decremented on each tick, starting from 29. The 31st tick shows -1, which
	 * ends the countdown, so a full run lasts about 30 seconds.
	 */
	private int countdownSeconds = 0;// 按下录音按钮，倒计时的秒数
	private Timer countdownTimer = null;// 倒计时定时器
	private TimerTask countdownTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_voice_page);
		EventBus.getDefault().register(this);
		// Read before initViews because initTitleBar picks the page title from it.
		slogan = getIntent().getStringExtra("slogan");
		initViews();
		initListeners();
		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		// Falls back to -1 when the caller passes no room id; it is sent as is in the publish
		// request.
		roomId = getIntent().getLongExtra("roomID", -1L);
		roomName = getIntent().getStringExtra("roomName");
		recordService = new AudioAmrFileRecordService();
		playService = new AudioAmrFilePlayService();
		progressDialog = new ProgressDialog(this);
	}

	private void initViews() {
		initTitleBar();
		recordNowIcon = (ImageView)findViewById(R.id.iv_record_now);
		recordYetIcon = (ImageView)findViewById(R.id.iv_record_yet);
		recordRoundIcon = (ImageView)findViewById(R.id.iv_record_round);
		recordTipLayout = (LinearLayout)findViewById(R.id.voice_record_tip_layout);
		timeLeftText = (TextView)findViewById(R.id.tv_time_left);
		recordTipLayout.setVisibility(View.INVISIBLE);
		timeLeftText.setVisibility(View.INVISIBLE);

		recordDeleteLayout = (LinearLayout)findViewById(R.id.voice_record_del_layout);
		voicePlayText = (TextView)findViewById(R.id.tv_voice_play);
		deleteButton = (Button)findViewById(R.id.btn_voice_delete);
		recordButton = (TextView)findViewById(R.id.btn_voice_record);
		tipAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		tipAnimation.setInterpolator(lin);
	}
	
	/**
	 * The right label triggers the send; the left icon leaves, but asks for confirmation first if
	 * an unsent recording exists.
	 */
	private void initTitleBar(){
		MyTitlebarView titleBar = (MyTitlebarView)findViewById(R.id.tab_title_view);
		titleBar.setRightLabel(getString(R.string.confirm));
		titleBar.setLeftIcon(R.drawable.btn_back_n);
		if(TextUtil.isNotBlank(slogan)){
			titleBar.setTitle(getString(R.string.voice_slogan));
		}else{
			titleBar.setTitle(getString(R.string.voice_introduce));
		}
		
		titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

			@Override
			public void onLeftClick(View v) {
				if(voiceTicket != null){
					showCancelDialog();
				}else{
					finish();
				}
			}
		});
		titleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			
			@Override
			public void onRightClick(View v) {
				sendVoiceMessage();
			}
		});
	}

	/**
	 * 取消上传提示
	 *
	 */
	private void showCancelDialog(){
		final ConfirmDialog confirmDialog  = new ConfirmDialog(getContext2());
		confirmDialog.setTitle(getString(R.string.cancel_send));
		confirmDialog.setContent(getString(R.string.voice_cancel_tip));
		confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
			
			@Override
			public void onClick(View v, Dialog dialog) {
				finish();
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	@Override
	public void onBackPressed() {
		if(voiceTicket != null){
			showCancelDialog();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Wires play and delete taps and press-and-hold recording, all of which depend on voiceTicket
	 * and isUploading.
	 */
	public void initListeners() {
		// 播放语音
		voicePlayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a recording exists; a tap during playback stops it instead of
				// restarting it.
				if (StringUtil2.isNotEmpty(voiceTicket)) {
					if (playService.isPlaying()) {
						playService.stopAudio();
					} else {
						// 播放声音动画
						voicePlayText.setText(TimeUtil2.formatSeconds((int)(voiceDuration / 1000)));
						// Starts a frame animation on the play label, and the completion callback
						// swaps it back to the static voice_play1 icon.
						final AnimationDrawable aniDra=(AnimationDrawable) getResources().getDrawable(R.drawable.group_luanch_record_play_animation);
						voicePlayText.setCompoundDrawablesWithIntrinsicBounds(aniDra, null, null, null);
						aniDra.start(); // 播放动画
						playService.playAudio(voiceTicket, new VoicePlayCompletionListener() {
							@Override
							public void playCompletion() {
								aniDra.stop();
								voicePlayText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play1, 0, 0, 0);
							}
						});
					}
				}
			}
		});
		// 删除语音
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops playback before deleting so the file is not in use. On success, the layout
				// is hidden and the ticket is cleared; voiceData and voiceDuration keep their
				// values, but every send path also requires voiceTicket, so the clip can no longer
				// be sent.
				if(voiceTicket != null){
					playService.stopAudio();
					if (FileUtils.deleteFile(voiceTicket)) {
						
						recordDeleteLayout.setVisibility(View.INVISIBLE);
						voiceTicket = null;
					} else {
						ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.delete_fail));
					}
				}
			}
		});

		// 录音
		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While uploading, every touch gets a toast and the listener returns false; a
				// false return on ACTION_DOWN means the rest of that gesture is not delivered
				// here.
				boolean checkRecord = false;
				if (isUploading) {
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.voice_is_uploading));
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.a(logTag, "开始录音");
						recordButton.setBackgroundResource(R.drawable.bt_playwith_press_bg);
						recordTipLayout.setVisibility(View.VISIBLE);
						timeLeftText.setVisibility(View.VISIBLE);
						timeLeftText.setText("29\"");
						startCountdown();//显示倒计时
						recordNowIcon.setVisibility(View.VISIBLE);
						recordYetIcon.setVisibility(View.GONE);
						recordRoundIcon.setVisibility(View.VISIBLE);
						recordRoundIcon.startAnimation(tipAnimation);
						// Stops any session still open before starting a new one, so two presses
						// never overlap.
						recordService.stopRecord();
						recordService.startRecord(recordListener, 3, 1000, 30000);
						break;
					// Cancel, lift and outside touches all end the recording and restore the idle
					// UI.
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_OUTSIDE:
						Log.a(logTag, "停止录音");
						recordButton.setBackgroundResource(R.drawable.bt_playwith_bg);
						recordTipLayout.setVisibility(View.INVISIBLE);
						recordNowIcon.setVisibility(View.GONE);
						recordYetIcon.setVisibility(View.VISIBLE);
						recordRoundIcon.setVisibility(View.GONE);
						recordRoundIcon.clearAnimation();
						recordService.stopRecord();
						String timeText = null;
						// Uses whatever duration is stored when the finger lifts. For example,
						// 12500 ms becomes formatSeconds(12); a duration of 0 sets the text to
						// null, which clears the label.
						if (voiceDuration > 0) {
							timeText = TimeUtil2.formatSeconds((int)(voiceDuration / 1000));
						}
						voicePlayText.setText(timeText);
						stopCountdown();
						break;
					}
					checkRecord = true;
				}
				return checkRecord;
			}
		});
	}
	
	/**
	* @Description: 发送语音或上传语音签名
	 */
	private void sendVoiceMessage() {
		// Ignores confirm taps within 1000 ms of the last accepted one, and the timestamp advances
		// only on accepted taps.
		if(System.currentTimeMillis() - lastClickTime <1000){
			showToast(getString(R.string.click_too_fast));
		}else{
			lastClickTime = System.currentTimeMillis();
			if(slogan != null && slogan.equals("ownData")){
				if(voiceTicket != null){
					Log.a(logTag, "用户详情");
					// The cast applies before the division, so the value is whole seconds
					// truncated: 5400 ms becomes 5.
					sloganDuration = (int)voiceDuration /1000;
					Log.a(logTag, "isUpVoice:"+uploadingSlogan);
					if(uploadingSlogan == true){
						ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.posting));
					}else{
						uploadSloganVoice(voiceTicket);
					}
				}else{
					showToast(getString(R.string.voice_record_fail));
				}
			}else if(voiceData != null && voiceData.length > 0 && voiceTicket != null){
				// Without a logged-in user, the recording file is deleted and nothing is uploaded.
				if (userManager.getUserInfo() == null) {
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.already_logout));
					FileUtils.deleteFile(voiceTicket);
				} else {
					Log.a(logTag, "发送语音聊天 size："+ voiceData.length);				
					if(progressDialog!=null){
						if(!progressDialog.isShowing()){
							progressDialog.setMessage(getString(R.string.posting));
							progressDialog.setCancelable(false);//不可用返回键取消
							progressDialog.show();
						}
					}
					final Long userId = userManager.getUserId();
					// Every failure branch below resets this flag; on success it stays set until
					// publishSubject's callback clears it.
					isUploading = true;
					Log.a(logTag, "voiceUri:"+voiceTicket);
					AsyncHttpClient.uploadVoice("amr", voiceTicket, userId, new UploadResultListener() {

						@Override
						public void notify(int result, String resultStr) {
							Log.a(logTag, "resultStr:"+resultStr);
							if(progressDialog!=null){
								if(progressDialog.isShowing()){
									progressDialog.dismiss();
								}
							}
							// Result 0 only means the transfer finished; the body must still parse
							// and carry ZERO_CODE, and any parse exception is swallowed, which
							// leaves the response null and shows the same failure toast.
							if(result == 0){ // 上传文件成功
								Log.a(logTag, "success");
								if (StringUtil2.isEmptyOrNull(resultStr)) {// 上传文件信息为空
									isUploading = false;
									ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
									return;
								} else {
									UploadVoiceResp uploadVoiceResp = null;
									try {
										Gson gson = new Gson();
										uploadVoiceResp = gson.fromJson(resultStr, UploadVoiceResp.class);
									} catch (Exception e) {
									}
									if(uploadVoiceResp != null && ErrorCodes.ZERO_CODE.equals(uploadVoiceResp.getResult())){// 服务器返回上传文件成功
										String filePath = uploadVoiceResp.getVoiceUrl();
										Log.a(logTag, "filePath："+ filePath);
										PublishSubjectReq req = new PublishSubjectReq();
										req.setAppId(AppInfoUtil.getAppId());
										req.setFenberixId(userManager.getUserId());
										req.setToken("pc");
										req.setRoomId(roomId);
										req.setRoomName(roomName);
										req.setNickName(userManager.getNickName());
										req.setIcon(userManager.getUserInfo().getIconUrl());
										req.setSex(""+ userManager.getUserInfo().getSex());
										req.setStar(userManager.getUserInfo().getStar());
										req.setVoice(filePath);
										// The room post sends the duration in milliseconds, while
										// the slogan path sends whole seconds.
										req.setDuration(voiceDuration);
										publishSubject(req);
									} else if (uploadVoiceResp == null){
										isUploading = false;
										ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
										return;
									} else {
										isUploading = false;
										ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
										return;
									}
								}
							}else{
								isUploading = false;
								ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
								return;
							}
						}
					});
				}
			}else{
				ToastUtil.show(this, getString(R.string.have_not_record));
			}
		}
	}

	/**
	 * 上传语音签名
	 *
	 */
	public void uploadSloganVoice(String path) {
		uploadingSlogan = true;
		if (!StringUtil2.isEmptyOrNull(path)) {
			loadingDialog.showWithMessage(getString(R.string.uploading_voice_tip),true);
			Log.a(logTag, "voicePath:"+path);
			// A missing file clears the in-progress flag and the loading dialog before returning,
			// so the user can retry.
			if (!FileUtils.fileExists(path)){
				uploadingSlogan = false;
				loadingDialog.dismiss();
				ToastUtil.show(this, getString(R.string.voice_file_not_exist));
				return;
			}
			HttpReqUtil.uploadVoice("1", path, new UploadResultListener() {

				@Override
				public void notify(int result, String resultStr) {
					if (result == (long)ErrorCodes.ZERO_CODE) {//上传语音签名返回结果
						uploadingSlogan = false;
						if (StringUtil2.isNotEmpty(resultStr)) {
							try {
								Gson gson = new Gson();
								UploadFileRespInfo uploadFileRespInfo = gson.fromJson(resultStr,UploadFileRespInfo.class);
								sloganUrl = uploadFileRespInfo.getFile_id();
								Log.a(logTag,"my_sloganUrl:"+ sloganUrl);
								// The loading dialog stays up after this request; the EventBus
								// reply cancels it.
								GirlLogic.setUserInfoReq(userManager.getUserId(),null,null,null,null,null,sloganUrl,sloganDuration,null,null,null,null,null);
								Log.a(logTag, "sloganDuration:"+String.valueOf(sloganDuration));
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								if(loadingDialog.isShowing()){
									loadingDialog.dismiss();
								}
							}		
						}else{
							// An empty success body removes the local file and hands the failure
							// to timeoutHandler, which dismisses the loading dialog and shows the
							// toast.
							FileUtils.deleteFile(path);
							timeoutHandler.sendEmptyMessage(200);
							if(loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
						}
					}else{
						uploadingSlogan = false;
						ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
						if(loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * Handles only what == 200, which is posted when a slogan upload returns an empty body.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeoutHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch(msg.what){			   
			case 200://语音签名上传失败
				loadingDialog.dismiss();
				ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.voice_upload_fail));
				break;
			}
		}
	};

	/**
	 * Receives the recording result; storing the data, duration and ticket here is what enables
	 * play, delete and send.
	 */
	private RecordOnCompleteListener recordListener = new RecordOnCompleteListener() {
		@Override
		public void onComplete(byte[] data, long duration,
				String ticket) {
			Log.a(logTag, "发送语音聊天 ："+ "时间(毫秒)："+ duration+",ticket:"+ticket);
			// Empty data counts as a failure. For example, if a previous failure was 600 ms ago,
			// the second branch shows the permission message; either way the timestamp is
			// refreshed.
			if (data != null && data.length !=0) {
				if (StringUtil2.isEmptyOrNull(ticket)) {
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.record_fail));
				}else{
					voiceDuration = duration;
					recordDeleteLayout.setVisibility(View.VISIBLE);
					voiceData = data;
					voiceTicket = ticket;
					Log.c(logTag, "Duration="+duration+":"+"Ticket"+ticket);
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.record_success));
				}
				
			}else{
				Log.a(logTag, "语音聊天数据为空");
				if ((System.currentTimeMillis() - lastFailToastTime) > 1000) {
					Log.a(logTag, "录音时间太短");
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.have_not_record_permission_or_record_time_too_short));
					lastFailToastTime = System.currentTimeMillis();
				} else {
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.record_fail_please_give_permission));
					lastFailToastTime = System.currentTimeMillis();
				}
			}
			
		}
		@Override
		public void onMaxDuration() {
			recordOverLimit = true;
			recordTipLayout.setVisibility(View.INVISIBLE);//隐藏录音Toast和背景
			ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.record_time_has_over_30s));
		}
	};

	/**
	 * 发布Message请求
	 * @param req
	 */
	private void publishSubject(PublishSubjectReq req) {
		AsyncHttpClient.uploadPublishSubjectReq(this, req, new UploadResultListener() {
			@Override
			public void notify(int result, String resultStr) {
				isUploading = false;
				if(progressDialog!=null){
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				Message msg = Message.obtain();
				msg.what = result;
				msg.obj = resultStr;
				publishHandler.sendMessage(msg);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler publishHandler = new Handler() {
		// Code 0 means a response body arrived, and code 1 is reported as a network error; any
		// other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				String result = (String)msg.obj;
				Gson gson = new Gson();
				PublishSubjectResp resp = null;
				try {
					resp = gson.fromJson(result, PublishSubjectResp.class);
				} catch (JsonSyntaxException e) {
				}
				// An unparseable body leaves the response null and gets the generic upload failure
				// toast.
				if(resp == null){
					ToastUtil.show(GuildVoiceBarActivity.this, getString(R.string.upload_voice_fail));
					break;
				}
				// On success the page closes; on a server-side failure a dialog shows the server's
				// message.
				if(GuildVoiceUtil.isSuccessResult(resp.getResult())){
					if(TextUtil.isNotBlank(roomName)){
						String[] strSplit = roomName.split("_");
						if(strSplit.length ==2){
							if(TextUtil.isNotBlank(strSplit[0]) && strSplit[0].equals("gameId")){
								try {
									Long.parseLong(strSplit[1]);
								} catch (NumberFormatException e) {
								}
							}
						}
					}
					finish();
				}else{
					new MessageDialog2(GuildVoiceBarActivity.this,
							getString(R.string.post_fail, resp.getMsg()), true, null).show();
				}
				break;
			case 1:
				progressDialog.dismiss();
				showToast(getString(R.string.network_exception));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 修改用户信息返回结果
	 *
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetUserInfoGirlRespEvent(SetUserInfoGirlResp setUserInfoGirlResp) {
		Log.a(logTag, "修改用户信息");
		if(loadingDialog !=null && loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
		if (setUserInfoGirlResp.getResultCode() != ErrorCodes.ZERO_CODE ) {
			MessageDialog2 dialog = new MessageDialog2(this,
					-1,
					R.string.chat_status_ok, setUserInfoGirlResp.getResultMsg(), true, null);
			dialog.show();
			uploadingSlogan = false;
		} else if (setUserInfoGirlResp.getResult() == ErrorCodes.ZERO_CODE) {
			// Updates the cached user info with the new slogan only when a URL was obtained, then
			// saves it.
			QueryUserInfo info = userManager.getUserInfo();
			if(TextUtil.isNotBlank(sloganUrl)){
				info.setSloganUrl(sloganUrl);
				info.setSloganDuration(sloganDuration);
			}
			userManager.saveUserInfo(info);
			ToastUtil.show(this, getString(R.string.voice_update_success));
			// Returns result code 108 with the local file path and the duration in milliseconds to
			// the calling screen.
			Intent intent=new Intent(GuildVoiceBarActivity.this, OwnDataDetailsActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("SloganPath", voiceTicket);
			bundle.putLong("SloganTime", voiceDuration);
			intent.putExtras(bundle);
			setResult(108, intent);
			finish();
		} else {
			MessageDialog2 dialog = new MessageDialog2(this,
					-1,
					R.string.chat_status_ok, setUserInfoGirlResp.getMsg(), true, null);
			dialog.show();
			uploadingSlogan = false;
		}
	}
	
	/**
	* @param timen
	* @Description: 更新录音倒计时
	 */
	private void updateCountdown(int timen){
		Log.a(logTag, "count:"+timen);
		timeLeftText.setText(timen+"\"");
		if(timen < 0){
			stopCountdown();
			recordOverLimit = true;
			if(!recordOverLimit){
				recordService.stopRecord();
			}
			recordOverLimit = false;
			//界面显示
			timeLeftText.setVisibility(View.INVISIBLE);
			recordRoundIcon.clearAnimation();
			recordButton.setBackgroundResource(R.drawable.bt_playwith_bg);
			recordTipLayout.setVisibility(View.INVISIBLE);
			recordNowIcon.setVisibility(View.GONE);
			recordYetIcon.setVisibility(View.VISIBLE);
			recordRoundIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	* @Description: 发送Handler消息。让按下录音按钮时更新倒计时显示
	 */
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler(){
		public void handleMessage(Message msg) {
			updateCountdown(countdownSeconds);
			countdownSeconds--;
		}
	};
	
	 /**
	 * 设置定时器，一秒发送一个消息给持有者
	 * 
	 */
	private void startCountdown(){
		stopCountdown();
		countdownSeconds = 29;
		if(countdownTimer == null){
			countdownTimer = new Timer();
		}
		if(countdownTask == null){
			countdownTask = new TimerTask() {
				
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so it only posts to
					// countdownHandler, which updates the views on the main thread.
					countdownHandler.sendEmptyMessage(1);
				}
			};
		}
		//每隔一秒更新一次倒计时
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	/**
	 * 取消定时器，停止倒计时刷新
	 */
	private void stopCountdown(){
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if(countdownTask != null){
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK && isUploading){
			ToastUtil.show(this, getString(R.string.posting));
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause unregisters, so registration is restored here. The isRegistered check avoids
		// registering a second time on the first resume after onCreate, which EventBus rejects.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(publishHandler!=null){
			// Drops any queued publish result so that it is not handled after the activity is
			// destroyed.
			publishHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, the activity receives no EventBus events, and any playback is stopped.
		EventBus.getDefault().unregister(this);
		playService.stopAudio();
	}
}
