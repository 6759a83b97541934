/*
 * Builds share content for a live room and sends it to Facebook, Messenger, WeChat, the clipboard
 * or the system share sheet, logging analytics and sometimes giving the host a gift after a
 * successful share. Callers get the one static instance from getInstance and then call init, which
 * stores the room and host data, subscribes to EventBus, starts loading a thumbnail and builds the
 * title, image URL and base share URL. Each share method adds its own utm_source parameter to that
 * base URL. An EventBus reply can put a server template in front of the URL once, and decoded
 * screenshots are stored as they arrive. release drops the context, the callbacks and the instance
 * and unsubscribes, so init must run again before the next share.
 */
package com.pelrarex.livetver.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.live.sdk.lib.model.UserGiveGiftNotify;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.logic.YayaLogic;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.user.GetUrlTemplateResp;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.Analytics;
import com.pelrarex.livetver.util.BitmapUtils;
import com.pelrarex.livetver.util.ClipboardHelper;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.GiftHelper;
import com.pelrarex.livetver.util.ImageUtil;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.util.UuidUtil;
import com.pelrarex.livetver.wxapi.ShareParams;
import com.pelrarex.livetver.wxapi.WeixinShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenberix.sdk.actual.logic.codec.AVDecoder;
import com.fenberix.sdk.actual.logic.codec.AVDecoderData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds per-room share state from init until release; UI calls and main-thread EventBus handlers
 * read and change its fields.
 */
public class ShareHelper {

    private static final String TAG = ShareHelper.class.getSimpleName();

    private Context context;

    private WeixinShareHelper wechatHandler;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private MessageDialog messageDialog;

    /**
     * Receiver id for the share gift and the hostid query value.
     */
    private Long hostId;
    private Long roomId;

    private String roomName;

    private String shareTitle;
    private String shareContent;                    //分享内容
    private String shareUrl;                        //分享连接
    String imageUrl;                                //分享图片连接
    /**
     * Guards the template prefix so onGetUrlTemplateResp applies it at most once to each URL that
     * buildShareData builds.
     */
    private boolean hasUrlTemplate = false;         //是否已获取链接模板
    private boolean giftOnShare = true;             //分享成功后是否赠送礼物
    /**
     * The default -1 means a share from the room: only -1 logs the generic events and can give a
     * gift, while 0 to 3 pick source-specific success events.
     */
    private int shareSource = -1;                   //分享来源，用于统计
    /**
     * Set by both WeChat share methods and cleared by onNewIntent, so only the first new intent
     * after a WeChat share is forwarded.
     */
    private boolean awaitingReturn = false;         //等待微信分享返回后的onNewIntent事件
    /**
     * Set to true by init and exposed through isSharing.
     */
    private boolean sharing = false;


    private AppPreferences userHelper;

    private Bitmap shareThumb;

    private String roomBgUrl;
    /**
     * Static so the static pushGiftNotify can name the receiver; it keeps the last init value
     * after release.
     */
    private static String hostNickname;
    /**
     * Latest screenshot frame, decoded and rotated by onAVDecoderData.
     */
    private Bitmap screenshot;


    /**
     * Package-private singleton; release sets it to null so the next getInstance builds a new
     * object.
     */
    static ShareHelper instance;


    public void setGiftOnShare(boolean giftOnShare) {
        this.giftOnShare = giftOnShare;
    }

    public void setShareSource(int shareSource) {
        this.shareSource = shareSource;
    }


    public boolean isSharing() {
        return sharing;
    }


    /**
     * Lazily creates the instance without synchronization. Every call resets giftOnShare to true
     * and shareSource to -1, so callers must set other values after each getInstance:
     * getInstance().setShareSource(2) followed by shareCopy logs COPY_LINK_SHARE_FOLLOW.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        instance.setGiftOnShare(true);
        instance.setShareSource(-1);
        return instance;
    }

    /**
     * Must run with an Activity before any share method: the Facebook dialogs cast context to
     * Activity, and userHelper and shareUrl stay null until buildShareData runs. EventBus
     * registration comes before the screenshot request so that a reply posted for that request can
     * reach onAVDecoderData.
     */
    public void init(Activity context, Long hostId, String roomName, String roomBgUrl, Long roomId, String hostNickname) {
        this.context = context;

        this.hostId = hostId;
        this.roomId = roomId;
        ShareHelper.hostNickname = hostNickname;

        this.roomName = roomName;
        this.roomBgUrl = roomBgUrl;

        sharing = true;

        Log.c(TAG, "roomBg:" + roomBgUrl);

        // The handler gets the application context rather than the Activity.
        wechatHandler = new WeixinShareHelper(context.getApplicationContext(), this.hostId);


        // Clears the previous room's thumbnail so it is not sent while the new load is still
        // running.
        shareThumb = null;

        registerEventBus();
        AVDecoder.getInstance().screenshotData();
        loadShareThumb();
        buildShareData();
    }


