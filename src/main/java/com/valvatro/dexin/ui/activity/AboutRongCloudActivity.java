/*
 * Shows the installed version name and three rows: the update row opens the "url" extra in
 * whichever app handles ACTION_VIEW, and the other two rows open the about page and the web page.
 * The caller decides whether an update exists through "isHasNewVersion"; this screen does no check
 * of its own.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.AboutSecondActivity;

/**
 * About screen opened from the Mine tab. It shows the installed version; when the caller found a
 * newer one ("isHasNewVersion") the update row appears and opens the download "url".
 */
public class AboutRongCloudActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Download link from the intent; it can be null or empty, and then a tap on the update row
     * does nothing.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_rongcloud);
        setTitle("关于");
        boolean isHasNewVersion = getIntent().getBooleanExtra("isHasNewVersion", false);
        url = getIntent().getStringExtra("url");

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("当前版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text keeps whatever the layout gave it.
            e.printStackTrace();
        }

        View newVersion = findViewById(R.id.ll_new_version);
        // The row is hidden with GONE, not INVISIBLE, so it takes no space when there is no
        // update.
        newVersion.setVisibility(isHasNewVersion ? View.VISIBLE : View.GONE);
        newVersion.setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.rongcloud_web).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_version:
                // Guards against a missing link, because parsing and launching an empty Uri would
                // have nothing to open.
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;
            case R.id.ll_about:
                startActivity(new Intent(this, AboutSecondActivity.class));
                break;
            case R.id.rongcloud_web:
                startActivity(new Intent(this, RongWebActivity.class));
                break;
        }
    }
}
