package com.wa.sdk.wa.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;

import java.util.UUID;

/**
 * WA平台的内核模块（WINGA CORE）：初始化时生成客户端ID并初始化各平台的账号模块（USR）。
 * 客户端ID在第一次取用时生成并保存，之后不变。
 */
public class WAWACore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        getClientId(activity);
        for (WAComponent component : WASdkProperties.getInstance().getComponentsByModule("USR").values()) {
            WAIUser user = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (user != null) {
                user.initialize(activity);
            }
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        LogUtil.setDebugMode(debugMode);
    }

    @Override
    public synchronized String getClientId(Context context) {
        WASharedPrefHelper prefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");
        String clientId = prefs.getString("wa_sdk_client_id", "");
        if (clientId.length() == 0) {
            clientId = UUID.randomUUID().toString();
            prefs.saveString("wa_sdk_client_id", clientId);
        }
        return clientId;
    }
}