    /**
     * Asynchronous: returns at once, and shareThumb is set only in onLoadingComplete. Failure or
     * cancellation leaves it unchanged, which after init means null. A non-blank room background
     * is turned into a full URL; otherwise the fixed default image is loaded.
     */
    private void loadShareThumb() {
        String shareDefaultBgUrl = "http://www.streamapp.example/images/share_default.png";

        if (TextUtil.isNotBlank(roomBgUrl)) {

            ImageLoader.getInstance().loadImage(ImageUtil.toFullUrl(roomBgUrl), DisplayOptionsFactory.squareBgSimpleOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    shareThumb = bitmap;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        } else {

            ImageLoader.getInstance().loadImage(shareDefaultBgUrl, DisplayOptionsFactory.squareBgSimpleOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    shareThumb = bitmap;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });


        }
    }


    /**
     * Creates the preferences wrapper that later share calls read, formats the title with the host
     * nickname and derives imageUrl and the untemplated shareUrl.
     */
    private void buildShareData() {
        userHelper = new AppPreferences(context);

        shareTitle = String.format(context.getString(R.string.share_title2), hostNickname);
        shareContent = context.getString(R.string.share_content);


        // Must come before the URL below, which embeds imageUrl as hostimage.
        imageUrl = resolveImageUrl();

        // The URL below is built anew without a template, so the template is asked for again.
        hasUrlTemplate = false;
        // Query values are concatenated as-is except hostname, which is percent-encoded, and null
        // ids become "null". sharecode has no
        // separators. With prefix "P", Fenberix id 42 and a clock of 5000 ms it reads "P425000".
        shareUrl = "http://www.streamapp.example/show.html" +
                "?roomid=" + roomId +
                "&hostname=" + Uri.encode(hostNickname) +
                "&userid=" + userHelper.getFenberixId() +
                "&hostid=" + hostId +
                "&hostimage=" + imageUrl +
                "&sharecode=" + AppInfoUtil.getShareCodePrefix() + userHelper.getFenberixId() + System.currentTimeMillis();

    }


    /**
     * The guard is needed because EventBus throws if the same subscriber registers twice, which
     * would happen when init runs again without release.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Runs on the main thread; decodeByteArray returns null when the bytes are not a decodable
     * image, and the result is turned 180 degrees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAVDecoderData(AVDecoderData data) {
        screenshot = BitmapFactory.decodeByteArray(data.getData(), 0, data.getData().length);
        screenshot = BitmapUtils.rotate(screenshot, 180);
    }


    /*
        回传UrlTemplate（渠道统计）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUrlTemplateResp(GetUrlTemplateResp resp) {
        Log.a(TAG,"Resp:"+resp);
        // 链接生成回传
        if(resp.getResult().equals(ErrorCodes.ZERO_CODE)){
            synchronized (shareUrl){
                if(TextUtil.isNotBlank(resp.getUrlTemplate()) && resp.getType().equals("2") && !hasUrlTemplate){
                    hasUrlTemplate = true;
                    shareUrl = resp.getUrlTemplate() + shareUrl;
                }
            }
        }

    }

    /**
     * When offline this only shows a toast; the caller still goes on with the share. Until a
     * template is applied, every share call sends another request.
     */
    private void checkNetworkAndRequestTemplate() {
            if (!NetworkUtil2.isNetworkConnected(context)) {
                ToastUtil.showToast(context, Integer.valueOf(R.string.network_error));
            } else {
                if(!hasUrlTemplate) {
                    requestUrlTemplate();
                }
            }
    }

    /**
     * 向服务器请求UrlTemplate
     */
    private void requestUrlTemplate() {
        // Type "2" matches the only type onGetUrlTemplateResp accepts; each request carries a new
        // UUID.
        YayaLogic.getUrlTemplateReq(context.getApplicationContext(),"2", UuidUtil.getUuid());
    }


    /**
     * Returns the current thumbnail. If it is null, this starts a new asynchronous load but still
     * returns null; a later call may see the bitmap.
     */
    private Bitmap getShareBitmap2() {
        if (shareThumb == null) {
            loadShareThumb();
        }

        return shareThumb;
    }


