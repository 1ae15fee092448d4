/*
 * Lists the account settings and, on a tap, opens the screen for the chosen row. Three rows start
 * their own activities, while the black list is a fragment hosted in a ToolbarContentActivity
 * under the title "黑名单".
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.setting.AddMeAcivity;
import com.valvatro.dexin.secondui.activity.my.setting.Asactivity;
import com.valvatro.dexin.secondui.activity.my.setting.BgSealAcitivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.ui.fragment.BlackListFragment;

/**
 * Account settings opened from the Mine tab: account and security, the ways others may add me,
 * the black list and the chat background.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitle("账号设置");
        // The four rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.ll_account_security).setOnClickListener(this);
        findViewById(R.id.ll_add_me).setOnClickListener(this);
        findViewById(R.id.ll_black_list).setOnClickListener(this);
        findViewById(R.id.ll_chat_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_security:
                startActivity(new Intent(this, Asactivity.class));
                break;
            case R.id.ll_add_me:
                startActivity(new Intent(this, AddMeAcivity.class));
                break;
            case R.id.ll_black_list:
                // The fragment is passed by its class name, with null as the last argument, for
                // ToolbarContentActivity to show.
                ToolbarContentActivity.push(this, "黑名单", BlackListFragment.class.getName(), null);
                break;
            case R.id.ll_chat_bg:
                startActivity(new Intent(this, BgSealAcitivity.class));
                break;
        }
    }
}
