/*
 * Event carrying a QueryGameInfo and a status string that tells the receiver to start, pause or
 * delete that download.
 */
package com.pelrarex.livetver.logic.model;

import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;

/**
 * 用于eventbus触发下载创建后的数据库控制 开始 、暂停
 */
public class OperationDownloadEvent {
    /**
     * The status codes are strings, so compare them with equals, not ==.
     */
    public static final String STATUS_START = "1";// 开始下载
    public static final String STATUS_PAUSE = "2";// 暂停下载
    public static final String STATUS_DELETE = "3";// 删除下载

    private QueryGameInfo info;// respone实体类
    private String status;

    public OperationDownloadEvent(QueryGameInfo info, String status) {
        super();
        this.info = info;
        this.status = status;
    }

    /**
     * Leaves info and status null until they are set.
     */
    public OperationDownloadEvent() {
        super();
    }

    public QueryGameInfo getInfo() {
        return info;
    }

    public void setInfo(QueryGameInfo info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
