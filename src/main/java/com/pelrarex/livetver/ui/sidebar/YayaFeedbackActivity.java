/*
 * Collects a feedback post made of typed or dictated text and up to three pictures, then publishes
 * it. The photo grid shows photoList, which holds picture paths followed by the "addFeedbackPic"
 * placeholder while there is room; the picker, the preview and the delete actions all rewrite it.
 * Holding the record icon records audio, and the recording is posted on EventBus as a speech
 * request. That request is sent over HTTP on a background thread, and the recognized text comes
 * back on the main thread to be appended to the edit box. Sending uploads the pictures one at a
 * time from a worker thread and collects their URLs in uploadedUrls; uiHandler then builds the
 * publish request and posts it on EventBus for an async HTTP call, and the activity finishes on
 * success.
 */
package com.pelrarex.livetver.ui.sidebar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.SpeechDiscernReq;
import com.pelrarex.livetver.network.http.json.SpeechDiscernResp;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.FeedbackImageAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.ui.bar.YayaFeedbackListActivity;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.SpeechConfig;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.FileBase64Util;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.view.widget.MyGridView;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈Activity
 *
 */
public class YayaFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = YayaFeedbackActivity.class.getSimpleName();

    private MyGridView photoGrid;
    private FeedbackImageAdapter photoAdapter;

    private EditText contentEdit;
    /**
     * Written only by the text watcher: true when the trimmed text is non-empty and its display
     * width is within maxLength, false otherwise.
     */
    protected boolean contentValid = false;

    /**
     * Upper bound used by the watcher's width check.
     */
    private int maxLength = 200;
    /**
     * Last text seen by the watcher. It stays null until the first edit, and that null is what
     * lets the back and exit paths finish without asking. Once the user types and then erases
     * everything, it is "" rather than null, so the exit confirmation is still shown.
     * submitFeedback treats null as no content.
     */
    private String contentText = null;
    /**
     * Backing list of the grid adapter. Real picture paths come first, and the "addFeedbackPic"
     * placeholder is last while fewer than three pictures are chosen. uploadPics removes the
     * placeholder from this same list.
     */
    private ArrayList<String> photoList = new ArrayList<String>();
    /**
     * Cell sizing input for the adapter, set in onCreate from the screen width.
     */
    private int photoWidth;
    /**
     * Temp path of the most recently compressed picker image.
     */
    private String photoPath;
    /**
     * Bytes of the last recording that had a non-empty sound path.
     */
    private byte[] voiceData;


    /**
     * Together with timerTask, this is only ever released, by cancelTimers when a recording stops.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Time of the last empty-recording failure, used by recordListener to choose between its two
     * failure toasts.
     */
    private long lastFailTime = 0;

    private ImageView voiceRecordView; //按着说话图标
    private ImageView speechAnimView; //音频动画显示
    /**
     * Path of the last recording handed to speech recognition. When it is non-null, leaving the
     * screen asks for confirmation even if the text is empty.
     */
    private String voiceUri = null;
    private TextView talkHintView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        YayaApplication.addActivity(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

        //订阅事件
        EventBus.getDefault().register(this);

        // Screen width minus 16dp converted to pixels; for example, a 1080px-wide screen at
        // density 3 gives 1080 - 48 = 1032.
        photoWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16.0F);

        // After a configuration change or process restore, the saved list is used as is,
        // placeholder included. On a fresh start the list holds only the placeholder, so the grid
        // shows just the add cell.
        if (savedInstanceState != null && savedInstanceState.containsKey("feedbackPhotoListKey")) {
            photoList = new ArrayList<String>(savedInstanceState.getStringArrayList("feedbackPhotoListKey"));
        } else {
            photoList.clear();
            photoList.add("addFeedbackPic");
        }
        // Created before initViews because the record icon's touch listener calls it on the first
        // press.
        recordService = new AudioAmrFileRecordService();

        // initViews must run before initListeners, which attaches the action listener to the
        // photoAdapter that initViews creates.
        initViews();
        initListeners();
        // Keeps the keyboard closed when the screen opens, even though the edit box may take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存photoList
        outState.putStringArrayList("feedbackPhotoListKey", new ArrayList<String>(photoList));
    }

    private void initViews() {
        initTitleBar();

        contentEdit = (EditText) findViewById(R.id.edit_content);

        /**
         * 最大输入字符限制
         */
        contentEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor range is read before any deletion so that the character removed is
                // the one just typed at the cursor.
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();

                // The raw text is kept; the trim below only decides validity.
                contentText = contentEdit.getText().toString();

                if (contentText == null || contentText.trim().length() == 0) {
                    contentValid = false;
                } else {
                    // The limit applies to TextUtil.getDisplayWidth of the text, not to its
                    // character count. Over the limit, the character just before the cursor is
                    // removed (the last character when the cursor is at the start) and the cursor
                    // moves to the end.
                    if (TextUtil.getDisplayWidth(s.toString()) > maxLength) {
                        contentValid = false;
                        if (selectionStart > 0) {
                            // For example, typing one character at position 50 that pushes the
                            // width past 200 gives selectionStart 50, and s.delete(49, 50) removes
                            // that character. Changing s here calls afterTextChanged again, so
                            // text that is still too wide loses one more character on each pass
                            // until it fits.
                            s.delete(selectionStart - 1, selectionEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        // Reassigning the text moves the cursor, so it is put back at the end on
                        // the next line.
                        contentEdit.setText(s);
                        contentEdit.setSelection(s.toString().length());
                    } else {
                        contentValid = true;
                    }

                }
            }
        });

        speechAnimView = (ImageView) findViewById(R.id.speech_animation);
        talkHintView = (TextView) findViewById(R.id.talk_and_play);
        voiceRecordView = (ImageView) findViewById(R.id.voice_recording);

        voiceRecordView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a recording is being recognized, presses are ignored. Returning false also
                // leaves the gesture unconsumed, so later events of that press do not reach this
                // listener.
                boolean consumed = false;

                if (translating) {
                    return consumed;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: {

                        // Any release, cancel or outside event ends the recording, and the service
                        // then reports the result to recordListener.
                        Log.d(TAG, "停止录音");

                        voiceRecordView.setBackgroundResource(R.drawable.record_voice_icon_n);
                        stopWaveAnimation();
                        // Releases the timer fields, if any are set, along with the icon and wave
                        // animation reset above.
                        cancelTimers();

                        recordService.stopRecord();
                        break;
                    }
                    case MotionEvent.ACTION_DOWN: {

                        Log.d(TAG, "开始录音");
                        voiceRecordView.setVisibility(View.VISIBLE);
                        talkHintView.setText(getString(R.string.voice_not_hold_tip));
                        voiceRecordView.setBackgroundResource(R.drawable.record_voice_icon);
                        startWaveAnimation();

                        // Any recording still running is stopped first, so that each press starts
                        // from a clean service state.
                        recordService.stopRecord();
                        // The finished recording, or a max-duration notice, is delivered through
                        // recordListener.
                        recordService.startRecord(recordListener, 3, 1000, 30*1000);
                        // The keyboard is closed so it does not cover the recording hint while the
                        // user is speaking.
                        SoftInputUtil.hideSoftInput(contentEdit);

                        break;
                    }
                }

                // Every action that gets past the translating check is consumed, including moves.
                // Consuming ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
                // this listener.
                consumed = true;
                return consumed;
            }
        });

        photoGrid = (MyGridView) findViewById(R.id.gridView);
        photoGrid.setSelector(R.color.transparent);

        // Three columns, so the three pictures, or pictures plus the add cell, fit in a single
        // row.
        photoGrid.setNumColumns(3); // 设置列数量
        // The adapter is handed photoList itself, so changes made through mImgList in the
        // listeners are the same list.
        photoAdapter = new FeedbackImageAdapter(this, photoList, photoWidth);
        photoGrid.setAdapter(photoAdapter);

    }


    private void initTitleBar() {
        MyTitlebarView titlebarView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        titlebarView.setTitle(getString(R.string.feedback));
        titlebarView.setLeftIcon(R.drawable.btn_back_n);
        titlebarView.setRightLabel(getString(R.string.send));
        titlebarView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's back icon takes the same exit path as the hardware back key.
                showExitConfirm();
            }
        });

        titlebarView.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
            @Override
            public void onRightClick(View v) {

                // The network check happens before validation, so with no connection the user sees
                // only the network toast.
                if (!NetworkUtil2.isNetworkConnected(YayaApplication.getAppContext())) {
                    ToastUtil.showToast(YayaFeedbackActivity.this, Integer.valueOf(R.string.network_error_promt));
                    return;
                }
                submitFeedback();
            }
        });

    }

    private void initListeners() {
        // GridView单个条目图片的点击事件
        photoAdapter.setOnImageActionListener(new FeedbackImageAdapter.OnImageActionListener() {
            @Override
            public void onAddClick(List<String> mImgList, int position) {
                // Only the placeholder cell opens the picker; real pictures go to onImageClick
                // instead.
                if (mImgList == null || mImgList == null || !mImgList.get(position).equals("addFeedbackPic")) {
                    return;
                }

                Intent intent = new Intent(YayaFeedbackActivity.this, ImgFileListActivity.class);
                // Number of real pictures, which assumes the placeholder is present: [a,
                // addFeedbackPic] gives 1.
                intent.putExtra("imagenum", photoList.size() - 1); // 已经选了多少张图片
                intent.putExtra("imagemax", 3); // 限制显示结果最多的图片张数
                // Request code 106 is matched in onActivityResult, which merges the returned files
                // into photoList.
                startActivityForResult(intent, 106); // 相册里返回来的文件信息
            }

            @Override
            public void onImageClick(List<String> mImgList, int position) {
                if (mImgList != null) {
                    showPicPreview(mImgList, position);
                }
            }

            @Override
            public void onDeleteClick(List<String> mImgList, int position) {
                if (mImgList != null) {
                    mImgList.remove(position);

                    // Puts the add cell back when a slot has been freed. For example, [a, b, c]
                    // with b deleted becomes [a, c]; its last entry is not the placeholder and its
                    // size is under 3, so it becomes [a, c, addFeedbackPic]. [a, addFeedbackPic]
                    // with a deleted is left as [addFeedbackPic].
                    if (mImgList.size() < 3 && !mImgList.get(mImgList.size() - 1).equals("addFeedbackPic")) {
                        mImgList.add("addFeedbackPic");
                    }
                    // The adapter shares mImgList, so a refresh is enough to show the change.
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_content:
                SoftInputUtil.hideSoftInput(contentEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked. The event is always passed on afterwards,
        // so the tapped view still handles it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean result = false;
        // Only a focused EditText counts; with any other focused view, or none, the keyboard is
        // left as it is.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on the box's border counts as outside
            // and closes the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击在输入框内，保留键盘
            } else
                result = true;
        }
        return result;
    }


    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showExitConfirm() {
        SoftInputUtil.hideSoftInput(contentEdit);

        Log.d(TAG, "str:" + contentText + "mPhotoList:" + photoList.size() + "voiceUri:" + voiceUri);
        // Leaves without asking only when nothing was typed, nothing was recorded and the grid
        // holds at most the add cell.
        if (contentText == null && voiceUri == null && photoList.size() <= 1) {    //最后一个photo代表添加按钮图片
            finish();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
            confirmDialog.setTitle(getString(R.string.cancel_to_feedback));
            confirmDialog.setContent(getString(R.string.cancel_to_feedback_tip));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onClick(View v, Dialog dialog) {
                    // The dialog is dismissed after finish so it does not outlive the closing
                    // activity's window.
                    finish();
                    dialog.dismiss();
                }
            });
            confirmDialog.show();
        }
    }

    /*** 提交反馈信息：如果有图片则先逐张上传图片，全部成功后再提交图片url列表和文本反馈信息 */
    private void submitFeedback() {

        Log.d(TAG, "picList.size" + photoList.size() + "voiceUri:" + voiceUri);

        // The checks run in order: no text, then fewer than 10 characters (String.length, not
        // display width), then the upload state. For example, "abc" gets the minimum-length toast
        // and nothing is uploaded.
        if (null == contentText) {
            ToastUtil.showToast(this, getString(R.string.content_is_null));
        } else if (contentText.length() < 10) {
            showToastResId(R.string.content_not_less_than);
        } else if (photoList.size() == uploadedUrls.size()) {
            uiHandler.sendEmptyMessage(1);
        } else if (photoList.size() != 0) {
            Log.d(TAG, "voiceUri" + voiceUri);
            Log.d(TAG, "mPhotoList" + photoList);
            //隐藏键盘
            SoftInputUtil.hideSoftInput(contentEdit);

            loadingDialog.showWithMessage(getString(R.string.tip_load_message), true);
            // photoList itself is passed in, so its placeholder is removed here. With only the
            // placeholder in the list, uploadPics finds no pictures and goes straight to message
            // 1.
            uploadPics(photoList);

        } else {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Built on the first uploadPic call and reused for every later picture.
     */
    private UploadResultListener uploadListener;
    /**
     * Temporary compressed file of the image currently being uploaded.
     */
    private volatile String uploadTempPath;
    /**
     * Set by the worker thread just before each uploadPic call. It is cleared by the listener
     * after a stored URL, after a malformed body, or by message 100; while it is set, the worker
     * waits.
     */
    private boolean picUploading;
    /**
     * The worker loop checks this flag on every pass and returns once it is false. Message 100, a
     * malformed upload body and onDestroy clear it.
     */
    private boolean uploadTaskRunning = false;

    /**
     * Server URLs of the uploaded pictures in completion order; message 1 sends them with the
     * post, and message 100 empties them.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<String>();

    /**
     * True from posting a speech request until onSpeechDiscernResp runs; the record icon ignores
     * presses in between.
     */
    private boolean translating = false;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, msg.what + ":what");
            switch (msg.what) {
                case 1: {
                    // Publishing needs the cached user's id, icon, nickname and star. Without them
                    // the dialog is closed and the user is asked to log in again.
                    QueryUserInfo cachedUserInfoRsp = userManager.getCachedUserInfo();
                    if (cachedUserInfoRsp == null) {
                        loadingDialog.dismiss();
                        showToast(getString(R.string.login_try_again));
                        return;
                    }
                    loadingDialog.showWithMessage(getString(R.string.tip_load_message), true);
                    PublishSubjectReq req = new PublishSubjectReq();
                    req.setFenberixId(cachedUserInfoRsp.getFenberixId());
                    req.setAppId(AppInfoUtil.getAppId());
                    // Reads the edit box at send time rather than contentText, so the latest text
                    // is sent.
                    req.setContent(contentEdit.getText().toString());
                    req.setAnonymous("0");
                    req.setIcon(cachedUserInfoRsp.getIconUrl());
                    req.setNickName(cachedUserInfoRsp.getNickName());
                    // The list object itself is handed over, so whatever URLs it holds at this
                    // moment are sent.
                    req.setPics(uploadedUrls);
                    req.setRoomId(ErrorCodes.SERVER_ERROR_CODE);
                    req.setRoomName(ErrorCodes.getFeedbackKey());
                    req.setToken("pc");
                    req.setStar(cachedUserInfoRsp.getStar());
                    // Delivered to onPublishSubjectReq, which runs on an EventBus background
                    // thread because of ThreadMode.ASYNC.
                    EventBus.getDefault().post(req);
                    break;
                }
                case 2: {
                    loadingDialog.dismiss();
                    String rspStr = (String) msg.obj;
                    Gson gson = new Gson();
                    // The HTTP body is parsed as a PublishSubjectResp, and a result of 0 is
                    // treated as success.
                    PublishSubjectResp resp = gson.fromJson(rspStr, PublishSubjectResp.class);
                    if (resp.getResult() == 0) {
                        // Static flag read by the feedback list screen so it reloads after a new
                        // post.
                        YayaFeedbackListActivity.needRefresh = true;
                        finish();
                    } else {
                        showToast(TextUtil.getAppString(R.string.post_fail_try_again_later));
                    }
                    break;
                }
                case 3: {
                    loadingDialog.dismiss();
                    showToast(TextUtil.getAppString(R.string.post_fail_try_again_later));
                    break;
                }
                // Resets both upload flags so the next send can start a fresh worker. It shows the
                // server or fallback message and empties uploadedUrls, so the next send uploads
                // every picture again.
                case 100:
                    loadingDialog.dismiss();
                    picUploading = false;
                    uploadTaskRunning = false;
                    Toast.makeText(YayaFeedbackActivity.this, msg.obj != null ? msg.obj.toString() : getString(R.string.upload_file_fail), Toast.LENGTH_SHORT).show();
                    uploadedUrls.clear();
                    break;
            }
        }

        ;

    };
    /**
     * Index into the list passed to uploadPics of the next picture to start; it is advanced by the
     * worker thread.
     */
    private int uploadIndex = 0;

    /**
     * Number of real pictures in the current upload. The listener publishes once uploadedUrls
     * reaches this size.
     */
    private int picCount = 0;

    /**
     * Current wave frame, 0 to 3, advanced by advanceWaveFrame.
     */
    private int waveIndex = 0;

    /**
     * 逐张上传图片
     *
     * @param picListT
     */
    private void uploadPics(final ArrayList<String> picListT) {
        // Strips the placeholder out of the list passed in, which is photoList, so only real paths
        // are uploaded.
        for (int i = 0; i < picListT.size(); ++i) {
            if (picListT.get(i).equals("addFeedbackPic")) {
                picListT.remove(picListT.get(i));
            }
        }
        picCount = picListT.size();
        // With no pictures left, the post is published directly.
        if (picListT != null && picListT.size() >= 1) {
            loadingDialog.showWithMessage(getString(R.string.uploading_pic), true);
        } else {
            uiHandler.sendEmptyMessage(1);
            return;
        }
        uploadIndex = 0;
        uploadTaskRunning = true;
        // The worker starts at most one upload at a time and sleeps 400ms between checks while one
        // is in flight. For two pictures: pass 1 starts picture 0 and sets the index to 1, later
        // passes sleep until the listener clears picUploading, then picture 1 starts and the index
        // becomes 2, which ends the loop. The listener's second success publishes.
        new Thread() {
            public void run() {
                do {
                    Log.e(TAG, "uploadPicList-index:" + uploadIndex + " num:" + picCount + " isPicUploading:" + picUploading + " isPicUploadTaskContinute:" + uploadTaskRunning);
                    if (!uploadTaskRunning) {
                        return; //上传取消
                    }
                    if (picUploading) { //有图片在上传
                        try {
                            sleep(400); //休眠 检查是否有图片在上传
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        picUploading = true;
                        try {
                            uploadPic(picListT.get(uploadIndex));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while preparing a picture, such as loading or compressing
                            // the bitmap, is reported through message 100 and the loop stops.
                            uiHandler.sendEmptyMessage(100);
                            break;
                        }
                        ++uploadIndex;
                    }
                } while (uploadIndex < picListT.size());
            }

            ;
        }.start();

    }


    /**
     * 压缩并上传单张图片，上传成功后记录图片url
     *
     * @param srcPath
     */
    private void uploadPic(final String srcPath) {
        //压缩文件
        final String targetPath = FileUtils.createCameraTempFilePath(this, ".jpg");
        Bitmap bitmap = ImageUtil.loadBitmap(srcPath);
        Bitmap bitmapCompress = ImageUtil.compressAndScaleBitmap(bitmap, 900.0F, 1000.0F);
        //保存文件
        ImageUtil.saveBitmapUnderSize(bitmapCompress, targetPath, 150);
        // Both bitmaps are recycled right after saving, because only the saved file is uploaded.
        bitmap.recycle();
        bitmapCompress.recycle();


        Log.e(TAG, "uploadPic2NewImageServer-srcPath:" + srcPath + " targetPath:" + targetPath);
        if (uploadListener == null) {
            uploadListener = new UploadResultListener() {
                @Override
                public void notify(int statusCode, String obj) {
                    // Read when the reply arrives. Only one upload runs at a time, so this is the
                    // temp file of the picture this reply is for.
                    String donePath = uploadTempPath;
                    if (statusCode == 0) { //HTTP请求成功
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            // A code of 0 means the server accepted the picture, and root.file
                            // holds its URL.
                            if (jsonObject.getInt("code") == 0) {
                                JSONObject root = jsonObject.getJSONObject("root");
                                String fileUrl = root.getString("file"); //上传后的图片地址
                                uploadedUrls.add(fileUrl);
                                Log.e(TAG, "picList.size():" + uploadedUrls.size() + " selPicNum:" + picCount);
                                // Lets the worker thread start the next picture.
                                picUploading = false;

                                if (uploadedUrls.size() == picCount) {
                                    uiHandler.sendEmptyMessage(1);
                                }
                            } else {
                                // A non-zero server code shows the server's "message" text through
                                // message 100, which also stops the worker.
                                Message msg = uiHandler.obtainMessage(100);
                                msg.obj = jsonObject.getString("message");
                                uiHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body stops the upload thread, hides the dialog and
                            // clears uploadedUrls through message 100.
                            picUploading = false;
                            uploadTaskRunning = false;
                            e.printStackTrace();
                            uiHandler.sendEmptyMessage(100);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } else { //访问网络失败：超时等情况
                        // A failed HTTP request, such as a timeout, stops the upload with the
                        // generic picture-failure text.
                        Message msg = uiHandler.obtainMessage(100);
                        msg.obj = getString(R.string.upload_pic_fail);
                        uiHandler.sendMessage(msg);

                    }

                    // Reached on every path, including after a malformed body, so each compressed
                    // temp file is removed once its reply is handled.
                    FileUtils.deleteRecursively(donePath);
                }
            };
        }

        // Set before the request is sent so the listener can find this file when the reply
        // arrives.
        uploadTempPath = targetPath;
        AsyncHttpClient.postImage4MomentPost(YayaApplication.getAppContext(), targetPath, uploadListener);
    }


    protected void showPicPreview(List<String> mImgList, int position) {
        Intent showpicin = new Intent(this, ShowPicActivity.class);
        ShowImageItem showImage = new ShowImageItem(position, mImgList);
        // The preview screen gets the whole list and the tapped position, with deletion enabled.
        // Its edited list comes back under request code 1444.
        showpicin.putExtra(ShowPicActivity.infoExtraKey, showImage);
        showpicin.putExtra(ShowPicActivity.deleteExtraKey, true);
        startActivityForResult(showpicin, 1444);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the picker opened with request code 106.
        if (requestCode == 106) { // 从圖庫回來
            if (data != null) {
                Bundle extras = data.getExtras();
                ArrayList<String> fileList = extras.getStringArrayList("files");
                Log.d(TAG, String.format("fileList=%s, PhotoList=%s", fileList, photoList));
                if (fileList.size() > 0) {
                    // The placeholder's index equals the number of real pictures, and 3 minus it
                    // is the number of free slots. For example, with [a, addFeedbackPic] and
                    // picker files [x, y, z], index 1 gives 2 slots: x goes in at 1 and y at 2,
                    // making [a, x, y, addFeedbackPic].
                    int index = photoList.indexOf("addFeedbackPic");
                    if (index < 3) {
                        int size = 3 - index;
                        for (int i = 0; i < fileList.size() && size > 0; i++, size--) {
                            // Each selected file is compressed to a temp path, and that path is
                            // what the grid and later uploadPic use.
                            photoPath = ImageUtil.compressImageToTempPath(fileList.get(i));
                            photoList.add(index, photoPath);
                            index++;
                        }
                    }

                    // Trims to three entries, which drops the placeholder once three pictures are
                    // chosen; [a, x, y, addFeedbackPic] becomes [a, x, y].
                    while (photoList.size() > 3) {
                        photoList.remove(photoList.size() - 1);
                    }
                    // A new adapter replaces the one holding the action listener. onActivityResult
                    // runs before onResume, whose initListeners call attaches the listener to this
                    // new adapter.
                    photoAdapter = new FeedbackImageAdapter(this, photoList, photoWidth);

                    // 设置适配器
                    photoGrid.setAdapter(photoAdapter);
                    // 更新数据
                    photoAdapter.notifyDataSetChanged();
                }
            }
        }

        // Result from the preview screen, whose returned list replaces photoList and gets the add
        // cell back when there is room.
        if (requestCode == 1444) {
            ShowImageItem showImage = (ShowImageItem) data
                    .getSerializableExtra(ShowPicActivity.infoExtraKey);
            // Empties the old list object, which the previous adapter still holds, before
            // photoList points to the returned list.
            photoList.clear();
            photoList = (ArrayList<String>) showImage.getData();
            if (photoList.size() < 3) {
                photoList.add("addFeedbackPic");
            }
            photoAdapter = new FeedbackImageAdapter(this, photoList, photoWidth);
            photoGrid.setAdapter(photoAdapter);
        }
    }


    /**
     * Non-null only between startWaveAnimation and the next stopWaveAnimation.
     */
    private Handler waveHandler = null;

    private AudioAmrFileRecordService recordService;
    /**
     * 录音完成后回调
     */
    private RecordOnCompleteListener recordListener = new RecordOnCompleteListener() {
        @Override
        public void onComplete(byte[] result, long duration, String soundURL) {
            Log.d(TAG, "发送语音聊天 ：时间(毫秒)：" + duration + ",ticket:" + soundURL);
            if (result != null && result.length != 0) {
                // Bytes without a file path cannot be encoded, so the hint is reset and nothing is
                // sent.
                if (StringUtil2.isEmptyOrNull(soundURL)) {
                    ToastUtil.showToast(YayaFeedbackActivity.this, TextUtil.getAppString(R.string.record_fail));
                    talkHintView.setText(getString(R.string.hold_down_to_talk));
                    return;
                }

                voiceData = result;
                voiceUri = soundURL;

                //发送语音数据进行语音解析
                try {
                    SpeechDiscernReq req = new SpeechDiscernReq();
                    req.setAppId(AppInfoUtil.getAppId());
                    req.setFenberixId(userManager.getFenberixId());
                    req.setChannel("1");//录音文件的滴道数。单滴道必须，设置1
                    req.setCuid(AppInfoUtil.getCuid(getContext2()));
                    req.setFormat("amr");
                    req.setTextType(SpeechConfig.getSpeechTextType(getContext2()));
                    req.setRate(8000);//8000固定值
                    req.setLan(SpeechConfig.getSpeechLanguage(getContext2()));
                    // The request carries the whole recording as Base64 text read from the file.
                    String speech = FileBase64Util.readFileBase64(soundURL);
                    req.setSpeech(speech);
                    req.setExpires("8");

                    // The byte size of the file, or 0 if the file is gone.
                    long speechLen = 0;
                    File speechFile = new File(soundURL);
                    if (speechFile.exists()) {
                        speechLen = speechFile.length();
                    }
                    req.setLen(speechLen);


                    // Handled by onSpeechDiscernReq on an EventBus background thread; the reply
                    // comes back through onSpeechDiscernResp.
                    EventBus.getDefault().post(req);
                    // Blocks new recordings until the recognition reply arrives.
                    translating = true;
                    //解析语音中...
                   talkHintView.setText(getString(R.string.transleting));
                    // The file is deleted once its content is in the request; voiceUri still holds
                    // the path, which only serves the exit checks.
                    FileUtils.deleteRecursively(soundURL);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(YayaFeedbackActivity.this, TextUtil.getAppString(R.string.record_fail));
                    talkHintView.setText(getString(R.string.hold_down_to_talk));
                }
            } else {
                Log.d(TAG, "语音聊天数据为空");
                // The first empty result after more than a second shows the
                // permission-or-too-short message. Another one within 1000ms shows the
                // grant-permission message. For example, failures at 0ms and 500ms show the first
                // message and then the second; each failure restarts the one-second window.
                if (System.currentTimeMillis() - lastFailTime > 1000) {
                    Log.d(TAG, TextUtil.getAppString(R.string.have_not_record_permission_or_record_time_too_short));
                    ToastUtil.showToast(YayaFeedbackActivity.this, TextUtil.getAppString(R.string.have_not_record_permission_or_record_time_too_short));
                    lastFailTime = System.currentTimeMillis();
                    talkHintView.setText(getString(R.string.hold_down_to_talk));
                } else {
                    ToastUtil.showToast(YayaFeedbackActivity.this, TextUtil.getAppString(R.string.record_fail_please_give_permission));
                    lastFailTime = System.currentTimeMillis();
                    talkHintView.setText(getString(R.string.hold_down_to_talk));
                }
            }
        }

        @Override
        public void onMaxDuration() {
            // Only a toast is shown here; the recorded result still arrives through onComplete.
            ToastUtil.showToast(YayaFeedbackActivity.this, TextUtil.getAppString(R.string.recording_limit_tip));
        }
    };


    @SuppressLint("HandlerLeak")
    private void startWaveAnimation() {
        // stopWaveAnimation always sets waveHandler to null, so the check below always passes and
        // each start builds a fresh handler that begins at frame 0.
        stopWaveAnimation();
        if (waveHandler == null) {
            waveHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    advanceWaveFrame();
                    // Each tick queues the next one 300ms later, so the loop runs until
                    // stopWaveAnimation removes the pending message.
                    sendEmptyMessageDelayed(0, 300);
                }
            };
            waveHandler.sendEmptyMessage(0);
        }

    }

    private void stopWaveAnimation() {
        if (waveHandler != null) {
            // Removing what 0 messages are pending ends the self-rescheduling loop. Resetting the
            // index and the image makes the next start begin from the idle frame.
            waveHandler.removeMessages(0);
        }

        waveHandler = null;
        waveIndex = 0;
        speechAnimView.setBackgroundResource(R.drawable.sound_wave_0);
    }

    /**
     * One tick per frame at 300ms, so a full cycle takes 1.2s. Frame 0 keeps the current image, so
     * wave_3 stays for two ticks before wave_1 shows again.
     */
    private void advanceWaveFrame() {
        switch (waveIndex) {
            case 0: {
                waveIndex++;
                break;
            }
            case 1: {
                speechAnimView.setBackgroundResource(R.drawable.sound_wave_1);
                waveIndex++;
                break;
            }
            case 2: {
                speechAnimView.setBackgroundResource(R.drawable.sound_wave_2);
                waveIndex++;
                break;
            }
            case 3: {
                speechAnimView.setBackgroundResource(R.drawable.sound_wave_3);
                waveIndex = 0;
                break;
            }
        }
    }

    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload worker returns at its next pass through the loop.
        uploadTaskRunning = false;
        YayaApplication.removeActivity(this);

        //注销事件
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the grid's action listener every time the activity resumes, which also covers
        // adapters newly built in onActivityResult.
        initListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is handled, with the same exit rule as
        // showExitConfirm. Returning true stops the default back action, so the dialog decides
        // whether to leave.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            SoftInputUtil.hideSoftInput(contentEdit);
            if (contentText == null && voiceUri == null && photoList.size() <= 1) {
                finish();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
                confirmDialog.setTitle(getString(R.string.cancel_to_feedback));
                confirmDialog.setContent(getString(R.string.cancel_to_feedback_tip));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        finish();
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 处理请求
     *
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSpeechDiscernReq(final SpeechDiscernReq req) {
        HttpReqUtil.speechDiscernReq(getContext2(), req, new UploadResultListener() {
            @Override
            public void notify(int status, String obj) {
                if (status == 0) {
                    if (StringUtil2.isNotEmpty(obj)) {
                        SpeechDiscernResp resp = null;
                        try {
                            resp = new Gson().fromJson(obj, SpeechDiscernResp.class);
                            if (resp != null) {
                                resp.setVoiceDuration(req.getVoiceDuration());
                                resp.setExpand(req.getExpand());
                                resp.setVoiceFilePath(req.getVoiceFilePath());
                                EventBus.getDefault().post(resp);
                            } else {
                                resp = new SpeechDiscernResp();
                                resp.setResult(-6L);
                                resp.setMsg(getString(R.string.content_analysis_wrong));
                                resp.setVoiceDuration(req.getVoiceDuration());
                                resp.setExpand(req.getExpand());
                                resp.setVoiceFilePath(req.getVoiceFilePath());
                                EventBus.getDefault().post(resp);
                            }
                        } catch (Exception e) {
                            resp = new SpeechDiscernResp();
                            resp.setResult(-5L);
                            resp.setMsg(getString(R.string.content_analysis_wrong));
                            resp.setVoiceDuration(req.getVoiceDuration());
                            resp.setExpand(req.getExpand());
                            resp.setVoiceFilePath(req.getVoiceFilePath());
                            EventBus.getDefault().post(resp);
                        }
                    } else {
                        SpeechDiscernResp resp = new SpeechDiscernResp();
                        resp.setResult(-4L);
                        resp.setMsg(getString(R.string.server_response_fail));
                        resp.setVoiceDuration(req.getVoiceDuration());
                        resp.setExpand(req.getExpand());
                        resp.setVoiceFilePath(req.getVoiceFilePath());
                        EventBus.getDefault().post(resp);
                    }
                } else {
                    SpeechDiscernResp resp = new SpeechDiscernResp();
                    resp.setResult(-3L);
                    resp.setMsg(getString(R.string.network_exception));
                    resp.setVoiceDuration(req.getVoiceDuration());
                    resp.setExpand(req.getExpand());
                    resp.setVoiceFilePath(req.getVoiceFilePath());
                    EventBus.getDefault().post(resp);
                }
            }
        });
    }


    /**
     * 语音解析返回
     * @param resp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechDiscernResp(SpeechDiscernResp resp) {
        Log.d(TAG, "resp:" + resp);

        translating = false;
        talkHintView.setText(getString(R.string.hold_down_to_talk));

        //解析显示内容
        if (resp.getResult().equals(ErrorCodes.ZERO_CODE)) {
            String speechContent = resp.getContent();
            if (StringUtil2.isNotEmpty(speechContent) && speechContent.length() > 1) {
                //去除末尾逗号
                if (speechContent.endsWith(",") || speechContent.endsWith("，")) {
                    speechContent = speechContent.substring(0, speechContent.length() - 1);
                    resp.setContent(speechContent);
                }
            }

            //将语音解析内容追加到内容之后
            String fullContent = contentEdit.getText().toString() + resp.getContent();
            contentEdit.setText(fullContent);
            contentEdit.setSelection(contentEdit.getText().toString().length());

        } else {
            // Any non-zero result shows the reply's message in a dialog, and the edit box is left
            // unchanged.
            new MessageDialog2(this, -1, R.string.chat_status_ok, resp.getMsg()
                    , true, null).show();
            return;
        }
    }

    /**
     * 处理请求发表帖子
     *
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPublishSubjectReq(final PublishSubjectReq req) {
    	// Runs on an EventBus background thread. The HTTP outcome goes back to uiHandler as
    	// message 2 with the body, or message 3 on failure, so the UI is only touched on the main
    	// thread.
    	AsyncHttpClient.uploadPublishSubjectReq(getContext2(), req,
    	        new UploadResultListener() {

                    @Override
                    public void notify(int statusCode, String obj) {
                        if (statusCode == 0) {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = obj;
                            uiHandler.sendMessage(msg);
                        } else {
                            uiHandler.sendEmptyMessage(3);
                        }
                    }
                });
    }

}
