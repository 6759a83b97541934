package com.wa.sdk.wa.user.model;

/**
 * 可用的登录平台：平台名（GOOGLE、FACEBOOK、GUEST等）与图标地址
 */
public class PlatformUser {
    private String name;
    private String iconUrl;

    public PlatformUser() {
    }

    public PlatformUser(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
