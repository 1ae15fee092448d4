/*
 * Collects the greeting sent with a friend request and returns it to the caller, which does the
 * sending. The field starts as "我是" followed by the signed-in nickname.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.utils.NToast;

/**
 * Asks for the message sent with a friend request. "Send" hands the trimmed text back under
 * "validation_message" with RESULT_OK; the caller sends the invitation.
 */
public class AddFriendValidationActivity extends BaseActivity {

    private EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_validation);
        setTitle("好友验证");
        etMessage = (EditText) findViewById(R.id.et_validation_message);
        // Reads the nickname stored under "loginnickname" in the "config" preferences; when it is
        // missing, the field starts as just "我是".
        String nickname = getSharedPreferences("config", MODE_PRIVATE).getString("loginnickname", "");
        etMessage.setText("我是" + nickname);
        // Places the cursor after the prefilled text so the user can add to it at once.
        etMessage.setSelection(etMessage.getText().length());
        setRightText2("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a message of only spaces counts as empty and is refused.
                String message = etMessage.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    NToast.shortToast(mContext, "验证信息不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("validation_message", message);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Sets the right header text, which setRightText2 filled with "发送", to black.
        mHeadRightText.setTextColor(Color.BLACK);
    }
}
