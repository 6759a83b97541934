/*
 * Application subclass that prepares the process for the app. It starts with a static initializer
 * that loads a native library. onCreate then sets the environment and debug flags, crash
 * reporting, a background service, image loading, analytics and IM, in that order. It also acts as
 * a process-wide registry: static lists hold open activities, login windows, contacts, products
 * and show users, and shared helpers such as Gson, the HTTP client, preferences, the live SDK and
 * analytics trackers are built on first request. The login checks read stored user info; when it
 * is missing or belongs to a guest, they close login windows and open login selection.
 */
package com.pelrarex.livetver.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.melsavan.sdk.main.MelsaVan;
import com.pelrarex.live.sdk.FenberixLive1;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.assetpack.AssetPackInstaller;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.crash.CrashHandler;
import com.pelrarex.livetver.im.IMClientManager;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.http.TVAsyncHttpClient;
import com.pelrarex.livetver.network.http.json.ProductItem;
import com.pelrarex.livetver.network.tlv2.protocol.im.XContacts;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryUserShowInfo;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.ui.login_resiger.LoginWindowBaseActivity;
import com.pelrarex.livetver.util.AnalyticsHelper;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.WeakImageCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SdCardPath")
public class YayaApplication extends MultiDexApplication
{
    private static final String TAG = YayaApplication.class.getSimpleName();
    private TVAsyncHttpClient httpClient;
    /**
     * finishLoginActivities finishes each non-null entry of this list but never removes it, so
     * finished activities stay listed until something else removes them.
     */
    public static List<LoginWindowBaseActivity> loginActivities = new ArrayList<LoginWindowBaseActivity>();
    /**
     * Filled through addActivity and removeActivity; exitApp finishes every entry and then clears
     * the list.
     */
    private static List<Activity> activities = new LinkedList<Activity>();
    /**
     * getContacts hands out this list itself rather than a copy, so a caller's edits change what
     * every other caller sees.
     */
    private static List<XContacts> contacts = new LinkedList<XContacts>();
    private static List<ProductItem> products = new ArrayList<ProductItem>();
    /**
     * Set in the constructor, so it is usable before onCreate runs; onLowMemory replaces it with
     * getApplicationContext().
     */
    private static Context appContext;
    private static Gson gson;
    private static AssetPackInstaller dbHelper;

    public static Context getAppContext()
    {
        return appContext;
    }

    /**
     * 创建云娃娃直播sdk
     */
    public static FenberixLive1 fenberixLive = null;
    public static Boolean enabled = true;
    public static Long counter = 0L;
    private String channel;

    /**
     * Cached user record, refreshed from AppPreferences by initParams and by each login check.
     */
    private static QueryUserInfo userInfo = null;
    private static AppPreferences  userManager = null;

    /**
     * Stays false until initParams reads FLAG_DEBUGGABLE, so any code that runs before onCreate
     * sees false.
     */
    public static boolean debug = false;

    private static List<QueryUserShowInfo> showUsers = new ArrayList<>();

    /**
     * Assigned in initParams rather than the constructor, so getInstance, and with it
     * getUserManager, returns or uses null before onCreate.
     */
    private static YayaApplication instance = null;

