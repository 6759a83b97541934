/*
 * Lets a signed-in user compose and publish a topic for the room whose id and name arrive in the
 * launching intent: text up to 140 characters with inline emoji, up to six pictures from a picker
 * or the camera, and an anonymity toggle. A click on the title bar's right label checks the input,
 * shows a loading dialog and posts a PublishSubjectReq on EventBus. onPublishSubjectReq receives
 * it on a background thread and either sends it at once or starts a thread that uploads the
 * pictures one by one through uploadPic. The last successful upload rebuilds the request with the
 * picture list and sends it. Results reach the main-thread Handler as messages, which ends the
 * screen on success or shows an error and resets the isPosting, publishing and uploadedPics state
 * shared by the UI, EventBus and upload threads.
 */
package com.pelrarex.livetver.ui.bar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelrarex.live.sdk.lib.view.face.ChatEmoji;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.live.sdk.lib.view.face.FaceRelativeLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.model.UploadFile;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectReq;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.PublishSubjectResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.adapter.PhotoAdapter;
import com.pelrarex.livetver.ui.dialog.ConfirmDialog;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.SoftInputUtil;
import com.pelrarex.livetver.util.ScreenUtil;
import com.pelrarex.livetver.util.ExternalStorageUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.view.widget.MyGridView;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公会主题发表页
 */
public class GuildTextBarActivity extends BaseActivity {
    /**
     * Tag passed to every log call in this activity.
     */
    private final String tag4 = "GuildTextBarActivity";
    private EditText contentEdit;
    private MyGridView picGrid;
    private FaceRelativeLayout faceLayout;
    /**
     * Shows the current length against the 140-character limit, as in "37/140".
     */
    private TextView contentCountView;// 评论文字长度
    /**
     * Set when a publish click passes the login check; blocks further publish clicks and the back
     * key. It is cleared when the content is empty, when the publish request's callback arrives,
     * and on upload failure or server rejection.
     */
    private boolean isPosting = false;
    /**
     * Cell size handed to every PhotoAdapter; computed in onCreate from the screen width.
     */
    private int imageSize;
    /**
     * Flipped by the anonymity label and sent as "1" for true or "0" for false.
     */
    private boolean anonymous = false;
    /**
     * Trimmed text captured at the publish click; read later by the upload thread and by the
     * Handler, not by the edit box.
     */
    private String content = "";
    private TextView anonymityView;
    /**
     * Compressed temporary paths of the chosen pictures, in upload order. Both add buttons refuse
     * to open while it holds six. It is saved and restored with the instance state.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * One entry per picture uploaded in the current run. It is cleared before each run and after
     * any failure. When its size reaches photoPaths.size() the publish request is sent.
     */
    private ArrayList<String> uploadedPics = new ArrayList<>();
    private LinearLayout pictureLayout;
    /**
     * Full path of the file the camera was told to write; kept in the instance state so the
     * request-1 result can still find it if the activity is recreated.
     */
    private String photoPath;// 拍照图片
    private String tempPath;//压缩后的图片
    /**
     * Filled from the "roomID" extra; -1 marks a missing extra.
     */
    private Long roomId = 0L;
    private String roomName = null;

    private LoadingDialog2 loadingDialog4 = null;
    private Button faceButton;// 表情按钮
    private Button picButton;// 选择图片
    private Button cameraButton;// 拍照按钮
    /**
     * File Uri handed to the camera as EXTRA_OUTPUT.
     */
    private Uri cameraUri = null;// 拍照获取的图片地址
    /**
     * Time of the last accepted publish click, for the one-second debounce.
     */
    private long lastClickTime = 0;// 最后一次点击的时间
    /**
     * Passed as the size argument of HttpReqUtil.uploadPic for every picture.
     */
    private int maxPicSize = 600;

    /**
     * True while one picture upload is in flight. It is written on the upload callback's thread
     * and polled by the upload loop's thread, hence volatile.
     */
    private volatile boolean picUploading;

