package com.wa.sdk.hotupdate;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.hotupdate.model.WAUpdateInfo;

/**
 * 热更新模块接口，由平台的HUP组件实现。
 */
public abstract class WAIHup {

    public abstract void checkUpdate(WACallback<WAUpdateInfo> callback);

    /**
     * 下载并应用更新，成功时回调更新包的本地路径
     */
    public abstract void startUpdate(WAUpdateInfo info, WACallback<String> callback);
}
