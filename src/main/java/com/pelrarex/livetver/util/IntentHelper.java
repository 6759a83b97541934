/*
 * Static helpers that build and launch Android Intents for the app's screens, system settings,
 * image pickers and text sharing. checkAndPromptPermission decides whether to show a
 * floating-window permission dialog. It reads ROM version properties through getSystemProperty and
 * routes the dialog's confirm action to openAppSettings or openHuaweiManager. The live-room
 * helpers choose between LivePlayerActivity and PCLivePlayerActivity from the room type or show
 * type, and the closing variants finish a running instance of the other player first. Most of the
 * remaining methods just fill extras and call startActivity or startActivityForResult on the given
 * context.
 */
package com.pelrarex.livetver.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.EventMsg;
import com.pelrarex.livetver.logic.model.YayaSecretary;
import com.pelrarex.livetver.logic.model.serializable.ShowImageItem;
import com.pelrarex.livetver.model.StartRoomModel;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.RecommendUserFocusInfo;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.UsingItemActivity;
import com.pelrarex.livetver.ui.bar.ShowImageActivity;
import com.pelrarex.livetver.ui.chat.ChatUserInfoActivity;
import com.pelrarex.livetver.ui.dialog.SetOpenFloatDialog;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.ui.listener.OnViewToggleClickListener;
import com.pelrarex.livetver.ui.liveroom.LivePlayerActivity;
import com.pelrarex.livetver.ui.login_resiger.LoginMethodSelectActivity;
import com.pelrarex.livetver.ui.personal.ClipImageActivity;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.ui.room.PCLivePlayerActivity;
import com.pelrarex.livetver.ui.vip.MallActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:跳转页面帮助类
 */
public class IntentHelper {

    /**
     * Log tag used by startImagePick and openLiveRoom.
     */
    private static String TAG = IntentHelper.class.getSimpleName();

    /**
     * Returns true when a dialog was shown and false when nothing was shown, so the caller can
     * tell whether the user is being prompted.
     */
    public static boolean checkAndPromptPermission(AppPreferences appPreferences, Context context, OnViewToggleClickListener viewToggleClickListener) {
        boolean isNeedPrompt = false;
        // Because && binds tighter than ||, this reads (neither Xiaomi nor HUAWEI) || API 19+ ||
        // reminder off. The else branch is therefore reached only by a Xiaomi or HUAWEI device
        // below API 19 whose reminder flag is still set; for example, a HUAWEI on API 18 with the
        // reminder on goes to the else branch.
        if (!Build.MANUFACTURER.equals("Xiaomi") && !Build.MANUFACTURER.equals("HUAWEI") || Build.VERSION.SDK_INT >= 19 || !appPreferences.isFloatWindowAuthorizeRemind()) {
            // A dialog appears only when overlay permission is missing. Its title string and the
            // settings screen it leads to depend on the manufacturer.
            if (!PermissionUtils.canDrawOverlays(context)) {
                if (Build.MANUFACTURER.equals("Xiaomi")) {
                    new SetOpenFloatDialog(context, context.getString(R.string.xiao_mi), R.drawable.ximi_set_float, new OnViewToggleClickListener() {
                        @Override
                        public void onClick(View v, boolean isCheck) {
                            // Only a true isCheck leads to the settings screen; a false one does
                            // nothing in this dialog.
                            if (isCheck) {
                                openAppSettings(context);
                            }
                        }
                    }).show();
                } else if (Build.MANUFACTURER.equals("HUAWEI")) {
                    new SetOpenFloatDialog(context, context.getString(R.string.hua_wei), R.drawable.ximi_set_float, new OnViewToggleClickListener() {
                        @Override
                        public void onClick(View v, boolean isCheck) {
                            if (isCheck) {
                                openHuaweiManager(context);
                            }
                        }
                    }).show();
                } else {
                    new SetOpenFloatDialog(context, context.getString(R.string.phone), R.drawable.ximi_set_float, new OnViewToggleClickListener() {
                        @Override
                        public void onClick(View v, boolean isCheck) {
                            if (isCheck) {
                                openAppSettings(context);
                            }
                        }
                    }).show();
                }
                // Set for every manufacturer once one of the three dialogs has been shown.
                isNeedPrompt = true;
            }
        } else {
            // isHaveSet stays true unless an old MIUI or EMUI version triggers a dialog. Other
            // versions and other manufacturers fall through and return false without any prompt.
            boolean isHaveSet = true;
            if (Build.MANUFACTURER.equals("Xiaomi")) {
                // version may be null when getprop fails, so it is checked before contains is
                // called on it.
                String version = getSystemProperty("ro.miui.ui.version.name");
                if (StringUtil2.isNotEmpty(version)) {
                    if (version.contains("V5") || version.contains("V6")) {
                        isHaveSet = false;
                        new SetOpenFloatDialog(context, context.getString(R.string.xiao_mi), R.drawable.ximi_set_float, new OnViewToggleClickListener() {
                            @Override
                            public void onClick(View v, boolean isCheck) {
                                if (isCheck) {
                                    openAppSettings(context);
                                } else if (v != null && v.getId() == R.id.btn_haveauto) {
                                    viewToggleClickListener.onClick(v, true);
                                }
                            }
                        }, true).show();
                    }
                }
            } else if (Build.MANUFACTURER.equals("HUAWEI")) {
                String version = getSystemProperty("ro.build.version.emui");
                if (StringUtil2.isNotEmpty(version)) {
                    if (version.contains("3.0") || version.contains("2.3")) {
                        isHaveSet = false;
                        new SetOpenFloatDialog(context, context.getString(R.string.hua_wei), R.drawable.ximi_set_float, new OnViewToggleClickListener() {
                            @Override
                            public void onClick(View v, boolean isCheck) {
                                if (isCheck) {
                                    openHuaweiManager(context);
                                } else if (v != null && v.getId() == R.id.btn_haveauto) {
                                    viewToggleClickListener.onClick(v, true);
                                }
                            }
                        }, true).show();
                    }
                }
            }
            if (!isHaveSet) {
                isNeedPrompt = true;
            }
        }
        return isNeedPrompt;
    }

