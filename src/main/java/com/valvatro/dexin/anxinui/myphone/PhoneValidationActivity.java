/*
 * Identity check that sends an SMS code to the phone number saved at login and, once the
 * six-character code verifies, moves on to SureCancellActivity. initView reads the number from the
 * "config" preferences, masks it for display, builds a 60-second resend countdown and sends the
 * first code automatically, all only when the stored number has exactly 11 characters. The
 * countdown TextView resends via getCode and the button submits via verfyCode. Both run their
 * requests through AsyncTaskManager, with SealAction doing the network work in doInBackground.
 * countDownTimer is shared between initView and getCode, which starts it after each confirmed
 * send.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.widget.VerificationCodeEditText;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * description: 手机验证页面
 */
public class PhoneValidationActivity extends BaseActivity implements View.OnClickListener {

    private TextView phone;
    private TextView tv_count_down;
    private Button btn_authentication;
    private VerificationCodeEditText verification_edit;
    /**
     * Phone number loaded from preferences; it is an empty string when none is stored, because
     * getString is given "" as the default.
     */
    private String mPhone;
    /**
     * Created only in the 11-character branch of initView, so it stays null otherwise.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_validation);
        initView();
        setTitle("身份验证");

    }


    private void initView() {
        phone = findViewById(R.id.phone);
        verification_edit = findViewById(R.id.verification_edit);
        tv_count_down = findViewById(R.id.tv_count_down);
        btn_authentication = findViewById(R.id.btn_authentication);
        // The timer's onFinish marks it clickable again once the countdown ends.
        tv_count_down.setClickable(false);
        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        mPhone = preferences.getString("loginphone", "");
        // A stored number of any other length skips masking, the timer and the automatic send,
        // leaving the phone view with its layout text.
        if (mPhone.length() == 11) {
            // Keeps the first four characters and those from index 7 on: "12345678901" becomes
            // "1234" + "****" + "8901", giving "1234****8901".
            String finalNum = mPhone.substring(0, 4) + "****" + mPhone.substring(7);
            phone.setText(finalNum);

            // Runs 60 seconds with a tick each second; the first tick comes almost at once, so the
            // label starts near 60.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms remaining shows as 59.
                    tv_count_down.setText(millisUntilFinished / 1000 + "秒后重发");
                }

                @Override
                public void onFinish() {
                    tv_count_down.setText("重发");
                    tv_count_down.setClickable(true);
                }
            };
            // Sent automatically on first display; the timer starts only when this send returns
            // code 200.
            getCode(mPhone);
        }

        verification_edit.setOnInputListener(new VerificationCodeEditText.OnInputListener() {
            @Override
            public void OnInputOk(String content) {

            }

            @Override
            public void OnEdittextChange(CharSequence s, int start, int before, int count) {
                // Enables submission only at exactly six characters; deleting one disables it
                // again.
                btn_authentication.setEnabled(s.length() == 6);
            }
        });
        btn_authentication.setOnClickListener(this);
        tv_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against an empty stored number; a non-empty number of any length is
                // resent here even though initView did not send it automatically.
                if (!TextUtils.isEmpty(mPhone)) {
                    getCode(mPhone);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_authentication:
                // Submits mPhone with whatever getCode returns from the code field.
                verfyCode(mPhone, verification_edit.getCode());
                break;
        }
    }

    public void verfyCode(String phone, String code) {
        //验证验证码
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(3, new OnDataListener() {


            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(PhoneValidationActivity.this).verifyCode("86", phone, code);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // The dialog closes before the checks, so non-200 replies and empty tokens end
                // silently with the screen still open.
                LoadDialog.dismiss(PhoneValidationActivity.this);
                if (result != null) {
                    VerifyCodeResponse verifyCodeResponse = (VerifyCodeResponse) result;
                    if (verifyCodeResponse != null) {
                        if (verifyCodeResponse.getCode() == 200) {
                            String str = verifyCodeResponse.getResult().getVerification_token();
                            if (!TextUtils.isEmpty(str)) {
                                // The token itself is not passed on; a non-empty token only gates
                                // moving to the next screen, and finish() removes this one from
                                // the back stack.
                                Intent intent = new Intent(PhoneValidationActivity.this, SureCancellActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Failure closes the dialog without a message; the user can submit again.
                LoadDialog.dismiss(PhoneValidationActivity.this);
            }
        });
    }


    /**
     * 获取验证码
     */
    public void getCode(String phone) {
        //发送验证码
        LoadDialog.show(this);
        // 2 is the request code passed back to the callbacks, the same one the other code-sending
        // screens here use.
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(PhoneValidationActivity.this).sendCode("86", phone);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Closed first, so every reply, including a non-200 code, leaves the dialog
                // dismissed.
                LoadDialog.dismiss(PhoneValidationActivity.this);
                if (result != null) {
                    SendCodeResponse sendCodeResponse = (SendCodeResponse) result;
                    if (sendCodeResponse != null) {
                        if (sendCodeResponse.getCode() == 200) {
                            showMsg("短信已经发送，请注意查收");
                            // countDownTimer exists only when the stored phone had 11 characters;
                            // a resend for any other non-empty number runs without a countdown.
                            if (countDownTimer != null) {
                                countDownTimer.start();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failed send neither shows a message nor starts the countdown.
                LoadDialog.dismiss(PhoneValidationActivity.this);
            }
        });
    }
}
