/*
 * Drives a record, play and submit cycle around one photo path taken from the filePath extra. A
 * tap on tv_record toggles recording, using the animation's running state as the on/off flag, and
 * RecordOnCompleteListener stores the finished recording's ticket in voiceTicket. One Handler runs
 * two self-reposting runnables that count the recording up and the playback down in seconds, both
 * shown in timeView. The title-bar submit chains the photo upload, an optional voice upload and
 * addAlbum, and the result comes back through EventBus as AddAlbumResp on the main thread.
 * onDestroy undoes the EventBus registration made in onCreate, stops audio and removes both
 * runnables.
 */
package com.pelrarex.livetver.ui.photo;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.AlbumLogic;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.tlv2.protocol.album.AddAlbumResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;
import com.pelrarex.livetver.view.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the chosen photo and lets the user record a voice note for it, play it back and submit,
 * which uploads both, adds them to the album of PhotoMActivity and closes the whole selection flow.
 */
public class SpeechOrwriting extends BaseActivity implements View.OnClickListener {
	private static final String TAG = SpeechOrwriting.class.getSimpleName();
	
	private ImageView recordAnimationView;
	private TextView recordHintView, timeView;
	private String filePath;
	private AnimationDrawable recordAnimation;
	private AudioAmrFileRecordService recordService;
	/**
	 * Created with the activity so onResume and onDestroy can query it before any playback has
	 * started.
	 */
	private AudioAmrFilePlayService playService = new AudioAmrFilePlayService();
	private ImageButton playButton;
	private RelativeLayout recordLayout;
	private PhotoView photoView;
	Handler handler = new Handler();
	/**
	 * Adds one second per tick and reposts itself, so it keeps counting until removeCallbacks; a
	 * 3.5 s recording ticks at 1, 2 and 3 s and leaves elapsedSeconds at 3.
	 */
	Runnable elapsedRunnable = new Runnable() {
		@Override
		public void run() {
			elapsedSeconds++;
			timeView.setText(elapsedSeconds + "\"");
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Ticket of the last kept recording, empty after a too-short one and null before any;
	 * uploadPhoto checks it with StringUtil2.isEmptyOrNull before sending a voice file.
	 */
	private String voiceTicket;
	/**
	 * Length of the last recording in whole seconds; it is also the start of the playback
	 * countdown and the duration sent by addAlbum.
	 */
	private int elapsedSeconds;
	private int playedSeconds = 0;
	/**
	 * Counts down from elapsedSeconds once per second during playback, so a 3-second note shows 3,
	 * then 2, 1 and 0.
	 */
	Runnable playbackRunnable = new Runnable() {
		@Override
		public void run() {
			playedSeconds--;
			timeView.setText(playedSeconds + "\"");
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech_writing_layout);
		// Needed for onAddAlbumRespEvent to receive AddAlbumResp.
		EventBus.getDefault().register(this);
		initTitlebar();

		filePath = getIntent().getStringExtra("filePath");
		Log.a(TAG, "filePath:" + filePath);

		StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
		recordService = new AudioAmrFileRecordService();

		recordHintView = (TextView) findViewById(R.id.tv_record);
		photoView = (PhotoView) findViewById(R.id.iv_photo);
		timeView = (TextView) findViewById(R.id.tv_time);
		playButton = (ImageButton) findViewById(R.id.btn_play_record);
		recordLayout = (RelativeLayout) findViewById(R.id.layout);

		if (StringUtil2.isNotEmpty(filePath)) {
			ImageLoader.getInstance().displayImage("file://" + filePath, photoView);
		}

		recordAnimationView = (ImageView) findViewById(R.id.record_animation);
		// The background of record_animation must be an AnimationDrawable, or this cast throws;
		// its running state is what onClick reads to tell whether recording is on.
		recordAnimation = (AnimationDrawable) recordAnimationView
				.getBackground();

		recordHintView.setOnClickListener(this);
		playButton.setOnClickListener(this);
	}
	
	private void initTitlebar() {
		MyTitlebarView titlebar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		titlebar.setTitle(getString(R.string.released));
		
		titlebar.setLeftIcon(R.drawable.btn_back_n);
		titlebar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			
			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
		
		titlebar.setRightLabel(R.string.submit);
		titlebar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			
			@Override
			public void onRightClick(View v) {
				uploadPhoto();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (playService.isPlaying()) {
			playService.stopAudio();
		}
		recordService.stopRecord();
		// Removing both runnables stops them from writing to timeView after the activity is gone.
		handler.removeCallbacks(elapsedRunnable);
		handler.removeCallbacks(playbackRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Playback still running when the screen returns is stopped, and timeView goes back to the
		// recorded length instead of the countdown value.
		if (playService.isPlaying()) {
			stopPlayback();
			timeView.setText(elapsedSeconds + "\"");
			playButton.setImageResource(R.drawable.btn_record_paly);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_record:
			// Shows the record area; onComplete hides it again after a too-short recording.
			recordLayout.setVisibility(View.VISIBLE);
			if (recordAnimation.isRunning()) {
				recordAnimation.stop();
				showIdleUi();
				recordService.stopRecord();
			} else {
				recordAnimation.start();
				showRecordingUi();
				startRecording();
			}
			break;
		case R.id.btn_play_record:
			// Playback is toggled by the play service's state, with the button icon swapped to
			// match.
			if (playService.isPlaying()) {
				stopPlayback();
				playButton.setImageResource(R.drawable.btn_record_paly);
			} else {
				playButton.setImageResource(R.drawable.btn_paly_record);
				playVoice();
			}
			break;
		}
	}

	/** Uploads the photo, then the kept voice note if any, and adds both to the album. */
	private void uploadPhoto() {
		// The photo goes up first and its parsed response is kept for addAlbum; a non-zero code or
		// empty body shows a network toast and ends the whole submit.
		HttpReqUtil.uploadPic("1", filePath, 300, new UploadResultListener() {
			@Override
			public void notify(int code, String result) {
				if (code != ErrorCodes.ZERO_CODE || StringUtil2.isEmptyOrNull(result)) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.network_exception));
					return;
				}
				final UploadFileRespInfo photo = new Gson().fromJson(result, UploadFileRespInfo.class);
				// Without a voice ticket the album entry is added with the photo alone.
				if (StringUtil2.isEmptyOrNull(voiceTicket)) {
					addAlbum(photo, null);
					return;
				}
				// The voice upload starts only after the photo succeeded; its failure shows its
				// own toast and adds no album entry, though the photo is already uploaded.
				HttpReqUtil.uploadVoice("1", voiceTicket, new UploadResultListener() {
					@Override
					public void notify(int code, String result) {
						if (code != ErrorCodes.ZERO_CODE || StringUtil2.isEmptyOrNull(result)) {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.upload_voice_fail));
							return;
						}
						addAlbum(photo, new Gson().fromJson(result, UploadFileRespInfo.class).getFile_id());
					}
				});
			}
		});
	}

	private void addAlbum(UploadFileRespInfo photo, String voiceUrl) {
		// Album owner and type come from the static belongId and type of PhotoMActivity; the
		// duration is elapsedSeconds only when a voice file id is given, otherwise null.
		AlbumLogic.addAlbumReq(userManager.getUserId(), photo.getFile_id(), photo.getThumbnail(), PhotoMActivity.belongId, null,
				voiceUrl, voiceUrl == null ? null : elapsedSeconds, PhotoMActivity.type);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddAlbumRespEvent(AddAlbumResp resp) {
		Log.a(TAG, "addAlbumResp:" + resp);
		// A true result from checkSignalResult ends handling here and keeps the screen open.
		if (GuildVoiceUtil.checkSignalResult(resp, true, this)) {
			return;
		}
		// The album grid reloads on return.
		PhotoMActivity.changed = true;
		finishAll();
	}

	private void finishAll() {
		// Any recording is stopped first; the picker screens are then closed through their static
		// instances, which are null once those screens are destroyed.
		recordService.stopRecord();
		if(PhotoSelActivity.instance != null) {
			PhotoSelActivity.instance.finish();
		}
		if(PhotoFileListActivity.instance != null) {
			PhotoFileListActivity.instance.finish();
		}
		finish();
	}
	
	private void showIdleUi() {
		recordHintView.setText(getString(R.string.click_record));

		Drawable recordIcon = getResources().getDrawable(
				R.drawable.btn_record_press);
		// setCompoundDrawables draws a drawable only within bounds set on it, so the bounds come
		// from its minimum size.
		recordIcon.setBounds(0, 0, recordIcon.getMinimumWidth(),
				recordIcon.getMinimumHeight());
		recordHintView.setCompoundDrawables(null, recordIcon, null, null);
		recordAnimationView.setVisibility(View.GONE);
		// The play button returns when idle; showRecordingUi hides it so playback cannot start
		// during recording.
		playButton.setVisibility(View.VISIBLE);
	}

	private void showRecordingUi() {
		recordHintView.setText(getString(R.string.click_record_stop));

		Drawable stopIcon = getResources().getDrawable(
				R.drawable.btn_record_stop);
		stopIcon.setBounds(0, 0, stopIcon.getMinimumWidth(),
				stopIcon.getMinimumHeight());
		recordHintView.setCompoundDrawables(null, stopIcon, null, null);
		recordAnimationView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
	}

	private void startElapsedTimer() {
		// The count restarts at 0 and the first tick comes after one second, so the first value
		// shown is 1".
		elapsedSeconds = 0;
		handler.postDelayed(elapsedRunnable, 1000);
	}

	private void stopElapsedTimer() {
		handler.removeCallbacks(elapsedRunnable);
		// Writes the final count, for example 3", so the display matches the elapsedSeconds used
		// for playback and addAlbum.
		timeView.setText(elapsedSeconds + "\"");
	}

	private void startPlaybackTimer() {
		// The countdown starts at the recorded length.
		playedSeconds = elapsedSeconds;
		handler.postDelayed(playbackRunnable, 1000);
	}

	private void stopPlaybackTimer() {
		handler.removeCallbacks(playbackRunnable);
	}

	private void playVoice() {
		// A recording in progress is stopped before playback.
		recordService.stopRecord();
		stopElapsedTimer();
		// Removing any pending playbackRunnable before posting it again keeps a single chain; two
		// chains would subtract two per second.
		stopPlaybackTimer();
		startPlaybackTimer();
		// Ends any earlier playback before voiceTicket is played.
		playService.stopAudio();
		playService.playAudio(voiceTicket, new VoicePlayCompletionListener() {
			@Override
			public void playCompletion() {
				// On completion the display returns to the recorded length and the play icon is
				// restored.
				stopPlaybackTimer();
				timeView.setText(elapsedSeconds + "\"");
				playButton.setImageResource(R.drawable.btn_record_paly);
			}
		});
	}

	private void stopPlayback() {
		playService.stopAudio();
		stopPlaybackTimer();
	}

	private void startRecording() {
		if (playService.isPlaying())
			playService.stopAudio();
		// Both timers are stopped before the elapsed timer restarts, so only one counting chain
		// runs and any playback countdown ends.
		stopElapsedTimer();
		stopPlaybackTimer();

		startElapsedTimer();
		timeView.setText("0\"");
		recordService.startRecord(new RecordOnCompleteListener() {

			@Override
			public void onMaxDuration() {
				// Reached when the record service reports its maximum duration: the animation, UI
				// and timer go back to idle and the final time stays shown.
				recordAnimation.stop();
				showIdleUi();
				stopElapsedTimer();
			}

			@Override
			public void onComplete(byte[] data, long length, String ticket) {
				Log.a(TAG,"发送语音聊天 ：时间(毫秒)：" + length);
				Log.a(TAG,"发送语音聊天 ：voiceTicket：" + ticket);
				showIdleUi();
				stopElapsedTimer();
				// A recording is kept only with non-empty data and at least 1000 ms; for example
				// an 800 ms clip shows the too-short toast, clears voiceTicket and elapsedSeconds
				// and hides the record area.
				if (data != null && data.length != 0 && length >= 1000) {
					voiceTicket = ticket;
				} else {
					Log.a(TAG,"语音聊天数据为空");
					ToastUtil.showToast(getApplicationContext(),
							getString(R.string.record_time_to_short));

					voiceTicket = "";
					elapsedSeconds = 0;
					recordLayout.setVisibility(View.GONE);
				}
			}
		}, 2, 1000, 60000);

	}

}