    /**
     * From API 9 on, opens the app's details page with ACTION_APPLICATION_DETAILS_SETTINGS and a
     * package: URI. Earlier releases target the InstalledAppDetails activity directly and pass the
     * package name in an extra.
     */
    public static void openAppSettings(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        Intent intent = new Intent();
        if (sdkInt >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            // The extra key differs by release: API 8 reads pkg, while anything older reads
            // com.android.settings.ApplicationPkgName.
            final String pkgName = sdkInt == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgName, context.getPackageName());
        }
        // startActivity is not wrapped in a try here, so an ActivityNotFoundException from it
        // reaches the caller.
        context.startActivity(intent);
    }

    /**
     * Tries HUAWEI system-manager screens in turn and stops at the first one that starts. Each
     * attempt catches both Exception and Error, so a missing component moves on to the next
     * candidate instead of failing.
     */
    public static void openHuaweiManager(Context context) {
        String version = getSystemProperty("ro.build.version.emui");
        if (StringUtil2.isNotEmpty(version)) {
            // On EMUI 3.0 only the notification-management screen is tried. The method returns
            // afterwards whether or not that screen started.
            if (version.contains("3.0")) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                } catch (Error e) {

                }
                // The EMUI 3.0 screen could not be started; the generic candidates below are not
                // tried for this version.
                return;
            }
        }

        // The order of attempts is AddViewMonitorActivity, SpecialToolsActivity,
        // SystemManagerMainActivity, then the permission manager. Each one returns right after a
        // successful startActivity.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
            context.startActivity(intent);
            return;
        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.SpecialToolsActivity"));
            context.startActivity(intent);
            return;
        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity"));
            context.startActivity(intent);
            return;
        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // This is the last candidate. If it also fails, nothing is opened and no error reaches the
        // caller.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
        } catch (Error e) {

        }
    }

    /**
     * Runs the getprop shell command for key and returns the first line of its output. It returns
     * null when exec or reading throws IOException, or when the command printed nothing, because
     * readLine gives null at end of stream.
     */
    public static String getSystemProperty(String key) {
        String str;
        str = null;

        Process process = null;

        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            //获取属性值
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            //获取属性值
            str = reader.readLine();
            reader.close();
        } catch (IOException e) {
            str = null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {

            }
            if (process != null) {
                // Ends the getprop process if it is still running, on both the success and failure
                // paths.
                process.destroy();
            }
        }

        return str;
    }

    public static void openMall(Context context) {
        // Opens MallActivity with the page extra set to 0.
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra("page", 0);
        context.startActivity(intent);
    }


    /**
     * Request codes in this class are 0 for clipping, 1 for the camera and 2 for picking. They
     * must stay distinct so the activity's onActivityResult can tell the results apart.
     */
    public static void startImagePick(BaseActivity context, String title) {
        com.github.snowdream.android.util.Log.a(TAG, "startImagePick");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        context.startActivityForResult(Intent.createChooser(intent, title), 2);
    }

    /**
     * 启动相机
     */
    public static String startCameraCapture(BaseActivity context) {
        // With EXTRA_OUTPUT set, the camera writes the full image to that file instead of
        // returning it in the result Intent. That is why the path is returned: the caller needs it
        // to read the photo when result code 1 arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = FileUtils.createCameraTempFilePath(context, ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));

        context.startActivityForResult(intent, 1);
        return filePath;
    }

    /**
     * 截图
     */
    public static void startClipImage(BaseActivity context, String imgPath, boolean isCoverPhoto) {
        // Passes the image path and the cover-photo flag to ClipImageActivity and expects its
        // result under request code 0.
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("image_path", imgPath);
        intent.putExtra("isCoverPhoto", isCoverPhoto);
        context.startActivityForResult(intent, 0);
    }


    /**
     * 跳转到个人资料页面
     */
    public static void openOwnDataDetails(Context context) {
        Intent intent = new Intent(context, OwnDataDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到小秘书的私聊界面
     */
    public static void openSecretaryChat(Context context) {
        // The chat screen is addressed by the id, nickname and icon of a freshly constructed
        // YayaSecretary.
        Intent i = new Intent(context, UserChatActivity.class);
        YayaSecretary mYayaSecretary = new YayaSecretary();
        i.putExtra("USER_ID", mYayaSecretary.getFenberixId());
        i.putExtra("NICKNAME", mYayaSecretary.getNickname());
        i.putExtra("ICONURL", mYayaSecretary.getIcon());
        context.startActivity(i);
    }

    /**
     * 个人信息页面
     */
    public static void openUserInfo(Context context, Long userId, String nickName, String headIconUrl, AppPreferences appPreferences, Integer isFocus) {
        // A null userId opens nothing. For the signed-in user's own id, no screen opens; an
        // EventMsg of type MSG_USER_INFO is posted on the default EventBus instead. Any other id
        // opens ChatUserInfoActivity.
        if (userId == null) return;
        // A new AppPreferences is built from the context when the caller passes none, so the
        // own-id comparison always has a source.
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }
        if (userId.equals(appPreferences.getFenberixId())) {
            EventBus.getDefault().post(new EventMsg(EventMsg.MSG_USER_INFO));
        } else {
            Intent intent = new Intent(context, ChatUserInfoActivity.class);
            intent.putExtra("USER_ID", userId);
            intent.putExtra("NICKNAME", nickName);
            intent.putExtra("HEAD_ICON_URL", headIconUrl);
            intent.putExtra("ISFOCUS", isFocus);
            context.startActivity(intent);
        }
    }

    /**
     * 个人信息页面
     */
    public static void openUserInfo(Context context, Long userId, String nickName, String headIconUrl, Integer isFocus) {
        // This overload calls startUserInfo rather than the overload above. As a result it opens
        // ChatUserInfoActivity even for the user's own id and posts no event.
        startUserInfo(context, userId, nickName, headIconUrl, null, isFocus);
    }

    /**
     * 个人信息页面
     */
    public static void startUserInfo(Context context, Long userId, String nickName, String headIconUrl, AppPreferences appPreferences, Integer isFocus) {
        // Uses the same extras as openUserInfo but skips the own-user check, so any non-null
        // userId opens the screen.
        if (userId == null) return;
        Intent intent = new Intent(context, ChatUserInfoActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("NICKNAME", nickName);
        intent.putExtra("HEAD_ICON_URL", headIconUrl);
        intent.putExtra("ISFOCUS", isFocus);
        context.startActivity(intent);
    }

    /**
     * 打开首页
     */
    public static void openMainTab(Context context, StartRoomModel startRoomModel) {
        Intent i = new Intent(context, MainTabActivity.class);
        Bundle bundle = new Bundle();
        // The model travels as a Serializable under the key StartRoomModel and may be null.
        bundle.putSerializable("StartRoomModel", startRoomModel);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * 跳转登录页面
     */
    public static void openLoginSelect(Context context) {
        Intent intent = new Intent(context, LoginMethodSelectActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context. The two tracker
        // calls run after the launch request.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        EventTracker2.trackEvent(context, EventTracker2.eventKey268);
        EventTracker.trackEvent(context, EventTracker2.eventLabel269);
    }

    public static void openTerms(Context context) {
        Intent i = new Intent(context, UsingItemActivity.class);
        // UsingItemActivity receives the terms URL and title as resource strings.
        i.putExtra("url", context.getString(R.string.url_terms));
        i.putExtra("title", context.getString(R.string.terms));
        context.startActivity(i);
    }

    public static void showImage(Context context,String url) {
        // The single URL is wrapped in a one-element list, since ShowImageItem takes a list.
        // NEW_TASK allows a non-Activity context.
        List<String> imgs=new ArrayList<>();
        imgs.add(url);
        ShowImageItem item = new ShowImageItem(0, imgs);
        Intent i = new Intent(context, ShowImageActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(ShowImageActivity.extraItemKey, item);
        context.startActivity(i);
    }

    /**
     * 打开直播间
     */
    public static void openLiveRoom(Context context, QueryUserShowInfo info) {
        // A null info opens nothing. Otherwise this picks the player from the show info and
        // finishes any unfinished instance of the other player kind before launching.
        if (info == null) return;
        com.github.snowdream.android.util.Log.e(TAG, "startLiveRoomNewActivity-roomInfo:" + info.toString());
        Intent intent = new Intent(context, PCLivePlayerActivity.class);
        // isLiveThisRoom comes from the mic state and is also passed on as the IS_LIVE_THIS_ROOM
        // extra.
        boolean isLiveThisRoom = TextUtil.isTrue(info.getMicState());
        // LivePlayerActivity is used only when the mic state is true and showType is exactly 1.
        // For example, a true mic state with showType 2 opens PCLivePlayerActivity, and so does a
        // null showType.
        if (!isLiveThisRoom || info.getShowType() == null || info.getShowType() != 1) {
            if (LivePlayerActivity.liveInstance != null && !LivePlayerActivity.liveInstance.isFinishing()) {
                LivePlayerActivity.liveInstance.finish();
            }
        } else {
            intent = new Intent(context, LivePlayerActivity.class);
            if(PCLivePlayerActivity.instance!=null&&!PCLivePlayerActivity.instance.isFinishing()){
                PCLivePlayerActivity.instance.finish();
            }
        }
        // A null roomId or roomType becomes 0, so these extras are always a primitive long and
        // int.
        intent.putExtra("roomId", info.getRoomId() == null ? 0L : info.getRoomId().longValue());
        intent.putExtra("chairId", info.getFenberixId());
        intent.putExtra("roomType", info.getRoomType() == null ? 0 : info.getRoomType().intValue());
        intent.putExtra("IS_LIVE_THIS_ROOM", isLiveThisRoom);
        intent.putExtra("FLV_ADDRESS", info.getFlvAddress());
        intent.putExtra("CHAIR_ROOM_BG", info.getCoverUrl());
        context.startActivity(intent);
    }

    /**
     * 打开直播间
     *
     * @param roomId       房间号
     * @param chairId      房主ID
     * @param roomType     房间类别
     * @param isLiveRoomId 是否在直播这个房间 true:在直播这个房间；false：不在
     */
    public static void startLiveRoom(Context context, long roomId, long chairId, Integer roomType, boolean isLiveRoomId) {
        // Delegates with an empty background string.
        startLiveRoom(context, roomId, chairId, roomType, isLiveRoomId, "");
    }

    /**
     * 打开直播间
     *
     * @param roomId       房间号
     * @param chairId      房主ID
     * @param roomType     房间类别
     * @param isLiveRoomId 是否在直播这个房间 true:在直播这个房间；false：不在
     * @param chairRoomBg  #背景
     */
    public static void startLiveRoom(Context context, long roomId, long chairId, Integer roomType, boolean isLiveRoomId, String chairRoomBg) {
        // Because it goes through buildLiveRoomIntentAndClose, the other player kind is finished
        // before the new one is started.
        context.startActivity(buildLiveRoomIntentAndClose(context, roomId, chairId, roomType, isLiveRoomId, chairRoomBg));
    }

    /**
     * 关闭已打开的房间并创建出相应的新的房间Activity Intent
     *
     * @param roomId       房间号
     * @param chairId      房主ID
     * @param roomType     房间类别
     * @param isLiveRoomId 是否在直播这个房间 true:在直播这个房间；false：不在
     * @param chairRoomBg  #背景
     */
    public static Intent buildLiveRoomIntentAndClose(Context context, long roomId, long chairId, Integer roomType, boolean isLiveRoomId, String chairRoomBg) {
        // Unlike openLiveRoom, the choice here depends on roomType alone. A value of 1 gives
        // LivePlayerActivity; null or any other value gives PCLivePlayerActivity. Finishing the
        // other player happens while the Intent is built, even if the Intent is never started.
        Intent intent;
        if (roomType != null && roomType == 1) {
            intent = new Intent(context, LivePlayerActivity.class);
            if(PCLivePlayerActivity.instance!=null&& !PCLivePlayerActivity.instance.isFinishing()){
                PCLivePlayerActivity.instance.finish();
            }
        } else {
            intent = new Intent(context, PCLivePlayerActivity.class);
            if (LivePlayerActivity.liveInstance != null && !LivePlayerActivity.liveInstance.isFinishing()) {
                LivePlayerActivity.liveInstance.finish();
            }
        }
        intent.putExtra("roomId", roomId);
        intent.putExtra("chairId", chairId);
        // roomType is stored as a boxed Integer that may be null, whereas openLiveRoom stores a
        // primitive int with 0 for null.
        intent.putExtra("roomType", roomType);
        intent.putExtra("IS_LIVE_THIS_ROOM", isLiveRoomId);
        intent.putExtra("CHAIR_ROOM_BG", chairRoomBg);
        return intent;
    }

    /**
     * 创建出相应的新的房间Activity Intent
     *
     * @param roomId       房间号
     * @param chairId      房主ID
     * @param roomType     房间类别
     * @param isLiveRoomId 是否在直播这个房间 true:在直播这个房间；false：不在
     * @param chairRoomBg  #背景
     */
    public static Intent buildLiveRoomIntent(Context context, long roomId, long chairId, Integer roomType, boolean isLiveRoomId, String chairRoomBg) {
        // Uses the same routing and extras as buildLiveRoomIntentAndClose but leaves any running
        // player open.
        Intent intent;
        if (roomType != null && roomType == 1) {
            intent = new Intent(context, LivePlayerActivity.class);
        } else {
            intent = new Intent(context, PCLivePlayerActivity.class);
        }
        intent.putExtra("roomId", roomId);
        intent.putExtra("chairId", chairId);
        intent.putExtra("roomType", roomType);
        intent.putExtra("IS_LIVE_THIS_ROOM", isLiveRoomId);
        intent.putExtra("CHAIR_ROOM_BG", chairRoomBg);
        return intent;
    }

    public static void openRecommendedRoom(Context context, RecommendUserFocusInfo room) {
        QueryUserShowInfo info = new QueryUserShowInfo();
        info.setFenberixId(room.getFenberixId());
        info.setRoomId(room.getRoomId());
        info.setNickName(room.getNickName());
        info.setTransactionId(room.getTransactionId());
        info.setShowType(room.getShowType());
        info.setTerminalType(room.getTerminalType());
        info.setContent(room.getContent());
        info.setCoverUrl(room.getCoverUrl());
        info.setFenberixId(room.getFenberixId());

        // showType 1 (a phone broadcast) opens the room as the Home list does.
        if (info.getShowType() == null || info.getShowType() != 1) {
            Intent intent = new Intent(context, PCLivePlayerActivity.class);
            // This path sends only roomId and chairId, with no roomType, IS_LIVE_THIS_ROOM or
            // cover extra, and it does not finish an open LivePlayerActivity.
            intent.putExtra("roomId", info.getRoomId());
            intent.putExtra("chairId", info.getFenberixId());
            context.startActivity(intent);
        } else {
            // Goes through startLiveRoom with roomType fixed to 1 and the live flag true, so
            // LivePlayerActivity opens and any open PC player is finished.
            startLiveRoom(context, info.getRoomId(), info.getFenberixId(), 1, true, info.getCoverUrl());
        }
    }

    public static void shareText(Context mContext, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // 添加分享内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The plain-text payload is offered through a chooser titled with the shareto string.
        shareIntent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources()
                .getString(R.string.shareto)));
    }
}
