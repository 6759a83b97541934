/*
 * Runs the screen a host uses before going live. It loads the host's room record (id, name, cover,
 * share image, language and location labels), lets the host pick or shoot a cover and crop and
 * upload it, offers share buttons, and gates the go-live button. Room data comes from HTTP
 * callbacks or event bus messages and is parsed on short-lived background threads under the
 * activity's monitor. It then reaches the views through mHandler message codes 0 to 6. Two flags,
 * noCoverImage and noLanguageLocation, are derived on each read and decide what go-live and
 * sharing allow.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.AuthResp;
import com.pelrarex.livetver.network.tlv2.protocol.user.ThirdAuthResp;
import com.pelrarex.livetver.share.ShareHelper;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.dialog.MakeMoneyDialog;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.util.ClipboardHelper;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.PhotoPopupWindow;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播引导页
 */
public class StartTXLiveActivity extends BaseActivity implements View.OnClickListener, MakeMoneyDialog.MakeMoneyListener
{

    private TextView goLiveView;
    private TextView updateRoomInfoView;
    private ImageView coverImageView;
    /**
     * Raw cover URL from the server or the cached profile; the readers below treat null, empty or
     * the literal text "null" as no cover.
     */
    private String coverImageUrl;
    private String shareImageUrl;//分享的图片地址
    private String labelContent;
    /**
     * Starts at -1 and is set to 0 whenever the account changes or the room is reset; go-live
     * needs a non-null value other than 0, so a reset blocks it until a load fills in the server's
     * id.
     */
    private Long roomId = -1L;
    private final int maxLength = 150;
    private String tempImagePath;
    /**
     * Both flags start true, so go-live and sharing are refused until loaded room data shows a
     * cover and complete labels.
     */
    private boolean noCoverImage = true;
    private boolean noLanguageLocation = true;
    private String roomName = "";
    /**
     * Created once and kept, so the instance handed to the share helper is the same one that
     * receives every result forwarded in onActivityResult.
     */
    private CallbackManager callbackManager = null;
    private QueryUserInfo userInfo;

