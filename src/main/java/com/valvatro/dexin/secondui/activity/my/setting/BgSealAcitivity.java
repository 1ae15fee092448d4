/*
 * Chat-background settings screen: it sets the title and registers this activity as listener on
 * two rows. onClick's switch has no cases, so a tap on either row does nothing.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class BgSealAcitivity extends BaseActivity implements View.OnClickListener {


    private TextViewPlus ids_st1;
    private TextViewPlus ids_st2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sealbg_layout);
        initView();
    }

    private void initView() {
        setTitle("聊天背景");
        ids_st1 = (TextViewPlus) findViewById(R.id.ids_st1);
        ids_st2 = (TextViewPlus) findViewById(R.id.ids_st2);
        ids_st1.setOnClickListener(this);
        ids_st2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
