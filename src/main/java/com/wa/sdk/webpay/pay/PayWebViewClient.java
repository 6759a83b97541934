package com.wa.sdk.webpay.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.webpay.WebPayConstants;

import java.net.URISyntaxException;

class PayWebViewClient extends WebViewClient {

    /**
     * Gives access to the activity's result, messages and handler, which onPageFinished updates.
     */
    final WebViewActivity activity;

    PayWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 处理intent://协议，以打开对应的应用程序
        if(url.startsWith("intent://")) {
            try {
                Intent intent;
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // With component and selector cleared, the system picks the target by action, data
                // and the BROWSABLE category, not by a class named in the URL.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                // Request code -1 asks for no result; a malformed intent URL, or one no app
                // handles, is only logged.
                activity.startActivityIfNeeded(intent, -1);
            } catch(URISyntaxException | ActivityNotFoundException e) {
                LogUtil.e(WebPayConstants.TAG, "WebViewActivity--"+LogUtil.getStackTrace(e));
            }
        } else {
            // HTTP Protocol Address
            Uri uri = Uri.parse(url);
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                view.loadUrl(url);
            } else {// Non-HTTP protocol
                // System processing
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    // Uses request code 256; the activity receives any result.
                    activity.startActivityForResult(intent, 256);
                } catch(ActivityNotFoundException e) {
                    LogUtil.e(WebPayConstants.TAG, "WebViewActivity--"+LogUtil.getStackTrace(e));
                }
            }
        }

        // Returning true stops the WebView from loading the URL itself in every branch; http pages
        // are loaded above on purpose.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any SSL error, whatever its kind.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.d(WebPayConstants.TAG, "WebViewActivity--url:"+url);
        if(StringUtil.isEmpty(url)) {
            return;
        }
        // Matches the marker anywhere in the URL, query string included.
        if(url.contains("success.do")
                || url.contains("failure.do")
                || url.contains("cancel.do")) {
            // Success is checked first, so a URL holding two markers counts as success.
            if(url.contains("success.do")) {
                activity.result.setCode(200);
                activity.result.setMessage(activity.successMessage);
            } else if(url.contains("failure.do")) {
                activity.result.setCode(400);
                activity.result.setMessage(activity.failureMessage);
            } else if(url.contains("cancel.do")) {
                activity.result.setCode(-100);
                activity.result.setMessage(activity.cancelMessage);
            }
            // Each matching page load schedules another message 1 to arrive 5000 ms later.
            activity.handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }
}
