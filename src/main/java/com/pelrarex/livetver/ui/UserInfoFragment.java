/*
 * Shows one user's profile page, either the signed-in user's own or another user's chosen through
 * fragment arguments, and keeps it in step with replies that arrive on the EventBus. onCreateView
 * picks the target id, binds views and registers for events, and each onResume sends a user-info
 * query whose reply (onQueryUserInfoResp) fills the page through showUserInfo. Follow and block
 * actions go out as requests, and the icons change when the matching response or notify event is
 * posted. Once the avatar or big icon has loaded into topBgImage, a one-shot pre-draw hook draws a
 * scaled-down, blurred copy of it as blurView's background.
 */
package com.pelrarex.livetver.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrarex.live.sdk.logic.LiveLogic;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.Constants;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.ImChatUserLogic;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.YayaSecretary;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.model.UserRankNotify;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.response.BlackResp;
import com.pelrarex.livetver.network.tlv2.packet.girl.FocusUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatOperFriendResp;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.ui.bar.ShowImageActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.personal.WealthLevelPopup;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.StackBlur;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;
import com.pelrarex.network.protocol.packet.chatroom.ControlGagResp;
import com.pelrarex.network.protocol.packet.chatroom.RoomGagCancelNotify;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends CallbackFragment implements View.OnClickListener {
    /**
     * Profile being shown. It comes from the arguments, from the account, or from a later auth
     * event while awaitingAuth is true. Equality with the account id decides whether the
     * own-profile layout is used.
     */
    private Long targetUserId;
    private String nickname;
    private String avatarUrl;
    private String bigIconUrl;
    private View rootView;
    private View topView;
    private ImageView topBgImage;
    private ImageView iconImage;
    private ImageView modifyImage;
    private ImageView sexImage;
    private LinearLayout followLayout;
    private ImageView sendMessageImage;
    private ImageView followImage;
    private ImageView blackImage;
    private TextView nameText;
    private TextView roomingText;
    private TextView idText;
    private TextView labelText;
    private TextView commentText;
    public AppPreferences userAccount;
    public LoadingDialog2 progressDialog;
    private String logTag = UserInfoFragment.class.getSimpleName();
    /**
     * 0 shows the follow icon and any other value shows the following icon. A follow request asks
     * for "1" when it is 0 and "0" otherwise.
     */
    private int focusState = 0;
    private ImageView medalImage;
    private ImageView charmImage;
    private LinearLayout nameLayout;
    private WealthLevelView wealthLevelView;
    private ImageView levelInfoImage;
    private View blurView;
    /**
     * Read from the arguments but not used by any method shown here.
     */
    private boolean fromChatUserInfo = false;
    private String iconUrl;
    /**
     * Stays true only when the fragment was created without arguments. In that case a later
     * AuthResp or ThirdAuthResp replaces targetUserId with the id that just signed in.
     */
    private boolean awaitingAuth = true;
    /**
     * Set true when blurBackground starts and false when a new image finishes loading, so a
     * pre-draw pass blurs at most once per completed load.
     */
    private boolean blurring = false;
    /**
     * 1 shows the block icon and any other value shows the unblock icon. toggleBlackUser also
     * reads it to choose between the add and the remove dialog.
     */
    private int blackStatus = 0;
    /**
     * Shared by every load into topBgImage. Only the completion callback does work. Each
     * completion adds one more pre-draw listener, and that listener removes itself the first time
     * it runs.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // Clearing the flag lets the coming pre-draw pass blur the newly loaded image, even if
            // an earlier image was already blurred.
            blurring = false;
            // The loader calls back on the main thread, which must not wait here; blurView is laid
            // out by the time a user info answer arrives.
            int with = DensityUtil.getScreenWidth(getActivity());
            int height = blurView.getHeight();
            // Sizes topBgImage to the full screen width and blurView's height, so its drawing
            // cache covers the whole area that will be blurred. For example, a 1080 px screen with
            // a 600 px blurView gives a 1080x600 image.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(with, height);
            topBgImage.setLayoutParams(lp);

            // Waits for the pass after the new layout params take effect, so the drawing cache is
            // taken at the new size with the loaded bitmap in place.
            topBgImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes this run once per load. Otherwise the blur
                    // would run again before every frame.
                    topBgImage.getViewTreeObserver().removeOnPreDrawListener(this);
                    //必须调用这句，否则拿到的是null
                    topBgImage.buildDrawingCache();
                    Bitmap bitmap = topBgImage.getDrawingCache();
                    if (bitmap != null) {// 需要在控件显示之前获取截图
                        // Skips the blur if one already ran since the last completed load.
                        if (!blurring) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                blurBackground(bitmap, blurView);
                            }
                        }
                    }
                    // Returning true lets the current frame draw as normal.
                    return true;
                }
            });
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_userinfo_content, container, false);
        userAccount = new AppPreferences(getActivity());
        progressDialog = new LoadingDialog2(getActivity());

        // Arguments mean another profile was opened on purpose, so focusState starts from the
        // caller's value and auth events must not retarget the page.
        if(getArguments() != null){
            // A missing "FenberixID" yields 0, not null.
            targetUserId = getArguments().getLong("FenberixID", 0L);
            nickname = getArguments().getString("name");
            avatarUrl = getArguments().getString("icon");
            focusState = getArguments().getInt("focus");
            fromChatUserInfo = getArguments().getBoolean("IS_FROM_CHAT_USER_INFO_ACTIVITY", false);
            awaitingAuth = false;
        } else {
            // With no arguments the page shows the account's own id, which can later change
            // through onAuthResp or onThirdAuthResp.
            targetUserId = userAccount.getFenberixId();
        }

        // Views must be bound before setupViews reads them. Registering before the first query
        // (sent in onResume) means its reply is not missed.
        initViews();
        registerEventBus();
        setupViews();

        return rootView;
    }

    private void registerEventBus() {
        // The guard matters because onCreateView can run again for the same fragment instance when
        // its view is rebuilt, while the registration lasts until onDestroy. Registering twice
        // would make EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    private void initViews() {
        topView = rootView.findViewById(R.id.view_top);
        blurView = rootView.findViewById(R.id.view_blur);
        topBgImage = (ImageView) rootView.findViewById(R.id.iv_top_bg);
        iconImage = (ImageView) rootView.findViewById(R.id.iv_icon);
        modifyImage = (ImageView) rootView.findViewById(R.id.iv_motify);
        sexImage = (ImageView) rootView.findViewById(R.id.iv_sex);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        roomingText = (TextView) rootView.findViewById(R.id.tv_rooming);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        idText = (TextView) rootView.findViewById(R.id.tv_id);
        labelText = (TextView) rootView.findViewById(R.id.tv_label);
        followLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow_layout);
        sendMessageImage = (ImageView) rootView.findViewById(R.id.iv_send_message);
        followImage = (ImageView) rootView.findViewById(R.id.iv_follow);
        blackImage = (ImageView) rootView.findViewById(R.id.iv_black);
        medalImage = (ImageView) rootView.findViewById(R.id.iv_personal_medal_icon);
        charmImage = (ImageView) rootView.findViewById(R.id.iv_charm);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.ll_name);
        wealthLevelView = (WealthLevelView) rootView.findViewById(R.id.wlv_user_level);
        levelInfoImage = (ImageView) rootView.findViewById(R.id.iv_level_info);
        // The name row, id text and label text all open the level popup in onClick, but only on
        // one's own profile. The block icon toggles the blacklist.
        nameLayout.setOnClickListener(this);
        idText.setOnClickListener(this);
        labelText.setOnClickListener(this);
        blackImage.setOnClickListener(this);
    }

    private void setupViews() {
        // A null target is laid out like one's own profile: the follow, message and block row is
        // hidden and the level info icon is shown. Otherwise the edit, room and level icons are
        // hidden.
        if(targetUserId == null || targetUserId.equals(userAccount.getFenberixId())){
            labelText.setVisibility(View.GONE);
            commentText.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.GONE);
            levelInfoImage.setVisibility(View.VISIBLE);
        } else {
            modifyImage.setVisibility(View.GONE);
            roomingText.setVisibility(View.GONE);
            levelInfoImage.setVisibility(View.GONE);
            followLayout.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
        }
        // Sets the first icon from the argument value (0 when no arguments were given).
        // showUserInfo later overwrites it with the server's value for other users.
        followImage.setImageDrawable(getResources().getDrawable(focusState == 0 ?
                R.drawable.icon_follow_page : R.drawable.icon_following_page));
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> urlList = new ArrayList<>();
                // Prefers the large avatar and falls back to the small one. Both are set by
                // showUserInfo, so a tap before any user info arrives opens the viewer with a null
                // entry.
                if(TextUtil.isNotBlank(bigIconUrl)){
                    urlList.add(bigIconUrl);
                } else {
                    urlList.add(iconUrl);
                }
                //启动图片浏览器
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                intent.putExtra(ShowImageActivity.extraItemKey, new ShowImageItem(0, urlList));
                startActivity(intent);
            }
        });
        sendMessageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login screen instead of the chat screen.
                if(!promptLoginIfNeeded()) {

                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventSendMessage);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventSendMessage);

                    //聊天
                    Intent intent = new Intent(getActivity(), UserChatActivity.class);
                    // The chat screen gets the id, nickname and avatar url passed in the
                    // arguments, not the values from the latest user-info reply.
                    intent.putExtra("USER_ID", targetUserId);
                    intent.putExtra("NICKNAME", nickname);
                    intent.putExtra("ICONURL", avatarUrl);
                    startActivity(intent);
                }
            }
        });
        followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!promptLoginIfNeeded()) {
                    // Only sends the request. The icon changes in onFocusUserRespEvent once the
                    // reply comes back.
                    requestFocusChange();
                }
            }
        });
        modifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openOwnDataDetails(getActivity());
            }
        });
        charmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the level popup for whichever user is on screen, anchored under the name
                // row.
                WealthLevelPopup wealthLevelPopup = new WealthLevelPopup(getActivity(), targetUserId);
                wealthLevelPopup.showAtAnchor(nameLayout);
            }
        });
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_id:
            case R.id.tv_label:
            case R.id.ll_name:
                // For other users' profiles these taps do nothing.
                if(targetUserId.equals(userAccount.getFenberixId())) {
                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventOwnLevelInfo);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventOwnLevelInfo);
                    WealthLevelPopup wealthLevelPopup = new WealthLevelPopup(getActivity(), targetUserId);
                    wealthLevelPopup.showAtAnchor(nameLayout);
                }
                break;
            case R.id.iv_black:
                toggleBlackUser();
                break;
        }
    }

    /**
     * 关注请求
     */
    private void requestFocusChange(){
        //关注
        com.github.snowdream.android.util.Log.b(logTag, "当前的关注状态：" + focusState);
        // Blocks the page until onFocusUserRespEvent dismisses the dialog.
        progressDialog.show();
        // Stores which tracking label fits this action in a static field of MainTabActivity, where
        // other code can read it. Follow when focusState is 0, unfollow otherwise.
        MainTabActivity.currentLabel = focusState == 0 ? EventTracker2.eventFollow : EventTracker2.eventUnfollow;
        // Asks for the opposite of the current state. For example, focusState 0 sends "1" (follow)
        // and any other value sends "0".
        GirlLogic.focusUserReq(userAccount.getFenberixId(), targetUserId, (focusState == 0 ? "1" : "0"));
    }

    /**
     * 提示登录
     */
    private boolean promptLoginIfNeeded() {
        boolean result = false;
        // An account id of 0 means no one is signed in. The method returns true after opening the
        // login choice screen, and callers go on only when it returns false.
        if(userAccount.getFenberixId() == 0){
            result = true;
            IntentHelper.openLoginSelect(getActivity());
        }
        return  result;
    }

    /**
     * 关注成功的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusUserRespEvent(FocusUserResp event){
        // The dialog is dismissed for any FocusUserResp on the bus, including replies to requests
        // made elsewhere.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // A non-zero result code is a transport-level failure, shown as a toast with the server
        // message. A zero code then checks the business result below.
        if(event.getResultCode() != ErrorCodes.ZERO_CODE) {
            ToastUtil.showToast(getActivity(), event.getResultMsg());
        } else {
            if(event.getResult() == ErrorCodes.ZERO_CODE) {
                EventBus.getDefault().post(new EventMsg(Integer.valueOf(EventMsg.MSG_ATTENTION_CHANGE)));
                // Uses the focus value returned by the server, not a local flip, so the icon
                // matches the server. The MSG_ATTENTION_CHANGE event posted above tells other
                // subscribers that follows changed.
                focusState = Integer.valueOf(event.getFocus());
                followImage.setImageDrawable(getResources().getDrawable(focusState == 0 ?
                        R.drawable.icon_follow_page : R.drawable.icon_following_page));
            }else{
                //未关注成功
                if (!userAccount.getFenberixId().equals(targetUserId)) {
                    new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, event.getMsg(), true, null).show();
                }
            }
        }
    }

    /**
     * 请求黑名单状态
     */
    private void queryBlackStatus () {
        // Sets a first state at once from the local chat database. The server reply below then
        // replaces it whenever it parses.
        if (ChatMessageProvider.hasContact(getActivity(), userAccount.getFenberixId(), targetUserId)) {
            blackStatus = 1;
        }
        refreshBlackIcon();
        // Ids are sent as strings, with the viewed user first and the account second. The same
        // order is used by saveBlackUser and deleteBlackUser below.
        AsyncHttpClient.queryBlackUser(getContext(), String.valueOf(targetUserId), String.valueOf(userAccount.getFenberixId()), new UploadResultListener() {
            @Override
            public void notify(int retStatus, String retString) {
                // The reply is used only when the status is 0 and this is not one's own profile,
                // so one's own page keeps the local value.
                if (retStatus == 0 && !userAccount.getFenberixId().equals(targetUserId)) {
                    BlackResp blackResp = YayaApplication.getInstance().getGson().fromJson(retString, BlackResp.class);
                    if (blackResp != null) {
                        // The data field becomes blackStatus directly. For example, a reply whose
                        // data is 1 switches the icon to the block icon.
                        blackStatus = blackResp.getData();
                        refreshBlackIcon();
                    }
                }
            }
        });
    }

    private void refreshBlackIcon () {
        if (blackStatus == 1) {
            blackImage.setImageResource(R.drawable.icon_block_page);
        } else {
            blackImage.setImageResource(R.drawable.icon_unblock_page);
        }
    }

    private void toggleBlackUser () {
        // A user cannot block themselves, so the tap is ignored on one's own profile.
        if (userAccount.getFenberixId().equals(targetUserId)) {
            return;
        }
        // The secretary account cannot be blocked. It gets a toast and no dialog.
        if (YayaSecretary.fenberixId != null && YayaSecretary.fenberixId.equals(targetUserId)) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.blacklist_customer_service));
            return;
        }

        // Any value other than 1 counts as not blocked, so the add-to-blacklist dialog is shown.
        if (blackStatus != 1) {
            DoubleButtonDialog dialog = new DoubleButtonDialog(getActivity(),
                    getActivity().getResources().getString(R.string.blacklist_title),
                    getActivity().getResources().getString(R.string.str_report_cancle),
                    getActivity().getResources().getString(R.string.chat_status_ok), new OnViewToggleClickListener() {
                @Override
                public void onClick(View view, boolean isOptionOne) {
                    // Only the first option sends a request. The other option just closes the
                    // dialog.
                    if(isOptionOne){
                        AsyncHttpClient.saveBlackUser(getContext(), String.valueOf(targetUserId),
                                String.valueOf(userAccount.getFenberixId()), new UploadResultListener() {
                            @Override
                            public void notify(int retStatus, String retString) {
                                // After the server saves the block, two more requests follow: a
                                // friend operation with code 3 and a gag with BLACKLIST_GAG. The
                                // icons change only when onImChatOperFriendRespEvent later sees
                                // act 3.
                                if (retStatus == 0) {
                                    ImChatUserLogic.operFriendRequest(userAccount.getFenberixId(), targetUserId, (byte) 3);
                                    LiveLogic.controlGagReq(userAccount.getFenberixId(), targetUserId, Constants.BLACKLIST_GAG);
                                }
                            }
                        });
                    }
                }
            });
            dialog.show();
        } else {
            DoubleButtonDialog dialog = new DoubleButtonDialog(getActivity(),
                    getActivity().getResources().getString(R.string.black_remove_title),
                    getActivity().getResources().getString(R.string.str_report_cancle),
                    getActivity().getResources().getString(R.string.chat_status_ok), new OnViewToggleClickListener() {
                @Override
                public void onClick(View view, boolean isOptionOne) {
                    if(isOptionOne){
                        // The removal path mirrors adding, with delete on the server, friend
                        // operation code 4 and a gag cancel.
                        AsyncHttpClient.deleteBlackUser(getContext(), String.valueOf(targetUserId),
                                String.valueOf(userAccount.getFenberixId()), new UploadResultListener() {
                                    @Override
                                    public void notify(int retStatus, String retString) {
                                        if (retStatus == 0) {
                                            ImChatUserLogic.operFriendRequest(userAccount.getFenberixId(), targetUserId, (byte) 4);
                                            LiveLogic.cancelGagReq(userAccount.getFenberixId(), targetUserId);
                                        }
                                    }
                                });
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One's own profile shows the stored account info at once, without waiting for the network
        // reply.
        if (targetUserId != null && targetUserId.equals(userAccount.getFenberixId()) ) {
            showUserInfo(userAccount.getUserInfo());
            labelText.setVisibility(View.GONE);
            commentText.setVisibility(View.VISIBLE);
        }
        // Another user's profile keeps the progress dialog up until onQueryUserInfoResp arrives.
        if (targetUserId != null && !targetUserId.equals(userAccount.getFenberixId())){
            progressDialog.show();
            labelText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
        }
        //请求userInfo信息
        ImChatUserLogic.queryUserInfoReq(userAccount.getFenberixId(), targetUserId);

        // Blacklist state is only queried for a signed-in user.
        if (YayaApplication.isLoggedIn()) {
            queryBlackStatus();
        }
    }


    /**
     * 接受聊天本身操作的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatOperFriendRespEvent(ImChatOperFriendResp event) {
        com.github.snowdream.android.util.Log.c(logTag, event.toString());
        if (event == null) {
            return;
        }
        // Act 3 matches the code sent after a block is saved and act 4 the code sent after it is
        // removed. Other acts are ignored.
        switch (event.getAct()) {
            case 3://拉黑
                if (!userAccount.getFenberixId().equals(targetUserId) && userAccount.getFenberixId().equals(event.getUserId())) {
                    // Icons change only if the affected user is the one shown. Blocking also
                    // resets the follow icon to not followed. blackStatus is updated with them.
                    if (targetUserId != null && targetUserId.equals(event.getOperId())) {
                        blackImage.setImageResource(R.drawable.icon_block_page);
                        focusState = 0;
                        followImage.setImageDrawable(getResources().getDrawable(focusState == 0 ?
                                R.drawable.icon_follow_page : R.drawable.icon_following_page));
                        blackStatus = 1;
                    }
                }
                break;
            case 4:
                // Handles only the current user's own operations, and only on another user's
                // profile.
                if (!userAccount.getFenberixId().equals(targetUserId) && userAccount.getFenberixId().equals(event.getUserId())) {
                    if (targetUserId != null && targetUserId.equals(event.getOperId())) {
                        blackImage.setImageResource(R.drawable.icon_unblock_page);
                    }
                    blackStatus = 0;
                }
                break;
        }
    }

    /**
     * 接收
     *
     * @param event 禁言解除通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGagCancelNotify(RoomGagCancelNotify event) {
        com.github.snowdream.android.util.Log.a(logTag, event.toString());

    }

    /**
     * 接收禁言控制响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlGagResp(ControlGagResp event) {
        com.github.snowdream.android.util.Log.a(logTag, event.toString());
    }

    /**
     * 用户排行榜变更的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRankNotify(UserRankNotify event) {
        // Rank updates for any other user are ignored.
        if (event.getFenberixId().equals(targetUserId)) {
            if (event.getHonourInfo() != null) {
                // The charm icon is shown only for a level above 0. A null or zero level hides it.
                if (event.getHonourInfo().getChairCharmLevel() != null &&
                        event.getHonourInfo().getChairCharmLevel() > 0) {
                    charmImage.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(event.getHonourInfo().getChairCharmIconUrl(), charmImage, DisplayOptionsFactory.charmOptions());
                } else {
                    charmImage.setVisibility(View.GONE);
                }
                wealthLevelView.setLevel(event.getHonourInfo().getWealthLevel());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResp(AuthResp event) {
        // Ignores failed or id-less auth replies. AuthResp requires a zero result code, while
        // onThirdAuthResp below checks only for a null event or id.
        if (event == null || !event.getResult().equals(ErrorCodes.ZERO_CODE) || event.getFenberixId() == null)
            return;
        // Only a fragment created without arguments follows the new login. It shows the stored
        // account info, since targetUserId now equals the account id.
        if (awaitingAuth) {
            targetUserId = event.getFenberixId();
            showUserInfo(userAccount.getUserInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAuthResp(ThirdAuthResp event) {
        if (event == null || event.getFenberixId() == null)
            return;
        if (awaitingAuth) {
            targetUserId = event.getFenberixId();
            showUserInfo(userAccount.getUserInfo());
        }
    }

    /**
     * 用户信息请求回来后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserInfoResp(QueryUserInfoResp event) {
        com.github.snowdream.android.util.Log.a(logTag, "resp:" + event);
        // Any user-info reply ends the loading dialog, even if it is then ignored below.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Responses for other users are dropped, since the bus carries every query.
        if (event.getQueryUserInfo() != null && event.getQueryUserInfo().getFenberixId().equals(targetUserId)) {
            showUserInfo(event.getQueryUserInfo());
        }
    }

    /**
     * Fills every profile view from one user record. It is called with server replies and with the
     * stored account info, and a null record is ignored.
     */
    private void showUserInfo(final QueryUserInfo user) {
        if (user == null)
            return;

        // The follow state from the record is used only for another user's profile. One's own
        // profile has no follow button.
        if (targetUserId != null && !targetUserId.equals(userAccount.getFenberixId())) {
            focusState = Integer.valueOf(user.getFocus());
            followImage.setImageDrawable(getResources().getDrawable(focusState == 0 ?
                    R.drawable.icon_follow_page : R.drawable.icon_following_page));
        }
        // Fires only on the user's own profile, whenever their level exceeds the stored level.
        if(targetUserId != null && targetUserId.equals(userAccount.getFenberixId())
                && user.getWealthLevel() > userAccount.getWealthLevel()){
            EventTracker.trackLevelAchieved(getActivity(), user.getWealthLevel());
        }

        bigIconUrl = user.getBigIcon();

        // The avatar, the background and the icon used by the image viewer are only updated when
        // the record has an icon url. Otherwise the earlier images stay.
        if (user.getIconUrl() != null) {
            iconUrl = user.getIconUrl();

            ImageLoaderUtil.displayImage(user.getIconUrl(), iconImage,
                    DisplayOptionsFactory.buildOptions(R.drawable.default_head_icon, 100));
            String bgUrl;
            // The background uses the big icon when it is present and the small icon otherwise.
            // For example, an empty big icon with an icon url set loads the icon into topBgImage,
            // which in turn triggers the blur.
            if(TextUtils.isEmpty(user.getBigIcon())) {
                bgUrl = user.getIconUrl();
            } else {
                bgUrl = user.getBigIcon();
            }
            ImageLoader.getInstance().displayImage(bgUrl, topBgImage, imageLoadingListener);

        }

        nameText.setText(user.getNickName());
        // When TextUtil.isOfflineRoom accepts the record, the room text is shown with a frame
        // animation and opens that user's live room on tap.
        if (TextUtil.isOfflineRoom(user)) {
            roomingText.setVisibility(View.VISIBLE);
            AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.rooming_frame_anim);
            roomingText.setCompoundDrawablesWithIntrinsicBounds(null, anim, null, null);
            anim.start();
            roomingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker2.trackEvent(getActivity(), EventTracker2.eventEnterRoom);
                    EventTracker.trackEvent(getActivity(), EventTracker2.eventEnterRoom);

                    IntentHelper.startLiveRoom(getActivity(),user.getRoomId(),user.getFenberixId(),user.getShowType(), true);
                }
            });
        } else {
            // The listener is cleared so a stale room from an earlier record cannot be opened.
            // INVISIBLE, rather than GONE, keeps its space in the layout.
            roomingText.setOnClickListener(null);
            roomingText.setVisibility(View.INVISIBLE);
        }
        if (user.getSex() == 1) {
            sexImage.setBackgroundResource(R.drawable.userinfo_mm);
        } else {
            sexImage.setBackgroundResource(R.drawable.userinfo_gg);
        }
        idText.setText(getString(R.string.room_id, String.valueOf(user.getFenberixId())));

        // A literal "null" signature from the server is treated like a blank one and shows the
        // default text.
        if(TextUtil.isNotBlank(user.getSignature()) && !"null".equalsIgnoreCase(user.getSignature())){
            commentText.setText(user.getSignature());
        } else {
            commentText.setText(R.string.default_signature);
        }

        //如果就是我的个人信息
        if(targetUserId.equals(userAccount.getFenberixId())) {
            labelText.setVisibility(View.GONE);
            commentText.setVisibility(View.VISIBLE);
        } else {
            labelText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
        }
        // A record without honour info leaves the charm icon and wealth level as they were.
        if (user.getHonourInfo() != null) {
            if (user.getHonourInfo().getChairCharmLevel() != null &&
                    user.getHonourInfo().getChairCharmLevel() > 0) {
                charmImage.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(user.getHonourInfo().getChairCharmIconUrl(), charmImage, DisplayOptionsFactory.charmOptions());
            } else {
                charmImage.setVisibility(View.GONE);
            }
            wealthLevelView.setLevel(user.getHonourInfo().getWealthLevel());
        }


        // The medal loads with a transparent placeholder and is hidden when there is no medal url.
        if (TextUtil.isNotBlank(user.getPersonalMedalIcon())) {
            medalImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(user.getPersonalMedalIcon(), medalImage,
                    DisplayOptionsFactory.buildOptions(R.color.transparent, 0));
        } else {
            medalImage.setVisibility(View.GONE);
        }

        // Any parse failure or missing tag field is caught here. labelText then keeps its previous
        // text.
        try{
            Gson gson = new Gson();
            // The labels arrive as a JSON string inside the record. A null parse result leaves
            // labelText unchanged.
            LivePageTagsInfo livePageTagsInfo = gson.fromJson(user.getLabelContent(), LivePageTagsInfo.class);

            if(livePageTagsInfo != null){
                StringBuffer tags = new StringBuffer();
                // Language always comes first. A value with no '#' is written as "#" plus the
                // value with no leading space. Otherwise each piece is added by appendTags.
                if(livePageTagsInfo.language.contains("#")){
                    appendTags(tags, livePageTagsInfo.language.split("#"));
                } else {
                    tags.append("#");
                    tags.append(livePageTagsInfo.language);
                }
                // Category and other are optional. Single values get two spaces before the "#",
                // since language always wrote something first. For example, language "en#fr",
                // category "music" and no other give "#en  #fr  #music".
                if(TextUtil.isNotBlank(livePageTagsInfo.category)){
                    if(livePageTagsInfo.category.contains("#")){
                        appendTags(tags, livePageTagsInfo.category.split("#"));
                    } else {
                        tags.append("  #");
                        tags.append(livePageTagsInfo.category);
                    }
                }
                if(TextUtil.isNotBlank(livePageTagsInfo.other)) {
                    if(livePageTagsInfo.other.contains("#")) {
                        appendTags(tags, livePageTagsInfo.other.split("#"));
                    } else {
                        tags.append("  #");
                        tags.append(livePageTagsInfo.other);
                    }
                }
                // The StringBuffer is set as the label's CharSequence text directly.
                labelText.setText(tags);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Appends each usable piece as "#piece". Two spaces are added first whenever the buffer
     * already holds text, so the first tag in an empty buffer has no leading space.
     */
    private void appendTags(StringBuffer tags, String[] categoryLevels){
        if(categoryLevels == null || categoryLevels.length <= 0){
            return;
        }
        for(String value: categoryLevels){
            // Empty pieces from doubled separators and literal "null" pieces are skipped. For
            // example, "a##null#b" adds only "#a" and "#b".
            if(!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                if (tags.length() > 0) {
                    tags.append("  ");
                }
                tags.append("#");
                tags.append(value);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in onDestroy, so events can still reach this instance between
        // onDestroyView and onDestroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * View.setBackground needs API 16, which is why the caller checks JELLY_BEAN before calling.
     */
    @TargetApi(16)
    private void blurBackground(Bitmap bitmap, View uiLayout) {
        blurring = true;
        Bitmap overlay;
        com.github.snowdream.android.util.Log.a(logTag, "width:" + uiLayout.getMeasuredWidth() + "--height:" + uiLayout.getMeasuredHeight());
        // Works at one tenth of blurView's measured size. For example, a 1080x600 view gives a
        // 108x60 bitmap, which makes the blur much cheaper.
        overlay = Bitmap.createBitmap(
                (int) (uiLayout.getMeasuredWidth() / 10f),
                (int) (uiLayout.getMeasuredHeight() / 10f),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(overlay);
        // The canvas maps a point p of the source bitmap to (p - offset) / 10, where the offset is
        // blurView's left and top. This takes the part of topBgImage's cache that sits under
        // blurView, shrunk into the small bitmap. The bitmap filter flag smooths the downscale.
        canvas.translate(-uiLayout.getLeft() / 10f, -uiLayout.getTop() / 10f);
        canvas.scale(1 / 10f, 1 / 10f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // A blur radius of 15 on the tenth-size bitmap spreads across about 150 px once it is
        // stretched back over the full view.
        overlay = StackBlur.blur(overlay, (int)15, true);
        // The small bitmap is scaled up to fill blurView as its background, which adds more
        // softness.
        uiLayout.setBackground(new BitmapDrawable(getResources(), overlay));
    }
}
