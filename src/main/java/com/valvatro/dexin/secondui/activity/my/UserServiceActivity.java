/*
 * Shows the user agreement and privacy policy screen with a base line under the title, filling its
 * WebView from a page bundled in the app's assets.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class UserServiceActivity extends BaseActivity {

    private WebView ids_web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_service);
        initView();
    }

    private void initView() {
        setTitle("用户协议和隐私政策");
        showBaseLine(View.VISIBLE);
        findView();
    }


    private void findView() {

        ids_web = (WebView) this.findViewById(R.id.ids_web);


        String text = "<html><body>" + getString(R.string.text) + "</body></html>";

        ids_web.loadUrl("file:///android_asset/about.html");

    }


}
