/*
 * Shows the group data screen: it inflates the group data layout on top of the shared BaseActivity
 * setup and adds no other behaviour.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class GroupDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_data);
    }
}
