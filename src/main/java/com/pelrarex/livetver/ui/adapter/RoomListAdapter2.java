/*
 * Binds live-room entries into full-width RecyclerView cards showing cover, host avatar, name, mic
 * and online state, room id, viewer count, and location, language and category text parsed from
 * each entry's JSON label content. Each card has a share panel that its share button toggles.
 * Clicks on the card body and on every share target go through one listener to itemActionListener,
 * which either calls shareRoom with a share type constant or opens the room and records an
 * analytics event chosen by pageType. Missing nickname or label data is reported to the optional
 * OnRespTimeOutListener. shareRoom sets up the ShareHelper singleton for the chosen room before
 * calling the matching share method.
 */
package com.pelrarex.livetver.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.ui.firstpage.MainTabLiveRoomActivity;
import com.pelrarex.livetver.ui.recycler.RoomListViewHolder;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindow;
import com.pelrarex.livetver.ui.room.floatwindow.RoomFloatWindowIcon;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.TextUtil;

import java.util.List;

public class RoomListAdapter2 extends BaseRecyclerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, which getItemCount treats as an empty list; setRoomInfos swaps it without
     * notifying the RecyclerView.
     */
    private List<QueryUserShowInfo> roomInfos;
    private int screenWidth;
    private int itemWidth;
    private int itemHeight;
    private RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * Chooses the analytics event sent when a room is opened; only 5, 6 and 7 have their own
     * handling.
     */
    private int pageType;
    private CallbackManager callbackManager;
    /**
     * Fetched lazily from ShareHelper.getInstance() on the first share and reused after that.
     */
    private ShareHelper shareManager;
    private OnRespTimeOutListener timeOutListener;

    public void setRoomInfos(List<QueryUserShowInfo> roomInfos) {
        this.roomInfos = roomInfos;
    }

    public void setTimeOutListener(OnRespTimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    /**
     * @param roomInfos    房间列表数据源
     * @param context      当前UI依赖的Activity
     * @param pageType     页面类型
     */
    public RoomListAdapter2(List<QueryUserShowInfo> roomInfos, Activity context, int pageType, CallbackManager callbackManager) {
        this.roomInfos = roomInfos;
        this.context = context;
        this.pageType = pageType;
        this.callbackManager=callbackManager;
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = DensityUtil.getScreenWidth(context);
        // Cards use the full screen width, and the height is 10/9 of it; for example a 1080 px
        // wide screen gives 1080 x 1200 px cards.
        this.itemWidth=screenWidth/1;
        this.itemHeight=(int)(itemWidth*(10/9d));
        // A single params object is shared by every card's background image.
        this.itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRoomViewHolder only ever creates RoomListViewHolder
        // instances.
        bindRoomItem((RoomListViewHolder) holder, position);
    }

    public RoomListViewHolder createRoomViewHolder(ViewGroup parent, int viewType) {
        //创建每一个item的View
        View view = inflater.inflate(R.layout.live_page_room_item_layout2, parent, false);
        return new RoomListViewHolder(view);
    }

    //为每个View赋值
    public void bindRoomItem(final RoomListViewHolder holder, final int position) {
        final QueryUserShowInfo info = roomInfos.get(position);

        //设置直播页房间背景图
        if (holder.roomBgImage.getWidth() != itemLayoutParams.width && holder.roomBgImage.getHeight() != itemLayoutParams.height) {
            holder.roomBgImage.setLayoutParams(itemLayoutParams);
        }
        holder.roomBgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.displayImageWithOptions(info.getCoverUrl(), holder.roomBgImage, DisplayOptionsFactory.squareBgFadeOptions());

        //设置房间头像
        ImageLoaderUtil.displayImageWithOptions(info.getHeadUrl(), holder.chairHeadIcon, DisplayOptionsFactory.avatarOptions());
        if (TextUtil.isNotBlank(info.getNickName())) {
            holder.roomNameText.setText(info.getNickName());
        } else {
            holder.roomNameText.setText("");
            if(timeOutListener!=null){
                // An empty nickname is reported with a fixed code of 152 and the room id, and only
                // when a listener has been set.
                timeOutListener.onRespTimeOutListener("nickname is null","房间列表项的nickname信息为空","QueryUserShowInfo",152,"roomid:"+info.getRoomId());
            }
        }

        // The online icon is always shown; the mic state below chooses which drawable it gets.
        holder.onlineIcon.setVisibility(View.VISIBLE);
        //  房间开闭麦状态 (1:开麦)
        if ("1".equalsIgnoreCase(info.getMicState())) {
            holder.roomCountText.setVisibility(View.VISIBLE);

            // With the mic open but no show type, the viewer count is hidden and the offline icon
            // is shown, just as when the mic is closed; show types other than 1 and 2 set no
            // drawable here.
            if (info != null && info.getShowType() != null) {
                switch (info.getShowType()) {
                    case 1: {
                        holder.onlineIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_online_mobile_icon));
                        break;
                    }
                    case 2: {
                        holder.onlineIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_online_icon));
                        break;
                    }
                    default:
                        break;
                }
            } else {
                holder.roomCountText.setVisibility(View.GONE);
                holder.onlineIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_offline_icon));
            }
        } else {
            holder.roomCountText.setVisibility(View.GONE);
            holder.onlineIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_offline_icon));
        }
        if (info.getRoomId() != null) {
            holder.roomIdText.setText(context.getString(R.string.room_id, String.valueOf(info.getRoomId())));
        } else {
            holder.roomIdText.setText("");
        }
        if (info.getPeopleCount() != null) {
            // The shown count is the cardinal plus the actual count; for example 100 and 25 give
            // "125".
            holder.roomCountText.setText("" + (info.getPeopleCardinal()+info.getPeopleCount()));
        } else {
            holder.roomCountText.setText("0");
        }

        //设置位置、语言、标签
        try {
            // Any exception while parsing or formatting lands in the catch below, which clears all
            // three tag texts and reports the problem.
            Gson gson = new Gson();
            // Gson returns null for null or empty label content, which leads to the branch that
            // clears the texts.
            LivePageTagsInfo locationInfo = gson.fromJson(info.getLabelContent(), LivePageTagsInfo.class);
            if (locationInfo != null) {
                StringBuffer sb = new StringBuffer();
                if (locationInfo.city != null && !locationInfo.city.isEmpty()) {
                    sb.append(locationInfo.city + ", ");
                }
                if (locationInfo.province != null && !locationInfo.province.isEmpty()) {
                    sb.append(locationInfo.province + ", ");
                }
                // City, province and country are each appended only when they are non-empty, and
                // without a country the trailing separator is dropped. For example, city "A",
                // empty province and country "B" gives "A, B".
                if (locationInfo.country != null && !locationInfo.country.isEmpty()) {
                    sb.append(locationInfo.country);
                } else if (sb.length() > 0) {
                    sb.setLength(sb.length() - 2);
                }
                holder.locationText.setText(sb.toString());
                // The one buffer is reused for location, language and category, so it is emptied
                // between fields.
                sb.delete(0,sb.length());
                if (TextUtil.isNotBlank(locationInfo.language)) {
                    if(locationInfo.language.contains("#")){
                        // Several languages come as one '#'-separated string and are joined by
                        // TextUtil with ", " between them.
                        TextUtil.appendJoined(sb,locationInfo.language.split("#"),", ");
                    }else {
                        sb.append(locationInfo.language);
                    }
                }
                holder.languageText.setText(sb.toString());
                sb.delete(0,sb.length());
                if (TextUtil.isNotBlank(locationInfo.category)) {
                    if(locationInfo.category.contains("#")){
                        TextUtil.appendJoinedHashed(sb,locationInfo.category.split("#")," #");
                    }else {
                        // A single category gets a '#' prefix; for example "music" shows as
                        // "#music".
                        sb.append("#");
                        sb.append(locationInfo.category);
                    }
                }
                holder.rootTagText.setText(TextUtil.toHalfWidth(sb.toString()));
            } else {
                holder.locationText.setText("");
                holder.languageText.setText("");
                holder.rootTagText.setText("");
                if(timeOutListener!=null){
                    timeOutListener.onRespTimeOutListener("location is null","房间列表项的地理定位信息为空","QueryUserShowInfo",152,"roomid:"+info.getRoomId());
                }
            }
        } catch (Exception e) {
            holder.locationText.setText("");
            holder.languageText.setText("");
            holder.rootTagText.setText("");
            e.printStackTrace();
            if(timeOutListener!=null){
                timeOutListener.onRespTimeOutListener("location is null","房间列表项的地理定位信息为空","QueryUserShowInfo",152,"roomid:"+info.getRoomId());
            }
        }

        // The position is stored on the card body's tag, next to the click listener that captures
        // the same position.
        holder.roomInfoLayout.setTag(position);
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is asked not to intercept the rest of this touch gesture.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // A view with id rl_roomlist_share is ignored, so only the card body and the share
                // targets trigger an action.
                if (v.getId() != R.id.rl_roomlist_share && itemActionListener != null) {
                    itemActionListener.onItemAction(v, position, holder.roomListShareLayout, holder.splitLine);
                }
            }
        };

        // One listener serves every clickable view; itemActionListener tells them apart by view
        // id.
        holder.roomInfoLayout.setOnClickListener(actionListener);
        holder.roomListShareLayout.setOnClickListener(actionListener);
        holder.fbShare.setOnClickListener(actionListener);
        holder.wechatShare.setOnClickListener(actionListener);
        holder.copyShare.setOnClickListener(actionListener);
        holder.wxMomentsShare.setOnClickListener(actionListener);
        holder.fbMessengerShare.setOnClickListener(actionListener);
        holder.moreShare.setOnClickListener(actionListener);

        //由于列表会重用,一定要重置一下分享布局的显示状态
        holder.roomListShareLayout.setVisibility(View.GONE);
        holder.splitLine.setVisibility(View.GONE);
        //分享
        holder.shareRoomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换分享布局的显示状态
                // The panel is hidden only when both it and the split line are visible; otherwise
                // both are shown.
                if (holder.roomListShareLayout.getVisibility() != View.GONE && holder.splitLine.getVisibility() != View.GONE) {
                    holder.roomListShareLayout.setVisibility(View.GONE);
                    holder.splitLine.setVisibility(View.GONE);
                } else {
                    holder.roomListShareLayout.setVisibility(View.VISIBLE);
                    holder.splitLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return roomInfos != null ? roomInfos.size() : 0;
    }

    /**
     * Any view id that is not a share target falls to the default branch, which opens the room at
     * that position.
     */
    ItemActionListener itemActionListener = new ItemActionListener() {

        @Override
        public void onItemAction(View view, int position, View roomListShareLayout, View splitLine) {

            switch (view.getId()) {
                case R.id.ll_roomlistshare_more: {//更多
                    shareRoom(SHARE_GLOBAL, position);
                    break;
                }
                case R.id.ll_roomlistshare_copy: {//复制
                    shareRoom(SHARE_CPLINK, position);
                    break;
                }
                case R.id.ll_roomlistshare_wxmoments: {//微信朋友圈
                    shareRoom(SHARE_WXCIRCLE, position);
                    break;
                }
                case R.id.ll_roomlistshare_wechat: {//微信好友
                    shareRoom(SHARE_WX, position);
                    break;
                }
                case R.id.ll_roomlistshare_fbMessgene: {//messenger
                    shareRoom(SHARE_FB_MESSENGER, position);
                    break;
                }
                case R.id.ll_roomlistshare_fb: {//fb
                    shareRoom(SHARE_FB, position);
                    break;
                }
                default: {//进入直播间
                    // Before the room is opened, a close event for this room id is posted to the
                    // float window and the float window icon is restored.
                    RoomFloatWindow.postCloseEvent(roomInfos.get(position).getRoomId());
                    RoomFloatWindowIcon.postRestoreEvent();
                    IntentHelper.openLiveRoom(context, roomInfos.get(position));
                    // pageType picks the event: 5 and 6 have their own keys, 7 depends on whether
                    // the host activity is MainTabLiveRoomActivity, and every other value uses
                    // eventKey149.
                    if (pageType == 5) {//点击单个房间后统计
                        Analytics.onEvent(EventTracker2.eventKey155);
                    } else if (pageType == 6) {
                        Analytics.onEvent(EventTracker2.eventKey157);
                    } else if (pageType == 7) {
                        if (context instanceof MainTabLiveRoomActivity) {
                            Analytics.onEvent(EventTracker2.eventLabel376);
                        } else {
                            Analytics.onEvent(EventTracker2.eventKey149);
                        }
                    } else {
                        Analytics.onEvent(EventTracker2.eventKey149);
                    }
                    break;
                }
            }
            //无论点击哪一项,都收起分享布局
            roomListShareLayout.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);

        }
    };

    public static interface ItemActionListener {
        public void onItemAction(View view, int position, View roomListShareLayout, View splitLine);
    }


    /**
     * 分享到第三方方法
     */

    //分享方式
    static final int SHARE_FB = 1;
    /**
     * These values are the cases shareRoom dispatches on; every one of them is positive, so each
     * one passes its shareType check.
     */
    static final int SHARE_FB_MESSENGER = 2;
    static final int SHARE_WX = 3;
    static final int SHARE_WXCIRCLE = 4;
    static final int SHARE_GLOBAL = 5;
    static final int SHARE_CPLINK = 6;

    private void shareRoom(int shareType, int roomPos) {
        if (shareType > 0) {
            // The helper is set up for the room only when the list has entries.
            if (roomInfos != null && roomInfos.size() > 0) {//房间分享
                QueryUserShowInfo roomInfo = roomInfos.get(roomPos);
                if (shareManager == null) {
                    // The singleton is cached in the field so later shares skip the lookup.
                    shareManager = ShareHelper.getInstance();
                }
                shareManager.setGiftOnShare(false);
                shareManager.setShareSource(0);
               shareManager.setCallbackManager(callbackManager);
                // The cast holds because context is only ever assigned the Activity passed to the
                // constructor.
                shareManager.init((Activity) context, roomInfo.getFenberixId(), null, roomInfo.getShareImageUrl(), roomInfo.getRoomId(), roomInfo.getNickName());
            }

        }
        // The share method runs on the helper as set up just above for the chosen room.
        switch (shareType) {
            case SHARE_FB:
                shareManager.shareFacebook();//分享房间到facebook

                break;
            case SHARE_FB_MESSENGER:
                shareManager.shareFacebookMessenger();//分享房间到messenger
                break;
            case SHARE_WX:
                shareManager.shareWechat();//分享房间到wechat
                break;
            case SHARE_WXCIRCLE:
                shareManager.shareWechatCircleOfFriends();//分享房间到wechatcircle
                break;
            case SHARE_CPLINK:
                shareManager.shareCopy();//复制房间
                break;
            case SHARE_GLOBAL:
                shareManager.shareBySystem();//房间的系统分享
                break;
            default:

                break;
        }
    }
}