    /**
     * One Tracker per TrackerType, created on demand; getTracker is synchronized, so the
     * check-then-create step runs for one caller at a time.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    //静态块加载so
    static
    {
        // Runs once, when the class loads. UnsatisfiedLinkError is a LinkageError, so the first
        // catch takes a missing library and the second takes other linkage failures; both fall
        // back to loadNativeLibrary. Every failure is only logged, so the class still loads even
        // when no library could be loaded.
        try
        {
            System.loadLibrary("fenberix_cdefg");
        } catch (UnsatisfiedLinkError e1)
        {
            e1.printStackTrace();
            try
            {
                // 无法加载时从固定路径重新加载so
                loadNativeLibrary();
            } catch (Exception e)
            {
                com.github.snowdream.android.util.Log.a(TAG, "yaya11:" + e.getMessage());
            }
        } catch (LinkageError e)
        {
            e.printStackTrace();
            try
            {
                loadNativeLibrary();
            } catch (Exception e1)
            {
                com.github.snowdream.android.util.Log.a(TAG,"yaya11:"+ e1.getMessage());
            }
        } catch (Exception e)
        {
            com.github.snowdream.android.util.Log.a(TAG,"yaya11:"+ e.getMessage());
        }

    }



    public YayaApplication()
    {
        appContext = this;
    }

    public static YayaApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        com.github.snowdream.android.util.Log.a(TAG, "onLowMemory");
        // Swaps the static context for the application context before releasing cached images.
        appContext = getApplicationContext();
        WeakImageCache.getInstance().release();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This must run first: it sets debug and channel, which the snowdream Log.a(debug) and
        // initCrashReport read next.
        initParams();
        com.github.snowdream.android.util.Log.a(debug);
        if(debug && ServerConfigManager.getInstance().isTestMode()){



        }

        // Crash reporting is set up before the service, image loader and IM client start, so
        // crashes in those later steps can be captured by Bugly.
        disableDnsCache();
        //初始化表情数据的类
        FaceConversionUtil.getInstace().getFileText(getApplicationContext());
        //初始化远程crash捕捉
        initCrashReport();
        //启动服务
        startYayaService();
        //初始化图片加载器
        initImageLoader(getApplicationContext());
        AnalyticsHelper.initFacebookSdk(getApplicationContext());
        // IM setup runs last and receives this application as its context.
        IMClientManager.getInstance(this).initMobileIMSDK();
    }


    private void initParams(){
        // The environment string is pushed to ServerConfigManager here and reported later as the
        // "environment" crash user data.
        channel = AppInfoUtil.getEnvironment(this);
        ServerConfigManager.getInstance().setEnvironment(channel);

        instance = this;

        // getUserManager builds AppPreferences from getInstance(), so instance must be assigned on
        // the line before; with the two swapped, AppPreferences would receive null.
        userInfo = getUserManager().getUserInfo();


        // Bit test on the manifest flags: if flags include FLAG_DEBUGGABLE, the masked value is
        // non-zero and debug becomes true; otherwise it becomes false.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Log.d(TAG,"initParam-isDebug: "+debug);
    }

    /**
    * 禁用DNS缓存
    * <p/>
    * 参数设置
    * <p/>
    * networkaddress.cache.ttl ：DNS缓存时间  以秒为单位
    * <p/>
    * networkaddress.cache.negative.ttl：解析失败的缓存时间
    * <p/>
    */
    private void disableDnsCache()
    {
        try
        {
            // A TTL of 0 seconds stops caching of successful lookups, and the negative TTL does
            // the same for failed ones; any exception is printed and startup continues.
            Security.setProperty("networkaddress.cache.ttl",String.valueOf(0));

            Security.setProperty("networkaddress.cache.negative.ttl",String.valueOf(0));

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FenberixLive1 getFenberixLive()
    { 
        //加载云娃娃直播sdk
        if(fenberixLive == null)
        {
            // Created on first call and kept in the public static field, which exitApp later
            // destroys; the check is not synchronized.
            fenberixLive = FenberixLive1.getInstance(this);
        }

        return fenberixLive;
    }
    

    /**
     * 初始化云分析
     */
    private void initCrashReport()
    {
        // 设置是否为开发设备
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), debug);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
                getApplicationContext());



        // 获取当前包名
        String packageName = getPackageName();
        // 获取当前进程名
        String processName = AppInfoUtil.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        strategy.setUploadProcess(processName == null
                || processName.equals(packageName));
        // 设置app渠道号
        strategy.setAppChannel(AppInfoUtil.getChannel(getApplicationContext()));

        strategy.setBuglyLogUpload(true);
        strategy.setEnableANRCrashMonitor(true);
        strategy.setEnableNativeCrashMonitor(true);
        CrashReport.initCrashReport(getApplicationContext(), strategy);
        CrashReport.putUserData(getApplicationContext(), "environment", channel);
        CrashReport.putUserData(getApplicationContext(), "ip", AppInfoUtil.getIpAddress());
        CrashReport.putUserData(getApplicationContext(), "country", Locale.getDefault().getCountry());
        CrashReport.putUserData(getApplicationContext(), "language", Locale.getDefault().getLanguage());

