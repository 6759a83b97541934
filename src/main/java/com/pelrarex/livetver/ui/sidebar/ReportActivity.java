/*
 * Builds and sends a feedback report made of a text note, a voice clip recorded by holding a
 * button, and up to three images, tagged with the user and room ids from the launching intent. On
 * send, the voice file is uploaded first, then images are uploaded one at a time from a worker
 * thread, and their returned ids are collected in picIds. When every image id has arrived, or
 * there are no images, picHandler issues UserLogic.userFeedbackReq. The outcome comes back as a
 * UserFeedbackResp on EventBus. photoList holds image paths followed by the "addReportPic" marker,
 * which the grid shows as its add cell.
 */
package com.pelrarex.livetver.ui.sidebar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.media.voice.AudioAmrFilePlayService;
import com.pelrarex.livetver.media.voice.AudioAmrFileRecordService;
import com.pelrarex.livetver.media.voice.RecordOnCompleteListener;
import com.pelrarex.livetver.media.voice.VoicePlayCompletionListener;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.json.UploadFileRespInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserFeedbackResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.ImageGridAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.bar.ImgFileListActivity;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TimeUtil2;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = ReportActivity.class.getSimpleName();

    /** 关闭 */
    private ImageView backButton;

    /** 提交 */
    private Button sendButton;

    /** 输入框 */
    private EditText contentEdit;

    /** 图片九宫格 */
    private MyGridView gridView;

    /** 适配器 */
    private ImageGridAdapter photoAdapter;

    /** 格子宽度 */
    private int itemWidth;

    /** 文字是否符合要求 */
    protected boolean textValid = false;

    /** 文字长度 */
    private int maxTextLength = 100;

    /** 投诉文字 */
    private String feedbackText = null;

    /** 图片 */
    private ArrayList<String> photoList = new ArrayList<String>();

    /** 选中的图片列表 */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();

    /** 录音标识 */
    private boolean maxDurationReached;

    /** 按住录音按钮 */
    private ImageView recordButton;

    /** 语音播放和暂停 */
    private ImageView playButton;

    /** 录音和播放波纹动画 */
    private ImageView waveView;

    /** 录音或播放时间 */
    private TextView recordTimeText;

    /** 删除语音 */
    private ImageView deleteButton;

    /** 语音时间提示 */
    private TextView recordTimeMostText;

    /** 录音提示 */
    private TextView talkHintText;

    /** 定时器 */
    private Timer recordTimer = null;

    /** 定时任务 */
    private TimerTask recordTimerTask = null;

    /** 倒计时时间 */
    private int countdownSeconds = 0;

    /** 录音断开时间 */
    private long lastRecordFailTime = 0L;

    /** 录音文件路径 */
    private String voicePath = null;

    /** 图片上传线程是否继续 */
    private boolean uploading;

    /** 已上传的图片信息 */
    private List<String> picIds = new ArrayList<String>();

    /** 播放器 */
    private AudioAmrFilePlayService player = new AudioAmrFilePlayService();

    /** 发送图片的handler */
    @SuppressLint("HandlerLeak")
    private Handler picHandler = new Handler()
    {
        // This handler is created during field initialisation on the thread that builds the
        // activity, so its messages run on that thread. The upload worker thread and the HTTP
        // callbacks post here instead of touching dialogs or sending the request themselves. what
        // 100 means an image upload failed, and what 1 means the images are done or there were
        // none.
        @Override
        public void handleMessage(Message m)
        {
            switch (m.what)
            {
                // Resets both upload flags so the worker loop stops and a later send does not wait
                // on uploadingPic. Clearing picIds drops any ids already collected from the failed
                // batch.
                case 100:
                    // 上传图片失败
                    uploading = false;
                    loadingDialog.dismiss();
                    uploadingPic = false;
                    ToastUtil.show(ReportActivity.this,
                            TextUtil.getString(R.string.upload_pic_error));
                    picIds.clear();
                    break;
                
                // Sends everything gathered so far: picIds, the current feedbackText, voiceFileId
                // from the voice upload and voiceDuration in milliseconds. The duration goes long
                // to string to int. For example, 12500 becomes "12500" and then 12500; a value
                // outside int range would make parseInt throw.
                case 1:
                    // 发送评论
                    loadingDialog.showWithMessage(TextUtil.getString(R.string.posting), false);
                    Log.a(TAG, "反馈照片地址：" + picIds);
                    Log.a(TAG, "反馈文字信息：" + feedbackText);
                    Log.a(TAG, "反馈语音信息：" + voiceFileId);
                    // 发送反馈信息
                    UserLogic.userFeedbackReq(userManager.getUserInfo()
                            .getFenberixId(), feedbackText, voiceFileId,
                            Integer.parseInt(String.valueOf(voiceDuration)),
                            picIds, "1", "", userId, roomId);

                    break;
                
                default:
                    break;
            }
        }
    };

    /** 上传图片索引 */
    private int uploadIndex = 0;

    /** 已选中的图片大小 */
    private int selectedPicCount = 0;

    /** 临时存放加载的图片 */
    private String tempPhotoPath;

    /** 是否正在上传一张图片 **/
    private boolean uploadingPic;

    /** 录音时长（毫秒） */
    private long voiceDuration;

    /** 录音动画帧 */
    private int waveFrame = 0;

    /** 波形动画句柄 */
    private Handler waveHandler = null;

    /** 用户ID */
    private long userId;

    /** 房间ID */
    private long roomId;

    /** 录音 */
    private AudioAmrFileRecordService recorder;

    /** 录音完成监听 */
    private RecordOnCompleteListener recordListener = new RecordOnCompleteListener()
    {
        // There are three outcomes. With no data, a failure toast is shown. With data but an empty
        // file path, record_fail is shown. Otherwise the clip is kept and the controls switch from
        // recording to play and delete. Any playback in progress is stopped first.
        @Override
        public void onComplete(byte[] data, long time, String audioFile)
        {
            // 播放语音，录音时停止播放
            if (player.isPlaying())
            {
                player.stopAudio();
            }
            Log.a(TAG, "发送语音聊天 ："
                    + "时间(毫秒)：" + time
                    + ",ticket:" + audioFile);
            if (data == null || data.length == 0)
            {
                Log.a(TAG, "语音聊天数据为空");
                // 没有数据，要么没录上要么时间太短
                if (System.currentTimeMillis() - lastRecordFailTime > 1000)
                {
                    Log.a(TAG, "录音时间太短");
                    ToastUtil.show(ReportActivity.this,
                            TextUtil.getString(R.string.have_not_record_permission_or_record_time_too_short));
                    recordTimeText.setText("");
                    lastRecordFailTime = System.currentTimeMillis();
                }
                else
                {
                    ToastUtil.show(ReportActivity.this,
                            TextUtil.getString(R.string.record_fail_please_give_permission));
                    recordTimeText.setText("");
                    lastRecordFailTime = System.currentTimeMillis();
                }
            }
            else
            {
                if (StringUtil2.isEmptyOrNull(audioFile))
                {
                    // 录音失败
                    ToastUtil.show(ReportActivity.this,
                            TextUtil.getString(R.string.record_fail));
                    recordTimeText.setText("");
                }
                else
                {
                    // 录音成功
                    voiceDuration = time;
                    voiceData = data;
                    voicePath = audioFile;
                    Log.c(TAG, "Duration=" + time
                            + ":Ticket" + audioFile);
                    ToastUtil.show(ReportActivity.this,
                            TextUtil.getString(R.string.record_success));

                    // 隐藏和显示正确布局
                    playButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);

                    recordTimeMostText.setVisibility(View.GONE);
                    talkHintText
                            .setText(TextUtil.getString(R.string.click_play));
                }
            }
        }

        @Override
        public void onMaxDuration()
        {
            // Only marks the flag and warns the user. The same flag is reset to false in
            // updateCountdown when the countdown runs out.
            maxDurationReached = true;
            ToastUtil.show(ReportActivity.this, getString(R.string.send_timeout));
        }
    };

    /** 本地语音数据 */
    private byte[] voiceData;

    /** 语音ID */
    private String voiceFileId;

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters. photoList gets its marker before initViews builds the adapter on it,
        // the recorder exists before the touch listener can fire, and initViews must run before
        // initListeners and initAdapterListener because those use the views and adapter it
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        YayaApplication.addActivity(this);
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));

        // 获取用户 ID 和房间 ID
        userId = getIntent().getLongExtra("USER_ID", 0L);
        roomId = getIntent().getLongExtra("ROOM_ID", 0L);

        // The grid width handed to the adapter is the screen width less 16dp. For example, 1080 px
        // at density 3 gives 1080 - 48 = 1032.
        itemWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 16.0F);

        photoList.clear();
        // The marker stays last while fewer than three images are held. A size of 1 therefore
        // means no images, which the back handlers test with photoList.size() <= 1.
        photoList.add("addReportPic");

        // 实例化录音
        recorder = new AudioAmrFileRecordService();
        // 注册
        EventBus.getDefault().register(this);
        // 初始化界面
        initViews();
        initListeners();
        initAdapterListener();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        // 返回
        backButton = (ImageView) findViewById(R.id.iv_back);

        // 发送
        sendButton = (Button) findViewById(R.id.btn_send);

        // 输入框
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher()
        {
            private int selectionEnd;

            private int selectionStart;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                Log.c(TAG, "监听到文字改变");
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // This runs on every edit, so feedbackText becomes non-null after the first
                // change, even if the box is later cleared to an empty string.
                feedbackText = contentEdit.getText().toString();
                if (feedbackText == null || feedbackText.trim().length() == 0)
                {
                    textValid = false;
                }
                else
                {
                    // 计算字数
                    if (TextUtil.getDisplayWidth(s.toString()) > maxTextLength)
                    {
                        textValid = false;
                        s.delete(selectionStart - 1, selectionEnd);
                        contentEdit.setText(s);
                        contentEdit.setSelection(s.toString().length());
                    }
                    else
                    {
                        textValid = true;
                    }
                }
            }
        });

        // 语音布局
        waveView = (ImageView) findViewById(R.id.speech_animation);
        playButton = (ImageView) findViewById(R.id.feedback_click_play);
        deleteButton = (ImageView) findViewById(R.id.feedback_delete);
        recordTimeText = (TextView) findViewById(R.id.recording_time);

        // 播放
        talkHintText = (TextView) findViewById(R.id.talk_and_play);

        recordTimeMostText = (TextView) findViewById(R.id.recording_time_most);

        // 按住说话
        recordButton = (ImageView) findViewById(R.id.voice_recording);

        // Returning true for every event consumes ACTION_DOWN, which is what lets this view
        // receive the matching UP or CANCEL that ends the recording.
        recordButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // Releasing, cancelling or leaving the button stops the animation, the
                    // countdown and the recorder.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_CANCEL:
                        Log.a(TAG, "停止录音");

                        recordButton
                                .setBackgroundResource(R.drawable.feedback_recording_n);

                        // 停止动画
                        stopWaveAnimation();
                        // 停止定时器
                        stopRecordTimer();

                        // 非正常录音，停止录音
                        recorder.stopRecord();
                        String voiceDuration = null;
                        // The local variable shadows the field, so the qualified name reads the
                        // field: the duration last stored by onComplete. For example, 12500 ms
                        // becomes formatSeconds(12). A zero field leaves the string null, and
                        // setText(null) shows an empty label.
                        if (ReportActivity.this.voiceDuration > 0L)
                        {
                            voiceDuration = TimeUtil2.formatSeconds((int) (ReportActivity.this.voiceDuration / 1000));
                        }
                        Log.a(TAG, "voicePlayTime:" + ReportActivity.this.voiceDuration);
                        Log.a(TAG, "voiceDuration:" + voiceDuration);
                        recordTimeText.setText(voiceDuration);
                        break;
                    
                    // Pressing the button resets the controls to recording mode and starts the
                    // wave animation and the 30 s countdown. Any earlier recorder session is
                    // stopped before a new one begins.
                    case MotionEvent.ACTION_DOWN:
                        Log.a(TAG, "开始录音");
                        playButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);

                        recordTimeMostText.setVisibility(View.VISIBLE);
                        talkHintText
                                .setText(TextUtil.getString(R.string.hold_down_to_talk));
                        // 开始动画
                        recordButton
                                .setBackgroundResource(R.drawable.feedback_recording_p);
                        startWaveAnimation();

                        // 开启定时器
                        startRecordTimer();

                        // 开始录音，最短 1 秒，最长 30 秒
                        recorder.stopRecord();
                        recorder.startRecord(recordListener,
                                3,
                                1000,
                                30000);
                        break;
                    
                    default:
                        break;
                }
                return true;
            }
        });

        // 获取九宫格布局
        gridView = (MyGridView) findViewById(R.id.gridView);
        gridView.setSelector(R.color.transparent);
        // The grid is three columns wide, so three images, or two plus the add cell, fill one row.
        gridView.setNumColumns(3);
        photoAdapter = new ImageGridAdapter(this, photoList, itemWidth);
        gridView.setAdapter(photoAdapter);
    }

    private void initListeners()
    {
        // Only these four views route into onClick.
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * This is called from onCreate and again from onResume. onActivityResult runs before onResume
     * and may replace photoAdapter, so the second call is what gives a rebuilt adapter its
     * listener.
     */
    private void initAdapterListener()
    {
        photoAdapter.setListener(new ImageGridAdapter.OnImageActionListener()
        {
            @Override
            public void onAddClicked(List<String> list, int position)
            {
                Log.a(TAG, "上传：" + list);
                if (list == null)
                {
                    return;
                }
                // Only the marker cell opens the picker. imagenum is the number of images already
                // held: for example, two images plus the marker sends 2. The picker is capped at
                // 3, and its result comes back under request code 106.
                if (list != null && list.get(position)
                        .equals("addReportPic"))
                {
                    Intent intent = new Intent(
                            ReportActivity.this, ImgFileListActivity.class);
                    intent.putExtra("imagenum",
                            photoList.size() - 1);
                    intent.putExtra("imagemax", 3);
                    startActivityForResult(intent,
                            106);
                }
            }

            @Override
            public void onImageClicked(List<String> list, int position)
            {
                Log.a(TAG, "查看：" + list);
                if (list != null)
                {
                    showPic(list, position);
                }
            }

            // After removal, the marker is put back only when fewer than three entries remain and
            // the last one is not already the marker. For example, [a,b,c] minus b becomes
            // [a,c,marker], while [a,b,marker] minus a stays [b,marker].
            @Override
            public void onDeleteClicked(List<String> list, int position)
            {
                Log.a(TAG, "删除：" + list);
                if (list != null)
                {
                    list.remove(position);
                    if (list.size() < 3
                            && !list.get(list.size() - 1)
                                    .equals("addReportPic"))
                    {
                        list.add("addReportPic");
                    }
                    photoAdapter.notifyDataSetChanged();
                    Log.a(TAG, "剩余照片：" + list);
                }
            }
        });
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 隐藏软键盘
            case R.id.edit_content:
                SoftInputUtil.hideSoftInput(contentEdit);
                break;

            // 提交
            case R.id.btn_send:
                sendFeedback();
                break;

            // 开始播放语音
            case R.id.feedback_click_play:
                // This toggles on the player's state. Stopping restores the play icon and hint,
                // and starting shows the pause icon. playCompletion resets the icon again when the
                // clip ends.
                if (player.isPlaying())
                {
                    stopVoicePlay();
                    playButton
                            .setImageResource(R.drawable.feedback_click_play);
                    recordTimeMostText.setVisibility(View.GONE);
                    talkHintText
                            .setText(getString(R.string.click_play));
                }
                else
                {
                    playVoice();
                    playButton
                            .setImageResource(R.drawable.feedback_click_pause);
                    recordTimeMostText.setVisibility(View.GONE);
                    talkHintText
                            .setText(getString(R.string.click_record_stop));
                }
                break;

            // 删除语音
            case R.id.feedback_delete:
                // This acts only when a clip exists. After playback is stopped and the file is
                // deleted, the controls go back to hold-to-talk and voicePath is cleared, so
                // sendFeedback will refuse until a new clip is recorded. If the delete fails,
                // everything is left in place.
                if (voicePath != null)
                {
                    player.stopAudio();
                    if (FileUtils.deleteFile(voicePath))
                    {
                        deleteButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                        recordTimeMostText.setVisibility(View.VISIBLE);
                        talkHintText
                                .setText(getString(R.string.hold_down_to_talk));
                        recordTimeText.setText("");
                        voicePath = null;
                    }
                    else
                    {
                        ToastUtil.show(this,
                                getString(R.string.delete_fail));
                    }
                }
                break;

            // 退出
            case R.id.iv_back:
                SoftInputUtil.hideSoftInput(contentEdit);
                Log.a(TAG, "str:" + feedbackText
                        + "mPhotoList:" + photoList.size()
                        + "voiceUri:" + voicePath);
                // The screen closes without asking only when the text was never edited, no clip is
                // held and photoList holds just the marker. Anything else brings up a confirmation
                // whose confirm button finishes the activity.
                if (feedbackText == null && voicePath == null && photoList.size() <= 1)
                {
                    finish();
                }
                else
                {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
                    confirmDialog.setTitle(TextUtil.getString(R.string.cancel_to_feedback));
                    confirmDialog.setContent(TextUtil.getString(R.string.cancel_to_feedback_tip));
                    confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener()
                    {
                        @Override
                        public void onClick(View v, Dialog dialog)
                        {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 发送反馈信息
     */
    private void sendFeedback()
    {
        // A voice clip is required. Without one, only a toast is shown and nothing is uploaded.
        if (voicePath == null)
        {
            ToastUtil.show(this,
                    getString(R.string.voice_can_not_empty));
        }
        else
        {
            // 隐藏软键盘
            SoftInputUtil.hideSoftInput(contentEdit);
            // The loading dialog stays up across the voice upload, the image uploads and the final
            // request. It is dismissed on failures and when the response event arrives.
            loadingDialog.showWithMessage(TextUtil.getString(R.string.posting), true);
            uploadVoiceThenPics();
        }
    }

    /**
     * 先发送语音，再发送图片
     */
    private void uploadVoiceThenPics()
    {
        // An empty path or a missing file goes straight to the image step. A path with no recorded
        // data stops with a toast. Otherwise the voice file is uploaded, and the images follow
        // only after its file_id is parsed. Each branch passes a copy of photoList, so uploadPics
        // can strip the marker without changing the list the grid shows.
        if (StringUtil2.isEmptyOrNull(voicePath))
        {
            uploadPics(new ArrayList<String>(photoList));
        }
        else
        {
            Log.a(TAG, ("voiceUri:")
                    + voicePath);
            if (!FileUtils.fileExists(voicePath))
            {
                uploadPics(new ArrayList<String>(photoList));
                ToastUtil.show(this,
                        getString(R.string.voice_file_not_exist));
            }
            else if (voiceData == null || voiceData.length <= 0
                    || voicePath == null)
            {
                ToastUtil.show(this,
                        getString(R.string.have_not_record));
            }
            else
            {
                // 发送语音
                HttpReqUtil.uploadVoice("1", voicePath,
                        new UploadResultListener()
                        {
                            @Override
                            public void notify(int infoType, String result)
                            {
                                // Only a zero code with a non-empty body that parses continues to
                                // the images. Every other outcome shows network_exception, closes
                                // the dialog and ends the chain, leaving voiceFileId unchanged.
                                if (infoType == ErrorCodes.ZERO_CODE)
                                {
                                    if (StringUtil2.isNotEmpty(result))
                                    {
                                        try
                                        {
                                            Gson gson = new Gson();
                                            UploadFileRespInfo info = gson.fromJson(result, UploadFileRespInfo.class);
                                            // 语音地址
                                            voiceFileId = info.getFile_id();
                                            Log.a(TAG, "语音地址："
                                                    + voiceFileId);
                                            Log.a(TAG, "图片地址："
                                                    + String.valueOf(photoList));
                                            // 上传图片
                                            uploadPics(new ArrayList<String>(photoList));
                                        }
                                        catch (JsonSyntaxException e1)
                                        {
                                            e1.printStackTrace();
                                            ToastUtil.show(ReportActivity.this,
                                                    getString(R.string.network_exception));
                                            if (loadingDialog.isShowing())
                                            {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        ToastUtil.show(ReportActivity.this,
                                                getString(R.string.network_exception));
                                        if (loadingDialog.isShowing())
                                        {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                                else
                                {
                                    ToastUtil.show(ReportActivity.this,
                                            getString(R.string.network_exception));
                                    if (loadingDialog.isShowing())
                                    {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 上传评论图片
     * 
     * @param commentPicturePath 图片路径列表
     */
    private void uploadPics(final ArrayList<String> commentPicturePath)
    {
        // 删除标识图
        for (int i = 0; i < commentPicturePath.size(); i++)
        {
            // This removes the marker so that only real paths remain. The list size after this
            // step is the number of ids picIds must reach.
            if (commentPicturePath.get(i)
                    .equals("addReportPic"))
            {
                commentPicturePath.remove(commentPicturePath.get(i));
            }
        }

        // 获取选中的图片数量
        selectedPicCount = commentPicturePath.size();
        uploadIndex = 0;
        picIds.clear();
        uploading = true;
        Log.a(TAG, "照片大小："
                + selectedPicCount);
        // With no images, message 1 sends the request at once, with an empty picIds.
        if (commentPicturePath == null || commentPicturePath.size() < 1)
        {
            // 没有图片，发送请求
            picHandler.sendEmptyMessage(1);
        }
        else
        {
            // 有图片，循环上传
            loadingDialog.showWithMessage(getString(R.string.uploading_pic), true);
            new Thread()
            {
                @Override
                public void run()
                {
                    // Only one upload is in flight at a time. While uploadingPic is set, the loop
                    // sleeps in 400 ms steps, and continue jumps to the while condition. For
                    // example, with 2 images: index 0 is sent and index becomes 1, the loop waits
                    // until the callback clears uploadingPic, then index 1 is sent and index
                    // becomes 2, and the loop ends. The second callback then sees 2 ids and posts
                    // message 1.
                    do
                    {
                        // 上一张图片还在上传，等待
                        if (uploadingPic)
                        {
                            Log.a(TAG, "isUploadPic:" + uploadingPic);
                            try
                            {
                                sleep(400);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        
                        try
                        {
                            // 线程控制
                            Log.a(TAG, "uploadThread:" + uploading);
                            if (uploading)
                            {
                                // The flag is set before the call, so the next pass waits until
                                // the HTTP callback clears it.
                                uploadingPic = true;
                                // 发送图片
                                uploadPic(commentPicturePath.get(uploadIndex));
                                Log.a(TAG, "uploading :" + commentPicturePath.get(uploadIndex));
                                uploadIndex++;
                            }
                            else
                            {
                                break;
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while starting an upload stops the loop and reports
                            // failure through message 100 on the handler thread.
                            uploading = false;
                            picHandler.sendEmptyMessage(100);
                        }
                    }
                    while (uploadIndex < commentPicturePath.size()
                            && uploading);
                }
            }.start();
        }
    }

    /**
     * 上传图片
     * 
     * @param path 文件所在地址
     */
    private void uploadPic(final String path)
    {
        if (StringUtil2.isEmptyOrNull(path))
        {
            ToastUtil.show(this,
                    getString(R.string.no_find_pictrue));
            return;
        }
        else
        {
            // 压缩图片；
            final String compressImage = ImageUtil.compressImageToTempPath(path);
            ImageUtil.fixImageOrientation(path);
            HttpReqUtil.uploadPic("1", compressImage,
                    300, new UploadResultListener()
                    {
                        /**
                         * @see UploadResultListener#notify(int, String)
                         */
                        @Override
                        public void notify(int errorCode, String result)
                        {
                            Log.a(TAG, "result:" + result);
                            if (errorCode == ErrorCodes.ZERO_CODE)
                            {
                                // Clearing the flag on a successful response is what releases the
                                // worker loop to send the next image.
                                uploadingPic = false;
                                if (StringUtil2.isNotEmpty(result))
                                {
                                    Gson gson = new Gson();
                                    UploadFileRespInfo info;
                                    try
                                    {
                                        info = gson.fromJson(result, UploadFileRespInfo.class);
                                        // Each stored entry joins the file id and thumbnail
                                        // returned by the server. The order of entries follows the
                                        // order in which responses arrive.
                                        String fileIdInfo = GuildVoiceUtil.joinWithPipe(info.getFile_id(),
                                                info.getThumbnail());
                                        picIds.add(fileIdInfo);
                                        Log.a(TAG, "picList:"
                                                + picIds.size()
                                                + "selPicNum:" + selectedPicCount);
                                        // The equality is reached once, on the last successful
                                        // response. For example, with 3 images selected, the third
                                        // stored id posts message 1.
                                        if (picIds.size() == selectedPicCount)
                                        {
                                            // 图片已全部发送完成，最后发送消息
                                            picHandler.sendEmptyMessage(1);
                                        }
                                    }
                                    catch (JsonSyntaxException e)
                                    {
                                        e.printStackTrace();
                                        uploading = false;
                                        picHandler.sendEmptyMessage(100);
                                        if (loadingDialog != null && loadingDialog.isShowing())
                                        {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        if (loadingDialog != null && loadingDialog.isShowing())
                                        {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // Stops the worker loop and clears uploadingPic, so the loop
                                // leaves on its next pass and a later send is not kept waiting.
                                uploading = false;
                                uploadingPic = false;
                                if (loadingDialog != null && loadingDialog.isShowing())
                                {
                                    loadingDialog.dismiss();
                                }
                                // A result of "222" selects the upload_pic_no_support message; any
                                // other failure shows upload_pic_fail.
                                if (result != null && result.equals("222"))
                                {
                                    ToastUtil.show(
                                            ReportActivity.this,
                                            getString(R.string.upload_pic_no_support));
                                }
                                else
                                {
                                    ToastUtil.show(
                                            ReportActivity.this,
                                            getString(R.string.upload_pic_fail));
                                }
                            }

                            // 删除路径
                            FileUtils.deleteRecursively(compressImage);
                        }
                    });
        }
    }

    /**
     * 响应问题反馈返回数据
     * 
     * @param reportResp 反馈响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFeedbackRespEvent(UserFeedbackResp reportResp)
    {
        // This is delivered on the main thread, and only while the activity is registered: from
        // onCreate or onResume until onPause. The loading dialog is closed first, and then the
        // response is checked on two levels. A nonzero result code shows getResultMsg. A zero
        // result code with a zero result finishes the screen with a success toast. A zero result
        // code with any other result shows getMsg.
        Log.a(TAG, "问题反馈响应:" + reportResp);
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.cancel();
        }
        if (reportResp.getResultCode() != ErrorCodes.ZERO_CODE)
        {
            // 请求失败
            MessageDialog2 pureContentMessageBox = new MessageDialog2(
                    ReportActivity.this, -1,
                    R.string.chat_status_ok,
                    reportResp.getResultMsg(), true, null);
            pureContentMessageBox.show();
        }
        else
        {
            // 请求成功
            if (reportResp != null
                    && reportResp.getResult() == ErrorCodes.ZERO_CODE)
            {
                finish();
                ToastUtil.show(getContext2(), TextUtil.getString(R.string.post_success));
            }
            else
            {
                // 发送失败
                MessageDialog2 pureContentMessageBox = new MessageDialog2(
                        getContext2(),
                        -1,
                        R.string.chat_status_ok,
                        reportResp.getMsg(),
                        true, null);
                pureContentMessageBox.show();
            }
        }
    }

    /**
     * 显示图片
     *
     * @param photoList 大图
     * @param position 位置
     */
    protected void showPic(List<String> photoList, int position)
    {
        // The viewer opens with deletion enabled. Its edited list comes back under request code
        // 1444 and replaces photoList in onActivityResult.
        Intent intent = new Intent(this, ShowPicActivity.class);
        intent.putExtra(ShowPicActivity.infoExtraKey, new ShowImageItem(position, photoList));
        intent.putExtra(ShowPicActivity.deleteExtraKey, true);
        startActivityForResult(intent, 1444);
    }

    /**
     * 接收返回
     * 发现反馈中上传图片
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 106 && data != null)
        {
            // 录取选中的图片路径
            ArrayList<String> filePaths = data.getExtras()
                    .getStringArrayList("files");
            
            // The picker result is merged so that existing images come first, new ones follow in
            // picker order and the marker ends last. For example, [X,marker] plus picked [A]
            // becomes [cA,X,marker] after the inserts, then [X,cA,marker] after the rebuild loop.
            selectedPhotos.clear();
            
            // 有选中的图片
            if (filePaths.size() != 0)
            {
                // 将获取的图片地址放到photolist中
                for (int i = 0; i < filePaths.size(); i++)
                {
                    // 压缩图片
                    tempPhotoPath = ImageUtil.compressImageToTempPath(filePaths.get(i));
                    // Each new path is a compressed temporary copy. onDestroy deletes every
                    // photoList entry, which removes these copies.
                    photoList.add(0, tempPhotoPath);
                }
                
                // 启用photoList展示图片
                selectedPhotos.addAll(photoList);
                photoList.clear();
                
                // On each pass, the marker is moved from the tail of selectedPhotos to the first
                // slot of photoList, and the current item is added in front of it. For example,
                // [cB,cA,marker] gives [cB,marker] and then [cA,cB,marker].
                for (int i = 0; i < selectedPhotos.size(); i++)
                {
                    int j = selectedPhotos.size() - 1;
                    if (selectedPhotos.get(j)
                            .equals("addReportPic"))
                    {
                        // 标识图移到末尾
                        selectedPhotos.remove(j);
                        photoList.add("addReportPic");
                    }
                    photoList.add(0, selectedPhotos.get(i));
                }
                
                // 判断返回的图片大于三张
                if (photoList.size() > 3)
                {
                    photoList.remove(photoList.size() - 1);
                }
                // 设置适配器
                photoAdapter = new ImageGridAdapter(this, photoList, itemWidth);
                gridView.setAdapter(photoAdapter);
                // 数据更新
                photoAdapter.notifyDataSetChanged();
                
            }
            Log.a(TAG, "上传照片:" + photoList);
        }
        if(requestCode == 1444){
            // The list edited in the viewer becomes photoList. The old list is cleared before the
            // field is repointed, and the marker is re-added when fewer than three images remain.
            ShowImageItem showImageItem = (ShowImageItem) data.getSerializableExtra(ShowPicActivity.infoExtraKey);
            photoList.clear();
            photoList = (ArrayList<String>) showImageItem.getData();
            if (photoList.size() < 3)
            {
                photoList.add("addReportPic");
            }
            // 设置适配器
            photoAdapter = new ImageGridAdapter(this, photoList, itemWidth);
            gridView.setAdapter(photoAdapter);
        }
    }

    /**
     * 播放录音
     */
    private void playVoice()
    {
        // When called from the play button, the player is not playing, so the else branch runs. It
        // stops the recorder so the recording and the playback do not overlap, then plays the
        // saved clip.
        if (StringUtil2.isNotEmpty(voicePath) && player.isPlaying())
        {
            // 正在播放，停止播放
            player.stopAudio();
        }
        else
        {
            // 开始播放
            // 停止录音
            recorder.stopRecord();
            // 播放语音
            player.playAudio(voicePath, new VoicePlayCompletionListener()
            {

                // Once playback ends, this resets the button and hint to their ready-to-play
                // state, matching what a manual stop shows.
                @Override
                public void playCompletion()
                {
                    Log.a(TAG, "播放完成");
                    playButton
                            .setImageResource(R.drawable.feedback_click_play);
                    recordTimeMostText.setVisibility(View.GONE);
                    talkHintText
                            .setText(getString(R.string.click_play));

                }
            });
        }
    }

    /**
     * 停止播放
     */
    private void stopVoicePlay()
    {
        // 停止播放
        player.stopAudio();
        // 停止动画
        stopWaveAnimation();
        // 停止定时器
        stopRecordTimer();
    }

    /**
     * 开始波形动画
     */
    @SuppressLint("HandlerLeak")
    private void startWaveAnimation()
    {
        // The call to stopWaveAnimation nulls waveHandler, so the check below always creates a
        // fresh handler. That handler reposts message 0 to itself every 300 ms, stepping one frame
        // per message.
        stopWaveAnimation();

        if (waveHandler == null)
        {
            waveHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    // 更新帧
                    updateWaveFrame();
                    sendEmptyMessageDelayed(0, 300);
                }
            };
            waveHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 结束波形动画
     */
    private void stopWaveAnimation()
    {
        if (waveHandler != null)
        {
            // Removing the pending message breaks the self-reposting chain. Resetting the frame
            // and the image means the next start begins at frame 0.
            waveHandler.removeMessages(0);
        }
        waveHandler = null;
        waveFrame = 0;
        waveView.setBackgroundResource(R.drawable.sound_wave_0);
    }

    /**
     * 更新波形动画
     */
    private void updateWaveFrame()
    {
        // Frames cycle 0, 1, 2, 3 and back to 0. At 300 ms per step, one full cycle takes 1.2 s.
        switch (waveFrame)
        {
            case 0:
                waveView.setBackgroundResource(R.drawable.sound_wave_0);
                waveFrame++;
                break;
            case 1:
                waveView.setBackgroundResource(R.drawable.feedback_recording_p2);
                waveFrame++;
                break;
            case 2:
                waveView.setBackgroundResource(R.drawable.feedback_recording_p3);
                waveFrame++;
                break;
            case 3:
                waveView.setBackgroundResource(R.drawable.feedback_recording_p4);
                // 回到起始位置
                waveFrame = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 更新定时器
     */
    private void updateCountdown(int count)
    {
        Log.a(TAG, ("count:") + count);
        // Only a negative count has any effect. It stops the timer, clears the time label and
        // leaves maxDurationReached false.
        if (count < 0)
        {
            // 停止定时器
            stopRecordTimer();
            maxDurationReached = true;

            // 非正常录音，停止
            if (!maxDurationReached)
            {
                recorder.stopRecord();
            }

            maxDurationReached = false;
            recordTimeText.setText("");
        }
    }

    /**
     * 倒计时句柄
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The current count is handled before it is decremented, so the first tick sees the
            // starting value.
            updateCountdown(countdownSeconds);
            countdownSeconds--;
        }
    };

    /**
     * 启动定时器
     */
    private void startRecordTimer()
    {
        // 停止定时器
        stopRecordTimer();

        // With ticks at 0, 1, and so on up to 30 s, the count passes 29 down to 0. It reaches -1
        // on the 31st tick at 30 s, which lines up with the 30000 ms cap passed to startRecord.
        countdownSeconds = 29;

        // stopRecordTimer nulls both fields just before this, so a new Timer and TimerTask are
        // created each time. A cancelled Timer or TimerTask cannot be scheduled again.
        if (recordTimer == null)
        {
            recordTimer = new Timer();
        }
        if (recordTimerTask == null)
        {
            recordTimerTask = new TimerTask()
            {

                @Override
                public void run()
                {
                    // TimerTask runs on the Timer's own thread, so each tick is posted to
                    // countdownHandler, which runs on the main thread where the views live.
                    countdownHandler.sendEmptyMessage(1);
                }
            };
        }
        recordTimer.schedule(recordTimerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopRecordTimer()
    {
        if (recordTimer != null)
        {
            // Both the Timer and the task are cancelled and dropped. This ends the tick thread,
            // and the next start builds fresh objects.
            recordTimer.cancel();
            recordTimer = null;
        }

        if (recordTimerTask != null)
        {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    /**
     * @see BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 释放实例
        YayaApplication.removeActivity(this);
        EventBus.getDefault().unregister(this);

        // 停止播放器
        if (player.isPlaying())
        {
            player.stopAudio();
        }

        // 清空缓存图片
        for (int i = 0; i < photoList.size(); i++)
        {
            // This removes the files behind each photoList entry, including the compressed copies
            // made when images were picked.
            FileUtils.deleteRecursively(photoList.get(i));
        }
    }

    /**
     * @see BaseActivity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // 初始化
        initAdapterListener();

        // 停止播放器
        if (player.isPlaying())
        {
            player.stopAudio();
        }
        
        // 注册
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * @see BaseActivity#onPause()
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        // Auto-repeats from a held key are ignored. A first back press follows the same rule as
        // the close button and consumes the key, while other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            SoftInputUtil.hideSoftInput(contentEdit);
            if (feedbackText == null && voicePath == null && photoList.size() <= 1)
            {
                finish();
            }
            else
            {
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
                confirmDialog.setTitle(getString(R.string.cancel_to_feedback));
                confirmDialog.setContent(getString(R.string.cancel_to_feedback_tip));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener()
                {
                    @Override
                    public void onClick(View v, Dialog dialog)
                    {
                        finish();
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
