package com.wa.sdk.wa.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WaConstants;
import com.wa.sdk.wa.user.dialog.LoginCallback;
import com.wa.sdk.wa.user.dialog.LoginService;
import com.wa.sdk.wa.user.model.PlatformLoginList;
import com.wa.sdk.wa.user.model.PlatformUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录平台管理：向WA服务端查询可用的登录平台并缓存，reset后重新查询。
 */
public final class UserManager {

    private static UserManager instance;

    private final Map<String, PlatformUser> platforms = new LinkedHashMap<>();

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 已缓存的平台，未查询过时为空
     */
    public synchronized Collection<PlatformUser> getPlatforms() {
        return platforms.values();
    }

    public synchronized boolean isPlatformAvailable(String platform) {
        return platforms.containsKey(platform);
    }

    public synchronized void reset() {
        platforms.clear();
    }

    /**
     * 查询可用平台，回调在主线程
     */
    public void loadPlatforms(final WACallback<PlatformLoginList> callback) {
        new LoginService().queryPlatforms(new LoginCallback() {
            @Override
            public void onResult(WAResult result) {
                if (result.getCode() != 200) {
                    if (callback != null) {
                        callback.onError(result.getCode(), result.getMessage(), null, null);
                    }
                    return;
                }
                PlatformLoginList list = new PlatformLoginList();
                try {
                    JSONArray array = new JSONObject(result.getMessage()).optJSONArray("platforms");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        list.add(new PlatformUser(item.optString("name"), item.optString("iconUrl")));
                    }
                } catch (JSONException e) {
                    LogUtil.e(WaConstants.TAG, "UserManager--" + LogUtil.getStackTrace(e));
                    if (callback != null) {
                        callback.onError(400, "Platform list error", null, e);
                    }
                    return;
                }
                synchronized (UserManager.this) {
                    platforms.clear();
                    for (PlatformUser platform : list.getPlatforms()) {
                        platforms.put(platform.getName(), platform);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(200, "Load platforms success", list);
                }
            }
        });
    }
}
