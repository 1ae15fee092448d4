/*
 * Edits one line of group text (the group name, the user's nickname in the group, or the group
 * notice) and hands it back to the caller as an activity result. The caller picks the mode through
 * the SET_GROUP_MSG_TYPE extra and may prefill the field through the "text" extra. onCreate reads
 * both, and the header's right text "完成" ("Done") calls submit. submit trims the input, refuses
 * empty text with a message for the mode, and otherwise returns the text under SET_GROUP_MSG with
 * RESULT_OK.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class SetGroupMessageActivity extends BaseActivity implements View.OnClickListener {
    public static final String SET_GROUP_MSG = "set_group_msg";
    public static final String SET_GROUP_MSG_TYPE = "set_group_msg_type";
    public static final int TYPE_SET_GROUP_NAME = 10010;
    public static final int TYPE_SET_GROUP_USER_NICKNAME = 10011;
    public static final int TYPE_SET_GROUP_NOTICE = 10086;

    private EditText edit;
    private Button btn_clear;
    /**
     * Stays -1 until onCreate reads the extra; a value outside the three TYPE_ constants leaves
     * the title unset and makes an empty submit return without a message.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_message);

        initView();

        setHeadRightButtonVisibility(View.GONE);
        setRightText("完成", Color.BLACK);
        type = getIntent().getIntExtra(SET_GROUP_MSG_TYPE, -1);
        switch (type) {
            case TYPE_SET_GROUP_NAME:
                setTitle("设置群名称");
                break;
            case TYPE_SET_GROUP_USER_NICKNAME:
                setTitle("设置群昵称");
                break;
            case TYPE_SET_GROUP_NOTICE:
                setTitle("设置群公告");
                break;
        }
        String text = getIntent().getStringExtra("text");
        if (!TextUtils.isEmpty(text)) {
            edit.setText(text);
            // Puts the cursor after the prefilled text, e.g. at index 5 for a five-character name.
            edit.setSelection(text.length());
        }
    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        super.onHeadRightTxtOnClick(v);
        submit();
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                edit.setText("");
                break;
        }
    }

    private void submit() {
        // Because of the trim, input of only spaces counts as empty and is refused, and the
        // returned text never has leading or trailing whitespace.
        String text = edit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            switch (type) {
                case TYPE_SET_GROUP_NAME:
                    showMsg("群名称不能为空");
                    break;
                case TYPE_SET_GROUP_USER_NICKNAME:
                    showMsg("您的群昵称不能为空");
                    break;
                case TYPE_SET_GROUP_NOTICE:
                    showMsg("群公告不能为空");
                    break;
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SET_GROUP_MSG, text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
