/*
 * Turns a skip type code and a target string into navigation. skipWithExtras checks connectivity,
 * then compares skipType with fixed codes through StringUtil2.equalsText, and then starts an
 * activity, loads a room, opens a browser, logs, or shows a toast. skip() is the usual entry and
 * passes null, null and 0 for the room-related arguments. Each call rebuilds the shared static
 * session before branching. The H5, task center and live room branches also report one event to
 * both trackers.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.ui.dialog.RoomDetailLoadingDialog;
import com.pelrarex.livetver.ui.sidebar.YayaWebView;
import com.pelrarex.livetver.ui.task.QuestCenterActivity;
import com.pelrarex.livetver.ui.vip.MallActivity;
import com.pelrarex.livetver.ui.yayaline.YayaLineSubjectInfoActivity;

public class SkipUtil {

    private static String tag = SkipUtil.class.getSimpleName();

    /**
     * Static and replaced on every skipWithExtras call; only the H5 branch reads it, for the
     * fenberixId value.
     */
    private static AppPreferences session;

    public static void skip(Context context, String skipType, String skipTaget, String skipTaget2, Long subjectId, String subjectTitle) {
        skipWithExtras(context, skipType, skipTaget, skipTaget2, subjectId, subjectTitle, null, null, 0);
    }

    /**
     * The checks run in order and the first match wins: no network, then an empty type (null, zero
     * length or the text "null"), then the codes. Unknown codes get the unknown-type toast, while
     * 38 is accepted and does nothing.
     */
    public static void skipWithExtras(Context context, String skipType, String skipTaget, String skipTaget2, Long subjectId, String subjectTitle, Long roomId, String subjectIcon, Integer viewerWidth) {
        session = new AppPreferences(context);
        Log.a(tag , "skipType:" + skipType + " skipTaget:" + skipTaget + " skipTaget2:" + skipTaget2);
        if(!NetworkUtil2.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.network_error));
        }else if(StringUtil2.isEmptyOrNull(skipType)) {
            ToastUtil.showToast(context, context.getString(R.string.found_skip_target));
        }else if(StringUtil2.equalsText("1", skipType)) {//1 跳H5
            Intent intent = new Intent(context, YayaWebView.class);
            // fenberixId is appended as a query parameter, so target "page" with id 42 becomes
            // "page?fenberixId=42".
            intent.putExtra("URL", skipTaget + "?fenberixId=" + session.getFenberixId());
            intent.putExtra("title", subjectTitle);
            context.startActivity(intent);
            EventTracker2.trackEvent(context, EventTracker2.eventKey229);
            EventTracker.trackEvent(context, EventTracker2.eventKey229);
        }else if(StringUtil2.equalsText("3", skipType)) {//3 跳主播间
            // A digits-only target loads the room; anything else, including an empty target, shows
            // a toast instead.
            if(TextUtil.isNumeric(skipTaget)) {
                new RoomDetailLoadingDialog(context).loadRoomDetail(Long.parseLong(skipTaget));
            }else{
                ToastUtil.showToast(context, context.getString(R.string.found_skip_target));
            }
        }else if(StringUtil2.equalsText("7", skipType)
                || StringUtil2.equalsText("10", skipType)
                || StringUtil2.equalsText("11", skipType)
                || StringUtil2.equalsText("12", skipType)) {//7/10/11/12-课程详情
            // Codes 7, 10, 11 and 12 all read the id from skipTaget, not from skipTaget2 or
            // subjectId.
            openSubjectInfo(skipTaget, context);
        }else if(StringUtil2.equalsText("16", skipType)) {//16 主播排行榜
            // Codes 16, 18, 26 and 27 are still matched, so they only log an error and never reach
            // the unknown-type toast.
            Log.e(tag, "SkipType.ACTIVITY-16 主播排行榜，废旧跳转逻辑由李明于2016年12月29日删除");
        }else if(StringUtil2.equalsText("18", skipType)) {//18 活动
            Log.e(tag, "SkipType.ACTIVITY-18 活动，废旧跳转逻辑由李明于2016年12月29日删除，已经协调王强查询了//@EsbMsg(moduleId = 0x5000, msgCode = 0x0337) QueryExerciseByIdReq这个请求从9月5号以来的log，没有请求过，因此可以安全删除。后续如有业务需要，也会重新由PM出一整套的UI原型及业务逻辑流程");
        }else if(StringUtil2.equalsText("19", skipType)) {//19 主播信息
            // A non-numeric target for code 19 falls through with no toast.
            if(TextUtil.isNumeric(skipTaget)) {
                long uId = 0;
                // isNumeric only checks for digits, so a target too long for a long still throws
                // here; that case shows a toast and returns.
                try {
                    uId = Long.parseLong(skipTaget);
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, context.getString(R.string.found_skip_target));
                    return;
                }
                IntentHelper.openUserInfo(context, uId, null, null, null, null);
            }
        }else if(StringUtil2.equalsText("27", skipType)) {//27-钱包:订单异常
            Log.e(tag, "SkipType.ORDER_FAIL-27-钱包:订单异常，废旧跳转逻辑由李明于2016年12月29日删除");
        }else if(StringUtil2.equalsText("26", skipType)) {//26-钱包:订单失败
            Log.e(tag, "SkipType.ORDER_FAIL-26-钱包:订单失败，废旧跳转逻辑由李明于2016年12月29日删除");
        }else if(StringUtil2.equalsText("33", skipType)) {//任务中心
            context.startActivity(new Intent(context, QuestCenterActivity.class));
            EventTracker2.trackEvent(context, EventTracker2.eventKey227);
            EventTracker.trackEvent(context, EventTracker2.eventKey227);
        }else if(StringUtil2.equalsText("36", skipType)) {//36-商城
            context.startActivity(new Intent(context, MallActivity.class));
        }else if(StringUtil2.equalsText("29", skipType)) {//29-直播间
            if(TextUtil.isNumeric(skipTaget)) {
                // subjectIcon is read as a flag here: only "1" makes isCrash true, and from skip()
                // it is null, so the flag is false.
                boolean isCrash = TextUtil.isTrue(subjectIcon);
                // roomId and viewerWidth pass straight through; skip() gives null and 0.
                IntentHelper.startLiveRoom(context, Long.parseLong(skipTaget), roomId, viewerWidth, isCrash);
                EventTracker2.trackEvent(context, EventTracker2.eventKey225);
                EventTracker.trackEvent(context, EventTracker2.eventKey225);
            }
        }else if(StringUtil2.equalsText("37", skipType)) {//37-系统浏览器
            try{
                // A failure to parse or launch, such as no app handling the URI, is caught and
                // shown as the skip-target toast.
                Uri uri = Uri.parse(skipTaget);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, context.getString(R.string.found_skip_target));
            }
        }else if(StringUtil2.equalsText("38", skipType)) {//38 不做处理

        }else{
            ToastUtil.showToast(context, context.getString(R.string.found_skip_type));
        }
    }

    /**
     * 打开课程信息页面
     *
     * @param skipTaget2
     * @param context
     */
    private static void openSubjectInfo(String skipTaget2, Context context) {
        // Opens only when checkLoginState() returns false and the id is all digits; otherwise
        // nothing happens and no toast is shown.
        if(!YayaApplication.checkLoginState() && TextUtil.isNumeric(skipTaget2)) {
            Intent intent = new Intent(context, YayaLineSubjectInfoActivity.class);
            intent.putExtra("subject_id", Long.valueOf(skipTaget2));
            context.startActivity(intent);
        }
    }
}