        // The release time is read from manifest metadata twice: once to send it to Bugly and once
        // to write it to the log.
        CrashReport.putUserData(getApplicationContext(), "releaseTime", AppInfoUtil.getMetaData(getApplicationContext(), "releaseTime"));
        com.github.snowdream.android.util.Log.e(TAG, "releaseTime:" + AppInfoUtil.getMetaData(getApplicationContext(), "releaseTime"));
    }

    public void startYayaService()
    {
        try
        {
            // A RuntimeException thrown by startService, for example when the system refuses the
            // start, is printed and does not stop onCreate.
            startService(new Intent(getApplicationContext(), YayaService.class));
        } catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 初始化加载图片的类
     *
     * @param context
     */
    public static void initImageLoader(Context context)
    {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        int memory = ((ActivityManager) getAppContext().getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();

        com.github.snowdream.android.util.Log.a(TAG,"system memory:" + memory);
        // The heap limit in MB comes from the context given by getAppContext, not the parameter.
        // For example, a memory class of 128 gives 1024*1024*128/8 = 16,777,216 bytes, an eighth
        // of the heap.
        int cacheSize = 1024 * 1024 * memory / 8;

        // Decoded images in the memory cache are capped at 480x800, loads run on 7 low-priority
        // threads, and LIFO order serves the most recently requested image first. The disk cache
        // is limited to 100 MB and 300 files, named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(480, 800) // default = device
                                                           // screen dimensions
                .threadPoolSize(7)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                // 缓存文件命名 (默认)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 缓存文件最大为100M
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .diskCacheFileCount(300) // 最大缓存文件
                .memoryCache(new LruMemoryCache(cacheSize))
                .memoryCacheSize(cacheSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Applies the configuration to the shared ImageLoader singleton that the rest of the app
        // uses.
        ImageLoader.getInstance().init(config);
    }


    /**
     * GoogleAnalytics google分析的跟踪器类型
     */
    public enum TrackerType
    {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    synchronized public Tracker getTracker(TrackerType trackerType)
    {
        // A tracker is built only on the first request for its type; later calls return the cached
        // instance.
        if (!trackers.containsKey(trackerType))
        {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER and ECOMMERCE_TRACKER are configured from XML resources and
            // GLOBAL_TRACKER from a tracking id string; any other value takes the e-commerce
            // branch.
            if (trackerType == TrackerType.APP_TRACKER)
            {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerType == TrackerType.GLOBAL_TRACKER)
            {
                t = analytics.newTracker("UA-00000000-0");
            } else
            {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // Auto activity tracking, advertising id collection and exception reporting are
            // switched on for each new tracker, whatever its type.
            t.enableAutoActivityTracking(true);

            //初始化google的广告
            t.enableAdvertisingIdCollection(true);

            //捕获与app有关的崩溃或者异常情况,并反馈给谷歌分析
            t.enableExceptionReporting(true);

            trackers.put(trackerType, t);
        }

        return trackers.get(trackerType);
    }


    /**
     * 程序退出时调用的方法
     */
    public static void exitApp()
    {

        // Teardown order: destroy the live SDK if it was ever created, release image memory,
        // finish every registered activity, then kill the process.
        if (fenberixLive != null)
        {
            fenberixLive.onDestroy();
        }

        /*
         * 释放图片缓存，关闭所有的activity
         */
        WeakImageCache.getInstance().release();

        for (Activity ac : activities)
        {
            ac.finish();
        }
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * 保存当前运行的activity
     * @param activity
     */
    static public void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    static public void removeActivity(Activity activity)
    {
        if(activities != null && activities.size() > 0)
        {
            activities.remove(activity);
        }
    }

    /**
     * 保存当前的联系人
     * @param contact
     */
    static public void addContact(XContacts contact)
    {
        contacts.add(contact);
    }

    /**
     * 保存多个联系人
     * 当获取到联系人列表的时候将调用
     * @param contact
     */
    static public void addContacts(List<XContacts> contact)
    {
        // Appends without checking for duplicates, so loading the same list twice repeats its
        // entries; a null argument throws NullPointerException.
        contacts.addAll(contact);
    }

    /**
     * 获取联系人列表
     * @return
     */
    public static List<XContacts> getContacts()
    {
        return contacts;
    }

    /**
     * System.load needs an absolute path, so this fallback checks that the file exists first and
     * only logs when it is missing.
     */
    private static void loadNativeLibrary()
    {
        if(new File("/data/data/com.fenberix.yaya/lib/libyunva_cdefg.so").exists())
        {
            System.load("/data/data/com.fenberix.yaya/lib/libyunva_cdefg.so");
        }else
        {
            com.github.snowdream.android.util.Log.a(TAG,"yaya11: /data/data/com.fenberix.yaya/lib/libyunva_cdefg.so no found");
        }
    }

    //用户管理类
    public static AppPreferences getUserManager()
    {
        // Created lazily from getInstance(); a call made before initParams assigns instance hands
        // null to AppPreferences.
        if (userManager == null)
        {
            userManager = new AppPreferences(getInstance());
        }
        return userManager;
    }

    /**
     * 检查登录状态
     * @return
     */
    public static boolean checkLoginState(){
        // Returns false when a non-guest user is stored, meaning no action is needed. Otherwise it
        // closes the login windows, opens login selection and returns true. The result is
        // therefore the opposite of isLoggedIn.
        if(getUserManager() != null){
            userInfo = getUserManager().getUserInfo();
            if(userInfo != null && !getUserManager().isGuest()){
                return false;
            }
        }

        finishLoginActivities();
        IntentHelper.openLoginSelect(getAppContext());

        return true;
    }

    /**
     * The same test as checkLoginState without the redirect: true only for a stored, non-guest
     * user.
     */
    public static boolean isLoggedIn(){
        if(getUserManager() != null){
            userInfo = getUserManager().getUserInfo();
            if(userInfo != null && !getUserManager().isGuest()){
                return true;
            }
        }

        return false;
    }

    /**
     * 检查登录状态并结束当前界面
     * @param activity 当前 Activity
     * @return
     */
    public static boolean checkLoginAndFinish(Activity activity){
        // Like checkLoginState, but login selection opens from the given activity, which is then
        // finished, so the screen that needed a login does not remain behind it.
        if(getUserManager() != null){
            userInfo = getUserManager().getUserInfo();
            if(userInfo != null && !getUserManager().isGuest()){
                return false;
            }
        }

        finishLoginActivities();
        IntentHelper.openLoginSelect(activity);
        activity.finish();
        return true;
    }

    public static void finishLoginActivities(){
        if(loginActivities != null && loginActivities.size() > 0){
            for(LoginWindowBaseActivity activity: loginActivities){
                if(activity != null){
                    activity.finish();
                }
            }
        }
    }


    /**
     * A single Gson held in a static field; the lazy check is not synchronized.
     */
    public Gson getGson() {
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Unlike gson and dbHelper, the client is an instance field, created on first use.
     */
    public TVAsyncHttpClient getHttpClient() {
        if(httpClient == null){
            httpClient = new TVAsyncHttpClient<>();
        }
        return httpClient;
    }

    public AssetPackInstaller getDbHelper() {
        if(dbHelper == null){
            dbHelper = new AssetPackInstaller(getApplicationContext());
        }
        return dbHelper;
    }

    /**
     * init runs on every call, not just the first, before the shared CrashHandler is returned.
     */
    public CrashHandler getEngine() {
        CrashHandler instance = CrashHandler.getInstance();
        instance.init(getApplicationContext());
        return instance;
    }

    public MelsaVan getMelsaVan() {
        return MelsaVan.getInstance();
    }

    public List<ProductItem> getProducts() {
        if(products == null){
            products = new ArrayList<>();
        }
        return products;
    }

    public static List<QueryUserShowInfo> getShowUsers() {
        return showUsers;
    }

    /**
     * Copies into the existing list so references from getShowUsers see the new contents; passing
     * that same list leaves it empty, because clear runs before addAll.
     */
    public static void setShowUsers(List<QueryUserShowInfo> showUsers) {
        YayaApplication.showUsers.clear();
        YayaApplication.showUsers.addAll(showUsers);
    }
}
