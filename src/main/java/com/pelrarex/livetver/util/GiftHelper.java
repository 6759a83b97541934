/*
 * Gift helpers: finding the follow and share gifts with a built-in fallback, building order and
 * request id strings, drawing a random id, a clipboard copy and a "1" flag test. getFollowGift and
 * getShareGift scan getSpecialInfoList(false) for the id held in the follow_gift_id or
 * share_gift_id string resource. When no entry has that id, they build a GiftInfo with the same id
 * and fixed defaults, so neither returns null.
 */
package com.pelrarex.livetver.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelrarex.live.sdk.lib.gift.GiftInfo;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

import java.util.List;
import java.util.Random;

public class GiftHelper {

    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, and this method has no branch for older APIs.
        ClipData clip = ClipData.newPlainText(null, text);
        cm.setPrimaryClip(clip);
    }

    /**
     * The compare is made on the literal, so a null value gives false instead of throwing, and "1"
     * is the only value that gives true.
     */
    public static boolean isOne(String value) {
        return "1".equalsIgnoreCase(value);
    }

    public static GiftInfo getFollowGift(Context context) {
        GiftInfo giftInfo = null;
        List<GiftInfo> giftInfos = YayaApplication.getInstance().getFenberixLive()
                .getSpecialInfoList(false);
        // A null or empty list skips the scan and goes straight to the fallback below.
        if (giftInfos != null && giftInfos.size() >= 1) {
            for (GiftInfo info : giftInfos) {
                if (info == null)
                    continue;
                if (info.getId() == null)
                    continue;
                // The follow_gift_id resource must parse as a long, or this throws
                // NumberFormatException; entries that are null or have a null id are skipped
                // before the compare.
                if (info.getId().equals(Long.parseLong(TextUtil.getAppString(R.string.follow_gift_id)))) {
                    giftInfo = info;
                    break;
                }
            }
        }
        // Fallback used when no entry matched: a local GiftInfo with a price of 0, type "21" and a
        // charm value of 1000, named "Follow".
        if (giftInfo == null) {
            giftInfo = new GiftInfo(Long.parseLong(TextUtil.getAppString(R.string.follow_gift_id)));
            giftInfo.setName("Follow");
            giftInfo.setIconNickName("Follow");
            giftInfo.setNode("0");
            giftInfo.setType("21");
            giftInfo.setPrice(0);
            giftInfo.setIconUrl("http://plugin.cdn.example/9Aa=YQB.png");
            giftInfo.setCheckCode("6ea7d952c844433ffbeb154ff6d85073");
            giftInfo.setChatPicUrl("http://plugin.cdn.example/9Aa=YQB.png");
            giftInfo.setCartoonType("0");
            giftInfo.setCurrencyType("1");
            giftInfo.setValidTime(1);
            giftInfo.setNoticeType("0");
            giftInfo.setCharmValue(1000);
            giftInfo.setCharmValueSwitch("1");
            giftInfo.setInitialPrice(0);
            giftInfo.setWishType("0");
            giftInfo.setSmsChargeSwitch("1");
            giftInfo.setVipLevelLimit(0);
            giftInfo.setIconDownloadState(0);
            giftInfo.setSpecialEffectType(0);
            giftInfo.setStatus(0);
        }

        return giftInfo;
    }

    /**
     * Same lookup and fallback as getFollowGift, keyed on share_gift_id and named "Share", with
     * its own icon.
     */
    public static GiftInfo getShareGift(Context context) {
        GiftInfo giftInfo = null;
        List<GiftInfo> giftInfos = YayaApplication.getInstance().getFenberixLive()
                .getSpecialInfoList(false);
        if (giftInfos != null && giftInfos.size() >= 1) {
            for (GiftInfo info : giftInfos) {
                if (info == null)
                    continue;
                if (info.getId() == null)
                    continue;
                if (info.getId().equals(Long.parseLong(TextUtil.getAppString(R.string.share_gift_id)))) {
                    giftInfo = info;
                    break;
                }
            }
        }
        if (giftInfo == null) {
            giftInfo = new GiftInfo(Long.parseLong(TextUtil.getAppString(R.string.share_gift_id)));
            giftInfo.setName("Share");
            giftInfo.setIconNickName("Share");
            giftInfo.setNode("0");
            giftInfo.setType("21");
            giftInfo.setPrice(0);
            giftInfo.setIconUrl("http://plugin.cdn.example/9Aa=0qB.png");
            giftInfo.setCheckCode("6ea7d952c844433ffbeb154ff6d85073");
            giftInfo.setChatPicUrl("http://plugin.cdn.example/9Aa=0qB.png");
            giftInfo.setCartoonType("0");
            giftInfo.setCurrencyType("1");
            giftInfo.setValidTime(1);
            giftInfo.setNoticeType("0");
            giftInfo.setCharmValue(1000);
            giftInfo.setCharmValueSwitch("1");
            giftInfo.setInitialPrice(0);
            giftInfo.setWishType("0");
            giftInfo.setSmsChargeSwitch("1");
            giftInfo.setVipLevelLimit(0);
            giftInfo.setIconDownloadState(0);
            giftInfo.setSpecialEffectType(0);
            giftInfo.setStatus(0);
        }
        return giftInfo;
    }

    /**
     * 生成订单号
     */
    public static String buildOrderId(Long fenberixId, Long roomId) {
        // Format is fenberixId_roomId_millis, e.g. 123 and 456 give "123_456_1700000000000". A null
        // id appends "null". Two calls in the same millisecond for the same user and room give the
        // same id.
        StringBuffer requestSb = new StringBuffer();
        requestSb.append(fenberixId);
        requestSb.append("_");
        requestSb.append(roomId);
        requestSb.append("_");
        long currentMillis = System.currentTimeMillis();
        requestSb.append(currentMillis);
        return requestSb.toString();

    }

    /**
     * @return requestId
     */
    public static String buildRequestId(Long fenberixId, Long roomId) {
        // Builds the same fenberixId_roomId_millis string as buildOrderId, so the same inputs in
        // the same millisecond give equal ids.
        StringBuffer requestSb = new StringBuffer();
        requestSb.append(fenberixId);
        requestSb.append("_");
        requestSb.append(roomId);
        requestSb.append("_");
        long currentMillis = System.currentTimeMillis();
        requestSb.append(currentMillis);
        return requestSb.toString();
    }

    /**
     * 生成一个随机ID
     */
    public static int randomId() {
        // nextInt(99999999) returns 0 to 99999998, so the result lies between 900000000 and
        // 999999998, within int range; a new Random is created on each call.
        return 900000000 + new Random().nextInt(99999999);
    }
}
