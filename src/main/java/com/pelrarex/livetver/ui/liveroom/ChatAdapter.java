/*
 * Feeds a RecyclerView of live-room chat items, choosing a layout and holder from each ChatBean's
 * message type and drawing the nickname, message text and wealth level into it. Beans arrive
 * through addMessage or addMessages, which first record each sender in a cache keyed by
 * fenberixId. Binding then copies the cached nickname and wealth level back onto the bean. The
 * view type from getItemViewType must match the holder class built in onCreateViewHolder, because
 * onBindViewHolder casts the holder by that same message type. Both adding methods refresh the
 * whole list and smooth-scroll toward its end.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.CustomTextView;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //消息列表
    private List<ChatBean> chatList = new CopyOnWriteArrayList<>();
    /**
     * Used for resources, the inflater, the PC-player background check in applyItemBackground, and
     * as the parent of the user dialog opened on click.
     */
    private Context context;
    /**
     * Kept only so the adding methods can scroll it toward the newest item.
     */
    private RecyclerView recyclerView;
    FaceConversionUtil faceUtil;
    LayoutInflater inflater;
    /**
     * Resolved once from color_7c in the constructor; colours the nickname in the speech, spaced
     * and car bindings.
     */
    int nicknameColor = 0;
    /**
     * Resolved once in the constructor; colours the message body for types 5, 9 and 10, the car
     * entry text and the channel notice text.
     */
    int shareColor = 0;

    /**
     * 缓存用户信息
     */
    private ConcurrentHashMap<Long, ChatBean> userCache = new ConcurrentHashMap<>();

    public ChatAdapter(Context context, RecyclerView recyclerView) {

        this.context = context;
        this.recyclerView = recyclerView;
        // Shared converter that turns message text into a SpannableString with expression images;
        // used by the speech, spaced and channel-notice bindings.
        faceUtil = FaceConversionUtil.getInstace();
        inflater = LayoutInflater.from(context);
        nicknameColor = context.getResources().getColor(R.color.color_7c);
        shareColor = context.getResources().getColor(R.color.color_chat_share);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        switch (viewType) {
            case 0: //发言
                rootView = inflater.inflate(R.layout.layout_listview_send_message_item, null);
                return new MessageHolder(rootView);
            case 1: //礼物
                rootView = inflater.inflate(R.layout.layout_listview_send_gift_item, null);
                return new GiftHolder(rootView);
            case 2: //座驾
                rootView = inflater.inflate(R.layout.layout_listview_come_car_item, null);
                return new CarHolder(rootView);

            case 12: //频道消息
                rootView = inflater.inflate(R.layout.layout_listview_send_notice_item, null);
                return new NoticeHolder(rootView);
            case 13://房间系统公告
                rootView = inflater.inflate(R.layout.layout_listview_send_system_item, null);
                return new TextHolder(rootView);

            // Same layout and holder as type 13; the two differ only in the word order used by
            // their bind methods.
            case 14://房间系统公告 反向提示语
                rootView = inflater.inflate(R.layout.layout_listview_send_system_item, null);
                return new TextHolder(rootView);
            case 15://网页提示消息
                rootView = inflater.inflate(R.layout.layout_listview_send_warning_item, null);
                return new WebViewHolder(rootView);

            default:
                //显示发言样式
                rootView = inflater.inflate(R.layout.layout_listview_send_message_item, null);
                return new MessageHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Cached nickname and wealth level overwrite the bean's own values before binding, so
        // every item from a user shows the best-known data for that fenberixId.
        final ChatBean chat = getChatList().get(position);
        //从cache中获取
        if (chat != null && chat.getFenberixId() != null) {
            // The cached entry may be this same bean, in which case the copy changes nothing.
            if (userCache.containsKey(chat.getFenberixId())) {
                ChatBean tempUser = userCache.get(chat.getFenberixId());
                chat.setNickname(tempUser.getNickname());
                chat.setWealthLevel(tempUser.getWealthLevel());
            }
        }

        // Each cast below relies on getItemViewType having returned this same msgType when the
        // holder class was chosen.
        switch (chat.getMsgType()) {
            case 0://发送一般留言
                bindMessage(((MessageHolder) holder), chat);
                break;
            case 1://赠送礼物留言
                bindGift(((GiftHolder) holder), chat);
                break;
            case 2://豪车入场
                bindCar(((CarHolder) holder), chat);
                break;

            case 12: //用户频道房间观看消息
                bindChannelNotice(((NoticeHolder) holder), chat);
                break;
            // 以下类型不设置点击事件
            case 13://用户频道房间系统公告
                bindNotice(((TextHolder) holder), chat);
                return;

            case 14://用户频道房间系统公告-反向
                bindNoticeReversed(((TextHolder) holder), chat);
                return;

            case 15://网页提示消息
                bindWebMessage(((WebViewHolder) holder), chat);
                return;

            default:
                bindMessageSpaced((MessageHolder) holder, chat);
        }

        // Set again on every bind, so a recycled holder opens the dialog for the bean now at this
        // position rather than for an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chat != null)
                    DialogLauncher.showDialog(context, chat.getFenberixId(), chat.getNickname(), chat.getWealthLevel(), chat.getHeadIcon());
            }
        });
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id follows the slot rather than the message.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, so RecyclerView only recycles holders between
        // items of the same type.
        return chatList.get(position).getMsgType();
    }

    /**
     * 发言
     */
    public void bindMessage(MessageHolder holder, ChatBean chat) {
        // Appending "" turns a null message into the text "null" rather than passing null to the
        // converter.
        SpannableString face = faceUtil.getExpressionString(context, chat.getMessage() + "");
        SpannableStringBuilder style = new SpannableStringBuilder(chat.getNickname() + ": ");
        if (!TextUtils.isEmpty(chat.getNickname())) {
            // When the nickname is non-empty this test always holds, because style is the nickname
            // plus ": ". For nickname "Ann", style is "Ann: ", length 5, and the span covers 0 to
            // 5, colon included.
            if (style.toString().length() >= chat.getNickname().length()) {
                style.setSpan(new ForegroundColorSpan(nicknameColor), 0, style.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // setText replaces whatever a recycled holder showed before the body is appended.
        holder.messageView.setText(style);

        if (10 == chat.getMsgType() || 9 == chat.getMsgType() || 5 == chat.getMsgType()) {
            if (face != null && face.length() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(face + "");
                builder.setSpan(new ForegroundColorSpan(shareColor), 0, face.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageView.append(builder);
            }
        } else {
            holder.messageView.append(face);
        }
        // This may be the cached level copied in onBindViewHolder rather than the level the bean
        // arrived with.
        holder.wealthView.setLevel(chat.getWealthLevel());
    }

    /**
     * 群消息
     */
    public void bindMessageSpaced(MessageHolder holder, ChatBean chat) {
        SpannableString face = faceUtil.getExpressionString(context,
                chat.getMessage() + "");
        SpannableStringBuilder style = new SpannableStringBuilder(
                chat.getNickname() + " ");
        if (!TextUtils.isEmpty(chat.getNickname())) {
            if (style.toString().length() >= chat.getNickname().length()) {
                style.setSpan(new ForegroundColorSpan(nicknameColor), 0,
                        style.toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.messageView.setText(style);

        // For types 5, 9 and 10 the body is coloured with shareColor over its full length, and an
        // empty converted string adds nothing.
        if (10 == chat.getMsgType() || 9 == chat.getMsgType() || 5 == chat.getMsgType()) {
            if (face != null && face.length() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        face + "");
                builder.setSpan(new ForegroundColorSpan(shareColor), 0,
                        face.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.messageView.append(builder);
            }
        } else {
            // Other types append the body in the view's default colour, skipping a null result
            // from the converter.
            if (face != null) {
                holder.messageView.append(face);
            }
        }

        holder.wealthView.setLevel(chat.getWealthLevel());
    }

    /**
     * 礼物
     *
     * @param holder
     * @param chat
     */
    public void bindGift(GiftHolder holder, ChatBean chat) {
        holder.wealthView.setLevel(chat.getWealthLevel());// 财富等级
        // 昵称
        StringBuffer richText = new StringBuffer();
        richText.append("<font color=#7c7c7c>");
        // htmlEncode keeps characters in the nickname from being read as markup; for example "A&B"
        // becomes "A&amp;B". String.valueOf turns a null nickname into "null".
        richText.append(TextUtils.htmlEncode(String.valueOf(chat.getNickname())));
        richText.append("</font>");

        richText.append("<font color=#43d2de>");
        richText.append("  " + context.getResources().getString(R.string.sent) + " ");
        richText.append("</font>");

        //礼物数量处理
        if (chat.getGoodsCounts() > 1) {
            StringBuffer mulitiBuffer = new StringBuffer();
            mulitiBuffer.append("<font color=#43d2de>");
            mulitiBuffer.append(" X ").append(chat.getGoodsCounts());
            mulitiBuffer.append("</font>");
            holder.messageView.setHtmlWithImage(richText.toString(), mulitiBuffer.toString(), chat.getIconNickName(), chat.getChatPicUrl());
        } else {
            holder.messageView.setHtmlWithImage(richText.toString(), "", chat.getIconNickName(), chat.getChatPicUrl());
        }
    }

    /**
     * 豪车
     *
     * @param holder
     * @param chat
     */
    public void bindCar(CarHolder holder, ChatBean chat) {

        // The nickname is followed by two spaces and a line break, and the span covers only the
        // nickname characters. For "Ann" it covers 0 to 3, and the message then sits on the second
        // line.
        SpannableStringBuilder style = new SpannableStringBuilder(chat.getNickname() + "  \n");
        if (!TextUtils.isEmpty(chat.getNickname())) {
            style.setSpan(new ForegroundColorSpan(nicknameColor), 0, chat.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.messageView.setText(style);

        // The car text is appended as plain text in shareColor, without expression conversion.
        String message = chat.getMessage();
        if (message != null && message.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(message + "");
            builder.setSpan(new ForegroundColorSpan(shareColor), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageView.append(builder);
        }
        holder.wealthView.setLevel(chat.getWealthLevel());
        //直接传url地址
        ImageLoaderUtil.displayCachedImage(holder.giftIcon, chat.getIconNickName(), chat.getCarIconUrl());
    }

    /**
     * Shows a fixed yellow heading, a line break, and then the expression-converted message
     * coloured with shareColor over its whole length.
     */
    public void bindChannelNotice(NoticeHolder holder, ChatBean chat) {
        SpannableString face = faceUtil.getExpressionString(context, chat.getMessage() + "");
        SpannableStringBuilder style = new SpannableStringBuilder("Channel Message of the Day:");
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow)), 0, style.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.messageView.setText(style);
        holder.messageView.append("\n");
        SpannableStringBuilder builder = new SpannableStringBuilder(face + "");
        builder.setSpan(new ForegroundColorSpan(shareColor), 0, face.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.messageView.append(builder);
    }

    /**
     * 主播管理员提示信息
     *
     * @param chat
     * @param holder
     */
    public void bindNotice(TextHolder holder, ChatBean chat) {
        // Falls back to fenberixId when the nickname is blank.
        if (TextUtil.isNotBlank(chat.getNickname())) {
            holder.messageView.setText("Notice :  " + chat.getNickname() + " " + chat.getMessage());
        } else {
            holder.messageView.setText("Notice :  " + chat.getFenberixId() + " " + chat.getMessage());
        }
    }

    /**
     * 反向提示语
     *
     * @param chat
     * @param holder
     */
    public void bindNoticeReversed(TextHolder holder, ChatBean chat) {
        // Same fallback as bindNotice, but the message comes before the name: message "joined" and
        // nickname "Ann" give "Notice :  joined Ann".
        if (TextUtil.isNotBlank(chat.getNickname())) {
            holder.messageView.setText("Notice :  " +chat.getMessage() + " " + chat.getNickname() );
        } else {
            holder.messageView.setText("Notice :  " + chat.getMessage() + " " +chat.getFenberixId());
        }
    }

    /**
     * 网页提示消息
     *
     * @param chat
     * @param holder
     */
    public void bindWebMessage(WebViewHolder holder, ChatBean chat) {
        // Consumes long presses so the WebView's own long-press handling does not run.
        holder.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        holder.webView.getSettings().setJavaScriptEnabled(true);// 启用支持Javascript
        holder.webView.getSettings().setDefaultTextEncodingName("utf-8");
        holder.webView.getSettings().setAllowFileAccess(false);
        holder.webView.setBackgroundColor(0);// 设置背景色
        holder.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets the WebView follow http and https links in place. Any other scheme
        // returns true, so the navigation is dropped: an "https" link loads, while a "tel:" link
        // does nothing.
        holder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !URLUtil.isNetworkUrl(url);
            }
        });
        String url = chat.getMessage();
        // A null message, an empty one or a non-network one loads about:blank, which also clears a
        // page left by a recycled holder.
        if (URLUtil.isNetworkUrl(url)) {
            holder.webView.loadUrl(url);
        } else {
            holder.webView.loadUrl("about:blank");
        }
    }

    /**
     * holder:发言
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        public LinearLayout textLayout;

        public CustomTextView messageView;
        public WealthLevelView wealthView;

        public MessageHolder(View view) {
            super(view);
            textLayout = (LinearLayout) view.findViewById(R.id.ll_text_item);
            messageView = (CustomTextView) view.findViewById(R.id.tv_message);
            wealthView = (WealthLevelView) view.findViewById(R.id.wlv_send_user);

            applyItemBackground(textLayout);
        }
    }

    /**
     * Finds the same view ids as MessageHolder; a separate class lets the cast in onBindViewHolder
     * route type 1 to bindGift.
     */
    class GiftHolder extends RecyclerView.ViewHolder {
        public LinearLayout textLayout;
        public CustomTextView messageView;
        public WealthLevelView wealthView;

        public GiftHolder(View view) {
            super(view);
            textLayout = (LinearLayout) view.findViewById(R.id.ll_text_item);
            messageView = (CustomTextView) view.findViewById(R.id.tv_message);
            wealthView = (WealthLevelView) view.findViewById(R.id.wlv_send_user);

            applyItemBackground(textLayout);
        }

    }

    /**
     * Adds the iv_gift image, which bindCar fills with the car icon.
     */
    class CarHolder extends RecyclerView.ViewHolder {
        public LinearLayout textLayout;
        public CustomTextView messageView;
        public WealthLevelView wealthView;
        public ImageView giftIcon;

        public CarHolder(View view) {
            super(view);
            textLayout = (LinearLayout) view.findViewById(R.id.ll_text_item);
            messageView = (CustomTextView) view.findViewById(R.id.tv_message);
            wealthView = (WealthLevelView) view.findViewById(R.id.wlv_send_user);
            giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            applyItemBackground(textLayout);
        }
    }

    /**
     * Holds only the text view and keeps its layout's own background, since applyItemBackground is
     * not called.
     */
    class NoticeHolder extends RecyclerView.ViewHolder {
        public CustomTextView messageView;

        public NoticeHolder(View view) {
            super(view);
            messageView = (CustomTextView) view.findViewById(R.id.tv_message);
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        public LinearLayout textLayout;
        public CustomTextView messageView;

        public TextHolder(View view) {
            super(view);
            textLayout = (LinearLayout) view.findViewById(R.id.ll_text_item);
            messageView = (CustomTextView) view.findViewById(R.id.tv_message);
            applyItemBackground(textLayout);
        }
    }

    /**
     * The WebView is looked up under the tv_message id, the same id the text holders use for their
     * CustomTextView.
     */
    static class WebViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public WebViewHolder(View view) {
            super(view);
            webView = (WebView) view.findViewById(R.id.tv_message);
        }
    }

    /**
     * Changes the background only when the adapter was built with a PCLivePlayerActivity context;
     * otherwise the layout keeps its own background.
     */
    private void applyItemBackground(LinearLayout textLayout) {
        if (context instanceof PCLivePlayerActivity) {
            textLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_pc_conversation_item));
        }
    }

    public void addMessage(ChatBean chat) {
        // The nickname is abbreviated before caching, so the cache and the list both hold the
        // shortened form.
        chat.setNickname(TextUtil.abbreviateDefault(chat.getNickname()));
        cacheUser(chat);
        chatList.add(chat);
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(getChatList().size());
    }

    public void addMessages(List<ChatBean> chatMessages) {
        // 多个历史消息缓存
        cacheAllUsers(chatMessages);
        chatList.addAll(chatMessages);
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(getChatList().size());
    }

    public List<ChatBean> getChatList() {
        return chatList;
    }

    /**
     * 缓存所有的用户信息，以备更新成员时使用
     *
     * @param chatBeans
     */
    private void cacheAllUsers(List<ChatBean> chatBeans) {
        for (ChatBean chatBean : chatBeans) {
            cacheUser(chatBean);
        }
    }

    /**
     * 缓存单个用户信息，以备更新成员时使用
     *
     * @param chat
     */
    public void cacheUser(ChatBean chat) {
        // 用户缓存
        if (chat != null && chat.getFenberixId() != null) {
            if (userCache.containsKey(chat.getFenberixId())
                    && chat.getWealthLevel() >= userCache.get(chat.getFenberixId()).getWealthLevel()) {// 缓存中用户等级不高于新的用户
                userCache.remove(chat.getFenberixId());
                userCache.put(chat.getFenberixId(), chat);
            } else if (!userCache.containsKey(chat.getFenberixId())) {// 缓存中无该用户时，直接加入
                userCache.put(chat.getFenberixId(), chat);
            }
        }
    }
}
