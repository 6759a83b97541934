/*
 * Builds one subject row as a LinearLayout wrapping an inflated item layout, and fills it from a
 * QuerySubject: avatar, nickname, text with expressions, one image or an image grid, a voice clip,
 * reply and praise counts, and the time. The constructor prepares image options and sizes,
 * inflates and resets the child views, then binds the subject if one was given; setSubject later
 * refreshes only the counts. A praise tap updates the counts on screen at once, sends a praise or
 * unpraise request, and sets result 24 on the host activity. Voice taps share playingUrl and
 * voiceAnimation with bindSubject to track which clip is playing and keep its icon animated.
 */
package com.pelrarex.livetver.ui.yayaline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectPraiseReq;
import com.pelrarex.livetver.ui.adapter.TopicImageAdapter;
import com.pelrarex.livetver.ui.bar.ShowImageActivity;
import com.pelrarex.livetver.ui.bar.YayaFeedbackListActivity;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.AudioPlayServiceFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class YayaLineSubjectInfoView extends LinearLayout {
	private Context context;
	private View rootView;
	private ImageView iconView;
	private TextView nameView;
	private TextView contentView;
	private TextView timeView;
	private ImageView singleImageView;
	private GridView imageGrid;
	private View voiceLayout;
	private ImageButton voicePlayButton;
	private TextView durationView;
	private TextView commentCountView;
	private TextView unpraisedCountView;
	private TextView praisedCountView;
	private View praiseLayout;

	private DisplayImageOptions imageOptions;

	private QuerySubject subject;

	/**
	 * Both sizes come from itemWidth in initLayoutParams: the grid spans itemWidth and a single
	 * image is a square of 0.6 × itemWidth.
	 */
	private LayoutParams imageLayoutParams;
	private LayoutParams gridLayoutParams;

	private AudioAmrFilePlayService audioService;

	private AnimationDrawable voiceAnimation;
	/**
	 * URL of the clip this view last started; it is cleared when that clip completes or fails, and
	 * it is compared in bindSubject and in VoiceClickListener.
	 */
	private String playingUrl = null;

	private int itemWidth;
	private AppPreferences userInfo;
	private Activity activity;
	/**
	 * initLayoutParams and initViews must run before bindSubject, which uses the options, sizes,
	 * preferences and child views they set; with a null subject the row keeps its hidden defaults.
	 */
	public YayaLineSubjectInfoView(Context context, Activity activity,QuerySubject subject) {
		super(context);

		this.context = context;
		this.activity = activity;
		this.subject = subject;



		initLayoutParams();
		initViews();
		if(subject!=null){
			bindSubject();
		}
	}

	/**
	 * Sets up no child views, options or preferences, so bindSubject and setSubject need the
	 * three-argument constructor.
	 */
	public YayaLineSubjectInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initLayoutParams() {
		userInfo = new AppPreferences(context);
		// Loading starts only after a 1000 ms delay, and EXIF orientation is not applied.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg_moments) //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_bg_moments) //设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_bg_moments)
				.resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
				.delayBeforeLoading(1000)
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中

				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)  //设置图片以如何的编码方式显示
				.displayer(new SimpleBitmapDisplayer())
				.build();
		audioService = AudioPlayServiceFactory.getAudioPlayService();

		// Content width is the screen width less 70dp: on a 1080px screen at density 3, 70dp is
		// 210px, so itemWidth is 870 and a single image is 522 × 522.
		itemWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(),70.0F);
		gridLayoutParams = new LinearLayout.LayoutParams(itemWidth,
				LayoutParams.WRAP_CONTENT);
		gridLayoutParams.setMargins(0,DensityUtil.dp2px(getContext(),15.0F),0,0);
		int width = (int)(0.6 * itemWidth);
		imageLayoutParams = new LinearLayout.LayoutParams(width,
				width);
		imageLayoutParams.setMargins(0,DensityUtil.dp2px(getContext(),15.0F),0,0);
	}


	private void initViews(){
		// Inflating with a null parent drops the root's layout_ attributes, so params are set on
		// rootView explicitly before it is added.
		rootView = LayoutInflater.from(context).inflate(R.layout.yayaline_list_item, null);
		rootView.findViewById(R.id.view_all).setBackgroundResource(R.color.main_bg);

		iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		contentView = (TextView) rootView.findViewById(R.id.tv_content);
		timeView = (TextView) rootView.findViewById(R.id.tv_time);
		singleImageView = (ImageView) rootView.findViewById(R.id.iv_single_image);
		imageGrid = (GridView) rootView.findViewById(R.id.gridView_image);
		voiceLayout = rootView.findViewById(R.id.view_voice);
		voicePlayButton = (ImageButton) rootView.findViewById(R.id.tv_play_voice);
		durationView = (TextView) rootView.findViewById(R.id.tv_duration);

		commentCountView = (TextView) rootView.findViewById(R.id.txt_comment);
		unpraisedCountView = (TextView) rootView.findViewById(R.id.txt_zan_n);
		praisedCountView = (TextView) rootView.findViewById(R.id.txt_zan_p);
		praiseLayout = rootView.findViewById(R.id.layout_praise);



		// Every optional part and both praise counts start hidden; bindSubject makes visible only
		// what the subject has.
		iconView.setImageResource(R.drawable.default_group_icon);
		singleImageView.setVisibility(View.GONE);
		imageGrid.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		voicePlayButton.setImageResource(R.drawable.voice_bg_04);

		unpraisedCountView.setVisibility(View.GONE);
		praisedCountView.setVisibility(View.GONE);
		// AbsListView.LayoutParams are the type an AbsListView requires of its child views.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.addView(rootView);
	}


	public void bindSubject() {

		ImageLoaderUtil.displayImage(subject.getIcon(), iconView, DisplayOptionsFactory.avatarOptions());
		iconView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Your own avatar opens OwnDataDetailsActivity; any other id, or a null id, goes
				// to IntentHelper.openUserInfo with the subject's id, nickname and icon.
				if(subject.getFenberixId()!=null&&subject.getFenberixId().equals(userInfo.getFenberixId())){
					Intent intent = new Intent(context,OwnDataDetailsActivity.class);
					context.startActivity(intent);
				}else {
					IntentHelper.openUserInfo(context,
							subject.getFenberixId(), subject.getNickName(), subject.getIcon(),
							null, Integer.valueOf(1));
				}
			}
		});
		if(TextUtil.isNotBlank(subject.getNickName())) {
			nameView.setText(subject.getNickName());
		}

		if(TextUtil.isNotBlank(subject.getContent())){

			String contentString = subject.getContent();

			// Content that starts with '#' is searched from the second character, and only the
			// text after that '#' is shown. For example, "#tag#hello" shows "hello". With no
			// second '#', index is -1 and the whole content is shown.
			int index = contentString.startsWith("#") ? contentString.indexOf('#',1) : -1;
			String emotionString = contentString.substring(index + 1);
			//加入表情
			SpannableString spans = FaceConversionUtil.getInstace().getExpressionString(getContext(),
					emotionString);
			// Text is shown only when the conversion gives a non-null result whose text is not the
			// literal "null".
			if(spans!=null&&!spans.toString().equals("null")){
				contentView.setText(spans);
				contentView.setVisibility(View.VISIBLE);
			}
		}


		// Null or empty pics leaves both image views hidden; exactly one pic uses the square
		// image, and two or more use the grid.
		if(subject.getPics()!=null&&subject.getPics().size()>0){
			if(subject.getPics().size()==1){

				singleImageView.setVisibility(View.VISIBLE);
				singleImageView.setLayoutParams(imageLayoutParams);
				ImageLoaderUtil.displayImage(
						ImageUtil.toFullUrl(GuildVoiceUtil.splitPipeValue(subject.getPics().get(0), "1")),
						singleImageView,
						imageOptions);
				singleImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Previews pass the whole list with a start index: 0 here, and the tapped
						// cell's position for the grid.
						openImagePreview(subject.getPics(),0);
					}
				});
			}else{
				imageGrid.setVisibility(View.VISIBLE);
				imageGrid.setLayoutParams(gridLayoutParams);
				imageGrid.setSelector(R.color.transparent);
				// The adapter gets the same itemWidth the grid is laid out with.
				imageGrid.setAdapter(new TopicImageAdapter(getContext(),subject.getPics(),itemWidth));
				imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						openImagePreview(subject.getPics(),i);
					}
				});
			}
		}

		if(TextUtil.isNotBlank(subject.getVoice())){
			//语音
			voiceLayout.setVisibility(View.VISIBLE);
			if(subject.getDuration()!=null){
				durationView.setText(TimeUtil2.formatDuration(subject.getDuration()));
			}
			// A new listener is made on each bind and captures this subject's voice URL.
			voiceLayout.setOnClickListener(new VoiceClickListener(subject.getVoice()));

			// If this view is already playing this same clip, the animated icon is restored so the
			// row still shows playback.
			if(playingUrl!=null&&playingUrl.equals(subject.getVoice())){
				voicePlayButton.setImageResource(R.drawable.voice_bg_play);
				voiceAnimation = (AnimationDrawable) voicePlayButton
						.getDrawable();
				voiceAnimation.start();
			}

		}

		commentCountView.setText(""+subject.getReplyCount());

		// Exactly one of the two count views ends up visible, and the praise click treats
		// whichever is visible as the current state.
		if(subject.getPraised().equals("1")){
			praisedCountView.setText(""+subject.getPraiseCount());
			praisedCountView.setVisibility(View.VISIBLE);
			unpraisedCountView.setVisibility(View.GONE);
		}else{
			unpraisedCountView.setText(""+subject.getPraiseCount());
			unpraisedCountView.setVisibility(View.VISIBLE);
			praisedCountView.setVisibility(View.GONE);
		}
		praiseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible view decides the toggle: with 5 praises unpraised, a tap shows 6 as
				// praised and sends type "1"; a second tap shows 5 as unpraised and sends "0". The
				// screen changes before any server reply arrives.
				if (unpraisedCountView.getVisibility() == VISIBLE) {

					subject.setPraiseCount(subject.getPraiseCount()+1L);
					praisedCountView.setText(String.valueOf(subject.getPraiseCount()));
					praisedCountView.setVisibility(VISIBLE);
					unpraisedCountView.setVisibility(GONE);

					EventTracker2.trackEvent(context, EventTracker2.eventKey73);
					EventTracker.trackEvent(context, EventTracker2.eventKey73);
					sendPraiseRequest("1",subject.getId());
                    // Result 24 is set both here and again when the request returns.
                    activity.setResult(24);
				}else if(praisedCountView.getVisibility() == VISIBLE){
					subject.setPraiseCount(subject.getPraiseCount()-1L);
					unpraisedCountView.setText(String.valueOf(subject.getPraiseCount()));
					unpraisedCountView.setVisibility(VISIBLE);
					praisedCountView.setVisibility(GONE);

					EventTracker2.trackEvent(context, EventTracker2.eventKey207);
					EventTracker.trackEvent(context, EventTracker2.eventKey207);
					sendPraiseRequest("0",subject.getId());
                    activity.setResult(24);
				}
			}
		});



		// A missing time clears the text rather than leaving an earlier value in place.
		if(subject.getCreateTime() != null){
			String timeString = TimeUtil2.formatTime(subject.getCreateTime());
			timeView.setText(timeString);
		}else{
			timeView.setText("");
		}
	}

	/**
	 * Refreshes only the reply and praise counts; other parts keep what bindSubject set. The click
	 * listeners read this field, so later praise and avatar taps act on the new subject.
	 */
	public void setSubject(QuerySubject subject){
		this.subject = subject;
		commentCountView.setText(""+subject.getReplyCount());
		if(subject.getPraised().equals("1")){
			praisedCountView.setText(""+subject.getPraiseCount());
			praisedCountView.setVisibility(View.VISIBLE);
			unpraisedCountView.setVisibility(View.GONE);
		}else{
			unpraisedCountView.setText(""+subject.getPraiseCount());
			unpraisedCountView.setVisibility(View.VISIBLE);
			praisedCountView.setVisibility(View.GONE);
		}
	}
	/**
	 * ShowImageItem carries the start index together with the full list, and the activity is
	 * started from the constructor's context.
	 */
	private void openImagePreview(List<String> imageList,int index){

		Intent intent = new Intent(getContext(), ShowImageActivity.class);

		intent.putExtra(ShowImageActivity.extraItemKey,new ShowImageItem(index,imageList));
		context.startActivity(intent);
	}
	/**
	 * Fills the request from the stored user preferences with token "pc"; type "1" posts to
	 * PRAISE_SUBJECT and any other type posts to UNPRAISE_SUBJECT.
	 */
	private void sendPraiseRequest(String type,Long subjectId){
		PublishSubjectPraiseReq request = new PublishSubjectPraiseReq();
		request.setAppId(AppInfoUtil.getAppId());
		request.setFenberixId(userInfo.getFenberixId());
		request.setToken("pc");
		request.setNickName(userInfo.getNickname());
		request.setIcon(userInfo.getIconUrl());
		request.setSubjectId(subjectId);
		request.setType(type);

		String ishttp = type.equals("1")?ApiUrls.PRAISE_SUBJECT:ApiUrls.UNPRAISE_SUBJECT;
		AsyncHttpClient.upLoadPublishSubjectPraiseReq(getContext(), request, new UploadResultListener() {

			// Runs for every reply whatever its status: it flags YayaFeedbackListActivity to
			// reload subjects and sets result 24.
			@Override
			public void notify(int status, String result) {
				YayaFeedbackListActivity.needReloadSubject =true;
				activity.setResult(24);
			}

		},ishttp);
	}


	//语音条的事件监听
	public class VoiceClickListener implements View.OnClickListener {
		/**
		 * Holds the single clip URL given at bind time, which is compared with playingUrl to tell
		 * a stop tap from a switch.
		 */
		private String voiceUrl;

		public VoiceClickListener(String voicePath) {
			this.voiceUrl = voicePath;
		}

		@Override
		public void onClick(View v) {
			// If this clip is playing, the tap stops it and returns; if another clip is playing,
			// that clip is stopped and this one starts; with nothing playing, this clip simply
			// starts.
			if (audioService.isPlaying()) {
				if (playingUrl != null && playingUrl.equals(voiceUrl)) {
					audioService.stopAudio();
					if (voiceAnimation != null)
						voiceAnimation.stop();

					return;
				} else {
					audioService.stopAudio();
					if (voiceAnimation != null)
						voiceAnimation.stop();
				}
			}

			playingUrl = voiceUrl;
			// The animated drawable starts before playback begins; both callbacks stop it and put
			// back the static voice_bg_04 icon.
			voicePlayButton.setImageResource(R.drawable.voice_bg_play);
			voiceAnimation = (AnimationDrawable) voicePlayButton
					.getDrawable();
			voiceAnimation.start();

			GuildVoiceUtil.playVoiceMessage(audioService, voiceUrl, getContext(),
					new GuildVoiceUtil.VoicePlaybackCallback() {
				@Override
				public void onPlayCompletion() {
					// Clearing playingUrl makes a later bind show the idle icon for this clip.
					voiceAnimation.stop();
					voicePlayButton.setImageResource(R.drawable.voice_bg_04);
					playingUrl = null;
				}

				@Override
				public void onPlayFailed() {
					voiceAnimation.stop();
					voicePlayButton.setImageResource(R.drawable.voice_bg_04);
					Toast.makeText(getContext(),
							context.getString(R.string.play_fail),
							Toast.LENGTH_SHORT).show();
					playingUrl = null;

				}
			});
		}

	}


}
