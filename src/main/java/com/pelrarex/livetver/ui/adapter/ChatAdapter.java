/*
 * Binds a one-to-one chat's MessageItem list to ListView rows and runs voice playback from those
 * rows. getItemViewType picks a row kind from the message's side and type code. getView then
 * reuses or inflates the matching holder and fills it from the message text, split on '|', or from
 * JSON in its tech text parsed with Gson. Voice state is shared by all rows through
 * playingVoiceText, playingVoiceDrawable and autoPlayNext: taps go through playVoiceAt,
 * playVoiceFile or VoiceClickListener, which stop the running clip, cache remote clips in
 * MD5-named .amr files and can chain from one unread peer clip to the next. Resend taps post a
 * SendMessageEvent on EventBus and redraw the list, and refreshItemById rebinds one visible row in
 * place.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.event.SendMessageEvent;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.VoicePlayListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.DownloadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.push.GiftSoldOutMessage;
import com.pelrarex.livetver.network.tlv2.protocol.push.UserDayGiftCountMessage;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichMultiItem;
import com.pelrarex.livetver.network.tlv2.protocol.push.rich.RichPush;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkHelper;
import com.pelrarex.livetver.util.PastePopupHelper;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.view.widget.ScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for a one-to-one chat list. Each MessageItem is bound to one of 23 row types. A row is
 * "own" (right side) when its source id equals its fenberix id; every other row is the peer's (left
 * side).
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Must cover every value getItemViewType returns; the highest it returns is 22, so 23 keeps
     * each returned kind inside the 0 to count-1 range that ListView needs for recycling.
     */
    private final int viewTypeCount = 23;
    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor: getCount, getItem and every bind read this list
     * directly, and playVoiceAt writes read-state changes back into it, so the owner must call
     * notifyDataSetChanged after changing its contents.
     */
    private List<MessageItem> messages;
    private Context context;
    /**
     * Used only to reach the inner ListView, so playVoiceAt can map an adapter position to the
     * child view currently on screen.
     */
    private PullToRefreshListView listView;
    /**
     * One player is shared by all voice rows; every play path checks isPlaying and stops the
     * running clip before starting another.
     */
    private AudioAmrFilePlayService audioPlayer;
    /**
     * Peer avatar, drawn on every left row and also passed to the profile screen opened by an
     * avatar tap.
     */
    private String leftAvatarUrl;
    /**
     * Own avatar, drawn on every right row.
     */
    private String rightAvatarUrl;
    private String peerNickname;
    private String selfName;
    private DisplayImageOptions imageOptions;
    /**
     * Built once in the constructor and set on every single rich row's cover, so cover size
     * depends only on the screen width.
     */
    private LinearLayout.LayoutParams coverLayoutParams;
    private DecimalFormat amountFormat = new DecimalFormat("#0.00");
    private LoadingDialog2 chatHost;
    /**
     * Text of the voice message tapped last; getView compares it with a row's text to restart the
     * animation on whichever recycled view now shows that message while audio is still playing.
     */
    private String playingVoiceText;
    /**
     * The play-button animation that is currently running, shared by all click listeners and play
     * callbacks; stopping it and selecting frame 0 is how each path returns a bubble to its idle
     * image.
     */
    private AnimationDrawable playingVoiceDrawable;
    /**
     * Set true when an unread peer clip is tapped and false when a read one is; the completion
     * callbacks in playVoiceFile read it to decide whether to chain to the next unread clip.
     */
    private boolean autoPlayNext = false;
    /**
     * Consulted only for isReceiveImage, which decides whether peer images load on their own.
     */
    private NetworkHelper networkHelper;

    /**
     * Stores the list, avatars, nickname, player and host passed in, then derives the shared
     * helpers: the network helper, rounded avatar options, the inflater and the cover size.
     */
    public ChatAdapter(Context context, PullToRefreshListView listView, List<MessageItem> messages,
                       String leftAvatarUrl, String peerNickname, String rightAvatarUrl, String selfName,
                       AudioAmrFilePlayService audioPlayer, LoadingDialog2 chatHost) {
        this.context = context;
        this.listView = listView;
        this.messages = messages;
        this.leftAvatarUrl = leftAvatarUrl;
        this.rightAvatarUrl = rightAvatarUrl;
        this.peerNickname = peerNickname;
        this.selfName = selfName;
        this.audioPlayer = audioPlayer;
        this.chatHost = chatHost;
        networkHelper = new NetworkHelper(context);
        imageOptions = DisplayOptionsFactory.roundedHeadOptions();
        // Obtained once here; every getView branch inflates its layout through it with no parent,
        // so row views are attached only by the ListView.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int screenWidthPix = context.getResources().getDisplayMetrics().widthPixels;
        // Cover width is the screen width less 48dp and its height is half that width: on a 1080px
        // screen at density 3, 48dp is 144px, giving a 936 by 468 cover.
        int width = screenWidthPix - DensityUtil.dp2px(context, 48.0F);
        coverLayoutParams = new LinearLayout.LayoutParams(width, width / 2);
        coverLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever messages are inserted
        // before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Maps side and type code to a row kind. Both sides share kind 6 for the time separator, and
     * other codes get side-specific kinds. Kinds 7 and 14 are never returned, so those view types
     * stay empty in the recycler.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (messages.get(position).getSourceId() == messages.get(position).getFenberixId()) { // 自己发的消息 右边
            // Own rows list only codes 0, 1, 3, 4, 16 and 23; any other code, such as 7, falls to
            // the default and is drawn as own text, kind 3.
            switch (messages.get(position).getType()) {
                case 0: // 图片消息
                    viewType = 4;
                    break;
                case 1: // 语音消息
                    viewType = 5;
                    break;
                case 3: // 显示时间
                    viewType = 6;
                    break;
                case 4: // 礼物文本
                    viewType = 16;
                    break;
                case 16: // 连麦文本
                    viewType = 22;
                    break;
                case 23: // 不显示
                    viewType = 18;
                    break;
                default: // 文本消息
                    viewType = 3;
                    break;
            }

        } else { // 别人发的消息 左边
            // Codes 5, 6, 7, 9, 10, 11, 14 and 15 get their own kinds only on this side; an
            // unknown peer code, such as 2, is drawn as peer text, kind 0.
            switch (messages.get(position).getType()) {
                case 0: // 图片消息
                    viewType = 1;
                    break;
                case 1: // 语音消息
                    viewType = 2;
                    break;
                case 3: // 显示时间
                    viewType = 6;
                    break;
                case 4: // 向自己发送的礼物文本
                    viewType = 15;
                    break;
                case 5: // 单图文
                    viewType = 8;
                    break;
                case 6: // 多图文
                    viewType = 10;
                    break;
                case 7: // 游戏
                    viewType = 9;
                    break;
                case 9: // 礼物统计
                    viewType = 11;
                    break;
                case 10: // 礼物售出通知
                    viewType = 12;
                    break;
                case 11: // 废弃的红包退款通知
                    viewType = 13;
                    break;
                case 14: // 废弃的提现退款通知
                    viewType = 19;
                    break;
                case 15: // 废弃的提现成功通知
                    viewType = 20;
                    break;
                case 16: // 连麦文本
                    viewType = 21;
                    break;
                case 23: // 不显示
                    viewType = 17;
                    break;
                default: // 文本消息
                    viewType = 0;
                    break;
            }

        }
        return viewType;
    }

    /**
     * Builds or rebinds one row. The kind from getItemViewType selects a branch, and each branch
     * fills its holder from the message at this position and attaches the row's click handlers.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        Log.c("ChatAdapter ", "Position==" + position + " messagItem: " + messages.get(position));

        // Each branch below reuses the recycled view only when its tag already holds that branch's
        // holder class, and otherwise inflates a fresh layout and tags it; that check keeps a view
        // of one kind from being bound as another.
        int type = getItemViewType(position);
        if (type == 3) { // 自己发送的文本消息

            final RightTextHolder holder;
            if ((v == null) || !(v.getTag() instanceof RightTextHolder)) {
                v = inflater.inflate(R.layout.user_chat_right_txt_item, null);
                holder = new RightTextHolder(v);
                v.setTag(holder);
            } else {
                holder = (RightTextHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(rightAvatarUrl, holder.iconView, imageOptions);
            // Expression codes in the text are turned into inline images; prefixing an empty
            // string hands the converter a non-null String even when the text is null.
            SpannableString spannableString =
                    FaceConversionUtil.getInstace().getExpressionString(context, "" + messages.get(position).getText());
            holder.textView.setText(spannableString);

            // Send state 2 shows the failure icon, 0 shows the spinner, and any other value, such
            // as 1, hides both; the own voice, own gift and own air rows repeat this same scheme.
            if (messages.get(position).getSendState() == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.VISIBLE);
            } else if (messages.get(position).getSendState() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendStateView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.GONE);
            }

            // Returning false leaves the long press unconsumed after the paste popup has been
            // shown.
            holder.textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PastePopupHelper.showPastePopup(context, v, (TextView) v);
                    return false;
                }
            });
            // The resend listener is bound in every state, but the icon can be tapped only while
            // state 2 makes it visible.
            holder.sendStateView.setOnClickListener(new ResendClickListener(messages.get(position)));

        } else if (type == 5) { // 自己发送的语音消息

            final RightVoiceHolder holder;
            if ((v == null) || !(v.getTag() instanceof RightVoiceHolder)) {
                v = inflater.inflate(R.layout.user_chat_right_voice_item, null);
                holder = new RightVoiceHolder(v);
                v.setTag(holder);
            } else {
                holder = (RightVoiceHolder) v.getTag();
                // Only a recycled view is resynced here: if it now shows the message that is
                // playing, its drawable becomes the shared one and starts; otherwise the shared
                // animation is reset. A freshly inflated view skips this check.
                if (StringUtil2.equalsText(playingVoiceText, messages.get(position).getText()) && audioPlayer.isPlaying()) {
                    playingVoiceDrawable = (AnimationDrawable) holder.playButton.getBackground();
                    playingVoiceDrawable.start();
                } else if (playingVoiceDrawable != null) {
                    playingVoiceDrawable.stop();
                    playingVoiceDrawable.selectDrawable(0);
                }
            }

            ImageLoaderUtil.displayImage(rightAvatarUrl, holder.iconView, imageOptions);
            final ImageButton voiceButton = holder.playButton;

            String[] filePaths = messages.get(position).getText().split("\\|");
            if (filePaths != null) {
                // The local marker with a non-empty path means the clip is played straight from
                // that file, with no download or cache lookup.
                if (filePaths[0].equals("local") && StringUtil2.isNotEmpty(filePaths[1])) {
                    int voiceTime = 0;
                    int maxnum = 20;
                    try {
                        // Quote marks are stripped before parsing, so a stored 7" becomes 7 and is
                        // sized by computeVoiceBubbleWidth; if parsing fails the bubble keeps a
                        // 20px width.
                        voiceTime = Integer.parseInt(filePaths[2].replace("\"", ""));
                        maxnum = computeVoiceBubbleWidth(voiceTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // -1 is MATCH_PARENT, so only the bubble width changes with the duration.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxnum, -1);
                    layoutParams.rightMargin = DensityUtil.dp2px(context, 8.0F);
                    holder.bubbleLayout.setLayoutParams(layoutParams);
                    // The label shows a quote mark followed by the raw third field.
                    holder.timeView.setText("\"" + filePaths[2]);

                    // The tap works as a toggle: tapping the bubble that is playing stops it, and
                    // tapping another bubble stops the current clip and starts this one.
                    holder.bubbleLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The drawable is read at tap time from the button captured during
                            // this bind.
                            Drawable drawable = voiceButton.getBackground();
                            playingVoiceText = messages.get(position).getText();
                            if (audioPlayer.isPlaying()) {
                                audioPlayer.stopAudio();
                                if (playingVoiceDrawable != null) {
                                    playingVoiceDrawable.stop();
                                    playingVoiceDrawable.selectDrawable(0);
                                }

                                // If the tapped bubble is the one that was animating, stopping it
                                // was the whole action, so the handler returns before starting it
                                // again.
                                AnimationDrawable oldPlayingVoiceDrawable = playingVoiceDrawable;
                                playingVoiceDrawable = (AnimationDrawable) drawable;
                                if (oldPlayingVoiceDrawable == playingVoiceDrawable) {
                                    return;
                                }
                            }

                            playingVoiceDrawable = (AnimationDrawable) drawable;
                            playingVoiceDrawable.start();
                            // A missing file resets the animation at once instead of playing
                            // anything.
                            if (new File(filePaths[1]).exists()) {
                                // Both callbacks reset whatever drawable is shared when they fire,
                                // which may belong to a bubble tapped later.
                                audioPlayer.playAudio(filePaths[1], new VoicePlayListener() {
                                    @Override
                                    public void playCompletion() {
                                        playingVoiceDrawable.stop();
                                        playingVoiceDrawable.selectDrawable(0);
                                    }

                                    @Override
                                    public void playStop() {
                                        if (playingVoiceDrawable != null) {
                                            playingVoiceDrawable.stop();
                                            playingVoiceDrawable.selectDrawable(0);
                                        }
                                    }
                                });
                            } else {
                                playingVoiceDrawable.stop();
                                playingVoiceDrawable.selectDrawable(0);
                            }
                        }
                    });
                } else {
                    // Any other marker means a remote clip; field [1] is its URL, handed to
                    // VoiceClickListener with autoPlayNext false, so this path does not chain to
                    // other clips.
                    int voiceTime = 0;
                    int maxnum = 20;
                    try {
                        voiceTime = Integer.parseInt(filePaths[2].replace("\"", ""));
                        maxnum = computeVoiceBubbleWidth(voiceTime);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxnum, -1);
                    layoutParams.rightMargin = DensityUtil.dp2px(context, 8.0F);
                    holder.bubbleLayout.setLayoutParams(layoutParams);
                    holder.timeView.setText("\"" + filePaths[2]);
                    holder.bubbleLayout.setOnClickListener(new VoiceClickListener(filePaths[1], voiceButton, position, false));
                }
            }

            if (messages.get(position).getSendState() == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.VISIBLE);
            } else if (messages.get(position).getSendState() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendStateView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.GONE);
            }
            holder.sendStateView.setOnClickListener(new ResendClickListener(messages.get(position)));

        } else if (type == 4) { // 自己发送的图片消息

            final RightImageHolder holder;
            if ((v == null) || !(v.getTag() instanceof RightImageHolder)) {
                v = inflater.inflate(R.layout.user_chat_right_img_item, null);
                holder = new RightImageHolder(v);
                v.setTag(holder);
            } else {
                holder = (RightImageHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(rightAvatarUrl, holder.iconView, imageOptions);

            if (StringUtil2.isNotEmpty(messages.get(position).getText())) {
                String[] parts = messages.get(position).getText().split("\\|");
                if (parts[0].equals("local")) {
                    // Local files are decoded at a reduced size for the row instead of going
                    // through the image loader.
                    Bitmap b = ImageUtil.decodeScaledBitmap(parts[1], 100, 130);
                    if (parts.length >= 3) {
                        setImageRatioSize(holder.imageView, parts[2]);
                    } else {
                        setImageRatioSize(holder.imageView, null);
                    }
                    holder.imageView.setImageBitmap(b);

                } else {
                    if (parts.length >= 4) {
                        setImageRatioSize(holder.imageView, parts[3]);
                    } else {
                        setImageRatioSize(holder.imageView, null);
                    }
                    ImageLoaderUtil.loadImage(parts[2], holder.imageView, DisplayOptionsFactory.picOptions());
                }
            }

            // Here state 0 shows the spinner, 1 hides both, and any other value shows the failure
            // icon, so an unknown state counts as failed, unlike in the text rows.
            if (messages.get(position).getSendState() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendFailView.setVisibility(View.GONE);
            } else if (messages.get(position).getSendState() == 1) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendFailView.setVisibility(View.VISIBLE);
            }

            final String[] imageParts = messages.get(position).getText().split("\\|");
            holder.imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageParts[0].equals("local")) {
                        IntentHelper.showImage(context, "file://" + imageParts[1]);
                    } else {
                        IntentHelper.showImage(context, imageParts[1]);
                    }

                }
            });
            holder.sendFailView.setOnClickListener(new ResendClickListener(messages.get(position)));

        } else if (type == 1) { // 对方发送的图片消息

            final LeftImageHolder holder;
            if ((v == null) || !(v.getTag() instanceof LeftImageHolder)) {
                v = inflater.inflate(R.layout.user_chat_left_img_item, null);
                holder = new LeftImageHolder(v);
                v.setTag(holder);
            } else {
                holder = (LeftImageHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(leftAvatarUrl, holder.iconView, imageOptions);
            // Avatar taps open the peer's profile with this message's source id.
            holder.iconView.setOnClickListener(new UserAvatarClickListener(messages.get(position).getSourceId()));
            // Peer image fields: [1] is opened on tap and used for the cache check, [2] is drawn
            // in the row, and [3] is the optional width-to-height ratio.
            final String[] parts = messages.get(position).getText().split("\\|");
            if (parts.length >= 4) {
                setImageRatioSize(holder.imageView, parts[3]);
            } else {
                setImageRatioSize(holder.imageView, null);
            }
            // When the network setting allows receiving images, the row image loads on its own.
            // Otherwise only an image already in the loader's cache is shown, and a placeholder
            // appears at the default ratio; a tap still opens [1] either way.
            if (networkHelper.isReceiveImage()) {
                if (parts.length > 2) {
                    ImageLoaderUtil.loadImage(parts[2], holder.imageView, DisplayOptionsFactory.picOptions());
                }
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentHelper.showImage(context, parts[1]);
                    }
                });
            } else {
                // The cache is checked with the [1] URL while the row displays the [2] URL.
                if (ImageLoaderUtil.isImageCached(parts[1])) {
                    setImageRatioSize(holder.imageView, parts.length >= 4 ? parts[3] : null);
                    ImageLoaderUtil.displayImage(parts[2], holder.imageView, DisplayOptionsFactory.picOptions());
                } else {
                    setImageRatioSize(holder.imageView, null);
                    holder.imageView.setImageResource(R.drawable.pic_not_down);
                }
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentHelper.showImage(context, parts[1]);
                    }
                });
            }

        } else if (type == 2) { // 对方发送的语音消息

            final LeftVoiceHolder holder;
            if ((v == null) || !(v.getTag() instanceof LeftVoiceHolder)) {
                v = inflater.inflate(R.layout.user_chat_left_voice_item, null);
                holder = new LeftVoiceHolder(v);
                v.setTag(holder);
            } else {
                holder = (LeftVoiceHolder) v.getTag();
            }

            // Unlike the own voice branch, this check runs for fresh and recycled views alike, so
            // a newly inflated view also picks up a running animation.
            if (StringUtil2.equalsText(playingVoiceText, messages.get(position).getText()) && audioPlayer.isPlaying()) {
                playingVoiceDrawable = (AnimationDrawable) holder.playButton.getBackground();
                playingVoiceDrawable.start();
            } else if (playingVoiceDrawable != null) {
                playingVoiceDrawable.stop();
                playingVoiceDrawable.selectDrawable(0);
            }

            holder.readStateView.setVisibility(View.GONE);
            ImageLoaderUtil.displayImage(leftAvatarUrl, holder.iconView, imageOptions);
            holder.iconView.setOnClickListener(new UserAvatarClickListener(messages.get(position).getSourceId()));

            // Read state 0 means unread and shows the dot; any other value hides it.
            if (messages.get(position).getReadState() == 0) {
                holder.readStateView.setVisibility(View.VISIBLE);
            } else {
                holder.readStateView.setVisibility(View.GONE);
            }

            // Captured at bind time so the tap can pass it on to playVoiceFile, which starts and
            // stops it.
            final Drawable voiceBackground = holder.playButton.getBackground();

            // Peer voice text holds the clip URL in [1] and the duration in [2].
            final String[] voicePaths = messages.get(position).getText().split("\\|");
            if (voicePaths != null && voicePaths.length > 1) {
                int maxnum = 20;
                try {
                    // Apostrophes, not quote marks, are stripped here before parsing; the label
                    // below then appends a quote mark, so 12 shows as 12".
                    String text = voicePaths[2].replace("'", "");
                    int voiceTime = Integer.parseInt(text);
                    maxnum = computeVoiceBubbleWidth(voiceTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxnum,
                        -1);
                layoutParams.setMargins(DensityUtil.dp2px(context, 8.0F), 0, 0, 0);
                holder.bubbleLayout.setLayoutParams(layoutParams);

                final MessageItem item = messages.get(position);
                final ProgressBar progressBar = holder.progressBar;
                // Unread clips go through playVoiceAt, which marks them read and turns on chaining
                // to the next unread clip; read clips play directly with chaining turned off.
                holder.bubbleLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playingVoiceText = messages.get(position).getText();
                        if (item.getReadState() == 0) {
                            autoPlayNext = true;
                            playVoiceAt(position);
                        } else {
                            autoPlayNext = false;
                            playVoiceFile(voicePaths[1], voiceBackground, progressBar, position);
                        }
                    }
                });
                holder.timeView.setText(voicePaths[2] + "\"");
            }

        } else if (type == 6) { // 显示时间

            final TimeHolder holder;
            if ((v == null) || !(v.getTag() instanceof TimeHolder)) {
                v = inflater.inflate(R.layout.user_chat_time_item, null);
                holder = new TimeHolder(v);
                v.setTag(holder);
            } else {
                holder = (TimeHolder) v.getTag();
            }
            // The time separator shows only the message time formatted for the chat list;
            // appending an empty string just makes the value a String.
            holder.timeView.setText(TimeUtil2.formatChatTime(messages.get(position).getTime()) + "");

        } else if (type == 15) { // 向自己发送的礼物文本

            final LeftTextHolder holder;
            if ((v == null) || !(v.getTag() instanceof LeftTextHolder)) {
                v = inflater.inflate(R.layout.user_chat_left_txt_item, null);
                holder = new LeftTextHolder(v);
                v.setTag(holder);
            } else {
                holder = (LeftTextHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(leftAvatarUrl, holder.iconView, imageOptions);
            holder.iconView.setOnClickListener(new UserAvatarClickListener(messages.get(position).getSourceId()));
            // The text is the peer's nickname, a fixed phrase, and then the message text.
            holder.textView.setText(peerNickname + "向您赠送了" + messages.get(position).getText());

            holder.textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PastePopupHelper.showPastePopup(context, v, (TextView) v);
                    return false;
                }
            });

        } else if (type == 16) { // 自己发送的礼物文本

            final RightTextHolder holder;
            if ((v == null) || !(v.getTag() instanceof RightTextHolder)) {
                v = inflater.inflate(R.layout.user_chat_right_txt_item, null);
                holder = new RightTextHolder(v);
                v.setTag(holder);
            } else {
                holder = (RightTextHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(rightAvatarUrl, holder.iconView, imageOptions);
            // Own gift rows use the own text layout, with the peer's nickname in the middle of the
            // sentence.
            holder.textView.setText("您向" + peerNickname + "赠送了" + messages.get(position).getText());

            if (messages.get(position).getSendState() == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.VISIBLE);
            } else if (messages.get(position).getSendState() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendStateView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.GONE);
            }

            holder.textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PastePopupHelper.showPastePopup(context, v, (TextView) v);
                    return false;
                }
            });
            holder.sendStateView.setOnClickListener(new ResendClickListener(messages.get(position)));

        } else if (type == 0) { // 对方发送的文本消息

            final LeftTextHolder holder;
            if ((v == null) || !(v.getTag() instanceof LeftTextHolder)) {
                v = inflater.inflate(R.layout.user_chat_left_txt_item, null);
                holder = new LeftTextHolder(v);
                v.setTag(holder);
            } else {
                holder = (LeftTextHolder) v.getTag();
            }

            ImageLoaderUtil.displayImage(leftAvatarUrl, holder.iconView, imageOptions);
            holder.iconView.setOnClickListener(new UserAvatarClickListener(messages.get(position).getSourceId()));
            SpannableString spannableString =
                    FaceConversionUtil.getInstace().getExpressionString(context, "" + messages.get(position).getText());
            holder.textView.setText(spannableString);

            holder.textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PastePopupHelper.showPastePopup(context, v, (TextView) v);
                    return false;
                }
            });

        } else if (type == 8) { // 对方发送的单图文

            final RichSingleHolder holder;
            if ((v == null) || !(v.getTag() instanceof RichSingleHolder)) {
                v = inflater.inflate(R.layout.rich_msg_single, null);
                holder = new RichSingleHolder(v);
                v.setTag(holder);
            } else {
                holder = (RichSingleHolder) v.getTag();
            }

            // Single rich rows parse the tech-text JSON into a RichPush and use only the first
            // item, so the item list must hold at least one entry.
            final String tech_text = messages.get(position).getTech_text();
            // Every cover gets the one shared params object sized from the screen width.
            holder.coverView.setLayoutParams(coverLayoutParams);
            try {
                final RichPush richPush = new Gson().fromJson(tech_text, RichPush.class);
                if (StringUtil2.isNotEmpty(richPush.getMsgObject().getItems().get(0).getTitle())) {
                    holder.titleView.setText(richPush.getMsgObject().getItems().get(0).getTitle());
                } else {
                    // An empty title is shown as a single space.
                    holder.titleView.setText(" ");
                }
                ImageLoaderUtil.displayImage(richPush.getMsgObject().getItems().get(0).getCoverUrl(), holder.coverView,
                        DisplayOptionsFactory.roomOptions());
                // The summary view is hidden when the summary is blank, so the row shrinks to
                // title and cover.
                if (TextUtil.isNotBlank(richPush.getMsgObject().getItems().get(0).getSummary())) {
                    holder.summaryView.setVisibility(View.VISIBLE);
                    holder.summaryView.setText("" + richPush.getMsgObject().getItems().get(0).getSummary());
                } else {
                    holder.summaryView.setVisibility(View.GONE);
                }
                // Tapping the content passes the first item's type, as a String, along with its
                // URL and URL type to SkipUtil.skip.
                holder.contentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkipUtil.skip(context, "" + richPush.getMsgObject().getItems().get(0).getType(),
                                richPush.getMsgObject().getItems().get(0).getUrl(),
                                richPush.getMsgObject().getItems().get(0).getUrlType(), null, null);
                    }
                });
                Log.c("ChatAdapter",
                        "target1: " + richPush.getMsgObject().getItems().get(0).getUrl());
                Log.c("ChatAdapter",
                        "target2: " + richPush.getMsgObject().getItems().get(0).getUrlType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else if (type == 10) { // 对方发送的多图文

            final MultiRichHolder holder;
            if ((v == null) || !(v.getTag() instanceof MultiRichHolder)) {
                v = inflater.inflate(R.layout.rich_msg_multi, null);
                holder = new MultiRichHolder(v);
                v.setTag(holder);
            } else {
                holder = (MultiRichHolder) v.getTag();
            }

            final String tech_text = messages.get(position).getTech_text();
            try {
                final RichPush richPush = new Gson().fromJson(tech_text, RichPush.class);
                // A new nested adapter is created on every bind over the full item list, so a
                // multi rich row shows every item.
                List<RichMultiItem> items = richPush.getMsgObject().getItems();
                RichMultiItemAdapter adapter = new RichMultiItemAdapter(context, items);
                holder.listView.setAdapter(adapter);
                // The click's position parameter shadows getView's position: it is the row in the
                // nested list and indexes the items list directly.
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SkipUtil.skip(context, "" + richPush.getMsgObject().getItems().get(position).getType(),
                                richPush.getMsgObject().getItems().get(position).getUrl(),
                                richPush.getMsgObject().getItems().get(position).getUrlType(), null, null);

                    }
                });
                Log.c("ChatAdapter",
                        "target2: " + richPush.getMsgObject().getItems().get(0).getUrlType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else if (type == 9) { // 对方发送的游戏

            final RichGameHolder holder;
            if ((v == null) || !(v.getTag() instanceof RichGameHolder)) {
                v = inflater.inflate(R.layout.rich_msg_game, null);
                holder = new RichGameHolder(v);
                v.setTag(holder);
            } else {
                holder = (RichGameHolder) v.getTag();
            }

            String tech_text = messages.get(position).getTech_text();
            try {
                // Game rows follow the single rich layout but show the title and summary as they
                // are, with no blank check and no shared cover size.
                final RichPush richPush = new Gson().fromJson(tech_text, RichPush.class);
                holder.titleView.setText("" + richPush.getMsgObject().getItems().get(0).getTitle());
                ImageLoaderUtil.displayImage(richPush.getMsgObject().getItems().get(0).getCoverUrl(), holder.coverView,
                        DisplayOptionsFactory.roomOptions());
                holder.summaryView.setText("" + richPush.getMsgObject().getItems().get(0).getSummary());
                holder.contentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkipUtil.skip(context, "" + richPush.getMsgObject().getItems().get(0).getType(),
                                richPush.getMsgObject().getItems().get(0).getUrl(),
                                richPush.getMsgObject().getItems().get(0).getUrlType(), null, null);
                    }
                });
                Log.c("ChatAdapter",
                        "target1: " + richPush.getMsgObject().getItems().get(0).getUrl());
                Log.c("ChatAdapter",
                        "target2: " + richPush.getMsgObject().getItems().get(0).getUrlType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else if (type == 11) { // 礼物统计

            final GiftStatisticsHolder holder;
            if ((v == null) || !(v.getTag() instanceof GiftStatisticsHolder)) {
                v = inflater.inflate(R.layout.rich_msg_gift_statistics, null);
                holder = new GiftStatisticsHolder(v);
                v.setTag(holder);
            } else {
                holder = (GiftStatisticsHolder) v.getTag();
            }

            String tech_text = messages.get(position).getTech_text();
            try {
                UserDayGiftCountMessage m = new Gson().fromJson(tech_text, UserDayGiftCountMessage.class);
                // Send time is in seconds; multiplying by 1000L converts it to milliseconds in
                // long arithmetic, so 1,700,000,000 s becomes 1,700,000,000,000 ms, a value beyond
                // int range.
                holder.timeView.setText(TimeUtil2.formatDateTime(m.getSendTime() * 1000L));
                holder.giftCountView.setText("" + m.getGiftCount());
                holder.scoreCountView.setText("" + m.getScoreCount());
                holder.douyaCountView.setText("" + m.getDouyaCount());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type == 12) { // 礼物售出通知

            final GiftSoldOutHolder holder;
            if ((v == null) || !(v.getTag() instanceof GiftSoldOutHolder)) {
                v = inflater.inflate(R.layout.rich_msg_gift_soldout, null);
                holder = new GiftSoldOutHolder(v);
                v.setTag(holder);
            } else {
                holder = (GiftSoldOutHolder) v.getTag();
            }

            String tech_text = messages.get(position).getTech_text();
            try {
                GiftSoldOutMessage m = new Gson().fromJson(tech_text, GiftSoldOutMessage.class);
                holder.timeView.setText(TimeUtil2.formatDateTime(m.getSoldOutTime() * 1000L));
                // Only the gift name sits inside the font tag, so Html.fromHtml colours just the
                // name; the words around it come from string resources.
                String text = context.getString(R.string.upload_gifts) + "【<font color='#00c2d4' >" + m.getGiftName()
                        + "</font></br>】" + context.getString(R.string.sold_out);
                holder.giftNameView.setText(Html.fromHtml(text));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }  else if (type == 21) { // 对方连麦文本

            final LeftAirHolder holder;
            if ((v == null) || !(v.getTag() instanceof LeftAirHolder)) {
                v = inflater.inflate(R.layout.user_chat_left_air_item, null);
                holder = new LeftAirHolder(v);
                v.setTag(holder);
            } else {
                holder = (LeftAirHolder) v.getTag();
            }
            ImageLoaderUtil.displayImage(leftAvatarUrl, holder.iconView, imageOptions);
            holder.iconView.setOnClickListener(new UserAvatarClickListener(messages.get(position).getSourceId()));

            // Air row text holds the room id in [1], shown underlined, and a title in [2]; with
            // fewer than three fields the text views are left untouched.
            final String[] parts = messages.get(position).getText().split("\\|");
            if (parts.length >= 3) {
                holder.textView.setText(Html.fromHtml("<u>" + parts[1] + "</u>"));
                holder.titleView.setText(parts[2]);
            }

            // Tapping parses [1] as a long room id and opens the PC live player with it as the
            // roomId extra; a bad or missing id is caught and printed, so the tap does nothing.
            holder.contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Long roomId = Long.parseLong(parts[1]);
                        Intent intent = new Intent(context, PCLivePlayerActivity.class);
                        intent.putExtra("roomId", roomId);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }  else if (type == 22) { // 自己连麦文本

            final RightAirHolder holder;
            if ((v == null) || !(v.getTag() instanceof RightAirHolder)) {
                v = inflater.inflate(R.layout.user_chat_right_air_item, null);
                holder = new RightAirHolder(v);
                v.setTag(holder);
            } else {
                holder = (RightAirHolder) v.getTag();
            }
            ImageLoaderUtil.displayImage(rightAvatarUrl, holder.iconView, imageOptions);

            // Own air rows read the same fields as peer air rows and add the own send-state
            // display and resend tap.
            final String[] parts = messages.get(position).getText().split("\\|");
            if (parts.length >= 3) {
                holder.textView.setText(Html.fromHtml("<u>" + parts[1] + "</u>"));
                holder.titleView.setText(parts[2]);
            }

            if (messages.get(position).getSendState() == 2) {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.VISIBLE);
            } else if (messages.get(position).getSendState() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.sendStateView.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.sendStateView.setVisibility(View.GONE);
            }

            holder.contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Long roomId = Long.parseLong(parts[1]);
                        Intent intent = new Intent(context, PCLivePlayerActivity.class);
                        intent.putExtra("roomId", roomId);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.sendStateView.setOnClickListener(new ResendClickListener(messages.get(position)));

        } else if (type == 18) { // 不显示

        } else if (type == 13) { // 废弃的红包退款通知，不再展示
            // Kinds 13, 19 and 20 only write an error log; none of them inflates or binds a
            // layout.
            Log.e("ChatAdapter",
                    "\u5e9f\u5f03\u7684\u7ea2\u5305\u9000\u6b3e\u901a\u77e5\u4e1a\u52a1\uff0cUI\u4e0d\u518d\u5c55\u793a");

        } else if (type == 19) { // 废弃的提现退款通知，不再展示
            Log.e("ChatAdapter",
                    "\u5e9f\u5f03\u7684\u63d0\u73b0\u9000\u6b3e\u901a\u77e5\u4e1a\u52a1\uff0cUI\u4e0d\u518d\u5c55\u793a");

        } else if (type == 20) { // 废弃的提现成功通知，不再展示
            Log.e("ChatAdapter",
                    "\u5e9f\u5f03\u7684\u63d0\u73b0\u6210\u529f\u901a\u77e5\u4e1a\u52a1\uff0cUI\u4e0d\u518d\u5c55\u793a");

        } else if (type == 17) { // 不显示

        }

        // Returns the reused or inflated view; the kinds that bind nothing return the view that
        // was passed in.
        return v;
    }

    /**
     * Converts a voice duration in seconds to a bubble width in pixels, as a fraction of a
     * screen-based width. At 1080px and density 3, 172dp is 516px, so the base is 564: 0 s gives
     * 112, 1 s gives 112, 3 s gives 135, 8 s and 12 s give 169, and 22 s gives 282.
     */
    private int computeVoiceBubbleWidth(int voiceTime) {
        int maxnum = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 172.0F);

        if (voiceTime == 0) {
            maxnum = maxnum / 5;
        } else if (voiceTime == 1) {
            maxnum = (int) (maxnum * 0.2);
        } else if (voiceTime == 2) {
            maxnum = (int) (maxnum * 0.22);
        } else if (voiceTime == 3) {
            maxnum = (int) (maxnum * 0.24);
        } else if (voiceTime == 4) {
            maxnum = (int) (maxnum * 0.26);
        } else if (voiceTime == 5) {
            maxnum = (int) (maxnum * 0.28);
        } else if (voiceTime > 5 && voiceTime < 10) {
            maxnum = (int) (maxnum * 0.3);
        } else if (voiceTime >= 10 && voiceTime < 15) {
            maxnum = (int) (maxnum * 0.3);
        } else if (voiceTime >= 15 && voiceTime < 20) {
            maxnum = (int) (maxnum * 0.4);
        } else if (voiceTime >= 20 && voiceTime < 25) {
            maxnum = (int) (maxnum * 0.5);
        } else if (voiceTime >= 25 && voiceTime < 30) {
            maxnum = (int) (maxnum * 0.6);
        } else if (voiceTime >= 30 && voiceTime < 35) {
            maxnum = (int) (maxnum * 0.7);
        } else if (voiceTime >= 35 && voiceTime < 40) {
            maxnum = (int) (maxnum * 0.8);
        } else if (voiceTime >= 40 && voiceTime < 45) {
            maxnum = (int) (maxnum * 0.85);
        } else if (voiceTime >= 45 && voiceTime < 50) {
            maxnum = (int) (maxnum * 0.9);
        } else if (voiceTime >= 50 && voiceTime < 55) {
            maxnum = (int) (maxnum * 0.95);
        }

        // Durations of 55 or more, and negative ones, match no branch and return the full base
        // width.
        return maxnum;
    }

    /**
     * Asks for confirmation with a two-button dialog before resending. It keeps the MessageItem
     * object taken from the list, so the changes it makes land on the entry the list holds.
     */
    private class ResendClickListener implements OnClickListener {
        private MessageItem message;

        public ResendClickListener(MessageItem message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {

            new DoubleButtonDialog(context, context.getString(R.string.message_send_fail_try_again_tip),
                    context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.chat_status_ok),
                    new OnViewToggleClickListener() {
                        @Override
                        public void onClick(View view, boolean isOpen) {
                            // Only isOpen true starts the resend; any other choice leaves the
                            // message as it was.
                            if (isOpen) {
                                Log.a("ChatAdapter", message.toString());
                                // State 0 makes the row show its spinner after
                                // notifyDataSetChanged, and the retry flag travels inside the
                                // event to its subscriber.
                                message.setSendState(0);
                                message.setRetry(true);
                                EventBus.getDefault().post(new SendMessageEvent(message));
                                notifyDataSetChanged();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Opens the profile screen; nickname and avatar come from the adapter's peer fields, and only
     * left rows attach this listener.
     */
    private class UserAvatarClickListener implements OnClickListener {
        private Long userId;

        public UserAvatarClickListener(Long userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ChatUserInfoActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("NICKNAME", peerNickname);
            intent.putExtra("HEAD_ICON_URL", leftAvatarUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Plays the peer clip at an adapter position and updates its row if one is on screen. It marks
     * an unread clip read in memory and through ChatMessageProvider before playback, which keeps
     * findNextUnreadVoicePosition from choosing the same clip again when chaining.
     */
    public void playVoiceAt(final int position) {
        MessageItem messageItem = messages.get(position);

        // 数据位置与ListView子视图位置的对应关系
        int lastPosition = ((ListView) listView.getRefreshableView()).getLastVisiblePosition();
        int firstPosition = ((ListView) listView.getRefreshableView()).getFirstVisiblePosition();
        int HeaderViewsCount = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        // A visible position becomes a child index: the header count plus the offset from the
        // first visible position, so first 10, one header and position 12 give child 3. Off-screen
        // positions keep their raw value.
        int realPosition = position;
        if (position >= firstPosition && position <= lastPosition) {
            realPosition = HeaderViewsCount + (position - firstPosition);
        }

        View view = ((ListView) listView.getRefreshableView()).getChildAt(realPosition);

        // 取得该项的已读标记、播放按钮和加载进度
        ImageView readStateView = null;
        ImageButton playButton = null;
        ProgressBar progressBar = null;
        Drawable voiceBackground = null;
        // Without a child view, the background and spinner stay null; playVoiceFile accepts both
        // as null and then plays with no animation or spinner.
        if (view != null) {
            readStateView = (ImageView) view.findViewById(R.id.iv_read_state);
            playButton = (ImageButton) view.findViewById(R.id.btn_play_voice);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
            if (playButton != null) {
                voiceBackground = playButton.getBackground();
                // The dot is hidden only for a clip that is still unread at this point.
                if (messageItem.getReadState() == 0) {
                    readStateView.setVisibility(View.GONE);
                }
            } else {
                Log.a("ChatAdapter", "btn_play_voice null");
            }
        }
        final String[] voicePaths = messageItem.getText().split("\\|");

        Log.a("ChatAdapter", messageItem.toString());
        // markAsRead receives the fenberix id, the user id, state 1 and the message's index id,
        // which together locate the stored row.
        if (messageItem.getReadState() == 0) {
            messageItem.setReadState(1);
            messages.set(position, messageItem);
            ChatMessageProvider.markAsRead(context, messageItem.getFenberixId(), messageItem.getUserId(),
                    1, messageItem.getIndexId());
            Log.a("ChatAdapter", "change read state");
        }

        // The previous bubble's animation is reset before playVoiceFile picks the new one.
        if (playingVoiceDrawable != null) {
            playingVoiceDrawable.stop();
            playingVoiceDrawable.selectDrawable(0);
        }
        // Field [1] of the text is the clip URL, so the text needs at least two '|' fields.
        playVoiceFile(voicePaths[1], voiceBackground, progressBar, position);
    }

    /**
     * Returns the first position after the given one whose row kind is 2 (peer voice) and whose
     * read state is 0. Zero means not found, and callers skip chaining on zero: with unread peer
     * clips at 4 and 9, passing 4 returns 9 and passing 9 returns 0.
     */
    private int findNextUnreadVoicePosition(int position) {
        // A position equal to the count has nothing after it.
        if (position == getCount()) {
            return 0;
        }

        for (int i = position + 1; i < getCount(); ++i) {
            if (getItemViewType(i) == 2 && ((MessageItem) getItem(i)).getReadState() == 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Plays the clip at url, caching it in an MD5-named .amr file. The background and spinner may
     * be null when the row is off-screen. position is used only to search for the next unread clip
     * after completion.
     */
    private void playVoiceFile(String url, Drawable voiceBackground, final ProgressBar progressBar, final int position) {
        // If audio is playing it is stopped; tapping the same drawable ends here as a toggle,
        // while a different one goes on to start.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stopAudio();
            AnimationDrawable oldPlayingVoiceDrawable = playingVoiceDrawable;
            playingVoiceDrawable = (AnimationDrawable) voiceBackground;
            if (oldPlayingVoiceDrawable == playingVoiceDrawable) {
                return;
            }

            if (playingVoiceDrawable != null) {
                playingVoiceDrawable.stop();
                playingVoiceDrawable.selectDrawable(0);
            }
        }

        // A null or empty url does nothing beyond the stop above.
        if (!StringUtil2.isEmptyOrNull(url)) {
            url = ImageUtil.toFullUrl(url);
            // The file name is the MD5 of the full URL, so one clip maps to one file, <storage
            // dir>/data/voice_imchat_message/<md5>.amr; the download below writes to this same
            // path.
            final String localPath = ServerConfigManager.getInstance().getStorageDir()
                    + "/data/voice_imchat_message" + File.separator + FileUtils.getMd5(url) + ".amr";
            Log.a("ChatAdapter", "filepath:" + localPath);
            File file = new File(localPath);
            if (file.exists()) {   //语音已下载到本地，无需网络加载
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (voiceBackground != null) {
                    playingVoiceDrawable = (AnimationDrawable) voiceBackground;
                    playingVoiceDrawable.start();
                } else {
                    playingVoiceDrawable = null;
                }
                // Completion resets the animation and, when chaining is on and UserChatActivity is
                // not recording, calls playVoiceAt on the next unread peer clip, which repeats
                // this until none remain.
                audioPlayer.playAudio(localPath, new VoicePlayListener() {
                    @Override
                    public void playCompletion() {
                        if (playingVoiceDrawable != null) {
                            playingVoiceDrawable.stop();
                            playingVoiceDrawable.selectDrawable(0);
                        }
                        if (autoPlayNext && !UserChatActivity.recording) {
                            int nextPosition = findNextUnreadVoicePosition(position);
                            Log.a("ChatAdapter", "nextPosition" + nextPosition);
                            if (nextPosition != 0) {
                                playVoiceAt(nextPosition);
                            }
                        }
                    }

                    @Override
                    public void playStop() {
                        if (playingVoiceDrawable != null) {
                            playingVoiceDrawable.stop();
                            playingVoiceDrawable.selectDrawable(0);
                        }
                    }
                });
            } else {
                // The clip is not cached yet, so the spinner stays visible until the download
                // result arrives.
                if (progressBar != null) { // 下载时显示转圈
                    progressBar.setVisibility(View.VISIBLE);
                }
                AsyncHttpClient.download(url, new DownloadResultListener() {
                    @Override
                    public void notify(int resultCode, String reason, byte[] data) {
                        // resultCode 0 means success: the bytes are written to the cache path
                        // before playback, so later taps take the cached branch.
                        if (resultCode == 0) {
                            if (progressBar != null) { // 下载完毕先隐藏转圈
                                progressBar.setVisibility(View.GONE);
                            }
                            FileUtils.writeFile(localPath, data);
                            if (voiceBackground != null) {
                                playingVoiceDrawable = (AnimationDrawable) voiceBackground;
                                playingVoiceDrawable.start();
                            } else {
                                playingVoiceDrawable = null;
                            }

                            audioPlayer.playAudio(localPath, new VoicePlayListener() {
                                @Override
                                public void playCompletion() {
                                    Log.a("ChatAdapter", "playCompletion" + autoPlayNext);
                                    if (playingVoiceDrawable != null) {
                                        playingVoiceDrawable.stop();
                                        playingVoiceDrawable.selectDrawable(0);
                                    }
                                    if (autoPlayNext && !UserChatActivity.recording) {
                                        int nextPosition = findNextUnreadVoicePosition(position);
                                        Log.a("ChatAdapter", "nextPosition" + nextPosition);
                                        if (nextPosition != 0) {
                                            playVoiceAt(nextPosition);
                                        }
                                    }
                                }

                                @Override
                                public void playStop() {
                                    if (playingVoiceDrawable != null) {
                                        playingVoiceDrawable.stop();
                                        playingVoiceDrawable.selectDrawable(0);
                                    }
                                }
                            });
                        } else {
                            // Any other result only hides the spinner and resets the animation;
                            // the download is not retried.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }

                            if (playingVoiceDrawable != null) {
                                playingVoiceDrawable.stop();
                                playingVoiceDrawable.selectDrawable(0);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Plays a remote own clip on tap and downloads it into the same MD5 cache as playVoiceFile.
     * Its autoPlayNext field shadows the adapter's, so chaining here depends only on the
     * constructor argument.
     */
    private class VoiceClickListener implements OnClickListener {
        private String voiceUrl;
        private Drawable voiceBackground;
        private int position = 0;
        private boolean autoPlayNext = false;

        public VoiceClickListener(String voiceUrl, ImageButton v, int position, boolean autoPlayNext) {
            this.voiceUrl = voiceUrl;
            // The background is read once, when the listener is built during the bind.
            this.voiceBackground = v.getBackground();
            this.position = position;
            this.autoPlayNext = autoPlayNext;
        }

        @Override
        public void onClick(View v) {
            // Tapping the row records this message's text as the playing one.
            playingVoiceText = messages.get(position).getText();
            // Same toggle as the other paths: stop, reset, and return if the tapped drawable was
            // the one animating.
            if (audioPlayer.isPlaying()) {
                audioPlayer.stopAudio();
                if (playingVoiceDrawable != null) {
                    playingVoiceDrawable.stop();
                    playingVoiceDrawable.selectDrawable(0);
                }

                AnimationDrawable oldPlayingVoiceDrawable = playingVoiceDrawable;
                playingVoiceDrawable = (AnimationDrawable) voiceBackground;
                if (oldPlayingVoiceDrawable == playingVoiceDrawable) {
                    return;
                }
            }

            if (!StringUtil2.isEmptyOrNull(voiceUrl)) {
                // The animation starts before the cache check, so it keeps running through a
                // download; this path has no spinner.
                playingVoiceDrawable = (AnimationDrawable) voiceBackground;
                playingVoiceDrawable.start();
                final String url = ImageUtil.toFullUrl(voiceUrl);
                final String localPath = ServerConfigManager.getInstance().getStorageDir()
                        + "/data/voice_imchat_message" + File.separator + FileUtils.getMd5(url) + ".amr";
                Log.a("ChatAdapter", "filepath:" + localPath);
                File file = new File(localPath);
                // Cached clips play without chaining, whatever autoPlayNext holds.
                if (file.exists()) {
                    audioPlayer.playAudio(localPath, new VoicePlayListener() {
                        @Override
                        public void playCompletion() {
                            playingVoiceDrawable.stop();
                            playingVoiceDrawable.selectDrawable(0);
                        }

                        @Override
                        public void playStop() {
                            if (playingVoiceDrawable != null) {
                                playingVoiceDrawable.stop();
                                playingVoiceDrawable.selectDrawable(0);
                            }
                        }
                    });
                } else {
                    AsyncHttpClient.download(url, new DownloadResultListener() {
                        @Override
                        public void notify(int resultCode, String reason, byte[] data) {
                            if (resultCode == 0) {
                                FileUtils.writeFile(localPath, data);
                                audioPlayer.playAudio(localPath, new VoicePlayListener() {
                                    @Override
                                    public void playCompletion() {
                                        Log.a("ChatAdapter", "playCompletion" + autoPlayNext);
                                        playingVoiceDrawable.stop();
                                        playingVoiceDrawable.selectDrawable(0);
                                        // Only the downloaded branch chains, and only when the
                                        // listener was built with autoPlayNext true; unlike
                                        // playVoiceFile, it does not check the recording flag.
                                        if (autoPlayNext) {
                                            int nextPosition = findNextUnreadVoicePosition(position);
                                            Log.a("ChatAdapter", "nextPosition" + nextPosition);
                                            if (nextPosition != 0) {
                                                playVoiceAt(nextPosition);
                                            }
                                        }
                                    }

                                    @Override
                                    public void playStop() {
                                        if (playingVoiceDrawable != null) {
                                            playingVoiceDrawable.stop();
                                            playingVoiceDrawable.selectDrawable(0);
                                        }
                                    }
                                });
                            } else {
                                // A failed download just resets the animation.
                                playingVoiceDrawable.stop();
                                playingVoiceDrawable.selectDrawable(0);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Views of an own air row: the peer air row's icon, texts and tappable layout, plus a spinner
     * and a send-state icon.
     */
    private static class RightAirHolder {
        ImageView iconView;
        TextView textView;
        TextView titleView;
        ProgressBar progressBar;
        ImageView sendStateView;
        LinearLayout contentLayout;

        public RightAirHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            textView = (TextView) container.findViewById(R.id.tv_text);
            titleView = (TextView) container.findViewById(R.id.tv_title);
            progressBar = (ProgressBar) container.findViewById(R.id.pb_send_state);
            sendStateView = (ImageView) container.findViewById(R.id.iv_send_state);
            contentLayout = (LinearLayout) container.findViewById(R.id.layout);
        }
    }

    /**
     * Views of a peer air row, with no send-state views.
     */
    private static class LeftAirHolder {
        ImageView iconView;
        TextView textView;
        TextView titleView;
        LinearLayout contentLayout;

        public LeftAirHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            textView = (TextView) container.findViewById(R.id.tv_text);
            titleView = (TextView) container.findViewById(R.id.tv_title);
            contentLayout = (LinearLayout) container.findViewById(R.id.layout);
        }
    }

    /**
     * Shared by own text rows and own gift rows, which inflate the same layout.
     */
    private static class RightTextHolder {
        ImageView iconView;
        TextView textView;
        ProgressBar progressBar;
        ImageView sendStateView;

        public RightTextHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            textView = (TextView) container.findViewById(R.id.tv_text);
            progressBar = (ProgressBar) container.findViewById(R.id.pb_send_state);
            sendStateView = (ImageView) container.findViewById(R.id.iv_send_state);
        }
    }

    /**
     * Shared by peer text rows and peer gift rows.
     */
    private static class LeftTextHolder {
        ImageView iconView;
        TextView textView;

        public LeftTextHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            textView = (TextView) container.findViewById(R.id.tv_text);
        }
    }

    /**
     * Own image rows look up pb_loading and iv_send_fail, where the text rows use pb_send_state
     * and iv_send_state.
     */
    private static class RightImageHolder {
        ImageView iconView;
        ImageView imageView;
        ProgressBar progressBar;
        ImageView sendFailView;

        public RightImageHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            imageView = (ImageView) container.findViewById(R.id.iv_img);
            progressBar = (ProgressBar) container.findViewById(R.id.pb_loading);
            sendFailView = (ImageView) container.findViewById(R.id.iv_send_fail);
        }
    }

    private static class LeftImageHolder {
        ImageView iconView;
        ImageView imageView;

        public LeftImageHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            imageView = (ImageView) container.findViewById(R.id.iv_img);
        }
    }

    /**
     * getView sets LinearLayout params on bubbleLayout, which requires its parent in this layout
     * to be a LinearLayout.
     */
    private static class RightVoiceHolder {
        ImageView iconView;
        ImageButton playButton;
        ProgressBar progressBar;
        ImageView sendStateView;
        RelativeLayout bubbleLayout;
        TextView timeView;

        public RightVoiceHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            playButton = (ImageButton) container.findViewById(R.id.btn_play_voice);
            progressBar = (ProgressBar) container.findViewById(R.id.pb_loading);
            sendStateView = (ImageView) container.findViewById(R.id.iv_send_state);
            bubbleLayout = (RelativeLayout) container.findViewById(R.id.rl_layout);
            timeView = (TextView) container.findViewById(R.id.tv_time);
        }
    }

    /**
     * Also holds the read dot and the spinner that playVoiceFile shows while downloading.
     */
    private static class LeftVoiceHolder {
        ImageView iconView;
        ImageButton playButton;
        RelativeLayout bubbleLayout;
        TextView timeView;
        ImageView readStateView;
        ProgressBar progressBar;

        public LeftVoiceHolder(View container) {
            iconView = (ImageView) container.findViewById(R.id.iv_icon);
            playButton = (ImageButton) container.findViewById(R.id.btn_play_voice);
            bubbleLayout = (RelativeLayout) container.findViewById(R.id.rl_layout);
            timeView = (TextView) container.findViewById(R.id.tv_time);
            readStateView = (ImageView) container.findViewById(R.id.iv_read_state);
            progressBar = (ProgressBar) container.findViewById(R.id.pb_loading);
        }
    }

    private static class TimeHolder {
        TextView timeView;

        public TimeHolder(View container) {
            timeView = (TextView) container.findViewById(R.id.tv_time);
        }
    }

    /**
     * Used by single rich rows; each bind fills the title, summary and cover and sets the tap on
     * the content layout.
     */
    private static class RichSingleHolder {
        LinearLayout contentLayout;
        TextView titleView;
        TextView summaryView;
        ImageView coverView;
        TextView moreButton;

        public RichSingleHolder(View container) {
            titleView = (TextView) container.findViewById(R.id.tv_title);
            summaryView = (TextView) container.findViewById(R.id.tv_summary);
            coverView = (ImageView) container.findViewById(R.id.iv_cover);
            moreButton = (TextView) container.findViewById(R.id.btn_more);
            contentLayout = (LinearLayout) container.findViewById(R.id.layout);
        }
    }

    /**
     * The nested list receives a fresh adapter on every bind.
     */
    private static class MultiRichHolder {
        ScrollListView listView;

        public MultiRichHolder(View container) {
            listView = (ScrollListView) container.findViewById(R.id.scrollview);
        }
    }

    private static class RichGameHolder {
        LinearLayout contentLayout;
        TextView titleView;
        TextView summaryView;
        ImageView coverView;

        public RichGameHolder(View container) {
            titleView = (TextView) container.findViewById(R.id.tv_title);
            summaryView = (TextView) container.findViewById(R.id.tv_summary);
            coverView = (ImageView) container.findViewById(R.id.iv_cover);
            contentLayout = (LinearLayout) container.findViewById(R.id.layout);
        }
    }

    private static class GiftStatisticsHolder {
        TextView timeView;
        TextView giftCountView;
        TextView douyaCountView;
        TextView scoreCountView;

        public GiftStatisticsHolder(View container) {
            timeView = (TextView) container.findViewById(R.id.tv_time);
            giftCountView = (TextView) container.findViewById(R.id.tv_giftCount);
            douyaCountView = (TextView) container.findViewById(R.id.tv_douyaCount);
            scoreCountView = (TextView) container.findViewById(R.id.tv_scoreCount);
        }
    }

    private static class GiftSoldOutHolder {
        TextView timeView;
        TextView giftNameView;

        public GiftSoldOutHolder(View container) {
            timeView = (TextView) container.findViewById(R.id.tv_time);
            giftNameView = (TextView) container.findViewById(R.id.tv_gift_name);
        }
    }

    /**
     * ratio is width over height. An empty, unparsable or zero ratio becomes 0.75. Wider than
     * square (r > 1) fixes the width at 140dp, otherwise at 100dp, and height is width / r: at
     * density 3, r 1.5 gives 420 by 280 and r 0.75 gives 300 by 400.
     */
    private void setImageRatioSize(ImageView view, String ratio) {
        float r = 0.75f;
        if (StringUtil2.isNotEmpty(ratio)) {
            try {
                r = Float.parseFloat(ratio);
                if (r == 0.0f) {
                    r = 0.75f;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        int width;
        int height;

        if (r > 1.0f) { // 宽图
            width = DensityUtil.dp2px(context, 140.0F);
            height = (int) (width / r);
        } else {
            width = DensityUtil.dp2px(context, 100.0F);
            height = (int) (width / r);
        }
        // RelativeLayout params are applied, so the image view must sit directly inside a
        // RelativeLayout for them to take effect.
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * Rebinds a single on-screen row in place rather than redrawing the whole list. Only visible
     * positions are checked, and the child index is position minus first visible. yuwaId is the
     * message's index in the adapter's list, which list positions offset by any header row.
     */
    public void refreshItemById(ListView listView, Long yuwaId) {
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Scans only visible list positions, so a message that is off-screen is not rebound.
            for (int position = firstVisiblePosition; position <= lastVisiblePosition; ++position) {
                Object item = listView.getItemAtPosition(position);
                // indexOf uses equals on the item, and its int result is compared with the Long by
                // unboxing, so yuwaId must not be null.
                if (item != null && messages.indexOf(item) == yuwaId) {
                    View view = listView.getChildAt(position - firstVisiblePosition);
                    // The returned view is dropped; the update shows only because getView rebinds
                    // the holder tagged on this child, which needs the child to already be of the
                    // same row kind.
                    getView(yuwaId.intValue(), view, listView);
                    break;
                }
            }
        }
    }

}
