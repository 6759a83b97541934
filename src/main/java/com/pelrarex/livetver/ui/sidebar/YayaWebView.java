/*
 * Shows a web page in a WebView that is created in code, under a title bar. The bar's left button
 * steps back through history and its right button closes the screen. onCreate checks and completes
 * the "URL" extra first and finishes early if it cannot be used, so the title bar, WebView setup
 * and loading only happen for a usable address. loadWebPage attaches the clients, the two script
 * bridges and the download handler before loadUrl, so all of them are in place for the first page.
 * onResume and onPause are passed on to the WebView, and onDestroy detaches it and destroys it.
 */
package com.pelrarex.livetver.ui.sidebar;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.BaseActivity;
import com.pelrarex.livetver.util.SkipUtil;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.util.ToastUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

public class YayaWebView extends BaseActivity implements View.OnClickListener {


	private WebView webView;
	private ProgressBar progressBar;
	private String url = null;
	private String title;
	private LinearLayout container;
	private String logTag = "YayaWebView";



	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		StatusBarUtil.setStatusBarColor(this, false,getResources().getColor(R.color.title_bg));

		// getExtras is not checked for null, so the starting intent must carry extras. The "URL"
		// and "title" entries inside them may each be missing.
		url = getIntent().getExtras().getString("URL");
		title = getIntent().getExtras().getString("title");
		Log.a(logTag, "URL:"+url);
		
		// A string shorter than four characters cannot hold the "http" prefix tested next, so it
		// is rejected with a toast.
		if (url == null||url.length()<4) {
			ToastUtil.showToast(this, getString(R.string.url_error));
			finish();
			return;
		}
		if (!"http".equals(url.substring(0, 4))) {
			url = "http://"+url;
		}
		

		initTitleBar();
		initWebView();
		loadWebPage(); 
	}

	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setMax(100);
		// The WebView is built with the application context and added to the ll_webview container.
		// onDestroy empties that container after destroying the view.
		webView = new WebView(getApplicationContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		container = ((LinearLayout) findViewById(R.id.ll_webview));
		container.addView(webView);
		
	}

	private void loadWebPage() {
		WebSettings webSettings = webView.getSettings();
		configureSettings(webSettings);
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages of another host open in the browser, away from the Info and Skip bridges.
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(YayaWebView.this.url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// A link to the same host as the starting address goes to the default handling,
				// which loads it in this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// Page scripts can reach these objects under the names Info and Skip.
		webView.addJavascriptInterface(new InfoJsInterface(),"Info");
		webView.addJavascriptInterface(new SkipJsInterface(),"Skip");
        webView.setDownloadListener(new DownloadListener() {  
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Every download link is handed to an external app through ACTION_VIEW after a
				// toast. If no app can handle it, the exception is printed and nothing else
				// happens.
				ToastUtil.showToast(getApplicationContext(), Integer.valueOf(R.string.download_file));
				Uri uri = Uri.parse(url);  
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
				
			}
		});
		webView.loadUrl(url);
	}

	private void configureSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each page load come from the network instead of the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The clients and the download listener are cleared before destroy, and the field is set
		// to null. Any exception during teardown is printed and then swallowed.
		super.onDestroy();
		try {
			if (webView != null) {  
				
                webView.setDownloadListener(null);  
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.removeAllViews();
                webView.destroy();  
                webView = null;     
            }  
			container.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		MyTitlebarView myTitleBar = (MyTitlebarView) findViewById(R.id.tab_title_view);
		myTitleBar.setTitle(TextUtils.isEmpty(title) ? "":title);
		myTitleBar.setRightIcon(R.drawable.btn_colse_n);
		myTitleBar.setLeftIcon(R.drawable.btn_back_n);

		myTitleBar.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v) {
				// The left button steps back through the WebView history and only closes the
				// screen when there is no page to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		myTitleBar.setOnTitlebarRightClickListener(new MyTitlebarView.OnRightClickListener() {
			@Override
			public void onRightClick(View v) {
				finish();
			}
		});
	}

	
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// The bar stays visible while a page loads and is hidden only when progress reaches
			// 100.
			if (newProgress==100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	private class InfoJsInterface{
		@JavascriptInterface
		public Long getFenberixId() {
			// Gives page script the current user id taken from userManager.
			return userManager.getUserId();
		}
	}
	private class SkipJsInterface{
		@JavascriptInterface
		public void GoToPage(String pageType,String parameter,String url) {
			// Passes the three values from the page to SkipUtil.skip, with 0L and null as the last
			// two arguments.
			SkipUtil.skip(YayaWebView.this, pageType, parameter, url, 0L, null);
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is handled here, so any click routed to this listener does nothing.
		switch(v.getId()){
		}
	}

}
