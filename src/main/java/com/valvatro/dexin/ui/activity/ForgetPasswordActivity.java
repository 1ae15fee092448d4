/*
 * Steps the signed-in user through a password reset. "Get code" sends an SMS to the stored phone
 * number and starts a 60-second lock on the button. "Next" checks the typed code and, when the
 * server returns a token, opens the password screen with the phone number and the token. Both
 * requests show the loading spinner, which onSuccess and onFailure take down again. When the
 * password screen returns 1002, this screen closes too, and onDestroy stops the timer.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MySettingPassActivity;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

/**
 * Resets the password of the signed-in account: an SMS code goes to the stored "loginphone", the
 * verified code's token is handed to MySettingPassActivity, and its result (1002) closes this
 * screen too. The title comes from the "title" extra.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes for the two network calls that doInBackground runs and onSuccess dispatches on.
     */
    private static final int SEND_CODE = 2;
    private static final int VERIFY_CODE = 3;
    /**
     * SET_PASSWORD is the request code of the password screen, and CHANGE_PASSWORD_BACK is the
     * result code that screen returns when it is done.
     */
    private static final int SET_PASSWORD = 4;
    private static final int CHANGE_PASSWORD_BACK = 1002;

    private EditText etCode;
    private Button btnGetCode;
    private String mPhone;
    /**
     * Code typed by the user, stored by onClick before the request, because doInBackground reads
     * it from this field.
     */
    private String mCode;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? "忘记密码" : title);

        // An empty number means no phone is bound; "get code" then refuses with a toast.
        mPhone = getSharedPreferences("config", MODE_PRIVATE).getString("loginphone", "");
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText("手机号：" + mPhone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        // Runs for 60 s and ticks every 1000 ms; it is only started after the server accepts a
        // send, and while it runs the button is disabled.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down, for example 45300 ms shows "45秒后重发".
                btnGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // At the end the button text and state are restored, so a new code can be
                // requested.
                btnGetCode.setText("获取验证码");
                btnGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (TextUtils.isEmpty(mPhone)) {
                    NToast.shortToast(mContext, "请先绑定手机号");
                    return;
                }
                LoadDialog.show(mContext);
                request(SEND_CODE);
                break;
            case R.id.btn_next:
                mCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    NToast.shortToast(mContext, "验证码不可为空");
                    return;
                }
                LoadDialog.show(mContext);
                request(VERIFY_CODE);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case SEND_CODE:
                // "86" is passed as the region code with the stored number; the code typed by the
                // user is checked against the same pair.
                return action.sendCode("86", mPhone);
            case VERIFY_CODE:
                return action.verifyCode("86", mPhone, mCode);
        }
        // Any other request code is left to the base class.
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The spinner is dismissed before the null check, so it goes away even when there is no
        // result.
        LoadDialog.dismiss(mContext);
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case SEND_CODE:
                // Only a 200 reply disables the button and starts the countdown; any other code
                // leaves the button enabled and shows nothing.
                if (((SendCodeResponse) result).getCode() == 200) {
                    showMsg("短信已经发送，请注意查收");
                    btnGetCode.setEnabled(false);
                    countDownTimer.start();
                }
                break;
            case VERIFY_CODE:
                VerifyCodeResponse response = (VerifyCodeResponse) result;
                if (response.getCode() == 200) {
                    String token = response.getResult().getVerification_token();
                    // A 200 reply without a token does nothing, so the user stays on this screen.
                    if (!TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(this, MySettingPassActivity.class);
                        intent.putExtra("phone", mPhone);
                        intent.putExtra("codeToken", token);
                        startActivityForResult(intent, SET_PASSWORD);
                    }
                } else {
                    NToast.shortToast(mContext, "验证码错误");
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        LoadDialog.dismiss(mContext);
        // The spinner is dismissed first; reporting the failure is left to the base class.
        super.onFailure(requestCode, state, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password screen's done code closes this screen; backing out of it keeps this
        // screen open so another code can be tried.
        if (requestCode == SET_PASSWORD && resultCode == CHANGE_PASSWORD_BACK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating the button after the activity
        // is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
