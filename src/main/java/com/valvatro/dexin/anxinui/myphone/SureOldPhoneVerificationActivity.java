/*
 * First step of a phone-number change: it shows the current number passed in by the caller, sends
 * an SMS code to it on request and verifies the entered code. onClick sends the code button to
 * getCode and the confirm button to verfyCode. Both run through AsyncTaskManager, with SealAction
 * doing the network work in doInBackground. A verified code with a non-empty token opens
 * NewPhoneVerificationActivity and closes this screen, so the old number must be confirmed before
 * a new one can be entered.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * description: 确认旧手机验证
 */
public class SureOldPhoneVerificationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_my_phone;
    private EditText et_code;
    private TimeButton forget_getcode;
    private Button btn_sure;
    /**
     * Set once in initView from the "phone" extra and used by both requests; it is null when the
     * caller supplied no such extra.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_old_phone_verification);
       // Must run after setContentView, since initView looks up views in that layout.
       initView();
    }

    private void initView() {
        tv_my_phone = findViewById(R.id.tv_my_phone);
        et_code = findViewById(R.id.et_code);
        forget_getcode = findViewById(R.id.forget_getcode);//获取验证码
        btn_sure = findViewById(R.id.btn_sure);//下一步
        forget_getcode.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Read from the launching Intent, which is this screen's only source for the number.
        phone = getIntent().getStringExtra("phone");
        tv_my_phone.setText("手机号："+phone);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the confirm button whenever the code field holds any text, with no
                // length limit, unlike the six-character rule on the identity-check screen.
                btn_sure.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_getcode:
                // No length check is made here; the number from the Intent is sent as it is.
                getCode(phone);
                break;
            case R.id.btn_sure:
                // The code is trimmed, so surrounding spaces never reach the server; a field
                // holding only spaces passes the enable check and is sent empty.
                verfyCode(phone, et_code.getText().toString().trim());
                break;
        }
    }


    public void getCode(String phone) {
        //发送验证码
        LoadDialog.show(this);
        // 2 is the request code returned to the callbacks; the send itself happens in
        // doInBackground off the UI thread.
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(SureOldPhoneVerificationActivity.this).sendCode("86", phone);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Dismissed before the reply is inspected, so non-200 codes close the dialog
                // without any message.
                LoadDialog.dismiss(SureOldPhoneVerificationActivity.this);
                if (result != null) {
                    SendCodeResponse sendCodeResponse = (SendCodeResponse) result;
                    if (sendCodeResponse != null) {
                        if (sendCodeResponse.getCode() == 200) {
                            showMsg("短信已经发送，请注意查收");
                            // The countdown starts only after a 200 reply; posting queues start()
                            // on the button's message queue rather than calling it in this
                            // callback.
                            forget_getcode.post(new Runnable() {
                                @Override
                                public void run() {
                                    forget_getcode.start();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Failure just closes the dialog; no message is shown and the countdown does not
                // start.
                LoadDialog.dismiss(SureOldPhoneVerificationActivity.this);
            }
        });
    }

    public void verfyCode(String phone, String sms_verify_code) {
        //验证验证码
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(3, new OnDataListener() {


            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(SureOldPhoneVerificationActivity.this).verifyCode("86", phone, sms_verify_code);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Closed first on every reply; the screen moves on only when all the checks below
                // pass.
                LoadDialog.dismiss(SureOldPhoneVerificationActivity.this);
                if (result != null) {
                    VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) result;
                    if (verifyCodeResponse != null) {
                        if (verifyCodeResponse.getCode() == 200) {
                            String str = verifyCodeResponse.getResult().getVerification_token();
                            if (!TextUtils.isEmpty(str)) {
                                // The token is not passed on; NewPhoneVerificationActivity obtains
                                // its own through a second verification before it changes the
                                // number.
                                Intent intent = new Intent(SureOldPhoneVerificationActivity.this, NewPhoneVerificationActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // The user stays on this screen and may resend or resubmit.
                LoadDialog.dismiss(SureOldPhoneVerificationActivity.this);
            }
        });
    }
}
