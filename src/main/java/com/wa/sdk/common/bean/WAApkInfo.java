package com.wa.sdk.common.bean;

import android.content.pm.Signature;

/**
 * 安装包信息：包名、版本与签名。
 */
public class WAApkInfo {
    private String packageName;
    private int versionCode;
    private String versionName;
    private Signature[] signatures;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Signature[] getSignatures() {
        return signatures;
    }

    public void setSignatures(Signature[] signatures) {
        this.signatures = signatures;
    }
}
