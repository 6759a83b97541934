package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * 账号管理界面的回调：切换到的账号以登录结果返回。
 */
public interface WAAccountCallback extends WACallback<WALoginResult> {
}
