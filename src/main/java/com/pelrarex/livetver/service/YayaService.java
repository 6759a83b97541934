package com.pelrarex.livetver.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.LiveService1;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.network.tlv2.TlvStore;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.receiver.FenberixScreenReceiver;
import com.pelrarex.livetver.receiver.YayaReceiver;

import java.lang.ref.WeakReference;

public class YayaService extends Service {

	private static final String TAG = YayaService.class.getSimpleName();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ProtocolFactory heartbeatManager;
	public static TlvStore tlvStore;
	private YayaReceiver receiver;
	private final FenberixScreenReceiver screenReceiver = new FenberixScreenReceiver();

	private FloatWindowManager floatWindowManager;
	private MessageNotifier networkMonitor;
	private ImChatEventHandler sessionManager;
	private PushHandler statisticsManager;
	private DownloadManager2 downloadManager;
	private LiveService1 liveService;

	@Override
	public IBinder onBind(Intent intent) {
		Log.a(TAG, "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		IntentFilter filter = new IntentFilter();
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("yaya.check.timeout.heartbeat");
		filter.addDataScheme("package");
		receiver = new YayaReceiver();
		registerReceiver(receiver, filter);

		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenReceiver, screenFilter);

		new InitTlvStoreTask(this).execute();
	}

	/**
	 * init other components
	 */
	private void postInitialization() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				initComponents();
			}
		});
	}

	private void initComponents() {
		// 启动控制流管理器
		heartbeatManager = new ProtocolFactory(getApplicationContext());
		heartbeatManager.start2();

		// 初始化浮动窗口管理器
		floatWindowManager = new FloatWindowManager(getApplicationContext());

		// 初始化系统事件接收对象
		networkMonitor = new MessageNotifier(getApplicationContext());
		networkMonitor.init();

		// 初始化对话session管理器
		sessionManager = new ImChatEventHandler();
		sessionManager.register();

		// 初始化统计管理器
		statisticsManager = new PushHandler();
		statisticsManager.register();

		// 初始化下载管理器
		downloadManager = new DownloadManager2(getApplicationContext());

		// 初始化sdk管理器
		liveService = LiveService1.getInstance();
		liveService.initial(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		Log.a(TAG, "onDestroy");
		
		// 释放控制流管理器
		if (heartbeatManager != null)
			heartbeatManager.stop();

		// 释放浮动窗口管理器
		if (floatWindowManager != null)
			floatWindowManager.release();

		// 释放系统事件接收对象
		if (networkMonitor != null)
			networkMonitor.cancelNotification();

		// 释放对话session管理器
		if (sessionManager != null)
			sessionManager.unregister();

		// 释放统计管理器
		if (statisticsManager != null)
			statisticsManager.unregister();

		// 下载管理器释放
		if (downloadManager != null)
			downloadManager.release();
		
		if (liveService != null)
			liveService.onDestroy();

		unregisterReceiver(receiver);
		unregisterReceiver(screenReceiver);
		YayaApplication.exitApp();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.a(TAG, "onStartCommand");
		return Service.START_NOT_STICKY;
	}

	/**
	 * 初始化tlvStore
	 */
	private void initTlvStore() {
		try {
			if (tlvStore == null) {
				tlvStore = TlvUtil.initialTlvStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 后台初始化tlvStore，完成后初始化其他组件
	 */
	private static class InitTlvStoreTask extends AsyncTask<Void, Void, Void> {

		private WeakReference<YayaService> serviceRef;

		public InitTlvStoreTask(YayaService service) {
			this.serviceRef = new WeakReference<YayaService>(service);
		}

		@Override
		protected Void doInBackground(Void... params) {
			YayaService service = serviceRef.get();
			if (service != null) {
				Log.a(TAG, "InitAsyncTask-YayaService.initTlvStore()");

				service.initTlvStore();// 初始化tlvStore
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			YayaService service = serviceRef.get();
			if (service != null) {
				service.postInitialization();
			}
			serviceRef.clear();
		}
	}
}
