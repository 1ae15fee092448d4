/*
 * Sets a new password for a phone number after an earlier verification step, using the "phone" and
 * "codeToken" extras it receives. On OK it validates the two password fields and starts request
 * CHANGE_PASSWORD, which BaseActivity routes to doInBackground and then to onSuccess or onFailure.
 * When the server answers with code 200, it returns the phone and new password to the caller with
 * result code 1002 and finishes.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.tone.LineEditText;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.RestPasswordResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MySettingPassActivity extends BaseActivity implements View.OnClickListener {
    private String mPhoto;
    private String mCodeToken;//调重置密码接口需要

    private TextView tvCancel;
    private TextView tvTitle;
    private LineEditText etPassword;
    private LineEditText etOkPassword;
    private Button okBtn;

    private static final int CHANGE_PASSWORD = 33;
    /**
     * A custom result code rather than RESULT_OK, so the caller has to test for 1002 to read the
     * returned phone and password.
     */
    private static final int CHANGE_PASSWORD_BACK = 1002;//回跳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_rest_password);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        mPhoto = getIntent().getStringExtra("phone");
        mCodeToken = getIntent().getStringExtra("codeToken");
    }

    private void initView() {
        findView();
    }

    private void findView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_title_1);
        okBtn = (Button) findViewById(R.id.btn_ok);
        etPassword = (LineEditText) findViewById(R.id.et_password);
        etOkPassword = (LineEditText) findViewById(R.id.et_password_ok);
        setHeadVisibility(View.GONE);
        tvTitle.setText("设置安信密码");
        tvCancel.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case CHANGE_PASSWORD: //密码修改
                return action.restPassword(etPassword.getText().toString(), mCodeToken);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        LoadDialog.dismiss(mContext);
        if (result != null) {
            switch (requestCode) {
                case CHANGE_PASSWORD: //修改密码成功
                    RestPasswordResponse response = (RestPasswordResponse) result;
                    if (response.getCode() == 200) {
                        NToast.shortToast(mContext, getString(R.string.update_success));
                        Intent intent = new Intent();
                        intent.putExtra("phone", mPhoto);
                        // The new password is read from the field again here and handed back so
                        // that the caller can use it with the phone.
                        intent.putExtra("password",  etPassword.getText().toString());
                        setResult(CHANGE_PASSWORD_BACK, intent);
                        finish();
                        break;
                    }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        if (requestCode == CHANGE_PASSWORD) {
            showMsg("修改密码失败，请稍后再试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // Checks run in order: the password is not empty, its length is 6 to 16, the
                // confirmation is not empty, the two fields match, and ispass accepts it. For
                // example, a 5-character password stops at the length check.
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    NToast.shortToast(mContext, getString(R.string.password_is_null));
                    return;
                } else if (etPassword.length() < 6 || etPassword.length() > 16) {
                    NToast.shortToast(mContext, R.string.passwords_invalid);
                    return;
                }
                if (TextUtils.isEmpty(etOkPassword.getText().toString())) {
                    NToast.shortToast(mContext, getString(R.string.confirm_password));
                    return;
                }
                if (!etOkPassword.getText().toString().equals(etPassword.getText().toString())) {
                    NToast.shortToast(mContext, getString(R.string.passwords_do_not_match));
                    return;
                }

                if(!ispass(etPassword.getText().toString())){
                    NToast.shortToast(mContext, "密码必须是8-16位大小写字母数字划线");
                    return;
                }

                // The reset is sent only when a code token came in the intent; otherwise a toast
                // is shown and any loading dialog is closed.
                if(!TextUtils.isEmpty(mCodeToken)){
                    request(CHANGE_PASSWORD);
                }else{
                    NToast.shortToast(mContext,"code token is null");
                    LoadDialog.dismiss(mContext);
                }
                break;
        }
    }
}
