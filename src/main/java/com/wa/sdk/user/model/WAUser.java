package com.wa.sdk.user.model;

/**
 * 平台账号信息：ID、平台、名称与头像。
 */
public class WAUser {
    private String id;
    private String platform;
    private String name;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        return "WAUser{" +
                "id='" + id + '\'' +
                ", platform='" + platform + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
