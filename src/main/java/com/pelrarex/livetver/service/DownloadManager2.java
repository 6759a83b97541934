package com.pelrarex.livetver.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.download.DownloadListener;
import com.pelrarex.livetver.download.DownloadTask;
import com.pelrarex.livetver.logic.model.DownloadEvent;
import com.pelrarex.livetver.logic.model.DownloadNotifyEvent;
import com.pelrarex.livetver.logic.model.OperationDownloadEvent;
import com.pelrarex.livetver.logic.model.serializable.QueryGameInfo;
import com.pelrarex.livetver.provider.DownloadDao;
import com.pelrarex.livetver.util.AppUtils;
import com.pelrarex.livetver.util.ExternalStorageUtil;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class DownloadManager2 implements DownloadListener {
	private static final String TAG = DownloadManager2.class.getSimpleName();
	private static DownloadTask currentDownloader;
	public static Map<String, QueryGameInfo> pendingDownloads = new HashMap<String, QueryGameInfo>();
	private Context context;
	private Handler handler;
	private Long lastProgressTime = 0L;

	public DownloadManager2(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 100 下载开始，-3 无存储卡，-1 下载出错
				ToastUtil.showToast(DownloadManager2.this.context, msg.what == 100 ? R.string.download_file
						: msg.what == -3 ? R.string.sdcard_no : R.string.download_error);
			}
		};
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("deprecation")
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public synchronized void onOperationDownloadEvent(OperationDownloadEvent event) {
		Log.a(TAG, "onOperationDownloadEvent-" + event.getStatus());
		if (event != null && event.getStatus().equals("1")) {
			if (!ExternalStorageUtil.isExternalStorageMounted()) {
				handler.sendEmptyMessage(-3);
				return;
			}
			if (event.getInfo() != null && TextUtil.isNotBlank(event.getInfo().getDownUrl())
					&& event.getInfo().getDownUrl().startsWith("http")) {
				if (checkDownloadState(context, event.getInfo() , false) == 0){
					 // 当有下载任务已在执行时，下一任务将进行等待
	                    if (currentDownloader == null) {
	                        currentDownloader = new DownloadTask(context, event.getInfo().getDownUrl(), new File(ErrorCodes.apkDir), 3,
	                                "apk", true);
	                        EventBus.getDefault().post(new DownloadNotifyEvent(context, event.getInfo(),
	                                "1", 0, 0));
	                        // 修改列表按钮状态
	                        EventBus.getDefault().post(new DownloadEvent(event.getInfo().getDownUrl(),
	                                2));
	                        handler.sendEmptyMessage(100);
	                        try {
	                            currentDownloader.start(this);
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    } else {
	                    	if (!event.getInfo().getDownUrl().equals(currentDownloader.getUrl())){
	                    		pendingDownloads.put(event.getInfo().getDownUrl(), event.getInfo());
	                    		EventBus.getDefault().post(new DownloadEvent(event.getInfo().getDownUrl(),
	                                0));
	                    	}
	                    }
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		} else if (event.getStatus().equals("2")) {
			cancelDownload(event.getInfo());
		}
	}

	private void cancelDownload(QueryGameInfo info) {
		if (currentDownloader != null) {
			// 如果取消的是当前正在下载的
			if (currentDownloader.getUrl().equals(info.getDownUrl())) {
				currentDownloader.cancel();
				currentDownloader = null;
				pendingDownloads.remove(info.getDownUrl());
				EventBus.getDefault()
						.post(new DownloadNotifyEvent(context, info, "-1", 0, 0));
				startNextDownload();// 开始下一个队列任务
			} else { // 取消的是等待的
				pendingDownloads.remove(info.getDownUrl());
				EventBus.getDefault().post(new DownloadEvent("", 0));
			}
		} else {
			EventBus.getDefault().post(new DownloadNotifyEvent(context, info, "-1", 0, 0));
		}
	}

	public static int checkDownloadState(Context context ,QueryGameInfo event, boolean isShowOpen) {
		if (event == null) {
			return 0;
		} else if (TextUtil.isNotBlank(event.getGamePackage()) && isShowOpen
				&& AppUtils.isAppInstalled(context, event.getGamePackage())) {
			return 4;
		} else if (currentDownloader != null && event.getDownUrl() != null
				&& event.getDownUrl().equals(currentDownloader.getUrl())) {
			return 2;
		} else if (event.getDownUrl() != null) {
			return pendingDownloads.get(event.getDownUrl()) != null ? 1 : 0;
		} else {
			return -1;
		}
	}
	
	/**
     * 开始下一个等待队列任务
     */
    private void startNextDownload()
    {
        if (pendingDownloads.size() == 0)
        {
            // 通知所有列表中当前是下载完成按钮
            EventBus.getDefault().post(new DownloadEvent("",
                    0));
        }
        else
        {
            Set<Entry<String, QueryGameInfo>> waitQueue = pendingDownloads.entrySet();
            Iterator<Entry<String, QueryGameInfo>> iter = waitQueue.iterator();
            if (iter.hasNext())
            {
                Entry<String, QueryGameInfo> entry = iter.next();

                currentDownloader = new DownloadTask(context, entry.getValue().getDownUrl(), new File(
                        ErrorCodes.apkDir), 3, "apk");
                handler.sendEmptyMessage(100);
                pendingDownloads.remove(entry.getKey());
                EventBus.getDefault().post(
                        new DownloadNotifyEvent(context, entry.getValue(),
                                "1", 0, 0));
                EventBus.getDefault().post(
                        new DownloadEvent(entry.getKey(), 2));
                try
                {
                    currentDownloader.start(this);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

	public void release() {
		if (currentDownloader != null) {
			currentDownloader.cancel();
			currentDownloader = null;
		}
		DownloadDao.closeDatabase(context);
		pendingDownloads.clear();
		EventBus.getDefault().post(new DownloadEvent(null, 0));
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onProgress(String downUrl, int progress, int fileSize) {
		if(System.currentTimeMillis() - lastProgressTime > 1000){
			QueryGameInfo queryGameInfo = new QueryGameInfo();
			queryGameInfo.setDownUrl(downUrl);
			EventBus.getDefault().post(
					new DownloadNotifyEvent(context, queryGameInfo, "0",
							progress, fileSize));
			lastProgressTime = System.currentTimeMillis();
		}
	}

	@Override
	public synchronized void onError(String url, String error) {
		Log.a(TAG, "ERROR URL:" + url);
        currentDownloader = null;
        EventBus.getDefault().post(
                new DownloadNotifyEvent(context, null, "-1", 0, 0));
        EventBus.getDefault().post(
                new DownloadEvent(url, -1));
        Message msg = Message.obtain();
        msg.what = -1;
        msg.obj = error;
        handler.sendMessage(msg);
        startNextDownload();
	}

	@Override
	public synchronized void onComplete(String url, String filePath) {
		Log.a(TAG, "COMPETE URL:" + url);
        currentDownloader = null;
        EventBus.getDefault()
                .post(new DownloadNotifyEvent(context, null, "-1", 0, 0));
        EventBus.getDefault()
                .post(new DownloadEvent(url, 1));
        File file = new File(filePath);
        if (file.exists())
        {
            AppUtils.installApkFile(context, file);
        }
        startNextDownload();
	}

}
