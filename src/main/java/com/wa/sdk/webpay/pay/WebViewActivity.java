package com.wa.sdk.webpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.wa.sdk.common.model.WAResult;

/**
 * 网页支付页面：打开Intent中的url，页面跳到success.do、failure.do或cancel.do时记下结果，
 * 5秒后把结果（code、message）作为Activity结果返回并关闭。
 * 三种结果的提示文字由Intent的successMessage、failureMessage、cancelMessage给出。
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SUCCESS_MESSAGE = "successMessage";
    public static final String EXTRA_FAILURE_MESSAGE = "failureMessage";
    public static final String EXTRA_CANCEL_MESSAGE = "cancelMessage";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_MESSAGE = "message";

    final WAResult result = new WAResult(-100, "Pay cancelled");
    String successMessage;
    String failureMessage;
    String cancelMessage;

    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                finishWithResult();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        successMessage = intent.getStringExtra(EXTRA_SUCCESS_MESSAGE);
        failureMessage = intent.getStringExtra(EXTRA_FAILURE_MESSAGE);
        cancelMessage = intent.getStringExtra(EXTRA_CANCEL_MESSAGE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        handler.removeMessages(1);
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, result.getCode());
        data.putExtra(EXTRA_MESSAGE, result.getMessage());
        setResult(RESULT_OK, data);
        finish();
    }
}
