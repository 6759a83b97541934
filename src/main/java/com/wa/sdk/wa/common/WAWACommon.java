package com.wa.sdk.wa.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.wa.sdk.common.WAICommon;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * WA平台的公共模块（WINGA CMN）：日志与运行时权限申请。
 * 已授权的权限直接回调；否则向系统申请，结果由onRequestPermissionsResult按请求码交回。
 */
public class WAWACommon extends WAICommon {

    private static final String TAG = "WA_SDK_CMN";
    private static final int PERMISSION_REQUEST_BASE = 0x5a00;

    private final Map<Integer, WAPermissionCallback> pendingRequests = new HashMap<>();
    private int nextRequestCode = PERMISSION_REQUEST_BASE;

    @Override
    public void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    @Override
    public void logEvent(String channel, String event, long timestamp, String extra) {
        LogUtil.d(TAG, channel + "--" + event + "--" + timestamp + "--" + extra);
    }

    @Override
    public void checkSelfPermission(@NonNull Activity activity, @NonNull String permission, WAPermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.onRequestPermissionResult(new String[]{permission}, new boolean[]{true});
            }
            return;
        }
        int requestCode;
        synchronized (pendingRequests) {
            requestCode = nextRequestCode++;
            pendingRequests.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    @Override
    public boolean onRequestPermissionsResult(@NonNull Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        WAPermissionCallback callback;
        synchronized (pendingRequests) {
            if (!pendingRequests.containsKey(requestCode)) {
                return false;
            }
            callback = pendingRequests.remove(requestCode);
        }
        if (callback != null) {
            // An empty result means the request was interrupted.
            if (grantResults == null || grantResults.length == 0) {
                callback.onCancel();
            } else {
                boolean[] granted = new boolean[grantResults.length];
                for (int i = 0; i < grantResults.length; i++) {
                    granted[i] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                callback.onRequestPermissionResult(permissions, granted);
            }
        }
        return true;
    }
}
