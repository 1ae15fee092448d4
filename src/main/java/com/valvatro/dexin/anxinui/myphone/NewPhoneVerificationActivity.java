/*
 * Second step of a phone-number change: the user types a new number, requests an SMS code for it
 * and submits the code. onClick sends the code button to getCode and the confirm button to
 * verfyCode. Each runs its network call through AsyncTaskManager, with doInBackground calling
 * SealAction off the UI thread and onSuccess/onFailure updating the screen afterwards. A
 * successful verification yields a token that verfyCode hands straight to modifyPhone, so the
 * calls form one chain that shares a single loading dialog, opened in verfyCode and closed in
 * modifyPhone. The activity finishes only when the change request returns code 200.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.SimpleResponse;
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
 * description: 新号码验证
 */
public class NewPhoneVerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the new number and is read again on each button press, so editing it after a code was
     * sent changes which number is verified.
     */
    private EditText et_new_phone;
    private EditText et_code;
    /**
     * Tapping it requests a code; its start() is called only after the server reports the code as
     * sent.
     */
    private TimeButton forget_getcode;
    /**
     * Its enabled state follows et_code: the watcher below enables it only while the code field
     * holds text.
     */
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_phone_verification);
        initView();
        setTitle("新号码");

    }


    private void initView() {
        et_new_phone = findViewById(R.id.et_new_phone);
        et_code = findViewById(R.id.et_code);
        forget_getcode = findViewById(R.id.forget_getcode);//获取验证码
        btn_sure = findViewById(R.id.btn_sure);//下一步
        forget_getcode.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables the button again;
                // whitespace alone counts as non-empty here, though onClick trims it away before
                // sending.
                btn_sure.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_getcode:
                // Trimmed before the check, so " 12345678901 " passes as 11 characters; only the
                // length is checked, not which characters they are.
                String phone = et_new_phone.getText().toString().trim();
                if (phone.length() != 11) {
                    showMsg("手机号输入有误");
                    return;
                }
                getCode(phone);
                break;
            case R.id.btn_sure:
                // This path makes no length check: whatever the fields hold after trimming is
                // sent, including an empty phone number.
                verfyCode(et_new_phone.getText().toString().trim(), et_code.getText().toString().trim());
                break;
        }
    }

    private void getCode(String phone) {
        //发送验证码
        LoadDialog.show(this);
        // 2 is the request code handed back to the callbacks; doInBackground runs off the UI
        // thread, and onSuccess/onFailure run afterwards on it.
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(NewPhoneVerificationActivity.this).sendCode("86", phone);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Dismissed first so the dialog closes on every success path, including a non-200
                // reply, which shows no message.
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);
                if (result != null) {
                    SendCodeResponse sendCodeResponse = (SendCodeResponse) result;
                    if (sendCodeResponse != null) {
                        if (sendCodeResponse.getCode() == 200) {
                            showMsg("短信已经发送，请注意查收");
                            // Posting queues start() on the button's message queue instead of
                            // running it inside this callback.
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
                // Failure only closes the dialog; the user gets no message and can tap again.
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);
            }
        });
    }

    private void verfyCode(String phone, String sms_verify_code) {
        //验证验证码
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(NewPhoneVerificationActivity.this).verifyCode("86", phone, sms_verify_code);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {

                // Each nested check that fails falls through to the dismiss below, so a null
                // result, a non-200 code or an empty token all end with the dialog closed and no
                // message.
                if (result != null) {
                    VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) result;
                    if (verifyCodeResponse != null) {
                        if (verifyCodeResponse.getCode() == 200) {
                            String verification_token = verifyCodeResponse.getResult().getVerification_token();
                            if (!TextUtils.isEmpty(verification_token)) {
                                //修改手机号，加载框由 modifyPhone 关闭
                                modifyPhone(verification_token);
                                return;
                            }
                        }
                    }
                }
                // Reached only when the chain to modifyPhone was not taken; on the chained path
                // the early return leaves the dialog open for modifyPhone.
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);
            }
        });
    }

    /**
     * Shows no dialog of its own because it relies on the one verfyCode opened still showing.
     */
    private void modifyPhone(String verification_token) {
        //修改手机号
        AsyncTaskManager.getInstance(this).request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(NewPhoneVerificationActivity.this).modifyPhone(verification_token);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Closes the dialog shared with verfyCode before any branch, so it is closed
                // whatever the reply holds.
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);

                if (result != null) {
                    SimpleResponse verifyCodeResponse = (SimpleResponse) result;
                    if (verifyCodeResponse != null) {
                        // Only 200 finishes the screen; any other code keeps it open with a
                        // failure message, while a null result shows nothing.
                        if (verifyCodeResponse.getCode() == 200) {
                            showMsg("修改手机成功");
                            finish();
                        }else {
                            showMsg("修改手机失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Network and server failures both close the shared dialog and report the change
                // as failed.
                LoadDialog.dismiss(NewPhoneVerificationActivity.this);
                showMsg("修改手机失败");
            }
        });
    }
}
