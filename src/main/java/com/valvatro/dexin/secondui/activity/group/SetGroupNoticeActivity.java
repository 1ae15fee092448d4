/*
 * Shows a group notice and, only when the caller passes isCreated as true, lets the user edit it
 * and return it. Without that extra the field is disabled and the header's right "完成" ("Done")
 * text is hidden, so the screen is read-only. With it, submit trims the text, refuses an empty
 * notice and returns the text under SET_GROUP_MSG with RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class SetGroupNoticeActivity extends BaseActivity {
    public static final String SET_GROUP_MSG = "set_group_msg";

    private EditText edit;

    private boolean isCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_notice);
        setTitle("群公告");
        setLeftTextVisibility("取消");
        setHeadRightButtonVisibility(View.GONE);
        setRightText3("完成");

        // Defaults to false, so a caller that omits the extra gets a read-only view.
        isCreated = getIntent().getBooleanExtra("isCreated", false);

        String text = getIntent().getStringExtra("text");
        edit = (EditText) findViewById(R.id.edit);
        edit.setEnabled(isCreated);
        mHeadRightText.setVisibility(isCreated ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(text)) {
            edit.setText(text);
            edit.setSelection(text.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        edit.callOnClick();
    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        super.onHeadRightTxtOnClick(v);
        submit();
    }

    private void submit() {
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showMsg("群公告不能为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SET_GROUP_MSG, text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
