/*
 * Holds Long result codes and strings resolved once from app resources. It also keeps a private
 * map from three negative codes to localized messages, which getErrorMessage reads, plus one
 * shared HeartBeatReq. Static initialization calls the application context and
 * ServerConfigManager.getStorageDir. Because of that, the server environment has to be set before
 * anything first touches this class, or the class fails to initialize.
 */
package com.pelrarex.livetver.common;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes
{
    public static final Long ZERO_CODE = 0L;
    public static final Long CANCELLED_CODE = -1L;
    public static final Long LOGIN_FAIL_CODE = -2L;
    public static final Long CHAT_FAIL_CODE = -3L;

    public static final Long NEG_FOUR_CODE = -4L;
    public static final Long NEG_FIVE_CODE = -5L;

    public static final Long NINE_CODE = 9L;
    public static final Long TWENTY_SEVEN_CODE = 27L;
    public static final Long TWENTY_EIGHT_CODE = 28L;
    public static final Long TWENTY_NINE_CODE = 29L;

    public static final Long THIRTEEN_CODE = 13L;
    public static final Long ONE_ZERO_THREE_CODE = 103L;
    public static final Long TWENTY_THOUSAND_CODE = 20029L;
    /**
     * Resolved at class load, so later locale changes do not reach these message constants.
     */
    public static final String SEND_TIMEOUT_MSG = YayaApplication.getAppContext().getString(R.string.send_timeout);
    public static final String NETWORK_ERROR_MSG = YayaApplication.getAppContext().getString(R.string.network_error_promt);
    /**
     * Evaluated once, e.g. "<ext>/LiveTver/apk/" for the release folder; a later environment
     * switch does not change it.
     */
    public static final String apkDir = ServerConfigManager.getInstance().getStorageDir() + "/apk/";

    public static final Integer SIX = 6;
    public static final Integer SIX_ALT = 6;
    public static final Long SEVEN = 7L;
    public static final Long TEN = 10L;

    public static final String THIRD_INVITE_APPNAME = YayaApplication.getAppContext().getString(R.string.third_invite_appname);

    public static final String APPROVAL_JOIN_GROUP_MSG = YayaApplication.getAppContext().getString(R.string.approval_join_group);

    private static Map<Long, String> errorMessages = new HashMap<Long, String>();

    public static HeartBeatReq heartBeat;

    /**
     * A blank final that the static block below assigns, giving -200.
     */
    public static final Long SERVER_ERROR_CODE;

    static
    {
        errorMessages.put(CANCELLED_CODE, YayaApplication.getAppContext().getString(R.string.request_data_timeout));
        errorMessages.put(LOGIN_FAIL_CODE, YayaApplication.getAppContext().getString(R.string.login_group_team_fail));
        errorMessages.put(CHAT_FAIL_CODE, YayaApplication.getAppContext().getString(R.string.login_chat_hall_fail));
        // One instance is created at class load and shared through the mutable public field.
        heartBeat = new HeartBeatReq();
        SERVER_ERROR_CODE = -200L;
    }

    public static String getFeedbackKey(){
        return "feedBack";
    }

    /**
     * Keys compare by Long value, so only -1, -2 and -3 return text; any other code, such as 0 or
     * -4, returns null.
     */
    public static String getErrorMessage(Long code){
        return errorMessages.get(code);
    }

    /**
     * buildKey("feedBack", 12L) gives "feedBack_12"; a null groupId gives "feedBack_null".
     */
    public static String buildKey(String prefix, Long groupId){
        return prefix + "_" + groupId;
    }

    public ErrorCodes()
    {
    }
}
