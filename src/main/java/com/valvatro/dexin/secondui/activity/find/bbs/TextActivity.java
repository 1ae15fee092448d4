/*
 * Shows the activity_text layout and adds nothing else to the base activity's setup.
 */
package com.valvatro.dexin.secondui.activity.find.bbs;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class TextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
    }
}
