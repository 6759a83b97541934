/*
 * A process-wide singleton that holds one ServerConfig, chosen by setEnvironment, and forwards
 * every getter to it. Some getters build URLs themselves by appending a path to the config's API
 * base or image host. setEnvironment must run before any getter, because config starts null and
 * every getter dereferences it. Several getter names do not match the method they forward to, so
 * check the target before relying on a name.
 */
package com.pelrarex.livetver.config;

public class ServerConfigManager {

    private static ServerConfigManager instance;

    /**
     * Null until setEnvironment runs, and replaced on each later call; it is not volatile.
     */
    private ServerConfig config;

    private ServerConfigManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ServerConfigManager getInstance() {
        if (instance == null) {
            instance = new ServerConfigManager();
        }
        return instance;
    }

    /**
     * Only "product" selects ReleaseServerConfig; "test", null and any other key, such as "prod",
     * select TestServerConfig.
     */
    public void setEnvironment(String key) {
        if (key == null) {
            getInstance().config = new TestServerConfig();
        } else if ("test".equals(key)) {
            getInstance().config = new TestServerConfig();
        } else if ("product".equals(key)) {
            getInstance().config = new ReleaseServerConfig();
        } else {
            getInstance().config = new TestServerConfig();
        }
    }

    public String getCpluginHost() {
        return config.getCpluginHost();
    }

    public int getSocketPort() {
        return config.getSocketPort();
    }

    public String getStorageDir() {
        return config.getStorageDir();
    }

    /**
     * Forwards to getLoginLogBaseUrlAlt, which in the test config is apiBaseUrl + "/" rather than
     * the login-log URL.
     */
    public String getLoginLogBaseUrl() {
        return config.getLoginLogBaseUrlAlt();
    }

    public String getAppFolderName() {
        return config.getAppFolderName();
    }

    public String getApiBaseUrl() {
        return config.getApiBaseUrl();
    }

    public boolean isTestMode() {
        return config.isTestMode();
    }

    /**
     * Despite its name, this returns the base form, i.e. the login-log URL with "/" appended.
     */
    public String getLoginLogUrl() {
        return config.getLoginLogBaseUrl();
    }

    public String getGiftInfoUrl() {
        return config.getGiftInfoUrl();
    }

    public String getGiftReportDir() {
        return config.getGiftReportDir();
    }

    public String getFirebaseTokenUrl() {
        return config.getFirebaseTokenUrl();
    }

    public String getSpeechDiscernUrl() {
        return config.getSpeechDiscernUrl();
    }

    public String getSubmitOrderUrl() {
        return config.getSubmitOrderUrl();
    }

    public String getSupportCardUrl() {
        return config.getSupportCardUrl();
    }

    public String getAcceptPushUrl() {
        return config.getAcceptPushUrl();
    }

    public String getApiRootUrl() {
        return config.getApiRootUrl();
    }

    public String getExceptionLogUrl() {
        return config.getExceptionLogUrl();
    }

    public String getAppConfigUrl() {
        return config.getAppConfigUrl();
    }

    public String getInstallTrackingUrl() {
        return config.getInstallTrackingUrl();
    }

    public String getLvbOpenUrl() {
        return config.getLvbOpenUrl();
    }

    public String getLvbCloseUrl() {
        return config.getLvbCloseUrl();
    }

    public String getRoomInfoUrl() {
        // Built here from the API base, e.g. "<api base>/room/info.do"; the two config classes
        // have no getter for it.
        return config.getApiBaseUrl() + "/room/info.do";
    }

    public String getRoomUpdateUrl() {
        return config.getApiBaseUrl() + "/room/update.do";
    }

    public String getLiveDataUrl() {
        return config.getApiBaseUrl() + "/user/liveData.do";
    }

    public String getAreaInfoUrl() {
        return config.getApiBaseUrl() + "/getAreaInfo";
    }

    public String getUserUpdateUrl() {
        return config.getApiBaseUrl() + "/user/update.do";
    }

    public String getUserInfoUrl() {
        return config.getApiBaseUrl() + "/user/info.do";
    }

    public String getUserBindInfoUrl() {
        return config.getApiBaseUrl() + "/user/bindInfo";
    }

    public String getFcmRegistrationUrl() {
        return config.getFcmRegistrationUrl();
    }

    /**
     * Forwards to the config's getLoginLogUrl, i.e. "<api base>/ghwUserLoginLog" with no trailing
     * slash.
     */
    public String getLoginLogUrlAlt() {
        return config.getLoginLogUrl();
    }

    public String getRemoveFirebaseTokenUrl() {
        return config.getRemoveFirebaseTokenUrl();
    }

    public String getAppUpdateUrl() {
        return config.getApiBaseUrl() + "/queryAppUpdate";
    }

    public String getCanLivingUrl() {
        return config.getApiBaseUrl() + "/lvb/canLiving.do";
    }

    /**
     * Uses the image host, not the API base: "<image host>/img/upload".
     */
    public String getImageUploadUrl() {
        return config.getImageHost() + "/img/upload";
    }

    public String getSaveSpeedInfoUrl() {
        return config.getApiBaseUrl() + "/saveSpeedInfo";
    }

    public String getVideoInfoUrl() {
        return config.getApiBaseUrl() + "/collect/videoInfo";
    }

    public String getImageHost() {
        return config.getImageHost();
    }

    public String getImHost() {
        return config.getImHost();
    }

    /**
     * Forwards to the port field (7901 in both configs), unlike getSocketPort, which returns 6666.
     */
    public int getSocketPortNumber() {
        return config.getSocketPortNumber();
    }
}
