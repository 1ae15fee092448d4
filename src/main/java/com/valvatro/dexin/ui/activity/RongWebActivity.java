/*
 * Shows an in-app web page in a WebView set up for JavaScript, wide-viewport fitting, zoom and
 * single-column layout. MyWebViewClient keeps each navigation in the same view. It shows a
 * blocking progress dialog between a page's start and finish callbacks, and the view is disabled
 * for that span. onCreate starts the load by calling the client's loadUrl-based override directly,
 * then installs the client to receive the load callbacks.
 */
package com.valvatro.dexin.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvatro.dexin.R;

/**
 * 融云帮助
 */
public class RongWebActivity extends BaseActivity {

    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_web);

        setTitle(R.string.rongcloud_web);

        mWebView = (WebView) findViewById(R.id.rongweb_webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);

        // SINGLE_COLUMN reflows page content into the screen width, working together with the
        // overview-mode fitting set above.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        MyWebViewClient myWebClient = new MyWebViewClient();
        // No dialog exists yet, so this call takes the null branch and changes nothing.
        myWebClient.onPageFinished(mWebView, "http://rongcloud.cn/");
        // This call is what starts the load, because the override below calls loadUrl on the view.
        myWebClient.shouldOverrideUrlLoading(mWebView, "http://rongcloud.cn/");
        myWebClient.onPageFinished(mWebView, "http://rongcloud.cn/");
        mWebView.setWebViewClient(myWebClient);
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Non-null only while a load is in progress: onPageStarted creates it and onPageFinished
         * clears it.
         */
        ProgressDialog progressDialog;

        // 网页开始加载

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The null check stops redirects that fire onPageStarted again from stacking several
            // dialogs.
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(RongWebActivity.this);

                progressDialog.setMessage("Please wait...");

                progressDialog.show();

                mWebView.setEnabled(false);// 加载网页时禁用WebView

            }

            super.onPageStarted(view, url, favicon);

        }

        // 网页加载结束

        @Override

        public void onPageFinished(WebView view, String url) {

            if (progressDialog != null) {

                progressDialog.dismiss();

                // Clearing the field lets the next onPageStarted create a fresh dialog.
                progressDialog = null;

                // 网页加载结束的时候，重新启用WebView

                mWebView.setEnabled(true);

            }

        }

        // 重写WebViewClient中的如下的方法，当要加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        // 则返回true,不接管则默认返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each requested URL is loaded into this same WebView rather than handed elsewhere.
            view.loadUrl(url);
            return false;
        }

    }
}
