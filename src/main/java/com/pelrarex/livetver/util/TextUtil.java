/*
 * Stateless text helpers for display and parsing: measuring and truncating strings, checking digit
 * or blank input, formatting numbers and player statistics, converting full-width characters, and
 * joining labels into a StringBuffer the caller owns. Resource lookups go through the
 * application-wide context from YayaApplication, so they need no caller Context. The only shared
 * state is the two static DecimalFormat fields.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;

import java.lang.Character.UnicodeBlock;
import java.text.DecimalFormat;
import java.util.List;

public class TextUtil {

    public static DecimalFormat percentFormat = new DecimalFormat("##%");
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Sums charWidth over each char, so "中a" measures 3; null or empty gives 0.
     */
    public static int getDisplayWidth(String content) {
        int len = 0;
        if(content != null && content.length() > 0) {
            for(char c : content.toCharArray()) {
                len += charWidth(c);
            }
        }
        return len;
    }

    /**
     * 返回字符显示的宽度，1-窄字符，2-宽字符
     *
     * @param c
     * @return int
     */
    public static int charWidth(char c) {
        // Chars are sorted by Unicode block alone, so each half of a surrogate pair counts 1 and
        // an emoji measures 2, while an em dash from General Punctuation counts 2.
        UnicodeBlock ub = UnicodeBlock.of(c);
        if(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return 2;// 以上为全角字符，宽度为2；否则为半角字符
        }
        return 1;
    }

    /**
     * 判断字符串是否只由数字组成
     *
     * @param str
     * @return boolean
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        if(StringUtil2.isEmptyOrNull(str)) {
            result = false;
        }else {
            // Scans from the end and stops at the first non-digit. Character.isDigit also accepts
            // non-ASCII digits such as full-width ones, and isEmptyOrNull rejects the text "null"
            // before the loop runs.
            for(int i = str.length(); --i >= 0; ) {
                if(!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 判断字符串是否非空且不全是空白字符
     * @param str
     * @return
     */
    public static boolean isNotBlank(String str) {
        // String.trim only strips chars up to U+0020, so a string of full-width spaces (U+3000)
        // counts as not blank.
        if(str != null && !str.trim().equals("")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 计算百分比，1代表100%
     *
     * @param part 数值
     * @param total　总值
     * @return
     */
    public static String formatPercent(int part, int total) {
        // The "##%" pattern multiplies by 100 and rounds to a whole percent, so 2 of 3 gives
        // "67%". A total of 0 yields an infinite or NaN double rather than an exception.
        String percent = percentFormat.format((double) part * 1.0 / (total * 1.0));
        return percent;
    }

    /**
     * getString and getResString are plain aliases of this lookup.
     */
    public static String getAppString(int resId) {
        Context context = YayaApplication.getAppContext();
        return context.getString(resId);
    }

    public static String getString(int resId) {
        return getAppString(resId);
    }

    public static String getResString(int resId) {
        return getAppString(resId);
    }

    /** Not null and not empty (blank text counts as not empty). */
    public static boolean isNotEmpty(String str) {
        // Unlike StringUtil2.isNotEmpty, the text "null" counts as non-empty here.
        return str != null && str.length() > 0;
    }

    public static String getAppFormattedString(int resId, Object... args) {
        Context context = YayaApplication.getAppContext();
        return context.getString(resId, args);
    }

    /**
     * A null list gives false; an empty list passes any size of 0 or less.
     */
    public static boolean isListSizeAtLeast(List list, int size) {
        if(list != null && list.size() >= size) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isListSizeAtLeastLong(List list, long size) {
        if(list != null && list.size() >= size) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isTrue(String param) {
        // Only the exact text "1" is true; "true", null and any other value give false.
        if("1".equalsIgnoreCase(param)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOfflineRoom(QueryUserInfo userInfo) {
        // True only when isNotLiving equals 0 and the room id is non-null; a null user or a null
        // field gives false.
        if(userInfo != null && userInfo.getIsNotLiving() != null && userInfo.getIsNotLiving().equals(0)
                && userInfo.getRoomId() != null) {
            return true;
        } else {
            return false;
        }
    }

    public static String formatStats(Bundle data) {
        // Builds three rows of three left-aligned columns, 14, 14 and 12 wide, plus a final server
        // line. Missing int keys read as 0, and missing string keys print as "null".
        String bufferSize = String.format("%-14s %-14s %-12s\n"
                + "%-14s %-14s %-12s\n" + "%-14s %-14s %-12s\n" + "%-14s",
                "CPU:" + data.getString("CPU_USAGE"),
                "RES:" + data.getInt("VIDEO_WIDTH") + "*"
                        + data.getInt("VIDEO_HEIGHT"),
                "SPD:" + data.getInt("NET_SPEED") + "Kbps",

                "JIT:" + data.getInt("NET_JITTER"),
                "FPS:" + data.getInt("VIDEO_FPS"),
                "ARA:" + data.getInt("AUDIO_BITRATE") + "Kbps",

                "QUE:" + data.getInt("CODEC_CACHE") + "|"
                        + data.getInt("CACHE_SIZE"),
                "DRP:" + data.getInt("CODEC_DROP_CNT") + "|"
                        + data.getInt("DROP_SIZE"),
                "VRA:" + data.getInt("VIDEO_BITRATE") + "Kbps",

                "SVR:" + data.getString("SERVER_IP"));
        return bufferSize;
    }

    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for(int i = 0; i < c.length; i++) {
            // U+3000 becomes an ASCII space, and U+FF01 to U+FF5E move down by 65248 (0xFEE0) onto
            // U+0021 to U+007E. For example, full-width 'Ａ' (U+FF21) becomes 'A'.
            if(c[i] == '\u3000') {
                c[i] = ' ';
            }else if(c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return String.valueOf(c);
    }

    /**
     * Each trimmed label that is not empty or "null" is appended, and split goes before it
     * whenever the buffer already holds text, including text from before the call. For example,
     * ["a", " ", "b"] with "," into an empty buffer gives "a,b".
     */
    public static void appendJoined(StringBuffer buffer, String[] lables, String split) {
        if(lables != null && lables.length > 0) {
            for(String lable : lables) {
                lable = lable.trim();
                if(!TextUtils.isEmpty(lable) && !"null".equalsIgnoreCase(lable)) {
                    if(buffer.length() > 0) {
                        buffer.append(split);
                    }
                    buffer.append(lable);
                }
            }
        }
    }

    /**
     * The "#" is written only when the buffer starts empty, so ["a", "b"] with "," gives "#a,b".
     */
    public static void appendJoinedHashed(StringBuffer buffer, String[] lables, String split) {
        if(lables != null && lables.length > 0) {
            for(String lable : lables) {
                lable = lable.trim();
                if(!TextUtils.isEmpty(lable) && !"null".equalsIgnoreCase(lable)) {
                    if(buffer.length() > 0) {
                        buffer.append(split);
                    }else {
                        buffer.append("#");
                    }
                    buffer.append(lable);
                }
            }
        }
    }

    /**
     * The prefix goes before every kept label, so ["a", "b"] with "#" gives "#a#b".
     */
    public static void appendJoinedPrefixed(StringBuffer buffer, String[] lables, String prefix) {
        if(lables != null && lables.length > 0) {
            for(String lable : lables) {
                lable = lable.trim();
                if(!TextUtils.isEmpty(lable) && !"null".equalsIgnoreCase(lable)) {
                    buffer.append(prefix);
                    buffer.append(lable);
                }
            }
        }
    }

    public static String abbreviateDefault(String str) {

        // A string over 15 chars keeps its first 15 and gains "..." (18 chars in all); null and
        // empty pass through.
        if(!TextUtils.isEmpty(str) && str.length() > 15) {
            str = str.substring(0, 15) + "...";
        }
        return str;
    }

    public static String abbreviate(String str, int max) {
        if(!TextUtils.isEmpty(str) && str.length() > max) {
            str = str.substring(0, max) + "...";
        }
        return str;
    }

    /**
     * Joins each element's string form with bare commas, so [1, 2, 3] gives "1,2,3"; null or empty
     * gives "".
     */
    public static String joinList(List list) {
        StringBuilder builder = new StringBuilder();
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                if(i < list.size() - 1) {
                    builder.append(list.get(i) + ",");
                }else {
                    builder.append(list.get(i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Splits on "|" and uses the first part when the second is missing or blank: "a|b" gives {"a",
     * "b"}, "a" and "a|" give {"a", "a"}, "|b" gives {"", "b"}, and null gives {"", ""}.
     */
    public static String[] splitPair(String queryStr) {
        String[] result = {"", ""};
        if(queryStr != null) {
            String[] pair = queryStr.split("\\|");
            if(pair != null && pair.length > 0 && isNotBlank(pair[0])) {
                result[0] = pair[0];
            }
            if(pair != null && pair.length > 1 && isNotBlank(pair[1])) {
                result[1] = pair[1];
            }

            if(!isNotBlank(result[1])) {
                result[1] = result[0];
            }
        }
        return result;
    }

}
