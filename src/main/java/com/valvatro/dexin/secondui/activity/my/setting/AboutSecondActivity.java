package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * About screen. It only sets the title and looks up the root layout.
 */
public class AboutSecondActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_layout);
        initView();
    }


    /**
     * The switch has no cases, so clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initView() {
        setTitle("关于安信");
        root = (LinearLayout) findViewById(R.id.root);
    }


}
