/*
 * Lets the user crop a picture for the avatar or cover photo and saves the crop back to the path
 * it came from. The launching intent supplies "image_path" and "isCoverPhoto"; confirming clips
 * the image, writes it on a background thread and posts message 10086, after which the screen
 * returns RESULT_OK and closes. A second path covers upload retries: the retry dialog uploads the
 * file and routes the listener's result through the same handler, which sends a set-icon request.
 * The set-icon reply arrives through EventBus; success updates the cached user info and
 * rebroadcasts it, while failure offers to retry the set-icon request or the upload.
 */
package com.pelrarex.livetver.ui.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.GirlLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.model.UploadFile;
import com.pelrarex.livetver.network.http.HttpReqUtil;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.packet.girl.SetUserInfoGirlResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.QueryUserInfoResp;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.util.GuildVoiceUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.clip.ClipImageLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像裁剪界面
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ClipImageActivity.class.getSimpleName();

    private ImageView imageView;
    private ClipImageLayout clipLayout;
    private View bottomView;
    private View confirmButton;
    private View cancelButton;
    /**
     * Serves as both the source of the picture and the destination of the cropped result, because
     * the save overwrites this path.
     */
    private String imagePath;
    private Bitmap bitmap;
    private UploadFile uploadFile;
    private String filePath;
    /**
     * Passed to the clip layout so it can shape the crop area for a cover photo.
     */
    private boolean isCoverPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image_activity);
        initViews();
        registerEventBus();

        imagePath = getIntent().getStringExtra("image_path");
        // Kept separately as the file that the retry dialog uploads.
        filePath = imagePath;
        isCoverPhoto = getIntent().getBooleanExtra("isCoverPhoto", false);
        // Without a path there is nothing to crop, so the screen shows a toast and closes straight
        // away.
        if (TextUtil.isNotBlank(imagePath)) {
            clipLayout.setImagePath(imagePath, isCoverPhoto);
        } else {
            showToast("图片地址为空");
            finish();
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        imageView = findViewById(R.id.iv_image);
        clipLayout = findViewById(R.id.clip_view);
        bottomView = findViewById(R.id.view_bottom);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * view点击事件的监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // A null clip result leaves the screen as it is, with the crop view still shown.
                bitmap = clipLayout.clip();
                dismissLoading();

                if (bitmap != null) {
                    bottomView.setVisibility(View.GONE);
                    clipLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                    loadingDialog.show();
                    // Compression and file writing run off the main thread; the handler message
                    // posted at the end brings control back to it.
                    new Thread() {
                        public void run() {
                            Message message = handler.obtainMessage(10086);
                            //若为封面，压缩并缩放Bitmap
                            if (getIntent().getBooleanExtra("isCoverPhoto", false)) {
                                ImageUtil.saveBitmapUnderSize(ImageUtil.compressAndScaleBitmap(bitmap, 450.0F, 500.0F), imagePath, 150);
                            } else {
                                ImageUtil.saveBitmapUnderSize(bitmap, imagePath, 150);
                            }
                            handler.sendMessage(message);
                        }
                    }.start();
                }
                break;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10086:
                    dismissLoading();
                    // The caller gets no data back and reads the cropped image from the path it
                    // passed in.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                // What 0 carries the upload response as JSON; it is parsed into the file
                // description used by the set-icon request.
                case 0:
                    String result = (String) msg.obj;
                    uploadFile = new Gson().fromJson(result, UploadFile.class);
                    if (uploadFile != null) {
                        // Both the file id and the thumbnail must be present; otherwise the upload
                        // counts as failed and the retry dialog appears.
                        if (TextUtil.isNotBlank(uploadFile.getFile_id()) && TextUtil.isNotBlank(uploadFile.getThumbnail())) {
                            GirlLogic.setUserIcon(userManager.getUserId(), uploadFile.getThumbnail(), uploadFile.getFile_id());
                        } else {
                            loadingDialog.dismiss();
                            showUploadAgainDialog();
                        }
                    } else {
                        loadingDialog.dismiss();
                        showUploadAgainDialog();
                    }
                    break;
                // Any other message code from the upload listener is treated as an upload failure.
                default:
                    loadingDialog.dismiss();
                    showUploadAgainDialog();
                    break;
            }
            return false;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetUserInfoGirlResp(SetUserInfoGirlResp result) {
        loadingDialog.dismiss();
        // A true result from the signal check is handled as a failed icon change, which offers to
        // resend it.
        boolean b = GuildVoiceUtil.checkSignalResult(result, true, this);
        if (b) {
            showIconErrorDialog();
        } else {
            if (result.getResult().equals(ErrorCodes.ZERO_CODE)) {
                if (uploadFile != null) {
                    // The stored user info gets the new thumbnail and file id, and the honour info
                    // is copied back from the manager before saving.
                    QueryUserInfo uinfo = userManager.getUserInfo();//获取用户信息
                    uinfo.setIconUrl(uploadFile.getThumbnail());
                    uinfo.setBigIcon(uploadFile.getFile_id());
                    uinfo.setHonourInfo(userManager.getHonourInfo());//荣誉
                    userManager.setUserInfo(uinfo);

                    QueryUserInfoResp queryUserInfoResp = new QueryUserInfoResp();
                    queryUserInfoResp.setResult(ErrorCodes.ZERO_CODE);
                    queryUserInfoResp.setQueryUserInfo(uinfo);
                    // Re-posting the updated info as a successful query reply lets every
                    // subscriber of that event refresh the avatar.
                    EventBus.getDefault().post(queryUserInfoResp);
                }
                finish();
            } else {
                // After the server message is dismissed, the icon-error dialog still offers a
                // retry.
                new MessageDialog2(this, -1, R.string.chat_status_ok, result.getMsg(), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showIconErrorDialog();
                    }
                }).show();
            }
        }
    }

    /**
     * 创建修改头像失败后的提示框
     */
    private void showIconErrorDialog() {
        new DoubleButtonDialog(this, R.string.motify_icon_error, R.string.cancel, R.string.chat_status_ok, new OnViewToggleClickListener() {
            @Override
            public void onClick(View view, boolean toggleFlag) {
                // A true toggle resends the set-icon request when the upload data is complete and
                // otherwise falls back to re-uploading; false closes the screen.
                if (toggleFlag) {
                    if (uploadFile != null && uploadFile.getFile_id() != null && uploadFile.getThumbnail() != null) {
                        GirlLogic.setUserIcon(userManager.getUserId(), uploadFile.getThumbnail(), uploadFile.getFile_id());
                        loadingDialog.show();
                    } else {
                        loadingDialog.dismiss();
                        showUploadAgainDialog();
                    }
                } else {
                    finish();
                }
            }
        }).show();
    }

    /**
     * 创建图片上传失败提示框
     */
    private void showUploadAgainDialog() {
        new DoubleButtonDialog(this, R.string.upload_icon_again, R.string.cancel, R.string.chat_status_ok, new OnViewToggleClickListener() {
            @Override
            public void onClick(View view, boolean toggleFlag) {
                if (toggleFlag) {
                    if (TextUtil.isNotBlank(filePath)) {
                        loadingDialog.show();
                        // The upload result returns through the listener and is forwarded to the
                        // handler, which handles 0 as success and any other code as failure.
                        HttpReqUtil.uploadPic("0", filePath, 120, new UploadResultListener() {
                            @Override
                            public void notify(int what, String obj) {
                                Message msg = Message.obtain();
                                msg.what = what;
                                msg.obj = obj;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                } else {
                    finish();
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so a pending save or upload result does not finish the
        // screen or open dialogs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
