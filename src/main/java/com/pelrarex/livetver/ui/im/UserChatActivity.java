/*
 * Runs a one-to-one chat screen with the single user whose id, nickname and avatar arrive in the
 * launching Intent. Stored history is loaded a page at a time by HistoryLoadTask into
 * messageItems, the same list ChatAdapter renders, with older pages added at the head and new
 * messages at the tail. Outgoing text, photo and voice items are added to the list with a pending
 * send state, then posted as SendMessageEvent, and their state is updated when an ImChatP2PResp
 * with a matching key arrives. Incoming EventBus events that are delivered on background threads
 * reach the list only through messageHandler on the main thread. The first message of the screen,
 * sent or received, is preceded by a time item, and a blacklist result at start or a blacklist
 * notification closes the screen.
 */
package com.pelrarex.livetver.ui.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.SendMessageEvent;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.response.BlackResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatBlacklistNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatPushUserResp;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageDao;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshListView;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ChatAdapter;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.dialog.ChatGiftDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.ClipboardHelper;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单聊
 */
public class UserChatActivity extends BaseActivity implements OnClickListener, OnTouchListener,
        OnScrollListener {

    private static final String TAG = "UserChatActivity";
    /**
     * Set to the open screen in onCreate and cleared in onDestroy; null whenever no chat screen
     * exists.
     */
    public static UserChatActivity instance = null;

    /**
     * 聊天的用户id
     */
    private Long userId = 0L;
    /**
     * 好友昵称
     */
    private String nickname = "";
    /**
     * 好友头像
     */
    private String iconUrl = "";

    private String chatType = "";
    /**
     * Set by the pull-to-refresh listener to the adapter's row count just before the next history
     * page is requested.
     */
    private int offset = 0;
    /**
     * Rows per history load; the first load and every pull-to-refresh ask for this many.
     */
    private static int pageSize = 10;// 每页条数

    /**
     * Start value of the recording countdown in seconds; startCountdown copies it into secondsLeft
     * and each one-second tick shows and then decrements it, so the label reads 60, 59, … down to
     * 0.
     */
    private static final int TIME_INTERVAL = 60;// 秒
    private MyTitlebarView titleBar;
    private ImageView avatarView;
    private LinearLayout voiceLayout;
    private LinearLayout messageLayout;

    private Button voiceButton;
    private Button keyboardButton;
    private Button openButton;
    private Button closeButton;
    private EditText messageEdit;
    private Button sendVoiceButton;
    private Button sendMessageButton;
    private LinearLayout footerBottomLayout;
    private LinearLayout footerMenuLayout;
    private Button faceButton;
    private Button pictureButton;
    private Button cameraButton;

    private TextView recordTimeView;// 录音时间

    private FaceRelativeLayout faceLayout;

    private PullToRefreshListView listView;
    private LinkedList<MessageItem> messageItems;
    private ChatAdapter chatAdapter;
    /**
     * 是否正在录音
     */
    public static boolean recording = false;
    /**
     * 是否锁住录音按钮
     */
    private boolean voiceLocked = false;

    /**
     * Checked on release of the voice button: when true, stopRecord is skipped for that press; the
     * release handler clears it again afterwards.
     */
    private boolean recordFinished = false;// 录音是否结束（超时，正常结束，取消）
    /**
     * 是否需要显示时间条目
     */
    private boolean needsTimeMarker = true;
    /**
     * 是否需要自动滚动聊天列表
     */
    private boolean autoScroll = true;

    /**
     * The signed-in user's own info, taken from userManager in onCreate; the send paths read its
     * fenberix id and sex for outgoing items.
     */
    private QueryUserInfo userInfo;

    /**
     * Shared with ChatAdapter, which receives it in initListView; recording stops any playback
     * first. It is released and set to null in onDestroy, so nothing may use it after that.
     */
    private AudioAmrFilePlayService playService = new AudioAmrFilePlayService();
    /**
     * Created in onCreate before any touch can reach the voice button, and used by both the press
     * and release handling in onTouch.
     */
    private AudioAmrFileRecordService recordService;

    /**
     * True when the peer's id appears in the application's contact list at creation time; computed
     * once and not refreshed.
     */
    private boolean isContact = false;

    /**
     * Paired with countdownTask; both are non-null only while a countdown runs, and
     * cancelCountdown returns both to null.
     */
    private Timer countdownTimer;

    /**
     * 倒计时剩余时长(秒)
     */
    private int secondsLeft = 0;
    /**
     * 倒计时TimerTask
     */
    private TimerTask countdownTask;

    /**
     * 更新UI,倒计时时间
     */
    private Handler countdownHandler = new Handler() {
        // Runs on the main thread once per timer tick: it shows the current value first and
        // decrements afterwards, so with secondsLeft = 60 the first tick shows 60 and the 61st
        // tick shows 0.
        public void handleMessage(android.os.Message msg) {
            updateRecordTime(secondsLeft);
            secondsLeft--;
        };
    };

    /**
     * The most recent history task; loadHistory inspects its status so that two loads never run at
     * once.
     */
    private HistoryLoadTask loadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before initViews and initListView look up their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_chat_activity);
        if (userManager.getUserInfo() == null) {
            finish();
        }
        // From here on the static instance points at this screen, until onDestroy clears it.
        instance = this;
        // Registered before the user-info request is sent, so the QueryUserInfoResp reply can
        // reach onQueryUserInfoResp; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // userId stays 0 when the extra is missing; every lookup, save and comparison in this
            // class keys on it.
            userId = intent.getLongExtra("USER_ID", 0L);
            nickname = intent.getStringExtra("NICKNAME");
            iconUrl = intent.getStringExtra("ICONURL");
            chatType = intent.getStringExtra("TYPE");
        }
        // The reply is handled in onQueryUserInfoResp, which replaces nickname and iconUrl and
        // refreshes the title, avatar and list.
        YayaLogic.queryUserInfoReq(userManager.getFenberixId(), userId, UuidUtil.generate());// 取一个最新的头像和网名
        recordService = new AudioAmrFileRecordService();

        // initViews runs first because initTitleBar shows the Intent nickname and the avatar is
        // loaded from the Intent icon URL before any list work starts.
        initViews();
        // 沉浸式状态栏
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        initListView();
        // photoPath is written before the camera app starts; restoring it here lets
        // onActivityResult still find the file when the screen was recreated while the camera was
        // open.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("curPhotoPathByCamera")) {
                photoPath = savedInstanceState.getString("curPhotoPathByCamera");
            }
        }
        // Assigned after initListView, which reads the signed-in user's icon through its own local
        // lookup instead of this field.
        userInfo = userManager.getUserInfo();
        isContact = isContact();
        // May show a dialog whose button closes the screen, either at once from local data or
        // later from the server reply.
        checkBlacklist();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the pending camera file path survives recreation.
        outState.putString("curPhotoPathByCamera", photoPath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks this conversation read for the current account each time the screen leaves the
        // foreground, passing 9, the same value the send paths give saveSessionEntry.
        ChatMessageProvider.markRead(userManager.getFenberixId(), userId, 9);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadingDialog comes from the base class and is also handed to ChatAdapter; any copy
        // still showing when the screen returns is closed here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 是否是朋友
     */
    private boolean isContact() {
        // Linear scan of the cached contact list; a null or empty list gives false without
        // looping, and the first id match ends the search.
        List<XContacts> contacts = YayaApplication.getContacts();
        boolean result = false;
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                // Both ids are compared as primitive longs, so the test is on values and not on
                // Long object identity.
                long id = userId;
                long d = contacts.get(i).getUserId();
                if (id == d) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the player is released so the static reference never points at a
        // destroyed screen.
        instance = null;
        playService.release();
        playService = null;
        // userId is reset before EventBus is unregistered, so an event handled in that gap no
        // longer matches this peer.
        userId = 0L;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The footer has a container (footerBottomLayout) that holds either the picture/camera
        // menu (footerMenuLayout) or the emoji panel (faceLayout); openButton and closeButton swap
        // visibility to show which state it is in.
        switch (v.getId()) {

            // Switching to voice input also collapses an open footer and hides the keyboard, and
            // resets the button to the collapsed "open" state.
            case R.id.btn_voice:
                showVoiceInput();
                if (View.VISIBLE == footerBottomLayout.getVisibility()) {
                    footerBottomLayout.setVisibility(View.GONE);
                    footerMenuLayout.setVisibility(View.INVISIBLE);
                    faceLayout.setVisibility(View.GONE);
                }
                openButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                SoftInputUtil.hideSoftInput(messageEdit);
                break;
            case R.id.btn_keyboard:
                showTextInput();
                break;
            // A tap on the text field collapses an expanded footer; if the footer is already
            // hidden the tap changes nothing here.
            case R.id.edit_message:
                if (View.VISIBLE == footerBottomLayout.getVisibility()) {
                    footerBottomLayout.setVisibility(View.GONE);
                    footerMenuLayout.setVisibility(View.INVISIBLE);
                    faceLayout.setVisibility(View.INVISIBLE);
                    showTextInput();
                    openButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                }
                break;
            // Expands the footer with the menu showing and the emoji panel hidden, and makes sure
            // the text bar, not the voice bar, is shown.
            case R.id.btn_open:
                openButton.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                footerBottomLayout.setVisibility(View.VISIBLE);
                footerMenuLayout.setVisibility(View.VISIBLE);
                faceLayout.setVisibility(View.GONE);
                showTextInput();
                break;
            // Collapses the footer and returns to the text bar.
            case R.id.btn_close:
                openButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
                footerBottomLayout.setVisibility(View.GONE);
                footerMenuLayout.setVisibility(View.INVISIBLE);
                faceLayout.setVisibility(View.INVISIBLE);
                showTextInput();
                break;
            case R.id.btn_send_message:
                // The text is trimmed here; sendTextMessage relies on receiving trimmed text.
                final String content = messageEdit.getText().toString().trim();
                sendTextMessage(content);
                break;
            // Within the already expanded footer, the menu is replaced by the emoji panel.
            case R.id.btn_face:
                footerMenuLayout.setVisibility(View.GONE);
                faceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_picture:
                // Both the picker and the camera need external storage mounted; otherwise only a
                // toast is shown.
                final boolean sdReady = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                if (!sdReady) {
                    ToastUtil.showToast(this, getString(R.string.sdcard_error));
                } else {
                    // The picker result comes back under request code 106 and is handled by
                    // handleImagesResult; the extras pass 0 under "imagenum" and 6 under
                    // "imagemax".
                    Intent intent = new Intent(this, ImgFileListActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("imagenum", 0);
                    b.putInt("imagemax", 6);
                    intent.putExtras(b);
                    startActivityForResult(intent, 106);
                }
                break;
            case R.id.btn_camera:
                boolean sdReady1 = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                if (!sdReady1) {
                    ToastUtil.showToast(this, getString(R.string.sdcard_error));
                } else {
                    // openCamera does nothing when no app can take the capture intent.
                    openCamera();
                }

                break;
            case R.id.btn_gift:
                new ChatGiftDialog(this, userId, nickname).show();
                break;
            case R.id.iv_userinfo:
                // Opens the peer's profile screen with the same id and nickname extras this screen
                // was started with.
                Intent intent = new Intent(this, ChatUserInfoActivity.class);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("NICKNAME", nickname);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 显示录音条
    private void showVoiceInput() {
        voiceLayout.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.INVISIBLE);
    }

    // 显示输入条
    private void showTextInput() {
        voiceLayout.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the voice button is handled specially; returning true on ACTION_DOWN is what makes
        // Android keep sending the rest of the gesture (UP, CANCEL) to this listener.
        switch (v.getId()) {
            case R.id.btn_send_voice:
                // When voiceLocked is true the touch is not consumed, so no recording starts.
                if (!voiceLocked) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.a(TAG, "按下录音");
                            recording = true;
                            if (playService.isPlaying()) {
                                playService.stopAudio();
                            }
                            // The countdown is started before the recorder so the first tick
                            // (shown at once) appears as recording begins.
                            startCountdown();
                            startVoiceRecord();
                            chatAdapter.notifyDataSetChanged();
                            return true;
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            Log.a(TAG, "action_outside");
                            // Release, cancel and outside all end the press the same way: stop the
                            // countdown, stop the recorder unless recordFinished says it already
                            // ended, then reset both flags.
                            cancelCountdown();
                            if (!recordFinished) {
                                recordService.stopRecord();
                            }
                            recordFinished = false;
                            recording = false;
                            chatAdapter.notifyDataSetChanged();
                            return true;
                        // Other actions during the press (such as moves) are consumed so the
                        // gesture stays with this button.
                        default:
                            chatAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                return false;
        }

        chatAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * 这里编写初始化布局的逻辑
     */
    private void initViews() {
        // Title bar first so the back action exists before the rest of the layout is wired.
        initTitleBar();
        avatarView = (ImageView) findViewById(R.id.iv_userinfo);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(this);

        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);

        voiceButton = (Button) findViewById(R.id.btn_voice);
        keyboardButton = (Button) findViewById(R.id.btn_keyboard);
        openButton = (Button) findViewById(R.id.btn_open);
        closeButton = (Button) findViewById(R.id.btn_close);
        // The screen opens on the text bar with the collapse button hidden.
        voiceLayout.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        messageEdit = (EditText) findViewById(R.id.edit_message);
        sendVoiceButton = (Button) findViewById(R.id.btn_send_voice);
        sendMessageButton = (Button) findViewById(R.id.btn_send_message);
        footerBottomLayout = (LinearLayout) findViewById(R.id.layout_chat_room_footer_bottom);
        // The hide is posted rather than applied at once, so it runs after onCreate returns and
        // the footer first exists as laid out in the XML.
        footerBottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                footerBottomLayout.setVisibility(View.GONE);
            }
        }, 1);
        footerMenuLayout = (LinearLayout) findViewById(R.id.layout_chat_room_footer_menu);
        faceButton = (Button) findViewById(R.id.btn_face);
        pictureButton = (Button) findViewById(R.id.btn_picture);
        cameraButton = (Button) findViewById(R.id.btn_camera);

        faceLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
        // Picking an emoji appends a SpannableString built from its id and character at the end of
        // the field.
        faceLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

            @Override
            public void onCorpusSelected(ChatEmoji emoji) {
                SpannableString spannableString = FaceConversionUtil.getInstace().addFace(
                        getApplicationContext(), emoji.getId(), emoji.getCharacter());
                messageEdit.append(spannableString);
            }

            @Override
            public void onCorpusDeleted() {
                // Delete removes a whole segment that starts at the last '/' when that slash lies
                // within the last five characters, otherwise one character. For "hi/abc" (length
                // 6, slash at 2, 6 − 2 = 4) it deletes "/abc"; for "a/bcdefg" (8 − 1 = 7 > 5) it
                // deletes only "g"; text with no slash loses its last character. An empty field is
                // left as is.
                String string = messageEdit.getText().toString();
                if (string != null && string.length() > 0) {
                    int len = string.length();
                    int tag = string.lastIndexOf("/");
                    if (tag != -1) {
                        if (len - tag > 5) {
                            messageEdit.getText().delete(len - 1, len);
                        } else {
                            messageEdit.getText().delete(tag, len);
                        }

                    } else {
                        messageEdit.getText().delete(len - 1, len);

                    }

                }
            }
        });

        voiceButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        messageEdit.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        sendVoiceButton.setOnTouchListener(this);
        recordTimeView = (TextView) findViewById(R.id.txt_record_time);

        // Returning false leaves the long click unconsumed, so the field's own long-click handling
        // can still run after the popup is shown.
        messageEdit.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                showPastePopup(arg0);
                return false;
            }
        });

        // The avatar starts from the Intent URL and is replaced when onQueryUserInfoResp delivers
        // a fresh one.
        ImageLoaderUtil.displayImage(iconUrl, avatarView, DisplayOptionsFactory.girlVoiceOptions());
    }

    private void initTitleBar() {
        titleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titleBar.setTitle("" + nickname);
        titleBar.setLeftIcon(R.drawable.btn_back_n);
        titleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

            @Override
            public void onLeftClick(View arg0) {
                // The keyboard is hidden before finishing; messageEdit is checked because the
                // title bar is built before the field is looked up.
                if (messageEdit != null) {
                    SoftInputUtil.hideSoftInput(messageEdit);
                }

                finish();
            }
        });

    }

    /**
     * 刷新指定消息所在行
     * 
     * @param message
     */
    private void scrollToMessage(MessageItem message) {
        // Despite the name this refreshes one row: it passes the message's position in
        // messageItems, as a long, to ChatAdapter.refreshItemById. indexOf finds the first equal
        // item and gives -1 when the item is not in the list, so the item must be added before
        // this call.
        final Long messageId = (long) messageItems.indexOf(message);
        final ListView refreshableView = listView.getRefreshableView();
        chatAdapter.refreshItemById(refreshableView, messageId);
    }

    /**
     * 展示粘贴弹出框
     * 
     * @param view
     */
    private void showPastePopup(View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.paste_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // An empty background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Button pastButton = (Button) popupView.findViewById(R.id.btn_paste);
        pastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // An empty field is replaced by the clipboard text; otherwise the text is appended
                // at the end, not at the cursor.
                if (StringUtil2.isEmptyOrNull(messageEdit.getText())) {
                    messageEdit.setText(ClipboardHelper.getClipboardText(UserChatActivity.this));
                } else {
                    messageEdit.append(ClipboardHelper.getClipboardText(UserChatActivity.this));
                }

            }
        });

        // Measuring with zero (unspecified) specs gives the popup's natural size before it is
        // shown, which the placement below needs.
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();

        int[] location = new int[2];

        view.getLocationOnScreen(location);

        // Centres the popup over the view and puts its bottom edge at the view's top. For a view
        // at x = 100 with width 400 and a popup 120 wide, x = 100 + 200 − 60 = 240.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getWidth() / 2)
                - (width / 2), location[1] - height);
    }

    /**
     * 取消录音倒计时
     */
    private void cancelCountdown() {
        // A cancelled java.util.Timer cannot schedule again, so both objects are dropped here and
        // startCountdown builds new ones.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * 启动录音倒计时
     */
    private void startCountdown() {
        // Clears any running countdown first so two timers never decrement secondsLeft together.
        cancelCountdown();
        secondsLeft = TIME_INTERVAL; // 剩余时长,秒

        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    countdownHandler.sendEmptyMessage(1);
                }
            };
        }
        // First tick at once, then every 1000 ms. The Timer thread only sends a message, so the
        // label is changed on the main thread by countdownHandler.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * 更新录音倒计时,倒数至0时取消倒计时
     * 
     * @param left
     */
    private void updateRecordTime(int left) {
        // The label is the number followed by the localized "second" string.
        recordTimeView
                .setText(left + getResources().getString(R.string.second));

        // At zero or below the countdown is stopped; with the 60-second start this happens on the
        // 61st tick.
        if (left <= 0) { // 时间到,取消倒数
            cancelCountdown();
            recordFinished = true;
            if (!recordFinished) {
                recordService.stopRecord();
            }
            recordFinished = false;
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.mListview);
        listView.setOnScrollListener(this);

        // Only pulling down from the top is enabled; it loads older history.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        messageItems = new LinkedList<MessageItem>();

        QueryUserInfo userInfo = userManager.getUserInfo();
        // The adapter receives the peer's icon and nickname, the signed-in user's icon ("" when no
        // user info) and nickname, plus the shared player and loading dialog.
        chatAdapter = new ChatAdapter(this, listView, messageItems, iconUrl, nickname,
                userInfo == null ? "" : userInfo.getIconUrl(), userManager.getNickname(),
                playService, loadingDialog);

        listView.setAdapter(chatAdapter);

        // The first page starts at offset 0.
        loadHistory(pageSize, 0);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page skips as many stored rows as the list already shows; with 10 rows
                // loaded the call is loadHistory(10, 10).
                offset = chatAdapter.getCount();
                loadHistory(pageSize, offset);
            }
        });

        // Any touch down on the list hides the keyboard; returning false leaves scrolling and
        // clicks to the list.
        listView.getRefreshableView().setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下的时候！
                    SoftInputUtil.hideSoftInput(messageEdit);
                }
                return false;
            }
        });

    }

    /**
     * 加载历史记录
     * 
     * @param limit
     * @param offset
     */
    private void loadHistory(int limit, int offset) {
        // A running load wins: the new request is dropped and the running task later completes the
        // refresh spinner. A pending one is cancelled and replaced; a finished one is simply
        // replaced, since an AsyncTask can execute only once.
        if (null != loadTask) {
            switch (loadTask.getStatus()) {
                case RUNNING:
                    return;
                case PENDING:
                    loadTask.cancel(false);
                    break;
            }
        }
        // The constructor takes offset first and limit second, the reverse of this method's
        // parameters.
        loadTask = new HistoryLoadTask(offset, limit);
        loadTask.execute();
    }

    /**
     * Reads one page of stored messages off the main thread and merges it into messageItems in
     * onPostExecute on the main thread.
     */
    private class HistoryLoadTask extends AsyncTask<Void, Integer, List<MessageItem>> {

        private int limit;
        private int offset;

        public HistoryLoadTask(int offset, int limit) {
            super();
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MessageItem> doInBackground(Void... params) {
            List<MessageItem> items = new ArrayList<MessageItem>();
            // Queries by current account, peer id, page size and offset; the last argument 0 is
            // passed as is.
            items = ChatMessageProvider.loadMessages(UserChatActivity.this,
                    userManager.getFenberixId(), userId, limit, offset, 0);
            Log.a(TAG, "items:" + items);
            return items;
        }

        @Override
        protected void onPostExecute(List<MessageItem> result) {
            showHistory(result);
        }

        protected void showHistory(final List<MessageItem> items) {
            // Ends the pull-to-refresh spinner whether or not the page had rows.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }

            if (items.size() > 0) {
                for (MessageItem item : items) {
                    // Each item goes to the head in turn, so the returned order is reversed at the
                    // top of the list: returned [a, b, c] before existing [x] gives [c, b, a, x].
                    messageItems.addFirst(item);
                    scrollToMessage(item);
                }
                final ListView refreshableView = listView.getRefreshableView();
                // Selects position items.size(), the row that was first before this page (x in the
                // example), so the view does not jump to the oldest row.
                refreshableView.setSelection(items.size());
            }

        }
    }

    /**
     * Created during construction on the main thread, so it runs there; it is the only path by
     * which background EventBus handlers add rows.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Appends the item at the tail, refreshes its row and selects the adapter count,
                // at or past the last row, so the newest message is shown.
                case 1:
                    final MessageItem messageItem = (MessageItem) msg.obj;
                    messageItems.add(messageItem);
                    scrollToMessage(messageItem);
                    final ListView refreshableView = listView.getRefreshableView();
                    refreshableView.setSelection(chatAdapter.getCount());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on a background thread. synchronized(this) makes notifications that arrive
     * together go through this block one at a time. The time row reaches the list through
     * messageHandler, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onImChatP2PNotify(ImChatP2PNotify notify) {
        // Only notifications whose data type is 0 are handled; others are only logged.
        Log.a(TAG, notify.toString());
        if (notify.getData().getType() == (byte) 0) {
            synchronized (this) {
                try {
                    // The property picks the session summary: 0 gives the localized photo label, 1
                    // the voice label, anything else the message text itself.
                    Byte type = notify.getData().getProperty();
                    String messageContent = "";
                    if (type == 0) {
                        messageContent = getString(R.string.photo);
                    } else if (type == 1) {
                        messageContent = getString(R.string.voice);
                    } else {
                        messageContent = notify.getData().getText();
                    }

                    /** 需要显示时间条 **/
                    if (needsTimeMarker && notify.getSourceId().equals(userId)) {
                        needsTimeMarker = false;
                        MessageItem timeItem = new MessageItem();
                        timeItem.setFenberixId(userManager.getFenberixId());
                        timeItem.setUserId(notify.getSourceId());
                        timeItem.setTargetId(notify.getTargetId());
                        timeItem.setSourceId(notify.getSourceId());
                        timeItem.setType(3);
                        timeItem.setTime(System.currentTimeMillis());
                        timeItem.setIndexId(notify.getCloudId());
                        timeItem.setMsg_type(0);
                        // Only the time item is queued here; this method does not add the received
                        // message itself to messageItems.
                        messageHandler.obtainMessage(1, timeItem).sendToTarget();
                        MessageDao.getInstance().saveMessage(this, timeItem);
                    }

                    // 保存到聊天记录中
                    ChatMessageProvider.saveSessionEntry(// 别人给我的消息
                            this,
                            userManager.getFenberixId(),
                            notify.getSourceId(),
                            notify.getData().getType() != 20 ? 9 : 20,
                            notify.getData().getSource().getNickName(), 1, notify.getData()
                                    .getSource().getHeadIco(), // 好友
                            System.currentTimeMillis(), // 时间
                            messageContent, // 消息
                            "", // 文件地址
                            notify.getSourceId().equals(userId) ? 0 : 1, // 是否已读 : 不在聊天界面显示未读
                            null);

                    // 通知
                    if (!notify.getSourceId().equals(userId)) {
                        MessageNotifyEvent event = new MessageNotifyEvent();
                        event.setMsgContent(getString(R.string.notifaction_message, notify.getData()
                                .getSource().getNickName(), messageContent));
                        event.setYunvid(notify.getSourceId());
                        event.setNickname(notify.getData().getSource().getNickName());
                        event.setType(9);
                        event.setIcon(notify.getData().getSource().getHeadIco());
                        EventBus.getDefault().post(event);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageItem(MessageItem messageItem) {
        // Only items from the current peer are forwarded; the comparison is on primitive long
        // values.
        if (messageItem.getSourceId() == userId.longValue()) {
            // Delivered on a background thread, so the item goes through messageHandler to be
            // added on the main thread.
            android.os.Message message = messageHandler.obtainMessage();
            message.obj = messageItem;
            message.what = 1;
            message.sendToTarget();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatPushUserResp(ImChatPushUserResp response) {
        // Only logged; no state changes.
        Log.c(TAG, "ImChatPushUserResp: " + response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatP2PResp(ImChatP2PResp imChatP2PResp) {
        Log.a(TAG, imChatP2PResp.toString() + imChatP2PResp.getUuid());
        // A non-zero result marks matching items with send state 2, a zero result with send state
        // 1 and refreshes their rows; the failure branch matches on getUuid(), the success branch
        // on getUnique().
        if (!imChatP2PResp.getResultCode().equals(ErrorCodes.ZERO_CODE)) {
            String uuid = imChatP2PResp.getUuid();
            for (MessageItem item : messageItems) {
                if (StringUtil2.equalsText(uuid, item.getUnique())) {
                    // set() replaces an element without changing the list's structure, so calling
                    // it inside the for-each loop does not upset the iterator.
                    int index = messageItems.indexOf(item);
                    MessageItem changeItem = messageItems.get(index);
                    changeItem.setSendState(2);
                    messageItems.set(index, changeItem);
                }
            }
        } else {
            String uuid = imChatP2PResp.getUnique();
            for (MessageItem item : messageItems) {
                if (StringUtil2.equalsText(uuid, item.getUnique())) {
                    int index = messageItems.indexOf(item);
                    MessageItem changeItem = messageItems.get(index);
                    changeItem.setSendState(1);
                    messageItems.set(index, changeItem);
                    scrollToMessage(changeItem);
                }
            }
        }
        // Refreshes all rows so a failed state is shown too.
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Checked only when scrolling stops. At the bottom (for 30 rows, last visible 29)
                // automatic scrolling is turned back on so new rows come into view; anywhere else
                // it is turned off so new messages do not pull the reader away from older ones.
                if (view.getLastVisiblePosition() == view.getCount() - 1) { // 滚动到最底部,准备还原transcriptMode
                    if (!autoScroll) {
                        listView.getRefreshableView().setTranscriptMode(
                                ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        autoScroll = true;
                    }
                } else {// 已经在滚动的过程中,立即去掉
                    if (autoScroll) {
                        listView.getRefreshableView().setTranscriptMode(
                                ListView.TRANSCRIPT_MODE_DISABLED);
                        autoScroll = false;
                    }
                }
                break;
        }
    }

    // ================================================================================================ 拍照开始
    final static int MY_REQUEST_CAMERA = 1;
    /**
     * Set by createPhotoFile before the camera starts, kept across recreation, and read in
     * onActivityResult to send the taken photo.
     */
    private String photoPath;

    /**
     * Returns null when external storage is not mounted, because the folder path then stays empty.
     * Otherwise it makes the Camera folder under the configured storage dir if needed and names
     * the file "yaya_" plus a yyyyMMddHHmmss timestamp and ".jpg", so two photos in the same
     * second share one name.
     */
    private File createPhotoFile() throws IOException {
        String imagePathName = "";
        boolean sdReady = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdReady) {
            imagePathName = ServerConfigManager.getInstance().getStorageDir() + "/Camera/";
            File imgPath = new File(imagePathName);
            if (!imgPath.exists()) {
                imgPath.mkdirs();
            }
        }
        if (StringUtil2.isEmptyOrNull(imagePathName)) {
            return null;
        }
        String fileName = "yaya_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        // photoPath is set before the File is returned, so it is already in place when the camera
        // starts.
        photoPath = imagePathName + fileName;
        return new File(imagePathName, fileName);
    }

    private void openCamera() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no installed app can take the capture intent.
        if (takeIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createPhotoFile();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, getString(R.string.sdcard_error));
            }

            if (photoFile != null) {
                // The camera writes the full image to this file; onActivityResult then sends by
                // path and does not read the returned Intent.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takeIntent, MY_REQUEST_CAMERA);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode = " + requestCode + "::: resultCode=" + resultCode
                + "::: data = " + data);
        // Picker results need a non-null Intent; camera results need only a result other than
        // RESULT_CANCELED.
        if (requestCode == 106 && data != null) {
            handleImagesResult(requestCode, resultCode, data);
        } else if (requestCode == MY_REQUEST_CAMERA && resultCode != RESULT_CANCELED) {
            sendPhotoMessage(photoPath);
        }
    }

    private void handleImagesResult(int requestCode, int resultCode, Intent data) {
        Bundle b = data.getExtras();
        // Each selected path is sent as its own photo message, so only the first can get the time
        // item.
        List<String> files = b.getStringArrayList("files");
        Log.a(TAG, "files = " + files.toString());
        for (String file : files) {
            sendPhotoMessage(file);
        }
    }

    // ================================================================================================ 拍照结束

    /**
     * 单聊，发送文本
     */
    private void sendTextMessage(final String content) {
        // The caller passes text that is already trimmed. Nothing is sent when it is empty or
        // null, or when the current fenberix id is 0.
        if (!StringUtil2.isEmptyOrNull(content)) {// 发送内容不为空
            if ("".equals(content.trim())) {
                ToastUtil.showToast(this, getString(R.string.not_trim));
            } else if (userManager.getFenberixId() != 0) {
                // The field is cleared before the message is stored and sent.
                messageEdit.setText("");
                // The conversation summary is the message text, saved with read flag 0.
                ChatMessageProvider.saveSessionEntry(
                        this,
                        userManager.getFenberixId(),
                        userId,
                        9,
                        nickname,
                        userInfo.getSex(),
                        iconUrl,
                        System.currentTimeMillis(),
                        content, "", 0,null);
                // The first message of the screen is preceded by a time item that is added to the
                // list and recorded before the message itself.
                if (needsTimeMarker) {
                    needsTimeMarker = false;
                    MessageItem timeItem = new MessageItem();
                    timeItem.setFenberixId(userInfo.getFenberixId());
                    timeItem.setUserId(userId);
                    timeItem.setTargetId(userId);
                    timeItem.setSourceId(userInfo.getFenberixId());
                    timeItem.setType(3);
                    timeItem.setTime(System.currentTimeMillis());
                    timeItem.setMsg_type(0);
                    messageItems.add(timeItem);
                    ChatMessageProvider.recordMessage(this, timeItem);
                    scrollToMessage(timeItem);
                }
                // Type 2 is used for text; send state 0 stays until onImChatP2PResp sets 1 or 2,
                // and the unique key generated here is what that response is matched against.
                MessageItem item = new MessageItem();
                item.setFenberixId(userInfo.getFenberixId());
                item.setUserId(userId);
                item.setSourceId(userInfo.getFenberixId());
                item.setTargetId(userId);
                item.setType(2);
                item.setText(content);
                item.setReadState(1);
                item.setSendState(0);
                item.setTime(System.currentTimeMillis());
                item.setUnique(UuidUtil.generate());
                item.setMsg_type(0);
                messageItems.add(item);
                // Posting the event is what hands the message on for sending; the item is already
                // in the list, so it shows at once.
                EventBus.getDefault().post(new SendMessageEvent(item));
                scrollToMessage(item);
                final ListView refreshableView = listView.getRefreshableView();
                refreshableView.setSelection(chatAdapter.getCount());
                // Both trackers receive the same event key.
                EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey187);
                EventTracker.trackEvent(getContext2(), EventTracker2.eventKey187);
            }
        }
    }

    /**
     * 单聊，发送图片
     */
    private void sendPhotoMessage(String picturePath) {
        // Same time-item rule as the text path, so a photo can be the first message of the screen.
        if (needsTimeMarker) {
            needsTimeMarker = false;
            MessageItem timeItem = new MessageItem();
            timeItem.setFenberixId(userInfo.getFenberixId());
            timeItem.setUserId(userId);
            timeItem.setTargetId(userId);
            timeItem.setSourceId(userInfo.getFenberixId());
            timeItem.setType(3);
            timeItem.setTime(System.currentTimeMillis());
            timeItem.setMsg_type(0);
            messageItems.add(timeItem);
            ChatMessageProvider.recordMessage(this, timeItem);
            scrollToMessage(timeItem);
        }
        // The image's aspect ratio is stored in the message text alongside its local path.
        float ratio = ImageUtil.getImageAspectRatio(picturePath);
        MessageItem item = new MessageItem();
        item.setFenberixId(userManager.getFenberixId());
        item.setUserId(userId);
        item.setTargetId(userId);
        item.setSourceId(userManager.getFenberixId());
        item.setType(0);
        // The text holds a local marker, the path and the ratio, e.g. ratio 0.75 gives "local|" +
        // path + "|0.75".
        item.setText("local|" + picturePath + "|" + ratio);
        item.setReadState(1);
        item.setSendState(0);
        item.setTime(System.currentTimeMillis());
        item.setUnique(UuidUtil.generate());
        item.setMsg_type(0);
        messageItems.add(item);
        scrollToMessage(item);
        final ListView refreshableView = listView.getRefreshableView();
        refreshableView.setSelection(chatAdapter.getCount());
        // Posted after the item is in the list and selected, so its row exists before sending
        // starts.
        EventBus.getDefault().post(new SendMessageEvent(item));
        // The conversation summary is the localized photo label rather than the path.
        ChatMessageProvider.saveSessionEntry(
                this,
                userManager.getFenberixId(),
                userId,
                9,
                nickname,
                userInfo.getSex(),
                iconUrl,
                System.currentTimeMillis(),
                getResources().getString(R.string.photo), "", 0,null);
        EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey189);
        EventTracker.trackEvent(getContext2(), EventTracker2.eventKey189);
    }

    /**
     * 单聊，录制并发送语音
     */
    private void startVoiceRecord() {
        // The time item is added as soon as the button is pressed, before the recording is known
        // to be long enough to send.
        if (needsTimeMarker) {
            needsTimeMarker = false;
            MessageItem timeItem = new MessageItem();
            timeItem.setFenberixId(userInfo.getFenberixId());
            timeItem.setUserId(userId);
            timeItem.setTargetId(userId);
            timeItem.setSourceId(userInfo.getFenberixId());
            timeItem.setType(3);
            timeItem.setTime(System.currentTimeMillis());
            timeItem.setMsg_type(0);
            messageItems.add(timeItem);
            ChatMessageProvider.recordMessage(this, timeItem);
            scrollToMessage(timeItem);
        }

        // Any playback is stopped before recording starts.
        if (playService.isPlaying()) {
            playService.stopAudio();
        }

        recordService.startRecord(new RecordOnCompleteListener() {
            @Override
            public void onMaxDuration() {
                Log.a(TAG, "onMaxDuration");
                cancelCountdown();
                recordFinished = false;

            }

            @Override
            public void onComplete(byte[] amrContent, long miniSec, String voiceTicket) {
                Log.a(TAG, "发送语音聊天 ：时间(毫秒)：" + miniSec);
                Log.a(TAG, "发送语音聊天 ：voiceTicket：" + voiceTicket);
                // A voice message needs non-empty audio and at least 1000 ms; anything shorter or
                // empty only shows the "too short" toast.
                if (amrContent != null && amrContent.length != 0 && miniSec >= 1000) {
                    MessageItem item = new MessageItem();
                    item.setFenberixId(userManager.getFenberixId());
                    item.setUserId(userId);
                    item.setTargetId(userId);
                    item.setSourceId(userManager.getFenberixId());
                    item.setType(1);
                    // Duration is stored in whole seconds by integer division: 2500 ms becomes 2,
                    // so "local|" + ticket + "|2".
                    item.setText("local|" + voiceTicket + "|" + (miniSec / 1000));
                    item.setReadState(1);
                    item.setSendState(0);
                    item.setTime(System.currentTimeMillis());
                    item.setUnique(UuidUtil.generate());
                    item.setMsg_type(0);
                    messageItems.add(item);
                    scrollToMessage(item);
                    final ListView refreshableView = listView.getRefreshableView();
                    refreshableView.setSelection(chatAdapter.getCount());
                    EventBus.getDefault().post(new SendMessageEvent(item));
                    // The conversation summary is the localized voice label; unlike the text and
                    // photo paths it passes 0 where they pass the user's sex.
                    ChatMessageProvider.saveSessionEntry(
                            getApplicationContext(),
                            userInfo.getFenberixId(),
                            userId,
                            9,
                            nickname,
                            0,
                            iconUrl,
                            System.currentTimeMillis(),
                            getResources().getString(R.string.voice), "", 0,null);
                    EventTracker2.trackEvent(getContext2(), EventTracker2.eventKey191);
                    EventTracker.trackEvent(getContext2(), EventTracker2.eventKey191);
                } else {
                    Log.a(TAG, "语音聊天数据为空");
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.record_time_to_short));

                }
            }
        }, 1, 1000, 60000);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImChatBlacklistNotify(ImChatBlacklistNotify blacklistNotify) {
        // An empty list returns early; otherwise, if the list contains this peer, a toast is shown
        // and the screen closes.
        if (blacklistNotify.getBlackListId().size() == 0) {
            return;
        }
        for (Long fenberixId : blacklistNotify.getBlackListId()) {
            if (fenberixId.equals(userId)) {
                showToastResId(R.string.black_list_to);
                finish();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserInfoResp(QueryUserInfoResp resp) {
        // Replaces the peer's nickname and icon and refreshes the title, avatar and list; a
        // response without info changes nothing.
        if (resp.getQueryUserInfo() != null) {
            QueryUserInfo userInfo = resp.getQueryUserInfo();
            nickname = userInfo.getNickName();
            iconUrl = userInfo.getIconUrl();
            // The avatar is reloaded after a 50 ms delay from the updated iconUrl field.
            avatarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.displayImage(iconUrl,
                            avatarView, DisplayOptionsFactory.girlVoiceOptions());
                }
            }, 50);
            if (titleBar != null) {
                titleBar.setTitle("" + nickname);
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void checkBlacklist() {
        // A locally stored blacklist entry shows the tip at once and skips the server query.
        if (ChatMessageProvider.isBlacklisted(this, userManager.getFenberixId(), userId)) {
            showTipDialog(R.string.black_remove_tip);
            return;
        }
        AsyncHttpClient.queryBlackUser(getContext2(), String.valueOf(userId),
                String.valueOf(userManager.getFenberixId()), new UploadResultListener() {
                    @Override
                    public void notify(int code, String data) {
                        // The server reply is used only on success and when the peer is not the
                        // signed-in user; data 1 and 2 pick different tips, and any other value
                        // shows nothing.
                        if (code == 0 && !userManager.getFenberixId().equals(userId)) {
                            BlackResp resp = YayaApplication.getInstance().getGson()
                                    .fromJson(data, BlackResp.class);
                            if (null == resp) {
                                return;
                            }
                            if (resp.getData() == 1) {
                                showTipDialog(R.string.black_remove_tip);
                            } else if (resp.getData() == 2) {
                                showTipDialog(R.string.black_by_user_tip);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable-style message with one OK action whose click closes this screen.
     */
    private void showTipDialog(int tip) {
        MessageDialog2 messageDialog2 = new MessageDialog2(UserChatActivity.this,
                -1, R.string.chat_status_ok, getResources().getString(tip), false,
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        messageDialog2.show();
    }

}
