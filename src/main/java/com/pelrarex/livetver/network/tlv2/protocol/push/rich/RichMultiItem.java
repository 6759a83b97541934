package com.pelrarex.livetver.network.tlv2.protocol.push.rich;

import java.io.Serializable;

public class RichMultiItem implements Serializable {

    private Integer singletonType;
    private String summary;
    private String coverUrl;
    private String title;
    private Integer type;
    private String url;
    private String urlType;

    public Integer getSingletonType() {
        return singletonType;
    }

    public void setSingletonType(Integer singletonType) {
        this.singletonType = singletonType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    public String toString() {
        return "RichMultiItem{" +
                "singletonType=" + singletonType +
                ", summary=" + summary +
                ", coverUrl=" + coverUrl +
                ", title=" + title +
                ", type=" + type +
                ", url=" + url +
                ", urlType=" + urlType +
                "}";
    }
}