    /**
     * The background URL is encoded because it is embedded in the shareUrl query string; the
     * default URL is used as written.
     */
    private String resolveImageUrl() {
        String link;

        if (TextUtil.isNotBlank(roomBgUrl)) {
            link =ImageUtil.toEncodedFullUrl(roomBgUrl);
        } else {
            link = "http://www.streamapp.example/images/share_default.png";
        }

        Log.c(TAG, link);
        return link;

    }

    /*
    分享到FaceBook
     */
    public void shareFacebook() {
        // Only shows a dialog when ShareDialog.canShow allows link content; otherwise it only
        // requests the template. Results are reported only if setCallbackManager was called before
        // this.
        checkNetworkAndRequestTemplate();

        // for Debug...
        Log.e(TAG, "shareFacebook-title:" + shareTitle);

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            if (-1 == shareSource) {
                Analytics.onEvent(EventTracker2.FACEBOOK_SHARE);
            }

            //添加Fb分享url参数
            String encodeShareUrl = shareUrl + "&utm_source=fb";
            Log.e(TAG, "shareFacebook-shareUrl:" + encodeShareUrl);

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareTitle)
                    .setContentDescription(userHelper.getFacebookShareDescription())
                    .setImageUrl(Uri.parse(imageUrl))
                    .setContentUrl(Uri.parse(encodeShareUrl))
                    .build();
            // A new dialog on each call; the cast fails with ClassCastException if init was given
            // a non-Activity context.
            shareDialog = new ShareDialog((Activity) context);