    /**
     * True while an upload run should go on; every failure path clears it so the upload loop stops
     * after the current step.
     */
    private volatile boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.a(tag4, "onCreate ");
        setContentView(R.layout.guild_text_page2);
        // Registered before anything can post a PublishSubjectReq; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if(null != intent){
            // Falls back to -1 when the extra is absent, which the next check treats as an error.
            roomId = intent.getLongExtra("roomID",-1L);
            roomName = intent.getStringExtra("roomName");
        }
        // finish() only schedules closing, so the rest of onCreate still runs and the views are
        // still set up.
        if(roomId == -1L){
            showToast(getString(R.string.data_transfer_error));
            finish();
        }


        loadingDialog4 = new LoadingDialog2(this);
        // Not cancelable, so the user cannot dismiss it mid-publish; the Handler dismisses it when
        // a result or failure arrives.
        loadingDialog4.setCancelable(false);
        initViews();
        setListeners();

        // For a 1080 px wide screen: (1080 - 20) * 0.90 = 954.0, cast to 954.
        imageSize = (int) ((ScreenUtil.getScreenWidth(this) -20) * 0.90);
        Log.a(tag4, "initViewOnClick end ");

        // Restores the camera target path so a capture result arriving after recreation can still
        // be compressed.
        if(savedInstanceState != null && savedInstanceState.containsKey("photoPathByCamera")){
            this.photoPath = savedInstanceState.getString("photoPathByCamera");
        }
        //恢复当时的照片
        if(savedInstanceState != null && savedInstanceState.containsKey("photoListKey")){
            Log.a(tag4,"list key ");
            // Copies the saved list; the picture area is shown only if at least one path came
            // back.
            photoPaths = new ArrayList<String>(savedInstanceState.getStringArrayList("photoListKey"));
            if(photoPaths.size() > 0){
                pictureLayout.setVisibility(View.VISIBLE);
                picGrid.setAdapter(new PhotoAdapter(GuildTextBarActivity.this, photoPaths, imageSize));
            }else{
                pictureLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A copy is stored, so later edits to photoPaths do not touch the saved state.
        outState.putStringArrayList("photoListKey", new ArrayList<String>(photoPaths));
        outState.putString("photoPathByCamera",photoPath);
    }

    private void initTitleBar() {
        MyTitlebarView title =  (MyTitlebarView) findViewById(R.id.tab_title_view);
        title.setTitle(R.string.post_topic);
        title.setLeftIcon(R.drawable.btn_back_n);
        title.setRightLabel(R.string.post);
        title.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {

            @Override
            public void onLeftClick(View view) {
                // Leaves at once when the trimmed text is empty and no picture is chosen;
                // otherwise asks for confirmation first, the same rule as onBackPressed.
                SoftInputUtil.hideSoftInput(contentEdit);
                String contentStr = contentEdit.getText().toString().trim();
                if(contentStr.equals("") && (photoPaths == null || photoPaths.size() <= 0)){
                    finish();
                }else{
                    final ConfirmDialog confirmDialog=new ConfirmDialog(getContext2());
                    confirmDialog.setTitle(getString(R.string.cancel_send));
                    confirmDialog.setContent(getString(R.string.post_cancel_tip));
                    confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onClick(View view, Dialog dlg) {
                            finish();
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            }
        });

        /**
         *  发布话题
         */
        title.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {

            @Override
            public void onRightClick(View view) {
                // Rejects a click within 1000 ms of the last accepted one; for clicks at 5000 and
                // 5600 ms the second gives 600 < 1000 and is refused. A refused click does not
                // move lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    showToast(getString(R.string.click_too_fast));
                    return;
                }
                lastClickTime = System.currentTimeMillis();//记录点击的时间
                Log.d(tag4, "phhone size:" + photoPaths.size() + ":" +uploadedPics.size());
                Log.a(tag4, "发布话题");

                faceLayout.setVisibility(View.GONE);
                //未登录
                if (userManager.getUserInfo() == null) {
                    ToastUtil.show(GuildTextBarActivity.this,getString(R.string.post_fail_for_the_auth));
                    return;
                }

                if (isPosting == true) {
                    ToastUtil.show(GuildTextBarActivity.this, getString(R.string.posting));
                    return;
                }

                // Set before the empty check, which therefore has to clear it again on its early
                // return.
                isPosting = true;
                SoftInputUtil.hideSoftInput(contentEdit);
                content = contentEdit.getText().toString();
                if (content != null) {
                    content = content.trim();
                }
                // 内容为空
                if((content == null || content.trim().length() == 0) && photoPaths.size()==0){
                    ToastUtil.show(GuildTextBarActivity.this, getString(R.string.content_is_null));
                    isPosting = false;
                    return;
                }

                // 显示loading
                loadingDialog4.showWithMessage(getString(R.string.posting), true);
                // Only posts the request on EventBus; the send happens in onPublishSubjectReq.
                publishTopic();
            }
        }
        );
    }


    private void initViews() {
        // The title bar listeners reference contentEdit and faceLayout only when clicked, by which
        // time the lines below have filled them.
        initTitleBar();

        contentEdit = (EditText) findViewById(R.id.et_content);
        pictureLayout = (LinearLayout) findViewById(R.id.layout_picture);
        picGrid = (MyGridView) findViewById(R.id.gridView_picture);
        // A transparent selector, so tapping a thumbnail shows no highlight.
        picGrid.setSelector(getResources().getDrawable(R.color.transparent));
        anonymityView = (TextView) findViewById(R.id.tv_anonymity);
        contentCountView = (TextView) findViewById(R.id.tv_content_count);
        faceButton = (Button) findViewById(R.id.btn_face);
        picButton = (Button) findViewById(R.id.btn_pic);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.faceRelativeLayout);
    }


    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Same rule as the title bar's back icon: leave directly when there is nothing to lose,
        // otherwise confirm.
        SoftInputUtil.hideSoftInput(contentEdit);
        if(contentEdit!=null) {
            String contentStr = contentEdit.getText().toString().trim();
            if (contentStr.equals("") && (photoPaths == null || photoPaths.size() <= 0)) {
                super.onBackPressed();
            } else {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getContext2());
                confirmDialog.setTitle(getString(R.string.cancel_send));
                confirmDialog.setContent(getString(R.string.post_cancel_tip));
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onClick(View view, Dialog dlg) {
                        finish();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        }else {
            super.onBackPressed();
        }
    }

    private void setListeners() {
        /**
         * 点击图片查看大图
         */
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the viewer with delete enabled; its result comes back as request 1444 and
                // may shrink photoPaths.
                showImages(photoPaths, position);
            }
        });

        Log.a(tag4, "tv_anonymity ");
        // 匿名
        anonymityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap flips the flag and swaps the label's left icon to match.
                if (anonymous == true) {
                    anonymous = false;
                    anonymityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.is_no_argee, 0, 0, 0);
                } else {
                    anonymous = true;
                    anonymityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.is_argee, 0, 0, 0);
                }

            }
        });

        Log.a(tag4, "et_content changed ");
        // 响应评论输入变化事件
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    Log.a(tag4, "Editable:" + s);

                    // Pasting text that makes 150 characters runs delete(140, 150), leaving 140,
                    // then installs a 140-character LengthFilter so further typing is blocked. The
                    // delete fires this watcher again with length 140, which takes the else branch
                    // and writes "140/140".
                    if (s.length() > 140) {
                        s.delete(140, s.length());
                        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
                        contentEdit.setFilters(filters);
                        contentCountView.setText("140/" + 140);
                    } else {
                        contentEdit.setEnabled(true);
                        contentCountView.setText(s.length() + "/" + 140);
                    }
                }
            }
        });

        Log.a(tag4, "et_content ");
        // 评论输入按钮点击响应事件
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box hides the emoji panel so it does not stay open beside the
                // keyboard.
                faceLayout.setVisibility(View.GONE);
            }
        });


        Log.a(tag4, "iv_picture0 ");
        //选择表情
        faceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the panel first, then hides the keyboard so the panel takes its place.
                showFaceLayout();
                SoftInputUtil.hideSoftInput(contentEdit);
            }
        });

        Log.a(tag4, "btn_pic ");
        // 选择图片
        picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceLayout.setVisibility(View.GONE);

                // Requires mounted external storage, then enforces the six-picture limit before
                // opening the picker.
                if (!ExternalStorageUtil.isExternalStorageMounted()) {
                    GuildTextBarActivity.this.showToast(getString(R.string.sdcard_error));
                } else {
                    Log.a(tag4, "选择图片");
                    SoftInputUtil.hideSoftInput(contentEdit);
                    if (photoPaths.size() >= 6) {
                        ToastUtil.show(GuildTextBarActivity.this, getString(R.string.the_selected_picture_count_is_limit_six));
                    } else {
                        openPicPicker();
                    }
                }
            }
        });

        Log.a(tag4, "btn_camera ");
        // 拍照按钮
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                Log.a(tag4, "拍照");

                SoftInputUtil.hideSoftInput(contentEdit);
                faceLayout.setVisibility(View.GONE);
                // Same six-picture limit as the picker button.
                if (photoPaths.size() >= 6) {
                    ToastUtil.show(GuildTextBarActivity.this, getString(R.string.the_selected_picture_count_is_limit_six));
                } else {

                    String dir = "";
                    // dir stays empty unless external storage is mounted, and the empty check
                    // below then aborts with a toast.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Camera files go to a "Camera" folder under the storage directory from
                        // ServerConfigManager, created on first use.
                        dir = ServerConfigManager.getInstance().getStorageDir() + "/Camera/";
                        File fileDir = new File(dir);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                    }
                    if (StringUtil2.isEmptyOrNull(dir)) {
                        ToastUtil.show(GuildTextBarActivity.this, getString(R.string.can_not_save_picture_sd_card_error));
                        return;
                    }

                    String fileName = "yaya_";
                    //对时间进行格式化
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date();
                    //得到格式化后的时间字符串
                    fileName += format.format(date);
                    fileName += ".jpg";

                    File out = new File(dir, fileName);
                    Log.d(tag4, "out:" + out);
                    // The camera writes the full-size image to this Uri; photoPath keeps the same
                    // file as a plain path for the compression step in onActivityResult.
                    cameraUri = Uri.fromFile(out);
                    Log.d(tag4, "cameraUri:" + cameraUri);
                    photoPath = dir + fileName;
                    Log.d(tag4, "mCurrentPhotoFile:" + photoPath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // Request code 1 marks a camera result in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });

        Log.a(tag4, "btn_delete_face ");


        Log.a(tag4, "faceRelativeLayout ");
        // 编辑表情
        faceLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {
            @Override
            public void onCorpusSelected(ChatEmoji emoji) {
                // Builds a span for the emoji from its id and character and places it at the
                // cursor.
                SpannableString spannableString = FaceConversionUtil.getInstace().addFace(
                        getApplicationContext(),
                        emoji.getId(),
                        emoji.getCharacter());

                int index = contentEdit.getSelectionStart();//获取光标所在位置
                Editable edit = contentEdit.getEditableText();//获取EditText的文字
                // With no cursor (-1) or the cursor at the end, the span is appended.
                if (index < 0 || index >= edit.length()) {
                    edit.append(spannableString);
                } else {
                    edit.insert(index, spannableString);//光标所在位置插入文字

                }
            }

            @Override
            public void onCorpusDeleted() {
                String text = contentEdit.getText().toString();
                if (text != null && text.length() > 0) {
                    int textLength = text.length();
                    int pos = text.lastIndexOf("/");
                    if (pos != -1) {
                        if ((textLength - pos) > 5) {
                            contentEdit.getText().delete(textLength - 1, textLength);
                        } else {
                            contentEdit.getText().delete(pos, textLength);
                        }
                        return;
                    } else
                        contentEdit.getText().delete(textLength - 1, textLength);
                }
            }
        });
    }

    /**
     * 打开图片选择
     */
    private void openPicPicker() {
        // Tells the picker how many pictures are already chosen and the cap of 6; the chosen files
        // return under request 106 as the "files" list.
        Intent intent = new Intent(GuildTextBarActivity.this, ImgFileListActivity.class);
        intent.putExtra("imagenum", photoPaths.size());
        intent.putExtra("imagemax", 6);
        startActivityForResult(intent, 106);
    }


    /**
     * 发布话题
     *
     */
    private void publishTopic() {

        // Built from the signed-in user's profile; getUserInfo() was checked non-null at the
        // click. The token is the fixed string "pc".
        PublishSubjectReq req = new PublishSubjectReq();
        req.setAppId(AppInfoUtil.getAppId());
        req.setFenberixId(userManager.getFenberixId());
        req.setToken("pc");

        req.setRoomId(roomId);
        req.setRoomName(roomName);

        req.setNickName(userManager.getNickName());
        req.setIcon(userManager.getUserInfo().getIconUrl());

        // Concatenation turns the sex value into its string form.
        req.setSex(userManager.getUserInfo().getSex() + "");
		req.setStar(userManager.getUserInfo().getStar());

        req.setContent(content);

        req.setAnonymous(anonymous == true ? "1" : "0");
        // Carries the current uploadedPics; when pictures exist, the upload path builds a fresh
        // request instead.
        req.setPics(uploadedPics);
        Log.b(tag4, "publishTopic :" + req);
        // Delivered to onPublishSubjectReq, which runs on an EventBus background thread.
        EventBus.getDefault().post(req);
    }

    /**
     * Created without a Looper argument during construction on the main thread, so handleMessage
     * runs on the UI thread and may show dialogs and toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.a(tag4, "handleMessage result:" + msg.what);
            // what is 0 for a successful publish call, 100 for a picture upload failure from
            // uploadPic, and any other publish result code in the default branch.
            switch (msg.what) {
                case 0:
                    loadingDialog4.dismiss();
                    String responseStr = (String) msg.obj;
                    PublishSubjectResp rspp = null;
                    try {
                        // Malformed JSON leaves rspp null, which is reported as a network error.
                        rspp = new Gson().fromJson(responseStr, PublishSubjectResp.class);
                    } catch (JsonSyntaxException e) {
                    }
                    if (rspp == null) {
                        showToast(getString(R.string.network_exception));
                        break;
                    }
                    // A server result of 0 ends the screen.
                    if (rspp.getResult() == 0) {

                        if(TextUtil.isNotBlank(roomName)){
                            String content = null;
                            // Matches only a name that splits on "_" into exactly two parts,
                            // "gameId" and a number that parses as a long. For content
                            // "abcdefghijklmnop" the preview becomes "abcdefghijkl...".
                            String[] _temp = roomName.split("_");
                            if(_temp.length == 2 && TextUtil.isNotBlank(_temp[0]) && _temp[0].equals("gameId")){
                                try {
                                    Long.parseLong(_temp[1]);
                                    // 文字提示
                                    if(TextUtil.isNotBlank(GuildTextBarActivity.this.content)&& GuildTextBarActivity.this.content.trim().length() > 0){ // 有文字发表
                                        if(GuildTextBarActivity.this.content.length()>=12){
                                            content = GuildTextBarActivity.this.content.substring(0,12)+"...";
                                        }else {
                                            content = GuildTextBarActivity.this.content;
                                        }
                                    }else if(photoPaths.size() > 0){ // 有照片发表
                                    }

                                } catch (NumberFormatException e) {
                                }
                            }
                        }

                        GuildTextBarActivity.this.finish();
                    } else {
                        // On rejection, posting is allowed again and the uploaded list is emptied,
                        // so a retry uploads every picture anew.
                        isPosting = false;

                        new MessageDialog2(GuildTextBarActivity.this,
                                -1, R.string.chat_status_ok,
                                getString(R.string.post_fail_tip, rspp.getMsg()), true, null).show();
                        uploadedPics.clear();
                    }

                    break;
                case 100:
                    // Upload failure: stops any further upload steps, closes the dialog, and
                    // resets state so the user can publish again.
                    publishing = false;
                    loadingDialog4.dismiss();
                    ToastUtil.show(GuildTextBarActivity.this,getString(R.string.upload_pic_error));
                    isPosting = false;
                    uploadedPics.clear();
                    break;
                default:
                    // isPosting was already cleared by sendPublishRequest's callback before this
                    // message was sent.
                    publishing = false;
                    loadingDialog4.dismiss();
                    showToast(getString(R.string.network_exception));
                    break;
            }

        }
    };


    /**
     * 上传单张图片
     */
    private void uploadPic(final String filePath, int index) {
        // Called from the upload thread, so the toast goes through runOnUiThread. Clearing
        // publishing and sending message 100 stops the loop and resets the screen.
        if (StringUtil2.isEmptyOrNull(filePath)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(GuildTextBarActivity.this,getString(R.string.upload_pic_error));
                }
            });

            publishing = false;
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
            return;
        }
        //判断是否退出登录
        if(userManager.getUserInfo() == null){
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(GuildTextBarActivity.this,getString(R.string.already_logout));
                }
            });
            FileUtils.deleteFile(filePath);
            publishing = false;
            if (handler != null) {
                handler.sendEmptyMessage(100);
            }
            return ;
        }

        String fileName = null;
        int pos = filePath.lastIndexOf(".");
        if (pos != -1 && pos + 1 < filePath.length()) {
            fileName = filePath.substring(pos + 1);
        }

        // Set before the request starts so the loop waits until this upload's callback has run.
        picUploading = true;

        HttpReqUtil.uploadPic("1",filePath,maxPicSize, new UploadResultListener() {
            public void notify(int result, String resultStr) {
                // Cleared last, whatever the outcome, so the upload loop moves on only after this
                // result has been handled.
                if (ErrorCodes.ZERO_CODE.longValue() == result) {
                    // A success code with an empty body is treated as a failed upload.
                    if (StringUtil2.isEmptyOrNull(resultStr)) {
                        publishing = false;
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 100;
                            handler.sendMessage(msg);
                        }
                    } else {
                        UploadFile response = null;
                        try {
                            // Any parse exception leaves response null, which is also a failure.
                            response = new Gson().fromJson(resultStr, UploadFile.class);
                        } catch (Exception e) {
                        }
                        if (response == null) {
                            publishing = false;
                            if (handler != null) {
                                Message msg = Message.obtain();
                                msg.what = 100;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Each uploaded picture is recorded as the file id and thumbnail
                            // joined by GuildVoiceUtil.joinWithPipe.
                            String pics = GuildVoiceUtil.joinWithPipe(response.getFile_id(), response.getThumbnail());
                            uploadedPics.add(pics);

                            // The request goes out only after the last picture: with three photos,
                            // the third success makes the sizes equal. It is rebuilt with the same
                            // fields as publishTopic, plus the uploaded list.
                            if (uploadedPics.size() == photoPaths.size()) {
                                Log.a(tag4, "uploadTextReq imgNum:" + photoPaths.size());
                                PublishSubjectReq req = new PublishSubjectReq();
                                req.setAppId(AppInfoUtil.getAppId());
                                req.setFenberixId(userManager.getFenberixId());
                                req.setToken("pc");
                                req.setRoomId(roomId);
                                req.setRoomName(roomName);
                                req.setNickName(userManager.getNickName());
                                req.setIcon(userManager.getUserInfo().getIconUrl());
                                req.setSex(userManager.getUserInfo().getSex() + "");
                                req.setStar(userManager.getUserInfo().getStar());
                                req.setContent(content);
                                req.setAnonymous(anonymous == true ? "1" : "0");
                                req.setPics(uploadedPics);
                                sendPublishRequest(req);
                            }
                        }
                    }
                } else {
                    // A non-zero upload result code ends the run through message 100.
                    publishing = false;
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 100;
                        handler.sendMessage(msg);
                    }
                }
                picUploading = false;
            }

        });

    }

    /**
     * 发送请求
     */
    private void sendPublishRequest(final PublishSubjectReq req) {

        // The callback clears isPosting and forwards the result code as msg.what and the body as
        // msg.obj. The null check skips the message after onDestroy has dropped the Handler.
        AsyncHttpClient.uploadPublishSubjectReq(this, req, new UploadResultListener() {
            public void notify(int result, String resultStr) {
                Log.a(tag4, "uploadTextReq result:" + result + ",resultStr:" + resultStr);
                isPosting = false;
                if (handler != null) {
                    Message sendMessage = Message.obtain();
                    sendMessage.what = result;
                    sendMessage.obj = resultStr;
                    handler.sendMessage(sendMessage);
                }
            }
        });
    }

    // EventBus在onCreate中注册，若要回调方法，需要使用@Subscribe修饰回调方法。
    // 在新线程进行回调
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPublishSubjectReq(final PublishSubjectReq req) {
        // Runs on an EventBus worker thread. With pictures, a new run starts with publishing set
        // and an empty uploadedPics; without pictures, the request from publishTopic is sent as it
        // is.
        if (photoPaths.size() >= 1) {
            Log.a(GuildTextBarActivity.this.tag4, "onPublishSubjectReqAsync imgNum:" + photoPaths.size()+","+photoPaths);
            publishing = true;
            uploadedPics.clear();
            // 有图片
            new Thread(){

                @Override
                public void run() {
                    int index = 0;
                    // Pictures upload one at a time. The loop waits in 200 ms steps while
                    // picUploading is set, and starts the next file only once the previous
                    // callback has cleared it. An early return from uploadPic (empty path, logged
                    // out) or a failed upload clears publishing, so the loop stops.
                    while (true){
                        if(picUploading){
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else if(publishing){
                            // Reads the path by position, so photoPaths must keep its order while
                            // the run is going.
                            uploadPic(photoPaths.get(index), index);
                            index++;
                        }
                        //当上传的图片数量和需要上传的一致||取消上传，则退出循环
                        if(index >= photoPaths.size() || !publishing){
                            break;
                        }
                    }
                }
            }.start();
        } else {
            Log.b(GuildTextBarActivity.this.tag4, "onPublishSubjectReqAsync :" + req);
            // A text-only post goes out directly with an empty picture list.
            sendPublishRequest(req);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(tag4, "requestCode = " + requestCode + ":::" + " resultCode=" + resultCode + ":::" + " data = " + data);
        // Picker result: each returned file is compressed to a temporary copy and appended, then
        // the grid is rebuilt; it is handled even without RESULT_OK, as long as data is present.
        if (requestCode == 106 && null != data) {// 选取多张图片
            ArrayList<String> imgs = data.getExtras().getStringArrayList("files");
            Log.a(tag4, "原始图片路径：" + imgs);
            for (int i = 0; i < imgs.size(); i++) {
                tempPath = ImageUtil.compressImageToTempPath(imgs.get(i));
                photoPaths.add(tempPath);
            }
            if (photoPaths.size() > 0) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
            picGrid.setAdapter(new PhotoAdapter(GuildTextBarActivity.this, photoPaths, imageSize));
        } else {
            if (resultCode == RESULT_OK) {// 回传成功
                // A result with request code 0 carries a content Uri. It is resolved to a file
                // path, with getRealPathFromUri as a fallback, and stored in photoPath.
                if (requestCode == 0) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    String imgPath = ImageUtil.uriToSdcardPath(uri);
                    if (StringUtil2.isEmptyOrNull(imgPath)) {
                        imgPath = ImageUtil.getRealPathFromUri(this, uri);
                    }
                    photoPath = imgPath;
                }
                if(requestCode == 1444){
                    // Viewer result from showImages: the returned list replaces photoPaths only
                    // when its size differs, meaning a picture was deleted there.
                    ShowImageItem showImageItem = (ShowImageItem) data.getSerializableExtra(ShowImageActivity.extraItemKey);
                    if(showImageItem.getData().size() != photoPaths.size()){//判断图片是否删除
                        photoPaths = (ArrayList<String>) showImageItem.getData();
                        picGrid.setAdapter(new PhotoAdapter(GuildTextBarActivity.this, photoPaths, imageSize));
                    }

                }else if (requestCode == 1) {
                    // 拍照的图片
                    Log.d(tag4, "mCurrentPhotoFile->" + photoPath);
                    // 压缩图片，生成临时文件
                    try {
                        // Orientation is corrected on the original file before compressing. On any
                        // failure the picture is dropped with a toast and nothing is added.
                        ImageUtil.fixImageOrientation(photoPath);
                        tempPath = ImageUtil.compressImageToTempPath(photoPath);
                    } catch (Exception e) {
                        Log.b(tag4, getString(R.string.compress_picture_fail));
                        GuildTextBarActivity.this.showToast(getString(R.string.compress_picture_fail));

                        tempPath = "";
                        return;
                    }

                    Log.d(tag4, "tempfile path:" + tempPath);
                    // Only the compressed copy is added, so uploads use the smaller file.
                    photoPaths.add(tempPath);

                    Log.a(tag4, "原始图片路径：" + photoPath + "   上传图片路径：" + tempPath);
                    pictureLayout.setVisibility(View.VISIBLE);
                    picGrid.setAdapter(new PhotoAdapter(GuildTextBarActivity.this, photoPaths, imageSize));
                }
            }
        }
    }


    // 显示表情
    private void showFaceLayout() {
        faceLayout.setVisibility(View.VISIBLE);
    }

    //跳转到显示图片页面
    protected void showImages(List<String> showImgs, int position) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.extraItemKey, new ShowImageItem(position, showImgs));
        intent.putExtra(ShowImageActivity.extraDeleteKey, true);
        startActivityForResult(intent, 1444);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel, and is swallowed while a publish is in progress;
        // otherwise default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (faceLayout.getVisibility() == View.VISIBLE) {// 隐藏表情布局
                faceLayout.setVisibility(View.GONE);
                return true;
            }

            if (isPosting) { // 发送状态中
                ToastUtil.show(this, getString(R.string.posting));
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no further PublishSubjectReq reaches this instance.
        EventBus.getDefault().unregister(this);
        if(handler!=null){
            // Drops pending messages and nulls the Handler, so late upload or publish callbacks
            // skip their sendMessage calls through the null checks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
