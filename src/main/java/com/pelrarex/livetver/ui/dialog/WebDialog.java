package com.pelrarex.livetver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.ToastUtil;

public class WebDialog extends Dialog {
    private static final String TAG = WebDialog.class.toString();

    private ProgressBar progressBar;
    private WebView webView;
    private Context context;
    private String url;
    private Window window = null;

    public WebDialog(Context context, String url) {
        super(context, R.style.dialog);
        this.context = context;
        this.url = url;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // Must run before the url check, because the failure branch posts through window.
        initWindow();
        if (url != null && url.length() >= 4) {
            // Only the first four characters are compared, so a url beginning with https counts as
            // having a scheme and is kept as it is; any other url of four or more characters gets
            // the prefix.
            if (!"http".equals(url.substring(0, 4))) {
                url = "http://" + url;
            }
            progressBar = (ProgressBar) findViewById(R.id.pb);
            progressBar.setMax(100);
            webView = (WebView) findViewById(R.id.webView);
            // The height is half the screen height from DensityUtil, and the width fills the
            // parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(context) / 2);
            webView.setLayoutParams(layoutParams);
            // 设置不用缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebChromeClient(new ProgressChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Setting a client that keeps the default makes links open inside this WebView instead
            // of an outside browser.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String cmd) {
                    return super.shouldOverrideUrlLoading(view, cmd);
                }

            });
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url);

        } else {
            // This toast is the only notice the user gets before the sheet closes.
            ToastUtil.show(context, context.getString(R.string.url_error));
            // show() is still under way here and marks the sheet shown after onCreate, so a
            // dismiss now would be ignored: it is posted to run once the sheet is up.
            window.getDecorView().post(WebDialog.this::dismiss);
        }

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar mirrors newProgress on a 0 to 100 scale; once hidden at 100, it is not shown
            // again for later loads in this dialog.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // the web view is not created when the url was rejected
        if (webView != null) {
            webView.destroy();
        }
    }


    public void initWindow() {
        window = this.getWindow();
        /**设置窗口弹出动画**/
        window.setWindowAnimations(R.style.anim_popup_dir);
        // The dialog background is transparent, so only the layout draws.
        window.setBackgroundDrawableResource(R.color.transparent);//设置对话背景透明
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        Display display = window.getWindowManager().getDefaultDisplay();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The width spans the full display, matching the bottom gravity.
        params.width = display.getWidth();
        window.setAttributes(params);
    }
}
