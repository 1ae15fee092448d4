/*
 * Checks the name and ID fields and then calls verifyUserInfo. The loading dialog is dismissed in
 * onError and in onNext. Code 200 returns RESULT_OK with the extra to the caller and closes the
 * screen. Any other outcome shows a message and leaves the form as it is.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.VerifyUserInfoResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

/**
 * 实名认证: sends the real name and ID number for verification. On success the caller gets
 * RESULT_OK with "hasVerify" true and the screen closes; otherwise it stays with the server's
 * message.
 */
public class VerifyIdentityActivity extends BaseActivity implements View.OnClickListener {

    private EditText etRealName;
    private EditText etIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        setTitle("实名认证");
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.btn_verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the verify button uses this listener; any other id is ignored.
        if (v.getId() != R.id.btn_verify) {
            return;
        }
        String name = etRealName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // The name is checked before the ID number, so when both are empty only the name prompt
        // appears.
        if (TextUtils.isEmpty(name)) {
            showMsg("请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showMsg("请输入身份证号");
            return;
        }
        // No request starts until both fields are non-empty; the dialog then blocks the screen
        // until a callback dismisses it.
        LoadDialog.show(this);
        // HttpMethods hands its two arguments on to the request body as (name, id card).
        HttpMethods.getInstance().verifyUserInfo(name, idCard, new Subscriber<VerifyUserInfoResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(VerifyIdentityActivity.this);
                showMsg("认证失败，请稍后再试");
            }

            @Override
            public void onNext(VerifyUserInfoResponse response) {
                LoadDialog.dismiss(VerifyIdentityActivity.this);
                // Only code 200 is success; a null response goes to the else branch.
                if (response != null && response.getCode() == 200) {
                    showMsg("认证成功");
                    // The extra goes back to a caller that used startActivityForResult. Leaving by
                    // back instead gives the default RESULT_CANCELED with no data.
                    Intent data = new Intent();
                    data.putExtra("hasVerify", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // The server's message is preferred; "认证失败" covers a null response and an
                    // empty message.
                    showMsg(response == null || TextUtils.isEmpty(response.getMessage()) ? "认证失败" : response.getMessage());
                }
            }
        });
    }
}
