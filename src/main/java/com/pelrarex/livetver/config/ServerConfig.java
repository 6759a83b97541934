package com.pelrarex.livetver.config;

/**
 * Server addresses of one environment. TestServerConfig and ReleaseServerConfig fill them in;
 * ServerConfigManager holds the one in use.
 */
abstract class ServerConfig {

    /** The config itself, for the getters that build on another getter of the same config. */
    protected final ServerConfig config = this;

    public abstract String getStorageDir();

    public abstract String getCpluginHost();

    public abstract int getSocketPort();

    public abstract String getAppFolderName();

    public abstract String getApiBaseUrl();

    public abstract boolean isTestMode();

    public abstract String getGiftInfoUrl();

    public abstract String getLoginLogBaseUrl();

    public abstract String getLoginLogBaseUrlAlt();

    public abstract String getGiftReportDir();

    public abstract String getFirebaseTokenUrl();

    public abstract String getSpeechDiscernUrl();

    public abstract String getSubmitOrderUrl();

    public abstract String getSupportCardUrl();

    public abstract String getAcceptPushUrl();

    public abstract String getApiRootUrl();

    public abstract String getExceptionLogUrl();

    public abstract String getAppConfigUrl();

    public abstract String getInstallTrackingUrl();

    public abstract String getFcmRegistrationUrl();

    public abstract String getLoginLogUrl();

    public abstract String getRemoveFirebaseTokenUrl();

    public abstract String getLvbOpenUrl();

    public abstract String getLvbCloseUrl();

    public abstract String getImageHost();

    public abstract String getImHost();

    public abstract int getSocketPortNumber();
}
