/*
 * Binds two labels and two ToggleButton views from the add-me settings layout and keeps them in
 * fields. No listeners are attached here, and onClick's switch has no cases, so clicks routed to
 * it do nothing.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.ToggleButton;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class AddMeAcivity extends BaseActivity implements View.OnClickListener {


    private TextView ids_st1;
    private ToggleButton togglebutton1;
    private TextView ids_st2;
    private ToggleButton togglebutton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_add_my);
        initView();
    }


    private void initView() {
        setTitle("添加我的方式");
        ids_st1 = (TextView) findViewById(R.id.ids_st1);
        togglebutton1 = (ToggleButton) findViewById(R.id.togglebutton1);
        ids_st2 = (TextView) findViewById(R.id.ids_st2);
        togglebutton2 = (ToggleButton) findViewById(R.id.togglebutton2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
