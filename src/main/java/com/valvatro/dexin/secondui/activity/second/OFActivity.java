/*
 * Displays the feedback screen from activity_factivity and sets its title; it holds no state and
 * handles no input itself.
 */
package com.valvatro.dexin.secondui.activity.second;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class OFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factivity);
        initView();
    }

    private void initView() {
        setTitle("意见与反馈");
    }
}
