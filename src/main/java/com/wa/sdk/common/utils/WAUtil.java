/*
 * Static helpers that read app and device facts from Android services, hash strings and files,
 * convert money amounts, inspect APK archives and measure views. The class holds no state beyond
 * its log tag, so the methods can be called in any order. Each takes what it needs, usually a
 * Context, as an argument. Most catch their own failures and return "", null or false, so callers
 * must check for those values. The MD5 helpers produce lowercase hex through the private
 * convertByteToHex, and getSignSHAWithMD5 reaches it through getMD5Hex.
 */
package com.wa.sdk.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wa.sdk.common.bean.WAApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WAUtil {
    /**
     * Log tag used only by the two manifest meta-data readers; the other methods log through
     * LogUtil or printStackTrace.
     */
    private static final String TAG = "WAUtil";

    /**
     * 获取AndroidManifest.xml中value
     * */
    public static String getMataDataFromManifest(Context context, String key){
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Returns "" when there is no meta-data bundle, when the key is absent or when the
            // package lookup fails; a present value of any type is turned into text with
            // String.valueOf, so an integer 42 becomes "42".
            Bundle bundle = appInfo.metaData;
            if (bundle == null){
                return "";
            }

            if (bundle.containsKey(key)){
                return String.valueOf(bundle.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        return "";
    }

    public static Bundle getMataDatasFromManifest(Context context){
        Bundle bundle = null;
        // Unlike the single-key reader, this returns null rather than an empty bundle when the
        // manifest has no meta-data or the lookup fails, so callers must null-check it.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        return bundle;
    }

    /**
     * 获取设备ID,仅对当前设备有效
     * @param context 安卓上下文实例
     * @return String 设备Id
     */
    public static String getDeviceId(Context context) {

        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From M on, the overload taking a slot index is tried first for slot 0, and the
            // no-argument call is the fallback where that method is missing. Any exception, such as
            // a missing phone permission, leaves the id as "", so null is never returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deviceId = manager.getDeviceId();
            } else {
                try {
                    deviceId = manager.getDeviceId(0);
                } catch (NoSuchMethodError e) {
                    deviceId = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getDeviceType(){
        // Joins brand and model with one space; a brand B and a model M give "B M".
        return Build.BRAND +" "+Build.MODEL;
    }

    public static String getDeviceDisplayName() {
        String name = "";
        // getDefaultAdapter returns null on devices without Bluetooth; the resulting exception,
        // like a permission failure, is caught, and the name stays "".
        try {
            name = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e){
            LogUtil.e("WA_INTERFACE_3.6.0", LogUtil.getStackTrace(e));
        }
        return name;
    }

    public static Long getCurrentTimestamp() {
        // The result is in seconds, not milliseconds; integer division drops the fraction, so
        // 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    public static String getMD5Hex(String p) throws NoSuchAlgorithmException {
        // Hashes the string's bytes in the platform default charset; the 16-byte digest becomes 32
        // lowercase hex characters.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(p.getBytes());
        byte[] bMD5 = md5.digest();
        return convertByteToHex(bMD5);
    }

    public static String getFileMD5(String filePath) throws IOException,
            NoSuchAlgorithmException {
        File file = new File(filePath);
        FileInputStream inputStream = null;
        String md5 = null;
        // A missing file gives null instead of an exception; read errors still propagate as
        // IOException after the finally block closes the stream.
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[16384];
                int length;
                MessageDigest md5Digest = MessageDigest.getInstance("MD5");
                while ((length = inputStream.read(buffer)) != -1) {
                    // Only the length bytes actually read are fed to the digest, so a short final
                    // chunk does not carry stale bytes from the previous read.
                    md5Digest.update(buffer, 0, length);
                }
                byte[] md5Bytes = md5Digest.digest();
                md5 = convertByteToHex(md5Bytes);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        return md5;
    }

    public static String getSHAWithBase64(String s) {
        // "SHA" selects SHA-1, giving a 20-byte digest; Base64.DEFAULT wraps lines and ends the
        // text with a newline, so callers get 28 characters plus "\n". Null input gives "".
        if (s == null) return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(s.getBytes());

            return Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignSHAWithMD5(Signature signature) {
        if (signature == null) return "";
        try {
            // The three steps run in a chain: SHA-1 over the signature bytes, then Base64 with
            // NO_WRAP so no newline enters the next step, then MD5 of that text through getMD5Hex.
            // The result is 32 hex characters, or "" for a null signature.
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(signature.toByteArray());

            String encryptString = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);

            return getMD5Hex(encryptString);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 微元转美元
     * @param micros 单位是微
     * @return 美元单位
     */
    public static float microsToDollar(long micros) {
        float result;
        try {
            // BigDecimal shifts the decimal point exactly and rounds to float only once, so
            // 1990000 micros becomes 1.99.
            result = new BigDecimal(micros)
                    .movePointLeft(6)
                    .floatValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = micros / 1E06F;
        }

        return result;
    }

    /**
     * 美元转微元
     * @param dollar 美元
     * @return long
     */
    public static long dollerToMicros(float dollar) {
        long result = 0;

        try {
            // String.valueOf keeps the float's short decimal form, so 1.99f becomes "1.99" and
            // then exactly 1990000, whereas new BigDecimal(1.99f) would carry binary error;
            // longValue drops any digits past the sixth decimal place.
            result = new BigDecimal(String.valueOf(dollar))
                    .movePointRight(6)
                    .longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = (long) dollar * 1000 * 1000;
        }

        return result;
    }

    public static String getTimeZone() {
        // Pattern "Z" formats the default time zone's offset at the current instant, such as
        // "+0800" or "-0500", so daylight saving is reflected.
        DateFormat formatter = new SimpleDateFormat("Z", Locale.getDefault());
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * <p>Get site-local IP addresses of non-loopback, non-link-local interfaces</p>
     * @param useIpv4  true=return the first address found, false=return all addresses separated by newlines
     * @return  address or empty string
     */
    public static String getIPAddress(boolean useIpv4) {
        StringBuilder sb = null;
        String address;
        try {
            sb = new StringBuilder();
            // A SocketException here or in the loop is swallowed, and whatever text was gathered
            // so far is returned, possibly "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress() && addr.isSiteLocalAddress()) {
                        String sAddr = addr.getHostAddress();
                        if (sAddr != null && useIpv4) {
                            return sAddr;
                        }
                        sb.append(addr.getHostAddress()+"\n");
                    }
                }
            }
        } catch (SocketException ex) { }
        address = sb == null ? "" : sb.toString() ;
        return address ;
    }

    /**
     * 获取Mac地址
     * */
    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Returns "" when the Wi-Fi service or its connection info is missing; otherwise the
        // address is returned as getMacAddress reports it.
        if (wifi == null) return "";

        WifiInfo info = wifi.getConnectionInfo();
        return info == null?"":info.getMacAddress();
    }

    private static String convertByteToHex(byte[] byData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byData.length; i++) {
            // Adding 0x100 to the unsigned byte forces three hex digits, and substring(1) drops
            // the first so that a leading zero survives. Byte 0x0A gives 0x10A, then "10a", then
            // "0a"; byte -1 masks to 255, giving "1ff", then "ff".
            sb.append(Integer.toString((byData[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }

        return sb.toString();
    }

    public static boolean checkPermissions(Context context, Collection<String> permissions) {
        // Checks only the names listed as requested in the manifest, not whether they are granted
        // at run time. A null or empty request counts as satisfied, while a failed package lookup
        // leaves the set empty, so any non-empty request then fails.
        if (permissions == null || permissions.isEmpty()) return true;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        Set<String> permissionSet = new TreeSet<String>();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    permissionSet.add(p);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissionSet.containsAll(permissions);
    }

    public static WAApkInfo getAPKInfo(String archiveFilePath) {

        WAApkInfo apkInfo = null;
        try {

            // Works through the hidden PackageParser class by reflection. Any exception is caught
            // at the end, and apkInfo is returned as it stands: null unless the failure happens
            // while fields are being copied.
            Class<?> clazz = Class.forName("android.content.pm.PackageParser");
            Constructor<?> constructors[] = clazz.getDeclaredConstructors();

            if(constructors == null || constructors.length < 1){
                return null;
            }
            // Only the first declared constructor is tried; it must take the archive path as its
            // single argument or take no argument, and any other shape gives null.
            Constructor<?> constructor = constructors[0];
            Class<?>[] cParas = constructor.getParameterTypes();
            Object packageParser = null;
            if(cParas != null && cParas.length >= 1){
                if(cParas.length == 1){
                    packageParser = constructor.newInstance(archiveFilePath);
                }else{
                    return null;
                }
            }else{
                packageParser = constructor.newInstance();
            }

            Object pkg = null;

            Method[] methods = clazz.getDeclaredMethods();
            Method parsePackage = null;
            // Takes the first public method named parsePackage; getDeclaredMethods has no fixed
            // order, so with several overloads any one of them may be picked.
            for (int i = 0, size = methods.length; i < size; i++) {
                final Method m = methods[i];
                if(Modifier.isPublic(m.getModifiers()) && "parsePackage".equals(m.getName())){
                    parsePackage = m;
                    LogUtil.e("WA_INTERFACE_3.6.0", "Find parsePackage method success");
                    break;
                }
            }
            if(parsePackage == null){
                LogUtil.e("WA_INTERFACE_3.6.0", "Find parsePackage method failed");
                return null;
            }
            Class<?>[] parameterTypes = parsePackage.getParameterTypes();
            final Object[] parameters = new  Object[parameterTypes.length];

            // Arguments are placed by type into fixed slots. With two parameters, the File goes
            // first and the signature flag second. With four, the File, String path, default
            // DisplayMetrics and flag fill slots 0 to 3. Any other count leaves every argument
            // null.
            if(parameters.length == 2){
                for (Class<?> parameterType : parameterTypes) {
                    if(File.class.getName().equals(parameterType.getName())){
                        parameters[0] = new File(archiveFilePath);
                    }else if(int.class.getName().equals(parameterType.getName())){
                        parameters[1] = PackageManager.GET_SIGNATURES;
                    }
                }
            }else if(parameters.length == 4){
                for (Class<?> parameterType : parameterTypes) {
                    if(File.class.getName().equals(parameterType.getName())){
                        parameters[0] = new File(archiveFilePath);
                    }else if(String.class.getName().equals(parameterType.getName())){
                        parameters[1] = archiveFilePath;
                    }else if(DisplayMetrics.class.getName().equals(parameterType.getName())){
                        parameters[2] = new DisplayMetrics();  ((DisplayMetrics)parameters[2]).setToDefaults();
                    }else if(int.class.getName().equals(parameterType.getName())){
                        parameters[3] = PackageManager.GET_SIGNATURES;
                    }
                }
            }
            pkg = parsePackage.invoke(packageParser, parameters);
            if(pkg == null){
                return null;
            }
            LogUtil.e("WA_INTERFACE_3.6.0", pkg.getClass().getName());

            // 通过collectCertificates填充解析结果中的签名信息
            Method collectCertificates = null;
            for (int i = 0, size = methods.length; i < size; i++) {
                final Method m = methods[i];
                if(Modifier.isPublic(m.getModifiers())
                        && "collectCertificates".equals(m.getName())){
                    collectCertificates = m;
                    LogUtil.e("WA_INTERFACE_3.6.0", "Find collectCertificates method success");
                    break;
                }
            }
            if(collectCertificates == null){
                LogUtil.e("WA_INTERFACE_3.6.0", "Find collectCertificates method failed");
                return null;
            }
            parameterTypes = collectCertificates.getParameterTypes();
            final Object[] collectParameters = new  Object[parameterTypes.length];
            // A two-parameter collectCertificates gets the parsed package and the signature flag;
            // for any other shape, the arguments stay null.
            if(collectParameters.length == 2){
                collectParameters[0] = pkg;
                collectParameters[1] = PackageManager.GET_SIGNATURES;
            }
            Class<?> returns = collectCertificates.getReturnType();
            Object result= collectCertificates.invoke(packageParser, collectParameters);
            // A boolean result of false means the certificates were not collected, so null is
            // returned; other return types are not inspected.
            if(boolean.class.equals(returns) && !(boolean)result){
                return null;
            }

            apkInfo = new WAApkInfo();
            Field[] declaredFields = pkg.getClass().getDeclaredFields();
            // Copies the signatures, package name, version code and version name by matching the
            // parsed object's field names; a field that is not found leaves its setter uncalled.
            for (int i = 0, size = declaredFields.length; i < size; i++) {
                Field field = declaredFields[i];
                if("mSignatures".equals(field.getName())){
                    Signature[] signatures = (Signature[]) field.get(pkg);
                    apkInfo.setSignatures(signatures);
                }else if("packageName".equals(field.getName())){
                    String packageName = (String) field.get(pkg);
                    apkInfo.setPackageName(packageName);
                }else if("mVersionCode".equals(field.getName())){
                    int versionCode = (int)field.get(pkg);
                    apkInfo.setVersionCode(versionCode);
                }else if("mVersionName".equals(field.getName())){
                    String versionName =  (String)field.get(pkg);
                    apkInfo.setVersionName(versionName);
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return apkInfo;
    }

    /**
     * 获取已安装应用的签名信息
     */
    public static String getInstalledAppSignatures(Context context, String relatedAppPackageName) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed package with its signatures and matches by name, so
        // relatedAppPackageName must be non-null. Returns the first signature as hex text from
        // toCharsString, or null when the package is absent or has no signatures.
        List<PackageInfo> allPackages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (int i = 0; i < allPackages.size(); i++) {
            PackageInfo pkgInfo = allPackages.get(i);
            if (relatedAppPackageName.equals(pkgInfo.packageName)) {
                if (pkgInfo.signatures == null || pkgInfo.signatures.length < 1) {
                    LogUtil.e("WA_INTERFACE_3.6.0", "No signature info");
                    return null;
                }
                return pkgInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    /**
     * 获取当前系统语言设置
     * @return java.lang.String 语言缩写
     */
    public static String getCurrentLanguage(Context context) {
        String cLanguage = "";
        // Returns the language part of the configuration locale, such as "en", and keeps "" when
        // the locale is null.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale != null) {
            cLanguage = locale.getLanguage();
        }
        return cLanguage;
    }

    public static String getAndroidId(Context context) {
        // Returns the secure setting exactly as the resolver gives it, with no fallback.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 计算view的宽高
     * @param child
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // A view without layout params is measured as if it asked to match its parent's width
            // and wrap its content's height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 means an unbounded parent with no padding, so a fixed width of 100
        // gives EXACTLY 100, while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // Height is exact only for a positive pixel value; 0, MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) all let the view choose its own height, which is read afterwards from
        // getMeasuredHeight.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    // 从apk包中获取文件信息
    public static String getChannelFromMetaInf(Context context,String fileName) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String metaFileName = "META-INF/"+fileName;
        String key = null, ret = "";
        ZipFile zipfile = null;
        try {
            // Opens the app's own installed archive and keeps the first entry whose name starts
            // with "META-INF/" plus fileName, ignoring case.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.toUpperCase().startsWith(metaFileName.toUpperCase())) {
                    key = entryName;
                    break;
                }
            }
            if (!StringUtil.isEmpty(key)) {
                // Returns the text between the first and second underscore. With fileName "chan",
                // "META-INF/chan_abc" gives "abc" and "META-INF/chan_a_b" gives "a"; no match, no
                // underscore or any error gives "".
                String[] split = key.split("_");
                if (split.length > 1) {
                    ret = split[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean result = false;
        if (!StringUtil.isEmpty(packageName)) {
            PackageManager manager = context.getPackageManager();
            try {
                // GET_ACTIVITIES only shapes the returned info; an absent package throws
                // NameNotFoundException, which leaves the result false, as does an empty name.
                result = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; the size constants rise from SMALL through
        // NORMAL and LARGE to XLARGE, so LARGE and XLARGE screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
