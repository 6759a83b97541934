/*
 * Screen that shows a web page in a WebView, taking the URL and the title from the "url" and
 * "title" intent extras. Its WebViewClient shows the inherited loading dialog when a page starts
 * and dismisses it when the page finishes. The client also keeps every followed link in this same
 * WebView and only logs resource loads and errors. The back key first steps back through the
 * WebView history and leaves the screen only when there is nothing left to go back to.
 */
package com.pelrarex.livetver.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.StatusBarUtil;
import com.pelrarex.livetver.view.widget.MyTitlebarView;

/**
 * Description :使用方法
 */

public class UsingItemActivity extends BaseActivity {
    private static final String logTag = UsingItemActivity.class.getSimpleName();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_item_activity);
        initTitleBar();
        StatusBarUtil.setStatusBarColor(this, false, getResources().getColor(R.color.title_bg));
        webView = (WebView) findViewById(R.id.wv_userr_using_item_show);
        // UTF-8 as the default encoding and enabled JavaScript apply to every page loaded here,
        // including links followed from the first page.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // This older error callback takes an error code and URL, while the overload below
            // takes request and error objects. Both only log and then defer to the default
            // handling.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.a(logTag, "onReceivedError");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.a(logTag, "onReceivedError");
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.a(logTag, "onLoadResource");
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.a(logTag, "onPageFinished");
                // Dismisses only a dialog that is currently showing. Both page callbacks
                // null-check loadingDialog because it comes from the base class.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.a(logTag, "onPageStarted");
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.a(logTag, "shouldOverrideUrlLoading");
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of leaving the link to the system.
                view.loadUrl(url);
                return true;
            }
        });

        // 加载需要显示的网页
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void initTitleBar() {
        MyTitlebarView titleView = (MyTitlebarView) findViewById(R.id.tab_title_view);
        // The title comes from the intent. The left icon closes the screen directly, without
        // stepping back through the web history.
        titleView.setTitle(getIntent().getStringExtra("title"));
        titleView.setLeftIcon(R.drawable.btn_back_n);
        titleView.setOnTitlebarLeftClickListener(new MyTitlebarView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // With history available, back goes one page back and the key counts as handled. Any other
        // key, or back on the first page, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }
}
