/*
 * Base for the app's screens. It registers each instance with the application on create and
 * removes it on destroy. It pairs the analytics start/stop and resume/pause calls with the
 * lifecycle. It also holds shared helpers such as preferences, display metrics, status and title
 * bar heights and a loading dialog. Subclasses rely on onCreate having run before they use these
 * fields. Request timeouts reported through OnRespTimeOutListener are forwarded as crash reports
 * on a background thread, tagged with the screen size.
 */
package com.pelrarex.livetver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.github.snowdream.android.util.Log;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.crash.CrashHandler;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.track.WATrackProxy;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements OnRespTimeOutListener {
	
	public CrashHandler appConfig;
	public final String tag = this.getClass().getSimpleName();
	public AppPreferences userManager;
	public int statusBarHeight = 0;
	public int titleBarHeight = 0;
	public Tracker tracker;
	public LoadingDialog2 loadingDialog;
	/**
	 * Filled in onCreate; until then widthPixels and heightPixels are 0, so a report sent earlier
	 * would carry "0*0".
	 */
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	public void reportCrash(final String function,final String message,final int line,final String classFile,final String level) {

		// The report runs on a new thread so the caller, often the UI thread, does not block on
		// the network call; userManager must already be set by onCreate.
		new Thread() {
			@Override
			public void run() {
				// The last argument is the screen size as width*height, e.g. "1080*1920".
				AsyncHttpClient.reportCrashLog(getContext2(),userManager.getFenberixId(),function, classFile, line, message, level,displayMetrics.widthPixels +"*"+displayMetrics.heightPixels);
			}
		}.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed in onDestroy; the two calls must stay
		// paired.
		YayaApplication.addActivity(this);
		appConfig = YayaApplication.getInstance().getEngine();
		tracker = ((YayaApplication) getApplication()).getTracker(
				YayaApplication.TrackerType.APP_TRACKER);
		tracker.setScreenName(getClass().getSimpleName());
		// Created on every onCreate because onDestroy dismisses it without a null check.
		loadingDialog = new LoadingDialog2(this);
		// Fills displayMetrics in place; reportCrash reads its size from here.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		userManager = new AppPreferences(this);
		statusBarHeight = DensityUtil.getStatusBarHeight(this);
		titleBarHeight = DensityUtil.getTitleBarHeight(this);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view holds focus, a touch that reaches the activity hides the soft keyboard
		// and returns the result of hideSoftInputFromWindow instead of calling super.
		if (getCurrentFocus() != null) {
			return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
	

	public Context getContext2(){
	   return this;	
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		WACommonProxy.enableLogcat(this);
		WATrackProxy.startHeartBeat(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
        WACommonProxy.disableLogcat(this);
        WATrackProxy.stopHeartBeat(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when registered, so subclasses that never register with EventBus need
		// no override here.
		if(EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		loadingDialog.dismiss();
		YayaApplication.removeActivity(this);
	}
	
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToastResId(Integer msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void getFocus(View view) {
		if (view != null) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	}
	
	public void dismissLoading()
	{
		// Does nothing when the dialog is missing or already hidden, so callers may call it
		// without checking.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	@Override
	public void onRespTimeOutListener(String moduleName,String commondFun, String requestInfo, int lineNum, String errorCode) {
		// Arguments are re-mapped: the command name becomes the function, the module name the
		// message, the request info the class file and the error code the level.
		reportCrash(commondFun, moduleName,lineNum, requestInfo,errorCode);
		Log.c(tag, "message:"+moduleName);
	}
	String shareUrl = "https://play.google.com/store/apps/details?id=com.pelrarex.livetver&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc%26utm_term%3Dshare%252Binstall%252Bgoogle%26utm_content%3DSplashActivity%26utm_campaign%3D%25E6%2588%2591%25E8%25A6%2581%25E6%25B3%25A1%25E6%25B3%25A1%25E6%2588%2591%25E8%25A6%2581%25E6%25B3%25A1%25E6%25B3%25A1%26anid%3Dadmob";
}
