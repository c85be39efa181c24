/*
 * Shows a web page full-screen in a WebView created in code. The URL comes from the actionUrl
 * extra, URL-decoded, and falls back to SERVICE_URL when none is usable. The WebView is added
 * behind the layout's other children and loads the page once posted. When a load finishes, it
 * calls a page script and hides the progress bar. Back closes the screen, and onDestroy blanks,
 * detaches and destroys the WebView.
 */
package cn.evvidor.tv.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;
import cn.evvidor.core.common.focus.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {

    public static String PRIVACY_URL = "http://agreement.example/h5/agreement/yinsi";
    public static String SERVICE_URL = "http://agreement.example/h5/agreement/fuwu";
    // 加载进度
    private ProgressBar loadingBar;
    // web视图
    private WebView webView;

    public String pageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);

        this.loadingBar = findViewById(R.id.loading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pageUrl = readIntentParam(getIntent());

        // readIntentParam returns an empty string for a null intent, a missing or empty extra, or
        // a decoding failure, so each of these cases opens the service page.
        if ("".equals(pageUrl)) {
            pageUrl = SERVICE_URL;
        }

        // Any throwable while creating or setting up the WebView is only logged, and the screen
        // then shows no page.
        try {
            this.webView = new WebView(this);
            this.webView.setLayoutParams(layoutParams);
            this.webView.setFocusable(true);
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            RelativeLayout relativeLayout = findViewById(R.id.activity_pay_web);
            // Index 0 puts the WebView below the views declared in the layout, so those draw above
            // it.
            relativeLayout.addView(this.webView, 0);

            // 设置透明色
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            // 屏蔽滚动条
            this.webView.setHorizontalScrollBarEnabled(false);

            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            this.webView.setWebViewClient(new WebViewClient() {
                // 页面加载完成后
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Runs the page's setWebViewFlag function after every completed load, then
                    // hides the progress bar.
                    view.loadUrl("javascript:setWebViewFlag()");
                    loadingBar.setVisibility(View.GONE);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a load error, the view switches to a blank page.
                    view.loadUrl("about:blank");
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets this WebView load every link itself, so navigation
                    // stays inside this screen.
                    return false;
                }
            });

            // The load is posted to the view's message queue, so it runs after onCreate has added
            // the view.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(pageUrl);
                }
            });
        } catch (Throwable throwable) {
            Logger.logInfo("TAG", "throwable:" + throwable.getMessage());
        }
    }

    public static String readIntentParam(Intent intent) {

        if (null == intent) {
            return "";
        }

        String url = intent.getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // The extra is decoded as UTF-8, so callers pass an encoded value; for example, a%2Fb
            // becomes a/b.
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen without calling the superclass and without stepping
                // back through page history.
                this.finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when creation failed in onCreate, and this block is then skipped.
        if (this.webView != null) {
            // The page is blanked and the history cleared before the view is removed from its
            // parent and destroyed; the field is then nulled.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();

            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
    }
}
