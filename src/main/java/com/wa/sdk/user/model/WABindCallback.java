package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

/**
 * 绑定账号结果回调
 */
public interface WABindCallback extends WACallback<WAResult> {
}