    private TextView facebookShareView;
    private TextView wechatShareView;
    private TextView messengerShareView;//Messenger
    private TextView moreShareView;
    private TextView lineShareView;
    private TextView copyShareView;
    private ShareHelper shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_txlive);
        // Registration comes before the first query so that login and room events posted while the
        // request is in flight reach this screen.
        registerEventBus();
        initViews();
        //查询还是更新直播间信息
        loadingDialog.showWithMessage(getString(R.string.loading), true);
        // The query's listener either parses the response or falls back to the cached profile;
        // both paths end in handler message 0, which dismisses this loading dialog.
        queryOrUpdateRoomInfo(true, String.valueOf(userManager.getFenberixId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResp(AuthResp authResp)
    {
        // Only a successful login resets the screen; the reset clears the profile reference, sets
        // roomId to 0 and reloads the room for the id carried by the response, not the one held
        // before.
        if (authResp.getResult().equals(ErrorCodes.ZERO_CODE))
        {
            noCoverImage = true;
            noLanguageLocation = true;
            userInfo = null;
            roomName = null;
            coverImageUrl = null;
            roomId = 0L;
            queryOrUpdateRoomInfo(true, String.valueOf(authResp.getFenberixId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdAuthResp(ThirdAuthResp thirdAuthResp)
    {
        // Same reset and reload as onAuthResp, for a third-party login.
        if (thirdAuthResp.getResult().equals(ErrorCodes.ZERO_CODE))
        {
            noCoverImage = true;
            noLanguageLocation = true;
            userInfo = null;
            roomName = null;
            coverImageUrl = null;
            roomId = 0L;
            queryOrUpdateRoomInfo(true, String.valueOf(thirdAuthResp.getFenberixId()));
        }
    }

    private void initViews()
    {
        findViewById(R.id.tv_uploadnewcoverpic).setOnClickListener(this);
        coverImageView = (ImageView) findViewById(R.id.iv_coverpic);
        goLiveView = (TextView) findViewById(R.id.tv_golive);
        goLiveView.setOnClickListener(this);
        coverImageView.setOnClickListener(this);
        updateRoomInfoView = (TextView) findViewById(R.id.tv_updateRoomInfo);
        updateRoomInfoView.setOnClickListener(this);
        facebookShareView = (TextView) findViewById(R.id.btn_shareto_fb);
        messengerShareView = (TextView) findViewById(R.id.btn_shareto_fbMessgener);
        wechatShareView = (TextView) findViewById(R.id.btn_shareto_wechat);
        lineShareView = (TextView) findViewById(R.id.btn_shareto_line);
        moreShareView = (TextView) findViewById(R.id.btn_shareto_more);
        copyShareView = (TextView) findViewById(R.id.btn_shareto_copy);
        initShareManager();
        facebookShareView.setOnClickListener(this);
        messengerShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        lineShareView.setOnClickListener(this);
        moreShareView.setOnClickListener(this);
        copyShareView.setOnClickListener(this);

        String text = getResources().getString(R.string.needRoomInfo);
        hintText = new SpannableString(text);
        hintText.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 16, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Safe to call repeatedly: the helper and callback manager are obtained only once, but init
     * runs on every call so shared content always uses the current room name, share image and room
     * id.
     */
    private void initShareManager()
    {
        if (shareManager == null)
        {
            shareManager = ShareHelper.getInstance();
        }
        shareManager.setGiftOnShare(false);
        if (callbackManager == null)
        {
            callbackManager = CallbackManager.Factory.create();
        }
        shareManager.setCallbackManager(callbackManager);
        shareManager.setShareSource(1);
        shareManager.init(this, userManager.getFenberixId(), roomName, shareImageUrl, roomId, userManager.getNickName());
    }

    private void registerEventBus()
    {
        if (!EventBus.getDefault().isRegistered(this))
        {//避免重复注册事件总线
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e(tag, "onResume-newCoverImageUrl:" + newCoverImageUrl);
        // Re-reads the cached profile on every resume, so label edits made on the profile screen
        // are what the next cover upload sends.
        userInfo = userManager.getQueryUserInfo();
    }

    /**
     * 查询或者更新直播间信息
     */
    private void queryOrUpdateRoomInfo(final boolean isQuery, String fenberixId)
    {
        Log.e(tag, "queryOrUpdate4RoomInfo-isQuery:" + isQuery + " fenberixId:" + fenberixId);
        // The listener is rebuilt per call and captures isQuery, so the response handler knows
        // whether a query or an upload produced it; type 0 means a body came back, anything else
        // falls back to the cached profile.
        resultListener = new UploadResultListener()
        {
            @Override
            public void notify(int type, String resultStr)
            {
                Log.e(tag, "queryOrUpdate4RoomInfo-resultStr:" + resultStr);
                if (type == 0)
                {
                    updateRoomInfoToView(resultStr, isQuery);
                }
                else
                {
                    loadRoomInfoOnFailure();
                }
            }
        };
        if (isQuery)
        {
            AsyncHttpClient.getUserChairRoomInfo(this, fenberixId, resultListener);
        }
        else
        {
            // The upload sends newCoverImageUrl with the cached label content; with no cached
            // profile the labels are sent as null.
            AsyncHttpClient.updateUserChairRoomInfo(this, fenberixId, newCoverImageUrl, userInfo == null ? null : userInfo.getLabelContent(), resultListener);
        }
    }

    private void startLiveCheck()
    {
        // Offline taps show an error toast and never reach the permission request.
        boolean networkConnected = NetworkUtil2.isNetworkConnected(this);
        if (!networkConnected)
        {
            ToastUtil.show(this, Integer.valueOf(R.string.data_error_try_again_later));
            return;
        }
        UploadResultListener mUploadResultListener = new UploadResultListener()
        {
            @Override
            public void notify(int code, String str)
            {
                Log.e(tag, "startLive-resultStr:" + str);
                // The dialog is dismissed before the body is inspected, so every outcome,
                // including a JSON error that is only logged, leaves the screen usable.
                if (loadingDialog != null && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                if (code == 0)
                {
                    try
                    {
                        JSONObject data = new JSONObject(str);
                        // Code 0 with signContract 1 starts streaming at once; code 0 with any
                        // other signContract opens MakeMoneyDialog, whose choices return through
                        // the MakeMoneyListener methods below; a non-zero code shows the server's
                        // msg text.
                        if (data.getInt("code") == 0)
                        {
                            //有签订主播协议
                            if (data.getInt("signContract") == 1)
                            {
                                startPushStream();
                            }
                            else
                            {
                                //未签订协议
                                MakeMoneyDialog dialog = new MakeMoneyDialog(StartTXLiveActivity.this);
                                dialog.setListener(StartTXLiveActivity.this);
                                dialog.show();
                            }

                        }
                        else
                        {
                            Toast.makeText(StartTXLiveActivity.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
                else
                {
                    Toast.makeText(StartTXLiveActivity.this, R.string.request_timeout, Toast.LENGTH_SHORT).show();
                }

            }
        };
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        AsyncHttpClient.check4LivePermission(this, userManager.getFenberixId(), mUploadResultListener);
    }

    private void startPushStream()
    {
        Intent intent = new Intent(this, PushStreamActivity.class);
        // The streaming screen receives the share image URL from the last room load, which stays
        // null if no load has set it.
        intent.putExtra("shareImageUrl", shareImageUrl);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_coverpic:
            // The cover image and its caption both open the same photo popup.
            case R.id.tv_uploadnewcoverpic:
                showPhotoPopup();
                break;
            case R.id.tv_updateRoomInfo:
                // Opens the profile screen; this button is visible only while the language and
                // location labels are incomplete.
                Intent intent = new Intent(this, OwnDataDetailsActivity.class);
                intent.putExtra("selectedPosition", 6);
                startActivity(intent);
                break;
            case R.id.tv_golive:
                // Checks run in a fixed order: incomplete labels first, then missing cover, then a
                // usable roomId; the label hint is re-shown on each tap while labels are
                // incomplete.
                updateRoomInfoView.setVisibility(noLanguageLocation ? View.VISIBLE : View.GONE);
                if (noLanguageLocation)
                {//没有选择语言和居住地
                    Toast.makeText(this, getString(R.string.needRoomInfoTip), Toast.LENGTH_SHORT).show();
                }
                else if (noCoverImage)
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Reaching this branch means both flags are false, so roomId decides; after a
                    // reset sets it to 0 the tap does nothing until a reload.
                    if (roomId != null && roomId != 0L && !noLanguageLocation && !noCoverImage)
                    {
                        startLiveCheck();
                    }
                }
                break;
            case R.id.btn_shareto_fb:
                // Every share button follows this pattern: refuse without a cover and a non-blank
                // share image URL, re-init the helper with current fields, then share only if
                // isSharing reports true.
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareFacebook();
                }
                break;
            case R.id.btn_shareto_fbMessgener:
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareFacebookMessenger();
                }
                break;
            case R.id.btn_shareto_wechat:
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareWechat();
                }
                break;
            case R.id.btn_shareto_line:
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareWechatCircleOfFriends();
                }
                break;
            case R.id.btn_shareto_copy:
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareCopy();
                }
                break;
            case R.id.btn_shareto_more:
                if (noCoverImage || !TextUtil.isNotBlank(shareImageUrl))
                {
                    Toast.makeText(this, getString(R.string.select_avatar_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                initShareManager();
                if (shareManager.isSharing())
                {
                    shareManager.shareBySystem();
                }
                break;
            default:
                break;
        }
    }

    private PhotoPopupWindow photoPopup;
    private View.OnClickListener popupClickListener = new View.OnClickListener()
    {// 为弹出窗口实现监听类
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_cancel:// 取消
                    photoPopup.dismiss();
                    break;
                case R.id.tv_from_mobile:// 从手机相册选择
                    // The gallery path is not known yet; it is read from the result under request
                    // code 2 in onActivityResult.
                    IntentHelper.startImagePick(StartTXLiveActivity.this, getString(R.string.select_picture));
                    photoPopup.dismiss();
                    break;
                case R.id.tv_photograph:// 拍照
                    // The camera target path comes back at once and is stored, so the capture
                    // result and message 4 can find the file.
                    newCoverImageUrl = IntentHelper.startCameraCapture(StartTXLiveActivity.this);
                    photoPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示拍照或选择图片对话框
     */
    private void showPhotoPopup()
    {
        // Built once and reused, anchored to the bottom centre of the root layout.
        if (photoPopup == null)
        {
            photoPopup = new PhotoPopupWindow(this, popupClickListener);
        }
        photoPopup.showAtLocation((View) findViewById(R.id.ll_start_live_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private UploadResultListener resultListener;
    private SpannableString hintText;
    /**
     * Holds the cover being prepared: the camera file, or the picked gallery path and then its
     * temporary copy; it is what queryOrUpdateRoomInfo uploads. While blank, onActivityResult
     * deletes nothing.
     */
    private String newCoverImageUrl = "";

    /**
     * Built while the activity is constructed on the main thread, so messages run there;
     * background threads and the ASYNC event handler post codes here to touch views: 0 full
     * refresh, 1 labels, 2 cover, 3 both, 4 camera crop, 5 show loading, 6 gallery crop.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {//数据加载框取消，更新直播间页面信息(封面图片、位置、语言)，分享参数设置
                    // Message 0 ends every load, successful or fallback, so the loading dialog
                    // closes here.
                    dismissLoading();
                    if (noCoverImage)
                    {
                        coverImageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_coverdefault));
                    }
                    else
                    {
                        ImageLoaderUtil.displayImage(coverImageUrl, coverImageView, DisplayOptionsFactory.coverHeadOptions());
                    }
                    updateRoomInfoView.setVisibility(noLanguageLocation ? View.VISIBLE : View.GONE);
                    // Share content is re-initialised only when the room has a name, a cover and a
                    // positive id; after a reset (roomName null, roomId 0) the helper keeps its
                    // earlier content.
                    if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(coverImageUrl) || roomId <= 0)
                    {
                    }
                    else
                    {
                        shareManager.init(StartTXLiveActivity.this, userManager.getFenberixId(), roomName, shareImageUrl, roomId, userManager.getNickName());
                    }
                }
                break;
                case 1:
                {//显示语言、居住地
                    updateRoomInfoView.setVisibility(noLanguageLocation ? View.VISIBLE : View.GONE);
                }
                break;
                case 2:
                {//显示封面图
                    // Messages 2 and 3 draw the cover with rounded options, while message 0 uses
                    // the cover options.
                    if (noCoverImage)
                    {
                        coverImageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_coverdefault));
                    }
                    else
                    {
                        ImageLoaderUtil.displayImage(coverImageUrl, coverImageView, DisplayOptionsFactory.roundedHeadOptions());
                    }
                }
                break;
                case 3:
                {//语言、居住地、封面图片均已更新信息成功,更新按钮状态，
                    updateRoomInfoView.setVisibility(noLanguageLocation ? View.VISIBLE : View.GONE);
                    if (noCoverImage)
                    {
                        coverImageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_coverdefault));
                    }
                    else
                    {
                        ImageLoaderUtil.displayImage(coverImageUrl, coverImageView, DisplayOptionsFactory.roundedHeadOptions());
                    }
                }
                break;
                case 4:
                {//对拍照的图片修正方向后进行剪裁
                    loadingDialog.dismiss();
                    //修正图片方向
                    ImageUtil.fixImageOrientation(newCoverImageUrl);
                    File file = new File(newCoverImageUrl);
                    if (file.exists() && file.length() > 0)
                    {
                        IntentHelper.startClipImage(StartTXLiveActivity.this, newCoverImageUrl, true);
                    }
                    else
                    {
                        Log.e(tag, "equestCode-1,用户没有拍照");
                    }
                }
                break;
                case 5:
                {//加载UI框
                    if (loadingDialog != null && !loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                    }
                }
                break;
                case 6:
                {//对从相册选择的图片进行剪裁
                    loadingDialog.dismiss();
                    // The picked image is copied to a new .png temp path, so orientation fixing
                    // and cropping work on the copy, not the gallery file; tempImagePath remembers
                    // the copy so a successful upload can delete it.
                    if (newCoverImageUrl != null)
                    {
                        tempImagePath = FileUtils.createCameraTempFilePath(StartTXLiveActivity.this, ".png");
                        if (FileUtils.copyFile(newCoverImageUrl, tempImagePath))
                        {
                            //修正图片方向
                            ImageUtil.fixImageOrientation(tempImagePath);
                            newCoverImageUrl = tempImagePath;
                            IntentHelper.startClipImage(StartTXLiveActivity.this, newCoverImageUrl, true);
                        }
                    }
                    else
                    {
                        Log.e(tag, "requestCode-2,用户没有选择照片");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e(tag, "onActivityResult-requestCode:" + requestCode + " resultCode:" + resultCode);
        // callbackManager sees every result. A non-OK crop or camera result deletes the file at
        // newCoverImageUrl, and any non-OK result returns. Errors while deleting are ignored.
        if (null != callbackManager)
        {
            // Forwarded before the result code check, so share callbacks also see cancelled
            // results.
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode != RESULT_OK)
        {
            try
            {
                if ((requestCode == 0 || requestCode == 1) && TextUtil.isNotBlank(newCoverImageUrl))
                {
                    File file = new File(newCoverImageUrl);
                    if (file != null)
                    {
                        file.delete();
                    }
                }
            }
            catch (Exception e)
            {
            }
            return;
        }
        switch (requestCode)
        {
            case 0://裁切图片
            {//裁切完图片后，更新直播间信息
                // The crop result uploads newCoverImageUrl; its response runs updateRoomInfoToView
                // with isQuery false, which also deletes the gallery temp copy.
                loadingDialog.show();
                // The fenberixId falls back to 0 when no profile is cached.
                queryOrUpdateRoomInfo(false, String.valueOf(userInfo != null ? userInfo.getFenberixId() : 0L));
            }
            break;
            case 1://拍照
            {
                Log.e(tag, "requestCode-1,newCoverImageUrl:" + newCoverImageUrl);
                // After a 1500 ms delay message 4 fixes and crops the file; the loading dialog
                // shown meanwhile is dismissed by message 4.
                mHandler.sendEmptyMessageDelayed(4, 1500);
                loadingDialog.showWithMessage(getContext2().getResources().getString(R.string.loading), false);
            }
            break;
            case 2://从相册中选择头像
            {
                // The path is resolved from the returned content Uri; message 6 skips copying when
                // it is null.
                newCoverImageUrl = ImageUtil.getRealPathFromActivityUri(getContext2(), intent.getData());
                Log.e(tag, "requestCode-2,newCoverImageUrl:" + newCoverImageUrl);
                mHandler.sendEmptyMessageDelayed(6, 1500);
                loadingDialog.showWithMessage(getContext2().getResources().getString(R.string.loading), false);
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMsg(EventMsg eventMsg)
    {
        // ASYNC mode runs this off the main thread, so it only changes fields and posts handler
        // messages instead of touching views.
        Log.e(tag, "onEventMsg-value:" + eventMsg.getValue() + " type:" + eventMsg.getType().intValue());
        switch (eventMsg.getType())
        {
            case 33:
            {
                // Type 33 re-reads the cached profile: value 1 re-reads labels, 2 the cover, 3
                // both, and the value is then posted unchanged as the handler code so the matching
                // case redraws only that part.
                userInfo = userManager.getQueryUserInfo();
                switch (eventMsg.getValue())
                {
                    case 1:
                    {
                        readLabelInfo();
                    }
                    break;
                    case 2:
                    {
                        readCoverInfo();
                    }
                    break;
                    case 3:
                    {
                        readLabelInfo();
                        readCoverInfo();
                    }
                    break;
                }
                mHandler.sendEmptyMessage(eventMsg.getValue());
            }
            break;
            case 35:
            {
                // Type 35 shows the loading dialog through message 5, because this thread cannot
                // touch views, then re-queries the room for the current user.
                mHandler.sendEmptyMessage(5);//加载UI框
                queryOrUpdateRoomInfo(true, String.valueOf(userManager.getFenberixId()));
            }
            break;
            case 38:
            {
                synchronized (StartTXLiveActivity.this)
                {
                    // The reset uses the same monitor as the load threads, and message 0 then
                    // draws the default cover and shows the label hint.
                    noCoverImage = true;
                    noLanguageLocation = true;
                    userInfo = null;
                    roomName = null;
                    coverImageUrl = null;
                    roomId = 0L;
                }
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 读取封面图片信息
     */
    private void readCoverInfo()
    {
        // Requires userInfo to be non-null; onEventMsg re-reads it just before calling here.
        coverImageUrl = userInfo.getCoverImageUrl();
        shareImageUrl = userInfo.getShareImageUrl();
        Log.e(tag, "onEventMsg-coverImageUrl:" + coverImageUrl);
        noCoverImage = coverImageUrl == null || coverImageUrl.length() == 0 || coverImageUrl.equals("null");
    }

    private LivePageTagsInfo tagsInfo;

    /**
     * 读取标签(语言、居住地)信息
     */
    private void readLabelInfo()
    {
        labelContent = userInfo.getLabelContent();
        Log.e(tag, "onEventMsg-labelContent:" + labelContent);
        if (labelContent != null)
        {
            tagsInfo = new Gson().fromJson(labelContent, LivePageTagsInfo.class);
        }
        else
        {
            tagsInfo = null;
        }
        // Labels count as set only if language, country and province are all non-empty, so a
        // parsed result with language "en", country "US" and an empty province still sets
        // noLanguageLocation true.
        noLanguageLocation = (tagsInfo == null || tagsInfo.language == null || tagsInfo.language.length() == 0
                || tagsInfo.country == null || tagsInfo.country.length() == 0
                || tagsInfo.province == null || tagsInfo.province.length() == 0);
    }

    /**
     * 数据加载失败时，从本地用户信息加载直播间信息到View
     */
    private void loadRoomInfoOnFailure()
    {
        new Thread()
        {
            @Override
            public void run()
            {
              synchronized (StartTXLiveActivity.this)
              {
                // Used when the request fails or the response is rejected: the cached profile, or
                // a new empty one if none is cached, supplies every field under the same cover and
                // label rules as a successful load.
                if (userManager.getQueryUserInfo() == null)
                {
                    userInfo = new QueryUserInfo();
                }
                else
                {
                    userInfo = userManager.getQueryUserInfo();
                }
                labelContent = userInfo.getLabelContent();
                Log.e(tag, "updateRoomInfo4FailedView-labelContent:" + labelContent);
                if (labelContent != null)
                {
                    tagsInfo = new Gson().fromJson(labelContent, LivePageTagsInfo.class);
                }
                else
                {
                    tagsInfo = null;
                }
                coverImageUrl = userInfo.getCoverImageUrl();
                noCoverImage = coverImageUrl == null || coverImageUrl.length() == 0 || coverImageUrl.equals("null");
                noLanguageLocation = !(tagsInfo != null && tagsInfo.language != null && tagsInfo.language.length() != 0
                        && tagsInfo.country != null && tagsInfo.country.length() != 0
                        && tagsInfo.province != null && tagsInfo.province.length() != 0);
                Log.e(tag, "updateRoomInfo4FailedView-noHasCovertPhoto:" + noCoverImage + " noSetLanguageAndLocationInfo:" + noLanguageLocation);
                shareImageUrl = userInfo.getShareImageUrl();
                roomId = userInfo.getRoomId();
                roomName = userInfo.getRoomName();
              }
                // Posted after the synchronized block ends, once every field has been written.
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void updateRoomInfoToView(String resultStr, final boolean isQuery)
    {
        try
        {
            final JSONObject resultJson = new JSONObject(resultStr);
            // Only a body with code 0 is applied, on a background thread; any other code falls
            // back to the cached profile.
            if (resultJson.getInt("code") == 0)
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                      synchronized (StartTXLiveActivity.this)
                      {
                        try
                        {
                            // A missing key throws JSONException, which is only logged; fields set
                            // before it keep their new values, and message 0 is still posted.
                            roomId = resultJson.getLong("roomId");
                            roomName = resultJson.getString("roomName");
                            coverImageUrl = resultJson.getString("coverImageUrl");
                            shareImageUrl = resultJson.getString("shareImageUrl");
                            if (userManager.getQueryUserInfo() == null)
                            {
                                userInfo = new QueryUserInfo();
                            }
                            else
                            {
                                userInfo = userManager.getQueryUserInfo();
                            }
                            userInfo.setFenberixId(resultJson.getLong("fenberixId"));
                            userInfo.setShareImageUrl(shareImageUrl);
                            userInfo.setRoomId(roomId);
                            userInfo.setRoomName(roomName);
                            userInfo.setCoverImageUrl(coverImageUrl);
                            labelContent = resultJson.getString("labelContent");
                            userInfo.setLabelContent(labelContent);
                            // Server values are written back into the profile held by userManager,
                            // which the failure fallback and onResume read later.
                            userManager.setQueryUserInfo(userInfo);
                            // Only an upload response deletes the temporary gallery copy; a query
                            // leaves it in place.
                            if (!isQuery && tempImagePath != null)
                            {//封面图片上传后清除临时文件
                                FileUtils.deleteRecursively(tempImagePath);
                                tempImagePath = null;
                            }
                            Log.e(tag, "updateRoomInfo2View-labelContent:" + labelContent);
                            if (labelContent != null)
                            {
                                tagsInfo = new Gson().fromJson(labelContent, LivePageTagsInfo.class);
                            }
                            else
                            {
                                tagsInfo = null;
                            }
                            noCoverImage = coverImageUrl == null || coverImageUrl.length() == 0 || coverImageUrl.equals("null");
                            noLanguageLocation = !(tagsInfo != null && tagsInfo.language != null && tagsInfo.language.length() != 0
                                    && tagsInfo.country != null && tagsInfo.country.length() != 0
                                    && tagsInfo.province != null && tagsInfo.province.length() != 0);
                            Log.e(tag, "updateRoomInfo2View-noHasCovertPhoto:" + noCoverImage + " noSetLanguageAndLocationInfo:" + noLanguageLocation);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                      }
                        mHandler.sendEmptyMessage(0);
                    }
                }.start();
            }
            else
            {
                loadRoomInfoOnFailure();
            }
        }
        catch (JSONException e)
        {
            // An unparsable response falls back to the cached profile.
            e.printStackTrace();
            loadRoomInfoOnFailure();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        Log.e(tag, "onRequestPermissionsResult-requestCode:" + requestCode);
        switch (requestCode)
        {
            case 2017:
                // When the first permission is granted, startLiveCheck runs again; an empty result
                // array, which Android delivers when the request is interrupted, falls back to
                // checking the camera permission directly.
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        startLiveCheck();
                    }
                }
                else
                {
                    int grantResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    Log.e(tag, "onRequestPermissionsResult-grantResult:" + grantResult);
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        startLiveCheck();
                    }
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.e(tag, "onDestroy");
        // Unregistering stops the event bus from holding this destroyed activity, and the helper
        // obtained in initShareManager is released.
        EventBus.getDefault().unregister(this);
        shareManager.release();
    }

    @Override
    public void onFirstAction()
    {
        // Each MakeMoneyListener callback answers one choice in MakeMoneyDialog, which
        // startLiveCheck opens when no contract is signed.
        IntentHelper.openSecretaryChat(this);
    }

    @Override
    public void onFourthAction()
    {
        Uri uri = null;
        try
        {
            // Opens the page in the installed app when it is present and enabled, choosing the
            // link form by its version code; a missing app throws NameNotFoundException, a
            // disabled one leaves uri null, and both fall back to the web page.
            if (getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled)
            {
                int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                if (versionCode >= 3002850)
                {
                    uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/examplepage");
                }
                else
                {
                    uri = Uri.parse("fb://page/examplepage");
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            uri = Uri.parse("https://www.facebook.com/examplepage");
        }
        if (uri == null)
        {//Facebook应用被停用时打开网页
            uri = Uri.parse("https://www.facebook.com/examplepage");
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onSecondAction()
    {
        // Copies a contact address to the clipboard and confirms with a toast.
        ClipboardHelper.copyText(this, "contact@mail.example");
        Toast.makeText(this, getString(R.string.emailcopysuc), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onThirdAction()
    {
        // Starts streaming without a signed contract, the same as the signContract 1 path in
        // startLiveCheck.
        startPushStream();
    }
}
