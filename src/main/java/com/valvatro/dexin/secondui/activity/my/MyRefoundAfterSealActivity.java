/*
 * Sets up the refund and after-sales screen with its layout and title; it loads no data and sets
 * no listeners.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MyRefoundAfterSealActivity extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_aferseal);
        initView();

    }
    private void initView() {
        setTitle("退款/售后");
    }


}
