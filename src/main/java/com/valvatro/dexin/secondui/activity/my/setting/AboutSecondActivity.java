/*
 * Sets a fixed title on the about layout and opens UserServiceActivity when the user-service row
 * is tapped. The activity is itself the click listener, so onClick must have a case for each id it
 * wires up.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.UserServiceActivity;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * About screen: the title, the root layout and a row to the user agreement and privacy policy.
 */
public class AboutSecondActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up in initView and only stored, with no listener attached.
     */
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_layout);
        initView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_service:
                startActivity(UserServiceActivity.class);
                break;
        }
    }

    private void initView() {
        setTitle("关于安信");
        root = (LinearLayout) findViewById(R.id.root);
        // Only this row is registered. Any other id reaching onClick falls through the switch
        // without effect.
        findViewById(R.id.tv_user_service).setOnClickListener(this);
    }


}
