/*
 * Process-wide singleton holding SDK settings, device facts and the component table. initialize
 * runs once: it scans asset files for component configs, builds a fingerprint string, checks the
 * manifest meta-data, gathers device identifiers and a JSON blob of device info, starts a session
 * id and opens two shared-preference stores. Runtime values such as user, server and level live in
 * fields guarded by the instance lock. SDK type, patch and feature flags are read from the
 * wa_sdk_config preferences, so those accessors need initialize to have run first. The table maps
 * platform to module to component and is queried by the lookups near the end.
 */
package com.wa.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.track.WAITrack;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class WASdkProperties {

    //Manifest meta-data配置键
    public static final String META_KEY_SDK_APP_ID = "com.wa.sdk.APP_ID";
    public static final String META_KEY_SDK_APP_KEY = "com.wa.sdk.APP_KEY";
    public static final String META_KEY_TRACK_BASE_URL = "com.wa.sdk.track.BASE_URL";
    public static final String META_KEY_SDK_HTTP_BASE_URL = "com.wa.sdk.HTTP_BASE_URL";
    public static final String META_KEY_SDK_CHANNEL = "com.wa.sdk.CHANNEL";

    //SDK Android 的id
    public static final String SDK_ID = "com.wa.sdk";

    public static final String DEFAULT_PLATFORM = "android";

    /**
     * Sentinel for a user or game user id that is not set; isLogin treats it as logged out.
     */
    public static final String VALUE_INVALID = "-1";
    //渠道为自然量
    public static final String VALUE_ORGANIC = "_organic";
    //默认值
    public static final String VALUE_UNKNOWN = "_unknown";



    private static final String SDK_CONFIG_FILE = "wa_sdk_config.xml";
    /**
     * String.matches needs the whole asset name to fit, so wa_sdk_impl_config_pay.xml and
     * wa_sdk_impl_config_.xml both count.
     */
    private static final String SDK_CONFIG_FILE_REGULAR_EXPRESSION = "wa_sdk_impl_config_\\w*.xml";

    private static WASdkProperties mInstance = null;

    /**
     * Maps platform name to module name to component and is filled only by initialize; the lookups
     * below also lock on this map.
     */
    private final SortedMap<String, SortedMap<String, WAComponent>> mSupportedComponents = new TreeMap<>();

    /**
     * Set only at the end of a complete initialize; it gates the preference-backed flags.
     */
    private boolean mInitialized;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static WASdkProperties getInstance() {
        synchronized (WASdkProperties.class) {
            if (mInstance == null) {
                mInstance = new WASdkProperties();
            }
            return mInstance;
        }
    }

    private String mSdkAppId;
    private String mSdkAppKey;
    private String mSdkBaseUrl;
    private String mSdkFingerId;

    private int mLoginFlowType;
    private String mOS;
    private int mOSVersion;
    private String mClientModel;
    private String mAppPackageName;
    private int mPublishAppVer;
    private String mAndroidId;
    private String mClientId;
    private String mDeviceId;
    private String mMac;
    private String mChannel;
    private String mCollectionInfo;
    private String mUserId;
    private String mGameUserId;
    private String mServerId;
    private Integer mLevel;
    private String mSessionId;
    /**
     * Both helpers stay null until initialize, so accessors that read them need initialize to have
     * run first.
     */
    private WASharedPrefHelper mSdkConfigSPHelper;
    private WASharedPrefHelper mLoginSPHelper;

    public boolean mDebugMode = false;

    /**
     * Defaults use two sentinels: user and game user ids start at VALUE_INVALID, while server and
     * device-related ids start at VALUE_UNKNOWN. isLogin, isOnServer and logout rely on these
     * sentinels.
     */
    private WASdkProperties() {
        mSdkFingerId = VALUE_UNKNOWN;
        mOS = DEFAULT_PLATFORM;
        //android sdk
        mOSVersion = Build.VERSION.SDK_INT;
        mClientModel = Build.MODEL;
        mAppPackageName = "";
        mAndroidId = VALUE_UNKNOWN;
        mClientId = VALUE_UNKNOWN;
        mDeviceId = VALUE_UNKNOWN;
        mMac = VALUE_UNKNOWN;
        mUserId = VALUE_INVALID;
        mGameUserId = VALUE_INVALID;
        mServerId = VALUE_UNKNOWN;
        mLevel = 0;
        mSessionId = VALUE_UNKNOWN;
        mChannel = ""; //do not equal null
        mLoginFlowType = 1;
        mInitialized = false;
        mCollectionInfo = "";
    }

    /**
     * A call after a successful run does nothing; a call that threw leaves mInitialized false and
     * can be repeated.
     */
    public void initialize(Context context) {
        if (!mInitialized) {
            try {
                WASdkConfig sdkImplConfig = null;
                // Lists the asset root. The order of the names decides which impl configs are read
                // before the main file stops the scan.
                String[] configFiles = context.getAssets().list("");
                StringBuilder finger = new StringBuilder("3.6.0");
                for (String fileName : configFiles) {
                    if (fileName.matches(SDK_CONFIG_FILE_REGULAR_EXPRESSION)) {
                        WASdkConfig sdkConfig = WASdkConfigParser.parse(context.getAssets().open(fileName));
                        if (sdkConfig != null) {
                            // With impl configs of versions 1.2 then 2.0, the fingerprint grows to
                            // 3.6.0_1.2_2.0.
                            finger.append("_").append(sdkConfig.getVersion());
                            // putAll works per platform, so a later file that lists the same
                            // platform replaces that platform's whole module map rather than
                            // merging it.
                            mSupportedComponents.putAll(sdkConfig.getSupportedComponents());
                        }
                    } else if (SDK_CONFIG_FILE.equals(fileName)) {
                        sdkImplConfig = WASdkConfigParser.parse(context.getAssets().open(SDK_CONFIG_FILE));
                        mSupportedComponents.putAll(sdkImplConfig.getSupportedComponents());
                        //找到主配置文件后不再扫描其余文件
                        break;
                    }
                }
                // When the main file was found, its version becomes the fingerprint and the impl
                // versions gathered so far are dropped.
                if (sdkImplConfig != null) {
                    mSdkFingerId = sdkImplConfig.getVersion();
                } else {
                    mSdkFingerId = finger.toString();
                }
            } catch (IOException e) {
                // After an I/O or parse failure, the table keeps whatever loaded before it, the
                // fingerprint stays VALUE_UNKNOWN on a first run, and initialization goes on.
                LogUtil.e("WA_INTERFACE_3.6.0", "sdk config file not found." + e);
            } catch (XmlPullParserException e) {
                LogUtil.e("WA_INTERFACE_3.6.0", "sdk config file parse error." + e);
            }
            //获取配置文件信息，若SDK如果没有meta－data则初始化失败－－中断应用启动
            Bundle bundle = WAUtil.getMataDatasFromManifest(context);
            // Missing or empty meta-data aborts with IllegalStateException before any device
            // fields are set.
            if (bundle == null || bundle.isEmpty()) {
                mInitialized = false;
                throw new IllegalStateException("Meta-data config error");
            } else {
                checkMetaData(bundle);
                // String.valueOf turns a key that is present with a null value into the text null.
                mSdkAppId = String.valueOf(bundle.get(META_KEY_SDK_APP_ID));
                mSdkAppKey = String.valueOf(bundle.get(META_KEY_SDK_APP_KEY));
                mSdkBaseUrl = String.valueOf(bundle.get(META_KEY_SDK_HTTP_BASE_URL));
            }
            mOS = DEFAULT_PLATFORM;
            mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Asks the WINGA CORE component via WACoreProxy and gets an empty string if none can
            // be created.
            mClientId = WACoreProxy.getClientId(context);
            mDeviceId = WAUtil.getDeviceId(context);
            // A null or empty device id falls back to VALUE_UNKNOWN, which then feeds the session
            // id hash.
            if (mDeviceId == null || mDeviceId.length() == 0) {
                mDeviceId = VALUE_UNKNOWN;
            }
            mMac = WAUtil.getMac(context);
            mSdkConfigSPHelper = WASharedPrefHelper.newInstance(context, "wa_sdk_config");
            // Written on every initialize, so tracking is re-enabled at each start whatever
            // setTrackingEnable stored earlier.
            mSdkConfigSPHelper.saveBoolean("sdk_enable_tracking", true);
            mChannel = WAUtil.getChannelFromMetaInf(context, "WA");
            // Runs before updateSessionId, so the JSON's sessionId is the value from before this
            // call, which is VALUE_UNKNOWN on a first run.
            mCollectionInfo = createCollectionInfo(context);
            updateSessionId();
            mLoginSPHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_login_config");
            // Restores the login flow saved by setLoginFlowType, defaulting to 1.
            mLoginFlowType = mLoginSPHelper.getInt("wa_sdk_login_flow", 1);

            mAppPackageName = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(mAppPackageName, 0);
                mPublishAppVer = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, mPublishAppVer keeps its default of 0.
                LogUtil.w("GhwSdkProperties","---Error happen when getting the app version code---"+e.getMessage());
            }
            mInitialized = true;
        }
    }

    /**
     * Builds a JSON string of device and session facts from this singleton's getters, the
     * telephony service and the display metrics.
     */
    private String createCollectionInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("idfa", "");
            jsonObject.putOpt("ipaAmount", 1);
            jsonObject.putOpt("level", getInstance().getLevel());
            jsonObject.putOpt("sessionId", getInstance().getSessionId());
            jsonObject.putOpt("deviceId", getInstance().getDeviceId());
            jsonObject.putOpt("device", Build.DEVICE);
            jsonObject.putOpt("tz", WAUtil.getTimeZone());
            jsonObject.putOpt("deviceType", WAUtil.getDeviceType());
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service the operator is recorded as _unknown; the network falls
            // back the same way when no current network is known.
            jsonObject.putOpt("op", (tm == null) ? "_unknown" : tm.getNetworkOperatorName());
            NetworkInfo networkInfo = WANetworkManager.getInstance().getCurrentNetwork();
            jsonObject.putOpt("network", (networkInfo == null) ? "_unknown" : networkInfo.getTypeName());
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // A 1080 by 1920 screen gives 1080*1920.
            jsonObject.putOpt("resolution", dm.widthPixels + "*" + dm.heightPixels);
            jsonObject.putOpt("model", Build.MODEL);
            jsonObject.putOpt("product", Build.PRODUCT);
            jsonObject.putOpt("deviceBrand", Build.BRAND);
        } catch (JSONException e) {
            // On a JSON error, the fields added before the failure are still returned.
            LogUtil.e("WASdkProperties", LogUtil.getStackTrace(e));
        }
        return jsonObject.toString();
    }

    /**
     * Persists across restarts and needs initialize first, because the helper is created there.
     */
    public void setSDKType(int type) {
        mSdkConfigSPHelper.saveInt("wa_sdk_type", type);
    }

    /**
     * Reads the stored value and returns 0 when none has been set.
     */
    public int getSDKType() {
        return mSdkConfigSPHelper.getInt("wa_sdk_type", 0);
    }

    /**
     * Ignored before initialize.
     */
    public void setTrackingEnable(boolean enable) {
        if (mInitialized) {
            mSdkConfigSPHelper.saveBoolean("sdk_enable_tracking", enable);
        }
    }

    /**
     * Reports true before initialize; after it, returns the stored flag, which defaults to true.
     */
    public boolean isTrackingEnabled() {
        return !mInitialized || mSdkConfigSPHelper.getBoolean("sdk_enable_tracking", true);
    }

    /**
     * Also pushes the id to every TRA component.
     */
    public synchronized void setUserId(String userId) {
        this.mUserId = userId;
        setUserIdForTrackModule(userId);
    }

    public synchronized void setGameUserId(String gameUserId) {
        this.mGameUserId = gameUserId;
    }

    public synchronized String getUserId() {
        return mUserId;
    }

    public synchronized String getGameUserId() {
        return mGameUserId;
    }

    public synchronized void setServerId(String serverId) {
        this.mServerId = serverId;
    }

    public synchronized String getServerId() {
        return mServerId;
    }

    public synchronized void setLevel(int level) {
        this.mLevel = level;
    }

    /**
     * Hashes the current millis, app id and device id joined as text: at 1000 ms with app id 123
     * and device id abc, the input is 1000123abc. On NoSuchAlgorithmException the previous id
     * stays.
     */
    public synchronized void updateSessionId() {
        try {
            mSessionId = WAUtil.getMD5Hex(System.currentTimeMillis() + mSdkAppId + mDeviceId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getSessionId() {
        return mSessionId;
    }


    public synchronized int getLevel() {
        return mLevel;
    }

    public synchronized String getSdkAppId() {
        return mSdkAppId;
    }

    public synchronized String getSdkAppKey() {
        return mSdkAppKey;
    }

    public synchronized String getSdkId() {
        return SDK_ID;
    }

    /**
     * Patch id and version come from the preferences and default to 0, so initialize must have
     * run.
     */
    public synchronized int getPatchId() {
        return mSdkConfigSPHelper.getInt("wa_sdk_patch_id", 0);
    }

    public synchronized int getPatchVersion() {
        return mSdkConfigSPHelper.getInt("wa_sdk_patch_version", 0);
    }

    public synchronized String getAppPackageName() {
        return mAppPackageName;
    }

    public synchronized int getPublishAppVer() {
        return mPublishAppVer;
    }

    public synchronized int getClientOsVersion() {
        return mOSVersion;
    }

    public synchronized String getClientModel() {
        return mClientModel;
    }

    public synchronized void setPatchVersion(int patchVersion) {
        mSdkConfigSPHelper.saveInt("wa_sdk_patch_version", patchVersion);
    }

    public synchronized String getSdkFingerId() {
        return mSdkFingerId;
    }

    public synchronized String getOS() {
        return mOS;
    }

    public synchronized String getSdkRequestBaseUrl() {
        return mSdkBaseUrl;
    }

    public synchronized String getAndroidId() {
        return mAndroidId;
    }

    /**
     * Also stored in the wa_sdk_config preferences, so initialize must have run.
     */
    public synchronized void setClientId(String clientId) {
        this.mClientId = clientId;
        mSdkConfigSPHelper.saveString("wa_sdk_client_id", mClientId);
    }

    public synchronized String getClientId() {
        return mClientId;
    }

    public synchronized String getDeviceId() {
        return mDeviceId;
    }

    public synchronized String getMac() {
        return mMac;
    }

    public synchronized String getChannel() {
        return mChannel;
    }

    public synchronized String getCollectionInfo() {
        return mCollectionInfo;
    }

    /**
     * Logged in only when the user id is non-empty and not VALUE_INVALID, and a non-empty token is
     * stored in the login preferences.
     */
    public synchronized boolean isLogin() {
        String sdkToken = mLoginSPHelper == null ? null : mLoginSPHelper.getString("wa_sdk_login_wa_token", "");
        return !StringUtil.isEmpty(mUserId) && !VALUE_INVALID.equals(mUserId) && !StringUtil.isEmpty(sdkToken);
    }

    /**
     * On a server only when the server id is non-empty and not VALUE_UNKNOWN.
     */
    public synchronized boolean isOnServer() {
        return !StringUtil.isEmpty(mServerId) && !VALUE_UNKNOWN.equals(mServerId);
    }

    /**
     * Resets these fields to their constructor sentinels, which makes isLogin and isOnServer
     * false. Client id, session id and the stored token are left as they are.
     */
    public synchronized void logout() {
        mUserId = VALUE_INVALID;
        mGameUserId = VALUE_INVALID;
        mServerId = VALUE_UNKNOWN;
        mLevel = 0;
    }

    /**
     * Not synchronized; also switches LogUtil's logging mode.
     */
    public void setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
        LogUtil.setDebugMode(mDebugMode);
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    /**
     * Before initialize, extensions count as enabled while hot patching counts as disabled; after
     * it, both read preferences with a default of true.
     */
    public boolean isExtendEnabled() {
        return mInitialized ? mSdkConfigSPHelper.getBoolean("wa_sdk_enable_extend", true) : true;
    }

    public boolean isHotPatchEnabled() {
        return !mInitialized ? false : mSdkConfigSPHelper.getBoolean("wa_sdk_enable_patch", true);
    }

    /**
     * Takes the instance lock and then the map lock; an empty platform or module gives false.
     */
    public synchronized boolean isComponentSupported(String platform, String module) {
        if (StringUtil.isEmpty(platform) || StringUtil.isEmpty(module)) {
            return false;
        }
        synchronized (mSupportedComponents) {
            return mSupportedComponents.containsKey(platform) && mSupportedComponents.get(platform).containsKey(module);
        }
    }

    public synchronized WAComponent getComponent(String platform, String module) {
        if (StringUtil.isEmpty(platform) || StringUtil.isEmpty(module)) {
            return null;
        }
        synchronized (mSupportedComponents) {
            return mSupportedComponents.containsKey(platform) ? mSupportedComponents.get(platform).get(module) : null;
        }
    }

    /**
     * Returns the stored inner map itself, or null when the platform is absent; only an empty name
     * yields a new empty map.
     */
    public synchronized SortedMap<String, WAComponent> getCompoentsByPlatform(String platform) {
        if (StringUtil.isEmpty(platform)) {
            return new TreeMap<>();
        }
        synchronized (mSupportedComponents) {
            return mSupportedComponents.get(platform);
        }
    }

    /**
     * Collects one entry per platform that has this module, keyed by platform, into a fresh map.
     * With a:{CORE:x, TRA:y} and b:{CORE:z}, asking for CORE gives a:x and b:z.
     */
    public synchronized SortedMap<String, WAComponent> getComponentsByModule(String module) {
        if (StringUtil.isEmpty(module)) {
            return new TreeMap<>();
        }
        synchronized (mSupportedComponents) {
            SortedMap<String, WAComponent> components = new TreeMap<>();
            for (String platform : mSupportedComponents.keySet()) {
                SortedMap<String, WAComponent> pComponents = mSupportedComponents.get(platform);
                if (pComponents.containsKey(module)) {
                    components.put(platform, pComponents.get(module));
                }
            }
            return components;
        }
    }

    /**
     * Only 1 and 2 are accepted and saved; other values are ignored. Needs initialize for the
     * login preferences.
     */
    public void setLoginFlowType(int loginFlowType) {
        if(1 == loginFlowType ||
                2 == loginFlowType) {
            this.mLoginFlowType = loginFlowType;
            mLoginSPHelper.saveInt("wa_sdk_login_flow", loginFlowType);
        }
    }

    public int getLoginFlowType() {
        return mLoginFlowType;
    }

    /**
     * Checks app id, key and base URL in that order and throws on the first one missing.
     */
    private void checkMetaData(Bundle bundle) {
        if (!bundle.containsKey(META_KEY_SDK_APP_ID)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_APP_ID + "\"");
        }
        if (!bundle.containsKey(META_KEY_SDK_APP_KEY)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_APP_KEY + "\"");
        }
        if (!bundle.containsKey(META_KEY_SDK_HTTP_BASE_URL)) {
            mInitialized = false;
            throw new IllegalStateException("Meta-data config error: missing \"" + META_KEY_SDK_HTTP_BASE_URL + "\"");
        }
    }

    /**
     * Each TRA entry is created from its own getPlaf and getModule values; null results are
     * skipped.
     */
    private void setUserIdForTrackModule(String userId) {
        SortedMap<String, WAComponent> components =
                WASdkProperties.getInstance().getComponentsByModule("TRA");
        for (WAComponent component : components.values()) {
            WAITrack iTrack = (WAITrack) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (iTrack != null) {
                iTrack.setUserId(userId);
            }
        }
    }
}
