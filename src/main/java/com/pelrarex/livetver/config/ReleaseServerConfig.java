/*
 * The production ServerConfig: it builds each endpoint by appending a fixed path to apiBaseUrl or
 * returning a fixed host or port. The storage dir falls back to internal files when external
 * storage is not mounted. ServerConfigManager.setEnvironment chooses this class only for the key
 * "product". The two login-log base methods and getFirebaseTokenUrl read through the inherited
 * config field rather than this class's own values.
 */
package com.pelrarex.livetver.config;

import android.os.Environment;

import com.pelrarex.livetver.application.YayaApplication;

import java.io.File;

class ReleaseServerConfig extends ServerConfig {

    /**
     * The base that almost every URL getter below appends its path to.
     */
    private static String apiBaseUrl = "https://jplugin.service.example";  //群组正式环境api
    private static String httpApiBaseUrl = "http://jplugin.service.example";  //群组正式环境api
    private static String cpluginBaseUrl = "http://cplugin.service.example";    //群组 ip正式环境
    private static String cpluginHost = "cplugin.service.example";    //群组 ip正式环境
    private static String imageBaseUrl = "http://img.service.example";
    private static String imHost = "im.service.example";
    private static int socketPort = 7901;

    @Override
    public String getStorageDir() {
        // Mounted external storage gives "<external>/LiveTver"; otherwise it is
        // "<filesDir>/LiveTver".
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
        // A constant 6666, separate from getSocketPortNumber, which returns the socketPort field
        // (7901).
        return 6666;
    }

    @Override
    public String getAppFolderName() {
        // Differs from the test folder "LiveTver_Test", so the two environments keep their
        // storage, assets and reports in separate directories.
        return "LiveTver";
    }

    @Override
    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }


    @Override
    public String getGiftInfoUrl() {
        // Ends in "appId=", so callers append the id value directly.
        return apiBaseUrl + "/getgiftinfo?appId=";
    }

    @Override
    public String getLoginLogBaseUrl() {
        // Whatever config reports as its login-log URL, with "/" appended.
        return config.getLoginLogUrl() + "/";
    }

    @Override
    public String getLoginLogBaseUrlAlt() {
        // Identical to getLoginLogBaseUrl here, whereas the test config returns apiBaseUrl + "/".
        return config.getLoginLogUrl() + "/";
    }

    @Override
    public String getGiftReportDir() {
        // For example "<ext>/LiveTver/giftReport"; it follows the same mount check as
        // getStorageDir.
        return getStorageDir() + File.separator + "giftReport";
    }

    @Override
    public String getFirebaseTokenUrl() {
        return config.getRemoveFirebaseTokenUrl();
    }

    @Override
    public String getSpeechDiscernUrl() {
        return apiBaseUrl + "/speechDiscern";
    }

    @Override
    public String getSubmitOrderUrl() {
        // The trailing "?" means callers append the query string with no separator.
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
        return apiBaseUrl + "/lvb/close.do?";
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
