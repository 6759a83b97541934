/*
 * Binds a list of posts to recycled rows: avatar, name, text with expression faces, one image or
 * an image grid, a voice clip, reply count, a praise toggle and the creation time. getView takes a
 * ViewHolder from the recycled row, clears it with resetViews, and then fills in only the parts
 * the post has. One shared audio service plays voice clips. playingVoiceUrl and playingAnimation
 * track the clip being played across rows, so a recycled row can show the playing state again. A
 * praise click updates the row views and the model list at once, then sends a request whose result
 * is ignored.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelrarex.livetver.ui.bar.ShowImageActivity;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.util.ApiUrls;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AudioPlayServiceFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends BaseAdapter {

	
	private List<QuerySubject> subjects;
	private Context context;
	private LinearLayout.LayoutParams gridLayoutParams;
	private int imageWidth;
	private LinearLayout.LayoutParams singleImageLayoutParams;
	private AppPreferences userSession;
	private AudioAmrFilePlayService audioPlayService;
	private String playingVoiceUrl = null;
	private AnimationDrawable playingAnimation;
	private DisplayImageOptions displayOptions;
	private PicAddListener picAddListener;
	
	
	public SubjectListAdapter(Context context, 
			List<QuerySubject> subjects){
		this.context = context;
		this.subjects = subjects;
		userSession = new AppPreferences(context);
		
		// Images get the screen width minus 70dp. For example, a 1080px screen at density 3 loses
		// 210px, leaving 870px for the grid and a 522px square for a single image (60%).
		imageWidth = (DensityUtil.getScreenWidth(context)-DensityUtil.dip2px(context, 70));
		gridLayoutParams = new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridLayoutParams.setMargins(0, DensityUtil.dip2px(context, 15), 0, 0);
		int imageSize = (int)(imageWidth*0.6);
		singleImageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		singleImageLayoutParams.setMargins(0, DensityUtil.dip2px(context, 15), 0, 0);
		
		audioPlayService = AudioPlayServiceFactory.getPlayService();
		
		// Used only for a post's single image. The grid builds its own image views through
		// TopicImageAdapter.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bg_moments) // default picture
		.showImageForEmptyUri(R.drawable.default_bg_moments)    
		.showImageOnFail(R.drawable.default_bg_moments)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}
	
	
	public void setPicAddListener(PicAddListener listener){
		this.picAddListener = listener;
	}
	
	/**
	 * Replaces the backing list and redraws. Click listeners already created read the list by
	 * position, so they see the new list after this call.
	 */
	public void setSubjects(List<QuerySubject> subjects) {
		this.subjects = subjects;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The count follows whichever list was last passed to the constructor or to setSubjects.
		return subjects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		// Rows are inflated once and keep their ViewHolder in the view tag, so later binds skip
		// findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.yayaline_list_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final QuerySubject subject = subjects.get(position);
		if (subject != null) {
			// Recycled rows still carry the previous post's image, grid, voice and praise state.
			// Resetting first means a section this post lacks stays hidden.
			holder.resetViews();
			
			// icon
			ImageLoaderUtil.displayImage(subject.getIcon(), 
					holder.icon, DisplayOptionsFactory.getIconOptions());
			holder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the current user's own avatar opens their own profile screen. Any
					// other user's avatar, or a null id, goes through IntentHelper.openUserInfo.
					if (subject.getFenberixId() != null && 
							subject.getFenberixId().equals(userSession.getFenberixId())) {
						Intent intent = new Intent(context, OwnDataDetailsActivity.class);
						context.startActivity(intent);
					} else {
						IntentHelper.openUserInfo(context, subject.getFenberixId(),subject.getNickName(), subject.getIcon(), null, Integer.valueOf(1));
					}
				}
			});
			
			// name
			if (TextUtil.isNotEmpty(subject.getNickName())) {
				holder.name.setText(subject.getNickName());
			}
			
			// content
			if (TextUtil.isNotEmpty(subject.getContent())) {
				String con = subject.getContent();
				// A leading "#...#" tag is removed from the shown text. For "#topic#hello",
				// indexOf returns 6 and the text becomes "hello". If there is no closing '#' or no
				// leading '#', the index is -1 and substring(0) keeps the whole string.
				int a_endIndex = con.startsWith("#") ? con.indexOf('#', 1) : -1;
				con = con.substring(a_endIndex + 1);
				SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, con);
				// The text stays hidden when the conversion returns null or the literal text
				// "null".
				if (spannableString != null && !spannableString.toString().equals("null")) {
					holder.content.setText(spannableString);
					holder.content.setVisibility(View.VISIBLE);
				}
			}
			// pic
			if(subject.getPics()!=null && subject.getPics().size()>0){
				if (subject.getPics().size() == 1) {//only one pic
					holder.singleImage.setVisibility(View.VISIBLE);
					holder.singleImage.setLayoutParams(singleImageLayoutParams);
					// Each picture entry is split as a pair by TextUtil.splitPair, and only its
					// second part goes into the image URL.
					ImageLoaderUtil.displayImageWithOptions(
							GuildVoiceUtil.buildImageUrl(TextUtil.splitPair(subject.getPics().get(0))[1],"1"),
							holder.singleImage,
							displayOptions);
					holder.singleImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showImages(subject.getPics(), 0);
						}
					});
				}else{
					// The grid gets a copy padded with "add" placeholders. Two pictures get one
					// "add" to make 3, and four or five get two or one to make 6. Exactly 3
					// pictures, or 6 or more, get none.
					final List<String> list = new ArrayList<String>();
					list.addAll(subject.getPics());
					if (subject.getPics().size() < 3) {
						for (int i = 0; i < (3 - subject.getPics().size()); i++) {
							list.add("add");
						}
					} else if (subject.getPics().size() != 3 && subject.getPics().size() < 6) {
						for (int i = 0; i < (6 - subject.getPics().size()); i++) {
							list.add("add");
						}
					}
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setLayoutParams(gridLayoutParams);
					holder.gridView.setSelector(R.color.transparent);
					holder.gridView.setAdapter(new TopicImageAdapter(context, list, imageWidth));//GridView 配图
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int index, long arg3) {
							// A placeholder cell asks the listener to add a picture to this post.
							// A real cell opens the viewer at that index; it can be used directly
							// because the placeholders always come after the real pictures.
							if (list.get(index).equals("add")) {
								if(picAddListener!=null){
									picAddListener.onAddPicture(subjects.get(position), position);
								}
							} else {
								showImages(subject.getPics(), index);
							}
						}
					});
				}
			}
			
			// voice
			if(TextUtil.isNotEmpty(subject.getVoice())){
				holder.voiceView.setVisibility(View.VISIBLE);
				if(subject.getDuration() != null){
					holder.duration.setText(TimeUtil2.formatDuration(subject.getDuration()));
				}
				// Each bind creates a new listener holding this row's holder, so playback drives
				// the button of the row that was bound last.
				holder.voiceView.setOnClickListener(new VoiceClickListener(holder, subject.getVoice()));
				// When a recycled row shows the clip that is playing, the animation is restarted
				// on this row's button. playingAnimation is then pointed at it, so a later stop
				// reaches the visible button.
				if(playingVoiceUrl != null 
						&& playingVoiceUrl.equals(subject.getVoice())){
					holder.playVoiceButton.setImageResource(R.drawable.voice_bg_play);
					playingAnimation = (AnimationDrawable) holder.playVoiceButton.getDrawable();
					playingAnimation.start();
				}
			}
			
			
			//评论数量
			holder.comment.setText("" + subject.getReplyCount());
			
			//点赞
			if(subject.getPraised().equals("1")){
				holder.praisedCountText.setText("" + subject.getPraiseCount());
				holder.praisedCountText.setVisibility(View.VISIBLE);
			}else{
				holder.praiseCountText.setText(""+subject.getPraiseCount());
				holder.praiseCountText.setVisibility(View.VISIBLE);
			}
			final ViewHolder finalHolder = holder;
			holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Which count view is visible decides the direction. For example, a count of 5
					// that is not praised shows 6 in the praised view, sends "1" and stores 6 with
					// praised "1" in the model. Clicking again shows the count minus one and sends
					// "0".
					if(finalHolder.praiseCountText.getVisibility() == View.VISIBLE){//点赞
						finalHolder.praisedCountText.setText(String.valueOf(subject.getPraiseCount()+1));
						finalHolder.praisedCountText.setVisibility(View.VISIBLE);
						finalHolder.praiseCountText.setVisibility(View.GONE);
						sendPraise("1", subject.getId());
						// The model is updated as well as the views, so the next bind of this
						// position shows the same state without a reload.
						subjects.get(position).setPraiseCount(subjects.get(position).getPraiseCount()+1);
						subjects.get(position).setPraised("1");
					}else{//取消点赞
						finalHolder.praiseCountText.setText(String.valueOf(subject.getPraiseCount()-1));
						finalHolder.praiseCountText.setVisibility(View.VISIBLE);
						finalHolder.praisedCountText.setVisibility(View.GONE);
						sendPraise("0", subject.getId());
						subjects.get(position).setPraiseCount(subjects.get(position).getPraiseCount()-1);
						subjects.get(position).setPraised("0");
					}
				}
			});
			
			//time
			if (subject.getCreateTime() != null) {
				String time = TimeUtil2.formatTime(subject.getCreateTime());
				holder.time.setText(time);
			} else {
				holder.time.setText("");
			}
		}
		return view;
	}
	
	/**
	 * ShowImageActivity receives the full picture list and the start index wrapped in one
	 * ShowImageItem extra.
	 */
	private void showImages(List<String> list, int index) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		ShowImageItem item = new ShowImageItem(index, list);
		intent.putExtra(ShowImageActivity.extraItemKey, item);
		context.startActivity(intent);
	}
	
	/**
	 * Stops only the audio. The row animation and playingVoiceUrl are left as they are.
	 */
	public void stopVoice(){
		if(audioPlayService != null){
			audioPlayService.stopAudio();
		}
	}
	
	/**
	 * Toggles playback for one clip. Clicking the clip that is playing stops it, and clicking
	 * another clip stops the current one before starting the new one.
	 */
	public class VoiceClickListener implements View.OnClickListener {

		private String voiceUrl;
		private ViewHolder holder;
		
		public VoiceClickListener(ViewHolder holder, String voiceUrl) {
			this.holder = holder;
			this.voiceUrl = voiceUrl;
		}
		
		@Override
		public void onClick(View view) {
			// The playing check uses the service state, so after a clip has ended, a click always
			// starts playback from the start.
			if(audioPlayService.isPlaying()){
				if (playingVoiceUrl != null && playingVoiceUrl.equals(voiceUrl)) {
					audioPlayService.stopAudio();
					if(playingAnimation != null){
						playingAnimation.stop();
					}
					return;
				}else{
					audioPlayService.stopAudio();
					if(playingAnimation != null){
						playingAnimation.stop();
					}
				}
			}
			// The URL and animation are set before playback starts. getView can then mark this row
			// as playing while the audio loads.
			playingVoiceUrl = voiceUrl;
			holder.playVoiceButton.setImageResource(R.drawable.voice_bg_play);
			playingAnimation = (AnimationDrawable) holder.playVoiceButton.getDrawable();
			playingAnimation.start();
			GuildVoiceUtil.playVoiceMessage(audioPlayService, voiceUrl, context, new GuildVoiceUtil.VoicePlaybackCallback() {
				@Override
				public void onPlayCompletion() {
					// On completion or failure, the button returns to its idle image and
					// playingVoiceUrl is cleared, so rebound rows stop showing the playing state.
					playingAnimation.stop();
					holder.playVoiceButton.setImageResource(R.drawable.voice_bg_04);
					playingVoiceUrl = null;
				}
				@Override
				public void onPlayFailed() {
					playingAnimation.stop();
					holder.playVoiceButton.setImageResource(R.drawable.voice_bg_04);
					Toast.makeText(context, context.getString(R.string.play_fail), Toast.LENGTH_SHORT).show();
					playingVoiceUrl = null;
				}
			});
		}

	}

	private class ViewHolder {
		ImageView icon;//头像
		TextView name;//名字
		TextView content;
		ImageView singleImage;
		GridView gridView;
		TextView time;
		
		View voiceView;
		ImageButton playVoiceButton;
		TextView duration;
		
		TextView comment;
		TextView praiseCountText; // shown when not praised
		TextView praisedCountText; // shown when praised
		View praiseLayout;
		
		
		public ViewHolder(View convertView) {
			icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			name = (TextView)convertView.findViewById(R.id.tv_name);
			content = (TextView)convertView.findViewById(R.id.tv_content);
			time = (TextView)convertView.findViewById(R.id.tv_time);
			singleImage = (ImageView)convertView.findViewById(R.id.iv_single_image);
			gridView = (GridView)convertView.findViewById(R.id.gridView_image);
			
			voiceView = convertView.findViewById(R.id.view_voice);
			playVoiceButton = (ImageButton)convertView.findViewById(R.id.tv_play_voice);
			duration = (TextView)convertView.findViewById(R.id.tv_duration);
			
			comment = (TextView)convertView.findViewById(R.id.txt_comment);
			praiseCountText = (TextView)convertView.findViewById(R.id.txt_zan_n);
			praisedCountText = (TextView)convertView.findViewById(R.id.txt_zan_p);
			praiseLayout = convertView.findViewById(R.id.layout_praise);
		}
		
		/**
		 * Time and the comment count are not reset here because getView sets them on every bind.
		 */
		public void resetViews(){
			icon.setImageResource(R.drawable.default_group_icon);
			name.setText("");
			singleImage.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			
			voiceView.setVisibility(View.GONE);
			playVoiceButton.setImageResource(R.drawable.voice_bg_04);
			duration.setText("");
			
			praiseCountText.setVisibility(View.GONE);
			praisedCountText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called from a grid placeholder cell with the post and its list position.
	 */
	public interface PicAddListener{
		public void onAddPicture(QuerySubject subject, int position);
	}
	
	/**
	 * The request type "1" praises and any other value unpraises, and it also selects which API
	 * URL is used. The user fields come from the stored preferences at the moment of the click.
	 */
	private void sendPraise(String praised, Long id){
		PublishSubjectPraiseReq g =  new PublishSubjectPraiseReq();
		g.setAppId(AppInfoUtil.getAppId());
		g.setFenberixId(userSession.getFenberixId());
		g.setNickName(userSession.getNickName());
		g.setIcon(userSession.getIcon());
		g.setToken("pc");
		g.setSubjectId(id);
		g.setType(praised);
		// The listener ignores the result, so the counts changed in the UI and the model stay
		// changed even if the request fails.
		AsyncHttpClient.upLoadPublishSubjectPraiseReq(context, g, new UploadResultListener() {
			
			@Override
			public void notify(int arg0, String arg1) {
				// result is ignored
			}
		}, praised.equals("1")?ApiUrls.PRAISE_SUBJECT:ApiUrls.UNPRAISE_SUBJECT);
	}
}
