/*
 * Shows the privacy settings layout. Tapping the add-me-way row opens AddMeAcivity through Otin.
 * The blacklist is a BlackListFragment embedded in the fl_black_list container.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.fragment.BlackListFragment;

/**
 * Privacy settings: a row to the ways others may add me, and the blacklist shown below it.
 */
public class PrivacyAcivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy);
        initView();
    }

    private void initView() {
        setTitle("隐私");
        findViewById(R.id.tv_add_me_way).setOnClickListener(this);
        // After the activity is recreated, the fragment manager puts back the fragment it already
        // had, so adding only when the container is empty keeps a second blacklist from stacking
        // on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_black_list) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_black_list, new BlackListFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-me-way row is wired to this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_add_me_way:
                Otin.startActivity(this, AddMeAcivity.class);
                break;
        }
    }
}