            // 回调函数监听
            if (null != callbackManager) {
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onCancel() {
                        Log.b(TAG, "Facebook_Share-onCancel");
                        if (-1 == shareSource) {
                            Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_CANCEL);
                        }
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.b(TAG, "Facebook_Share-onSuccess postId:" + result.getPostId());
                        // Source -1 logs the generic success and, if giftOnShare, gives the share
                        // gift; 0 to 3 log the message-center, room-enter, follow and viewer-rank
                        // events; other values log nothing.
                        switch (shareSource) {
                            case -1:
                            Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_SUCCESS);
                            // 分享完成赠送礼物
                                     if(giftOnShare) {
                                         // Uses the application context, not the stored context,
                                         // which release sets to null.
                                         sendGift(YayaApplication.getInstance().getApplicationContext(), hostId);
                                     }
                                     break;
                            case 0:
                                Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_SUCCESS_MESSAGE_CENTER);
                                break;
                            case 1:
                                Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_SUCCESS_ROOM_ENTER);
                                break;
                            case 2:
                                Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_SUCCESS_FOLLOW);
                                break;
                            case 3:
                                Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_SUCCESS_VIEWER_RANK);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.b(TAG, "Facebook_Share-onError-msg:" + e.getMessage());
                        if (-1 == shareSource) {
                            Analytics.onEvent(EventTracker2.FACEBOOK_SHARE_ERROR);
                        }
                    }
                });
            }
            shareDialog.show(linkContent);
        }

    }

    /*
    分享到FaceBook-Messenger
     */
    public void shareFacebookMessenger() {
        checkNetworkAndRequestTemplate();

        // for Debug...
        Log.e(TAG, "shareFacebookMessenger-title:" + shareTitle);
        // The dialog and its callback are set up before the canShow check. If it can't show and
        // the package checked below is not installed, a toast appears; if that package is
        // installed, nothing happens.
        messageDialog = new MessageDialog((Activity) context);

        // 回调函数监听
        if (null != callbackManager) {
            messageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer
                    .Result>() {
                @Override
                public void onCancel() {
                    Log.b(TAG, "Facebook_Messager-onCancel");
                    if (-1 == shareSource) {
                        Analytics.onEvent(EventTracker2.MESSENGER_SHARE_CANCEL);
                    }
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.b(TAG, "Facebook_Messager-onSuccess postId:" + result.getPostId());
                    switch (shareSource) {
                        case -1:
                            Analytics.onEvent(EventTracker2.MESSENGER_SHARE_SUCCESS);
                            // 分享完成赠送礼物
                            if(giftOnShare) {
                                sendGift(YayaApplication.getInstance().getApplicationContext(), hostId);
                            }
                            break;
                        case 0:
                            Analytics.onEvent(EventTracker2.MESSENGER_SHARE_SUCCESS_MESSAGE_CENTER);
                            break;
                        case 1:
                            Analytics.onEvent(EventTracker2.MESSENGER_SHARE_SUCCESS_ROOM_ENTER);
                            break;
                        case 2:
                            Analytics.onEvent(EventTracker2.MESSENGER_SHARE_SUCCESS_FOLLOW);
                            break;
                        case 3:
                            Analytics.onEvent(EventTracker2.MESSENGER_SHARE_SUCCESS_VIEWER_RANK);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    Log.b(TAG, "Facebook_Messager-onError-msg:" + e.getMessage());
                    if (-1 == shareSource) {
                        Analytics.onEvent(EventTracker2.MESSENGER_SHARE_ERROR);
                    }
                }
            });
        }

        //如果canShow为false，对话框无法弹出
        if (MessageDialog.canShow(ShareLinkContent.class)) {

            if (-1 == shareSource) {
                Analytics.onEvent(EventTracker2.MESSENGER_SHARE);
            }

            //添加Fb分享url参数
            String messengerShareUrl = shareUrl + "&utm_source=messenger";
            Log.e(TAG, "shareFacebookMessenger-shareUrl:" + messengerShareUrl);

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(shareTitle)
                    .setContentDescription(userHelper.getMessengerShareDescription())
                    .setImageUrl(Uri.parse(imageUrl))
                    .setContentUrl(Uri.parse(messengerShareUrl))
                    .build();

            // Calling getShareBitmap2 here can restart the thumbnail load as a side effect of
            // logging.
            Log.c(TAG, "shareImageUrl:" + imageUrl +
                            "  ContentUrl:" + messengerShareUrl +
                            " getShareBitmap():" + getShareBitmap2()
                    );
            messageDialog.show(linkContent);

        } else if (!AppUtils.isAppInstalled(context, "com.facebook.orca")) {
            Toast.makeText(context, context.getString(R.string.tip_shareapp_notinstalled),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /*
        微信分享
     */
    public void shareWechat() {
        // Set before handing off so that the next onNewIntent sends the result to wechatHandler.
        awaitingReturn = true;
        checkNetworkAndRequestTemplate();

        // for Debug...
        Log.e(TAG, "shareWechat-title:" + shareTitle);
        //添加WeChat分享url参数
        String encodeShareUrl = shareUrl + "&utm_source=wechat";
        Log.e(TAG, "shareWechat-shareUrl:" + encodeShareUrl);

        ShareParams params = new ShareParams();
        // May be null if the thumbnail load has not finished.
        params.setThumbnail(getShareBitmap2());
        params.setScene("2");
        params.setUrl(encodeShareUrl);
        params.setTitle(shareTitle);
        params.setDescription(userHelper.getWechatShareDescription());
        // giftOnShare and shareSource are passed to the WeChat helper here; this class does not
        // check whether the share succeeded.
        params.setRecordable(giftOnShare);
        params.setType(shareSource);

        wechatHandler.share(params);

        // Logged after handing off, whatever the outcome.
        if (-1 == shareSource) {
            Analytics.onEvent(EventTracker2.WECHAT_SHARE);
        }
    }

    /*
        微信朋友圈分享
     */
    public void shareWechatCircleOfFriends() {
        // Same flow as shareWechat but with scene "3", utm_source moments and the MOMENTS_SHARE
        // event.
        awaitingReturn = true;
        checkNetworkAndRequestTemplate();

        // for Debug...
        Log.e(TAG, "shareWechatCircleOfFriends-title:" + shareTitle);
        //添加WeChat朋友圈分享url参数
        String encodeShareUrl = shareUrl + "&utm_source=moments";
        Log.e(TAG, "shareWechatCircleOfFriends-shareUrl:" + encodeShareUrl);

        ShareParams params = new ShareParams();
        params.setThumbnail(getShareBitmap2());
        params.setScene("3");
        params.setUrl(encodeShareUrl);
        params.setTitle(shareTitle);
        params.setDescription(userHelper.getWechatShareDescription());
        params.setRecordable(giftOnShare);
        params.setType(shareSource);

        wechatHandler.share(params);

        if (-1 == shareSource) {
            Analytics.onEvent(EventTracker2.MOMENTS_SHARE);
        }
    }

    /*
        复制分享
     */
    public void shareCopy() {
        // Copies and shows the success toast even when offline; no gift is given for copying.
        checkNetworkAndRequestTemplate();

        //添加copylink分享url参数
        String encodeShareUrl = shareUrl + "&utm_source=copy";
        Log.e(TAG, "shareCopy-shareUrl:" + encodeShareUrl);
        ClipboardHelper.copyText(context, encodeShareUrl);
        ToastUtil.showToast(context, context.getResources().getString(R.string.copy_success));

        // There is no default branch, so sources other than -1 to 3 log nothing.
        switch (shareSource) {
            case -1:
                Analytics.onEvent(EventTracker2.COPY_LINK_SHARE);
                break;
            case 0:
                Analytics.onEvent(EventTracker2.COPY_LINK_SHARE_MESSAGE_CENTER);
                break;
            case 1:
                Analytics.onEvent(EventTracker2.COPY_LINK_SHARE_ROOM_ENTER);
                break;
            case 3:
                Analytics.onEvent(EventTracker2.COPY_LINK_SHARE_VIEWER_RANK);
                break;
            case 2:
                Analytics.onEvent(EventTracker2.COPY_LINK_SHARE_FOLLOW);
                break;
        }

    }

    /*
        系统分享
     */
    public void shareBySystem() {
        checkNetworkAndRequestTemplate();

        //添加Other分享url参数
        String encodeShareUrl = shareUrl + "&utm_source=other";
        Log.e(TAG, "shareBySystem-shareUrl:" + encodeShareUrl);

        // Title and URL are sent as one text, separated by a newline.
        IntentHelper.shareText(context, shareTitle + "\n" + encodeShareUrl);

    }


    /**
     * Must be set before shareFacebook or shareFacebookMessenger to get their callbacks. The
     * Facebook SDK delivers results only when the Activity passes onActivityResult to this
     * manager.
     */
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }


    /**
     * Forwards at most once per WeChat share because the flag is cleared first; it does nothing
     * after release, since context is then null.
     */
    public void onNewIntent(Intent intent) {
        if (null != context && null != wechatHandler && awaitingReturn) {
            awaitingReturn = false;
            wechatHandler.onShareNewIntent(intent);
        }
    }


    /**
     * Drops the context, callbacks, share dialog and singleton reference, then unsubscribes so no
     * more EventBus events arrive. The static hostNickname, wechatHandler, messageDialog and
     * bitmaps are not cleared here.
     */
    public void release() {
        context = null;
        callbackManager = null;
        shareDialog = null;
        instance = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Static, so Facebook callbacks can call it after the instance is released. It always sends
     * one share gift to the receiver, then queues a matching local notification.
     */
    public static void sendGift(Context ctx, Long recevierId) {
        GiftInfo gift = GiftHelper.getShareGift(ctx);
        FenberixLive1.getInstance().userGiveGift(ctx, gift, 1, null, null, null, null, recevierId, null);

        pushGiftNotify(ctx, gift, 1, recevierId);

    }

    /**
     * Does nothing when no user info is stored. The receiver name comes from the static
     * hostNickname set by the last init; if that is empty the id is used as text, so id 42 gives
     * "42".
     */
    private static void pushGiftNotify(Context context, GiftInfo gift, int num, Long receiverID) {
        UserGiveGiftNotify userGiftNotify = new UserGiveGiftNotify();
        AppPreferences userHelper = new AppPreferences(context);
        QueryUserInfo userInfo = userHelper.getUserInfo();
        if (userInfo != null) {
            userGiftNotify.setIconUrl(userInfo.getIconUrl());
            userGiftNotify.setWealthLevel(userInfo.getWealthLevel());
            userGiftNotify.setFenberixId(userInfo.getFenberixId());
            userGiftNotify.setNickname(userInfo.getNickName());
            if (!TextUtils.isEmpty(hostNickname)) {
                userGiftNotify.setRecevierNickname(hostNickname);
            } else {
                userGiftNotify.setRecevierNickname("" + receiverID);
            }
            userGiftNotify.setRecevierFenberixId(receiverID);
            // String concatenation turns the gift id into text, matching the String setter.
            userGiftNotify.setGoodsId(gift.getId() + "");
            userGiftNotify.setGoodsItems(num);
            userGiftNotify.setGoodsType(gift.getType());
            userGiftNotify.setGoodsName(gift.getName());
            userGiftNotify.setChatPicUrl(gift.getChatPicUrl());
            userGiftNotify.setIconNickName(gift.getIconNickName());
            userGiftNotify.setSpecialEffectType(gift.getSpecialEffectType());
            userGiftNotify.setPrice(gift.getPrice());
            userGiftNotify.setStatus(gift.getStatus());
            userGiftNotify.setDblClick(gift.getDblClick());
            userGiftNotify.setGiftSize(gift.getGiftSize());
            userGiftNotify.setSpecialEffectIcon(gift.getSpecialEffectIcon());
            FenberixLive1.getInstance().pushGifNotifyToRevGifQueue(userGiftNotify);
        }
    }

}
