package com.wa.sdk.common.model;

/**
 * 权限申请结果回调。
 */
public interface WAPermissionCallback {

    void onCancel();

    /**
     * @param permissions  申请的权限
     * @param grantResults 与permissions一一对应，是否已授权
     */
    void onRequestPermissionResult(String[] permissions, boolean[] grantResults);
}
