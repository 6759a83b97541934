/*
 * The test ServerConfig: its endpoints are paths appended to the test apiBaseUrl, and its files go
 * under a separate "LiveTver_Test" folder. It is selected for null, "test" or any key other than
 * "product". It differs from the release config in three getters: isTestMode,
 * getLoginLogBaseUrlAlt and getLvbCloseUrl. getLoginLogBaseUrl and getFirebaseTokenUrl read
 * through the inherited config field.
 */
package com.pelrarex.livetver.config;

import android.os.Environment;

import com.pelrarex.livetver.application.YayaApplication;

import java.io.File;

class TestServerConfig extends ServerConfig {
    private static String apiBaseUrl = "https://testjplugin.service.example";   //群组测试环境api
    /**
     * Read only by getLvbCloseUrl; getLvbOpenUrl still uses apiBaseUrl.
     */
    private static String lvbBaseUrl = "https://testlvb.service.example";
    private static String httpApiBaseUrl = "http://testjplugin.service.example";   //群组测试环境api
    private static String httpCpluginBaseUrl = "http://testcplugin.service.example";    //群组 ip测试环境
    private static String cpluginHost = "testcplugin.service.example";    //群组 ip测试环境
    private static String imageBaseUrl = "http://imgtest.service.example";
    private static String imHost = "imtest.service.example";
    private static int socketPort = 7901;

    @Override
    public String getStorageDir() {
        // Mounted external storage gives "<external>/LiveTver_Test"; otherwise it is
        // "<filesDir>/LiveTver_Test".
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().toString() + File.separator + getAppFolderName()
                : YayaApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + getAppFolderName();
    }

    @Override
    public String getCpluginHost() {
        return cpluginHost;
    }

    @Override
    public int getSocketPort() {
        // A constant 6666, separate from getSocketPortNumber's 7901.
        return 6666;
    }

    @Override
    public String getAppFolderName() {
        return "LiveTver_Test";
    }

    @Override
    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    @Override
    public boolean isTestMode() {
        // True only in this class; ReleaseServerConfig returns false.
        return true;
    }

    @Override
    public String getGiftInfoUrl() {
        return apiBaseUrl + "/getgiftinfo?appId=";
    }

    @Override
    public String getLoginLogBaseUrl() {
        // config's login-log URL with "/" appended.
        return config.getLoginLogUrl() + "/";
    }

    @Override
    public String getLoginLogBaseUrlAlt() {
        // Unlike the release config, this is the bare API base with "/" and does not go through
        // config.
        return apiBaseUrl + "/";
    }

    @Override
    public String getGiftReportDir() {
        return getStorageDir() + File.separator + "giftReport";
    }

    @Override
    public String getFirebaseTokenUrl() {
        // Returns config's remove-token URL unchanged.
        return config.getRemoveFirebaseTokenUrl();
    }

    @Override
    @Deprecated
    public String getSpeechDiscernUrl() {
        // Marked deprecated but still returns a working path.
        return apiBaseUrl + "/speechDiscern";
    }

    @Override
    public String getSubmitOrderUrl() {
        return apiBaseUrl + "/order/submit_order?";
    }

    @Override
    public String getSupportCardUrl() {
        return apiBaseUrl + "/query/support_card";
    }

    @Override
    public String getAcceptPushUrl() {
        return apiBaseUrl + "/user/acceptPush";
    }

    @Override
    public String getApiRootUrl() {
        return apiBaseUrl + "/";
    }

    @Override
    public String getExceptionLogUrl() {
        return apiBaseUrl + "/exceptionlog_add";
    }

    @Override
    public String getAppConfigUrl() {
        return apiBaseUrl + "/appConfig?";
    }

    @Override
    public String getInstallTrackingUrl() {
        return apiBaseUrl + "/appInstallTracking?";
    }

    @Override
    public String getFcmRegistrationUrl() {
        return apiBaseUrl + "/fcmregistration?";
    }

    @Override
    public String getLoginLogUrl() {
        return apiBaseUrl + "/ghwUserLoginLog";
    }

    @Override
    public String getRemoveFirebaseTokenUrl() {
        return apiBaseUrl + "/removeFirebaseToken";
    }

    @Override
    public String getLvbOpenUrl() {
        return apiBaseUrl + "/lvb/open.do?";
    }

    @Override
    public String getLvbCloseUrl() {
        // The only URL built on lvbBaseUrl, so opening and closing use different hosts in this
        // environment.
        return lvbBaseUrl + "/lvb/close.do?";
    }

    @Override
    public String getImageHost() {
        return imageBaseUrl;
    }

    @Override
    public String getImHost() {
        return imHost;
    }

    @Override
    public int getSocketPortNumber() {
        // Returns 7901 from the socketPort field.
        return socketPort;
    }
}
