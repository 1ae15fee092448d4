package com.valvatro.dexin.utils.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;

/**
 * Shows the page at the url in the arguments in a WebView. Back goes back in the page history
 * first, and closes the screen once there is none.
 */
public class NormalWebViewFragment extends ChenjieFragment {

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    protected WebView mWebView;

    public static void show(Context context, String url) {
        // The title bar shows an empty title.
        show(context, url, "");
    }

    /**
     * Opens the url under the title bar with the given title.
     */
    public static void show(Context context, String url, String title) {
        // The url travels in the arguments under KEY_URL, which getUrl reads back.
        context.startActivity(ToolbarContentActivity.getIntent(context, title,
                NormalWebViewFragment.class.getName(), createBundle(url, title)));
    }

    public static Bundle createBundle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_fragment_webview;
    }

    @Override
    protected void initView(View v) {
        mWebView = find(v, R.id.web_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        if (url != null) {
            // Without a url, the WebView stays blank.
            mWebView.loadUrl(url);
        }
    }

    /**
     * The page to load; null when the arguments carry none.
     */
    protected String getUrl() {
        Bundle args = getArguments();
        return args != null ? args.getString(KEY_URL) : null;
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true consumes the back press. False lets the host close the screen.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed with the view. Nulling it makes a later onBackPressed skip
            // it.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
