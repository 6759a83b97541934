package com.wa.sdk.wa.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端返回的可用登录平台列表
 */
public class PlatformLoginList {
    private final List<PlatformUser> platforms = new ArrayList<>();

    public List<PlatformUser> getPlatforms() {
        return platforms;
    }

    public void add(PlatformUser platform) {
        platforms.add(platform);
    }
}
