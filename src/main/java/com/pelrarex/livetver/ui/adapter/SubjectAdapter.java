/*
 * Adapter for a list of user subjects. Each row can show a date tag, text with emoticons, the
 * first picture with a picture count, and a voice clip with its duration. getView recycles rows
 * through a private ViewHolder whose reset hides every optional part before the row shows what the
 * subject has. View type "1" adds a date tag, while view type "2" is a post-entry row that returns
 * early. Voice playback is shared by all rows through one audio player, one playing path and one
 * playing animation, so getView can restore the playing indicator on a recycled row.
 */
package com.pelrarex.livetver.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QuerySubject;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.ui.yayaline.PostTextActivity;
import com.pelrarex.livetver.ui.yayaline.PostVoiceActivity;
import com.pelrarex.livetver.util.AudioPlayServiceFactory;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Description :主题列表适配器
 */
public class SubjectAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;

    private List<QuerySubject> subjects;

    /**
     * contentParams is 64 dp tall with 8 dp left and 12 dp right margins and is used for rows with
     * a picture. textParams wraps its height, has a 12 dp right margin and is used for text-only
     * rows.
     */
    private LinearLayout.LayoutParams contentParams;
    private LinearLayout.LayoutParams textParams;

    /**
     * One player from the factory serves every row. stopVoice and VoiceClickListener both act on
     * it.
     */
    private AudioAmrFilePlayService audioPlayer;

    /**
     * Path of the clip currently playing, or null when none is. getView compares it with each
     * row's voice to restart the animation on the matching row, and the playback callbacks clear
     * it.
     */
    private String playingVoicePath = null;
    /**
     * Animation of the row shown as playing. It is replaced whenever a row starts playback or a
     * playing row is rebound.
     */
    private AnimationDrawable playingAnimation;

    private AlertDialog dialog;

    public SubjectAdapter(Context context, List<QuerySubject> subjects)
    {
        this.context = context;
        this.subjects = subjects;
        audioPlayer = AudioPlayServiceFactory.getAudioPlayService();
        textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // dp values are converted to pixels once here and reused for every row.
        textParams.setMargins(0, 0, DensityUtil.dip2px(context, 12), 0);
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 64));
        contentParams.setMargins(DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 12), 0);
    }

    @Override
    public int getCount()
    {
        return subjects.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A holder is created once per inflated view and stored in its tag, and recycled views get
        // it back from there.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.yayaline_usersubject_item, null);
            holder = new ViewHolder();
            holder.todayText = (TextView) convertView.findViewById(R.id.tv_today);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.voiceView = convertView.findViewById(R.id.view_voice);
            holder.playButton = (ImageButton) convertView.findViewById(R.id.tv_play_voice);
            holder.contentView = convertView.findViewById(R.id.view_content);
            holder.tagView = convertView.findViewById(R.id.view_tag);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, so a recycled view drops the visibility and play icon of the subject
        // it showed before.
        holder.reset();

        final QuerySubject subject = subjects.get(position);

        SpannableString spannableString = null;
        if (subject.getContent() != null)
        {
            String contentStr = subject.getContent();
            // Strips a leading #topic# prefix. In "#news#hello" the second '#' is at index 5, so
            // the text becomes "hello". Without a second '#', indexOf returns -1 and substring(0)
            // keeps the whole string.
            contentStr = contentStr.startsWith("#") ? contentStr.substring(contentStr.indexOf('#', 1) + 1) : contentStr;
            spannableString = FaceConversionUtil.getInstace().getExpressionString(context, contentStr);
            // A result whose text is "null" counts as no content, so the content text stays
            // hidden.
            if (spannableString != null && spannableString.toString().equals("null"))
            {
                spannableString = null;
            }
        }

        // View type "1" shows the date tag: the today label when the subject was created on the
        // current date, otherwise the day number and the month name.
        if (subject.getViewType() != null && subject.getViewType().equals("1"))
        {
            String day = TimeUtil2.formatDate(subject.getCreateTime());
            String today = TimeUtil2.formatDate(System.currentTimeMillis());

            holder.tagView.setVisibility(View.VISIBLE);
            // Compares formatted dates, so any time on the same calendar date as now counts as
            // today.
            if (day.equals(today))
            {
                holder.todayText.setVisibility(View.VISIBLE);
            }
            else
            {
                day = TimeUtil2.getDay(subject.getCreateTime());
                holder.dayText.setVisibility(View.VISIBLE);
                holder.dayText.setText(day);

                String month = "";
                try
                {
                    // If the month does not parse, the exception is swallowed and the month label
                    // is shown empty.
                    month = getMonthName(Integer.valueOf(TimeUtil2.getMonth(subject.getCreateTime())));
                }
                catch (Exception e)
                {
                }
                holder.monthText.setVisibility(View.VISIBLE);
                holder.monthText.setText(month);
            }
        }
        else if (subject.getViewType() != null && subject.getViewType().equals("2"))
        {
            // View type "2" is a post-entry row: the today label plus a clickable icon that opens
            // PostTextActivity. It returns before any content, picture or voice is bound.
            holder.tagView.setVisibility(View.VISIBLE);
            holder.todayText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.choose_image_icon);
            holder.iconView.setClickable(true);
            holder.iconView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    Intent intent = new Intent(context, PostTextActivity.class);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        // The text is set here first. The picture and text-only branches below set it again with
        // their own background.
        if (spannableString != null)
        {
            holder.contentText.setText(spannableString);
            holder.contentText.setVisibility(View.VISIBLE);
        }

        // Rows with at least one picture use the 64 dp content layout, show only the first picture
        // and show the total count beside it.
        if (subject.getPics() != null && subject.getPics().size() > 0)
        {
            holder.contentView.setLayoutParams(contentParams);
            holder.iconView.setVisibility(View.VISIBLE);
            // The listener is cleared because a recycled row may still carry the post-entry click
            // handler from view type "2".
            holder.iconView.setOnClickListener(null);
            holder.iconView.setClickable(false);

            holder.iconView.setBackgroundResource(R.color.white);

            // A final copy so the anonymous loading listener can reach this holder.
            final ViewHolder pictureHolder = holder;

            String pic = (String) subject.getPics().get(0);
            ImageLoaderUtil.displayImage(GuildVoiceUtil.splitPipeValue(pic, "0"), holder.iconView, DisplayOptionsFactory
                    .buildOptions(R.drawable.default_bg_moments, 0), new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {

                    // Uses integer division. A 900 high by 300 wide image gives 3 and is centred
                    // unscaled, and so is a 300 by 900 one. An 800 by 300 image gives 2 and is
                    // centre-cropped, as are images with equal sides.
                    if (loadedImage.getHeight() / loadedImage.getWidth() >= 3)
                    {
                        pictureHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    else if (loadedImage.getWidth() / loadedImage.getHeight() >= 3)
                    {
                        pictureHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                    else
                    {
                        pictureHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                }
            });
            holder.countText.setVisibility(View.VISIBLE);
            // The count string is formatted with the number of pictures in the subject.
            holder.countText.setText(context.getString(R.string.a_total_of_some, subject.getPics().size()));
            if (spannableString != null)
            {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(spannableString);
                // The text gets a transparent background over the picture layout, while the
                // text-only branch below uses a light grey one.
                holder.contentText.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // A voice clip is shown only for a non-blank path, and its duration text is set only
            // when a duration is present.
            if (TextUtil.isNotBlank(subject.getVoice()))
            {
                holder.voiceView.setVisibility(View.VISIBLE);
                if (subject.getDuration() != null)
                {
                    holder.durationText.setText(TimeUtil2.formatDuration(subject.getDuration()));
                }
                // A new listener is made on each bind, carrying this holder and path, so a click
                // acts on the row now shown.
                holder.voiceView.setOnClickListener(new VoiceClickListener(holder, subject.getVoice()));

                // If this row's clip is the one playing, the button switches to the animated
                // drawable and restarts, keeping the indicator across scrolling. playingAnimation
                // now points at this row's drawable.
                if (playingVoicePath != null && playingVoicePath.equals(subject.getVoice()))
                {
                    holder.playButton.setImageResource(R.drawable.voice_bg_play);
                    playingAnimation = (AnimationDrawable) holder.playButton.getDrawable();
                    playingAnimation.start();
                }
            }
        }
        else
        {
            // Text-only rows use the wrap-content layout and a grey text background. Voice
            // handling matches the picture branch.
            holder.contentView.setLayoutParams(textParams);
            if (spannableString != null)
            {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(spannableString);
                holder.contentText.setBackgroundColor(Color.parseColor("#f0f0f0"));
            }
            if (TextUtil.isNotBlank(subject.getVoice()))
            {
                holder.voiceView.setVisibility(View.VISIBLE);
                if (subject.getDuration() != null)
                {
                    holder.durationText.setText(TimeUtil2.formatDuration(subject.getDuration()));
                }
                holder.voiceView.setOnClickListener(new VoiceClickListener(holder, subject.getVoice()));

                if (playingVoicePath != null && playingVoicePath.equals(subject.getVoice()))
                {
                    holder.playButton.setImageResource(R.drawable.voice_bg_play);
                    playingAnimation = (AnimationDrawable) holder.playButton.getDrawable();
                    playingAnimation.start();
                }
            }
        }

        return convertView;
    }

    /**
     * Maps 1 to 12 to month name strings, and any other number falls back to January.
     */
    private String getMonthName(int monthNumber)
    {
        String monthName;
        switch (monthNumber)
        {
            case 1:
                monthName = context.getString(R.string.jan);
                break;
            case 2:
                monthName = context.getString(R.string.feb);
                break;
            case 3:
                monthName = context.getString(R.string.mar);
                break;
            case 4:
                monthName = context.getString(R.string.apr);
                break;
            case 5:
                monthName = context.getString(R.string.may);
                break;
            case 6:
                monthName = context.getString(R.string.jun);
                break;
            case 7:
                monthName = context.getString(R.string.jul);
                break;
            case 8:
                monthName = context.getString(R.string.aug);
                break;
            case 9:
                monthName = context.getString(R.string.sep);
                break;
            case 10:
                monthName = context.getString(R.string.oct);
                break;
            case 11:
                monthName = context.getString(R.string.nov);
                break;
            case 12:
                monthName = context.getString(R.string.dec);
                break;
            default:
                monthName = context.getString(R.string.jan);
                break;
        }
        return monthName;
    }

    /**
     * Stops whatever the shared player is playing. It leaves playingVoicePath and the animation as
     * they are.
     */
    public void stopVoice()
    {
        if (audioPlayer != null)
        {
            audioPlayer.stopAudio();
        }
    }

    /**
     * Handles buttons of the post-choice dialog. view_all and btn_dismiss only close it, while
     * btn_voice and btn_text first open the voice or text post screen and then close it.
     */
    @Override
    public void onClick(View arg0)
    {
        switch (arg0.getId())
        {
            case R.id.view_all:
            case R.id.btn_dismiss:
                dialog.dismiss();
                break;
            case R.id.btn_voice:
                Intent voiceintent = new Intent(context, PostVoiceActivity.class);
                context.startActivity(voiceintent);
                dialog.dismiss();
                break;
            case R.id.btn_text:
                Intent textintent = new Intent(context, PostTextActivity.class);
                context.startActivity(textintent);
                dialog.dismiss();
                break;
        }
    }

    /**
     * Click handler for one row's voice clip, bound to that row's holder and path.
     */
    public class VoiceClickListener implements android.view.View.OnClickListener
    {
        private String voicePath;
        private ViewHolder holder;

        public VoiceClickListener(ViewHolder holder, String voicePath)
        {
            this.holder = holder;
            this.voicePath = voicePath;
        }

        @Override
        public void onClick(View arg0) {

            // A tap on the clip that is playing stops it, resets the button and clears
            // playingVoicePath. A tap on a different clip stops the current one and falls through
            // to start the new one.
            if (audioPlayer.isPlaying()) {

                if (playingVoicePath != null && playingVoicePath.equals(voicePath)) {
                    audioPlayer.stopAudio();
                    if (playingAnimation != null) {
                        playingAnimation.stop();
                    }
                    holder.playButton.setImageResource(R.drawable.voice_bg_04);
                    playingVoicePath = null;
                    return;
                } else {
                    audioPlayer.stopAudio();

                    if (playingAnimation != null) {
                        playingAnimation.stop();
                    }
                }

            }

            // The path and animation are set before playback starts, so a rebind during playback
            // shows this row as playing.
            playingVoicePath = voicePath;
            holder.playButton.setImageResource(R.drawable.voice_bg_play);
            playingAnimation = (AnimationDrawable) holder.playButton.getDrawable();
            playingAnimation.start();

            // Completion and failure both stop the animation, reset this holder's button and clear
            // the playing path. Failure also shows a toast.
            GuildVoiceUtil.playVoiceMessage(audioPlayer, voicePath, context, new GuildVoiceUtil.VoicePlaybackCallback() {
                @Override
                public void onPlayCompletion() {
                    playingAnimation.stop();
                    holder.playButton.setImageResource(R.drawable.voice_bg_04);
                    playingVoicePath = null;
                }

                @Override
                public void onPlayFailed() {
                    playingAnimation.stop();
                    holder.playButton.setImageResource(R.drawable.voice_bg_04);
                    Toast.makeText(context, context.getString(R.string.play_fail), Toast.LENGTH_SHORT).show();
                    playingVoicePath = null;
                }
            });
        }
    }

    /**
     * Cached views of one row, created once per inflated view.
     */
    private class ViewHolder
    {
        TextView todayText;
        TextView dayText;
        TextView monthText;
        TextView countText;
        TextView contentText;
        TextView durationText;
        ImageView iconView;
        View voiceView;
        ImageButton playButton;
        View contentView;
        View tagView;

        /**
         * Puts every optional part back to its default: picture, voice, content, count and tag are
         * hidden, the date labels are invisible, and the play button shows its idle image.
         */
        public void reset()
        {
            iconView.setVisibility(View.GONE);
            todayText.setVisibility(View.INVISIBLE);
            dayText.setVisibility(View.INVISIBLE);
            monthText.setVisibility(View.INVISIBLE);
            voiceView.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.voice_bg_04);
        }
    }
}
