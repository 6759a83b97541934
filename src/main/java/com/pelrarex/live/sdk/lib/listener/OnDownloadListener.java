package com.pelrarex.live.sdk.lib.listener;

/**
 * 下载监听接口
 * @ClassName: OnDownloadListener
 */
public interface OnDownloadListener {

    /**
     * 下载进度
     *
     * @param url
     * @param progress     当前下载
     * @param totalTask 下载的所有任务数
     * @param type       类型
     */
    void onDownloadProgress(String url, int progress,
                            int totalTask, int type);

    /**
     * 下载完成回调
     *
     * @param type     下载的类型
     * @param localUrl 本地地址
     * @param status   下载完成状态
     * @param error    下载错误
     */
    void onDownloadFinished(int type, String localUrl, String status,
                            int error);
}
