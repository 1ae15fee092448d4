/*
 * Binds or unbinds a payment account (the ali number plus real name) for the logged-in user. The
 * mode depends on whether a BindZfbResponse extra arrived in the intent. The code button asks the
 * server for an SMS code for the cached login phone and starts a 60-second countdown when that
 * succeeds. The confirm button checks the form, then runs a chain: verfyCode checks the SMS code,
 * requestComparaPsw checks the payment password, and only then does bindZfb or unBindZfb call the
 * server. A single LoadDialog covers the whole chain and is dismissed by whichever step ends it.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.BindZfbResponse;
import com.valvatro.dexin.secondui.bean.wallet.BasePayPassword;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.UserAuthInfoBean;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class BindZfbActivity extends BaseActivity implements View.OnClickListener {

    private CountDownTimer countDownTimer;

    /**
     * Intent extra key; when the extra is present it carries the currently bound account and puts
     * the screen into unbind mode.
     */
    public static final String BIND_ZFB_SHOW_TYPE = "bind_zfb_show_type";

    private EditText et_account;
    private EditText et_name_verify;
    private TextView tv_phone;
    private EditText et_verify_code;
    private Button btn_get_code;
    private LinearLayout ll_verify_code;
    private EditText et_password;
    private Button button_sure;
    /**
     * Null means bind mode and non-null means unbind mode; onClick and requestComparaPsw both read
     * it again to pick the route, so it must not change after initView.
     */
    private BindZfbResponse bindZfbInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_zfb);
        // initView must run before iniTimer, because iniTimer writes to tv_phone and the timer
        // callbacks use btn_get_code.
        initView();
        iniTimer();
    }

    /**
     * Read from the "config" preferences under "loginphone", or empty if absent; getCode and
     * verfyCode both use it, so the code is checked against the same number it was sent to.
     */
    private String phone;

    private void iniTimer() {
        //获取缓存的手机号
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("loginphone", "");
        tv_phone.setText("手机号：" + phone);
        // Runs for 60000 ms with 1000 ms ticks; onTick shows whole seconds left by integer
        // division, e.g. 42500 ms left shows 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_get_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                btn_get_code.setText("重发");
                // Restores the clickability that onClick removed before sending, so a new code can
                // be requested only after the countdown.
                btn_get_code.setClickable(true);
            }
        };
    }

    private void initView() {
        et_account = findViewById(R.id.et_account);
        et_name_verify = findViewById(R.id.et_name_verify);
        // The name field is never user-editable; in bind mode it is filled only by
        // getUserAuthInfo, so if that lookup fails submitBind stops at the empty-name check.
        et_name_verify.setEnabled(false);
        tv_phone = findViewById(R.id.tv_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        btn_get_code = findViewById(R.id.btn_get_code);
        ll_verify_code = findViewById(R.id.ll_verify_code);
        et_password = findViewById(R.id.et_password);
        button_sure = findViewById(R.id.button_sure);

        btn_get_code.setOnClickListener(this);
        button_sure.setOnClickListener(this);

        bindZfbInfo = (BindZfbResponse) getIntent().getSerializableExtra(BIND_ZFB_SHOW_TYPE);
        if (bindZfbInfo == null) {
            setTitle("绑定支付宝");
            // Only bind mode fetches the real name from the server; unbind mode takes it from the
            // extra instead.
            getUserAuthInfo();
        } else {
            setTitle("解除绑定支付宝");
            et_account.setText(bindZfbInfo.getAli_num());
            et_account.setEnabled(false);
            et_name_verify.setText(bindZfbInfo.getReal_name());
            et_name_verify.setEnabled(false);
            button_sure.setText("解除绑定");
        }

    }

    private void getUserAuthInfo() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String url) throws HttpException {
                return new SealAction(BindZfbActivity.this).getUserAuthInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(BindZfbActivity.this);
                if (result != null) {
                    UserAuthInfoBean response = (UserAuthInfoBean) result;
                    // Only a 200 code with a non-null result fills the name; every other case goes
                    // through onFailure, which just dismisses the dialog and leaves the field
                    // empty.
                    if (response.getCode() == 200 && response.getResult() != null) {
                        String realName = response.getResult().getRealname();
                        et_name_verify.setText(realName);
                    } else {
                        onFailure(requestCode, 0, result);
                    }
                } else {
                    onFailure(requestCode, 0, result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(BindZfbActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Disabled before the request so repeated taps don't send several codes; getCode
                // re-enables it on failure, or the timer's onFinish does after a successful send.
                btn_get_code.setClickable(false);
                getCode(phone);//获取验证码
                break;

            case R.id.button_sure:
                if (bindZfbInfo == null) {
                    submitBind();
                } else {
                    submitUnbind();
                }
                break;

        }
    }

    /**
     * Only the code and password are checked here because the account and name come fixed from the
     * extra; the empty strings passed on are not used on the unbind path.
     */
    private void submitUnbind() {
        String verifyCode = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入6位安信支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // This dialog stays up through verfyCode and requestComparaPsw, and is dismissed by
        // whichever step ends the chain.
        LoadDialog.show(this);
        verfyCode("", "", verifyCode, pwd);
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast; every value
     * is trimmed before the check.
     */
    private void submitBind() {
        String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
            return;
        }
        String verifyName = et_name_verify.getText().toString().trim();
        if (TextUtils.isEmpty(verifyName)) {
            Toast.makeText(this, "请输入支付宝实名认证姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = et_verify_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String psw = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, "请输入6位安信支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadDialog.show(this);
        verfyCode(account, verifyName, code, psw);
    }

    /**
     * Shows the dialog, sends the code in the background, and on a 200 response starts the
     * countdown; a non-200 response or a failure re-enables the button right away.
     */
    public void getCode(final String phone) {
        //获取验证码
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String url) throws HttpException {
                return new SealAction(BindZfbActivity.this).sendCode("86", phone);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(BindZfbActivity.this);
                if (result != null) {
                    SendCodeResponse response = (SendCodeResponse) result;
                    if (response != null && response.getCode() == 200) {
                        showMsg("短信已经发送，请注意查收");
                        countDownTimer.start();
                    } else {
                        showMsg("获取验证码失败，请稍后再试");
                        btn_get_code.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(BindZfbActivity.this);
                btn_get_code.setClickable(true);
            }
        });
    }

    /**
     * Shows no dialog of its own and relies on the one its caller opened; on a 200 response the
     * dialog stays up while the flow moves on to the password check.
     */
    public void verfyCode(final String account, final String verifyName, final String code, final String psw) {
        //校验验证码
        AsyncTaskManager.getInstance(this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String url) throws HttpException {
                // Verifies against the phone field, not a parameter, matching the number getCode
                // used.
                return new SealAction(BindZfbActivity.this).verifyCode("86", phone, code);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    VerifyCodeResponse response = (VerifyCodeResponse) result;
                    if (response != null && response.getCode() == 200) {
                        //验证码校验成功，比对支付密码
                        requestComparaPsw(account, verifyName, psw);
                    } else {
                        showMsg("验证码错误");
                        LoadDialog.dismiss(BindZfbActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(BindZfbActivity.this);
            }
        });
    }

    /**
     * On code 200 with status 1 it proceeds to bind or unbind, chosen by bindZfbInfo. Status 0
     * shows a wrong-password message, and a non-200 code shows the server's message. Only these
     * branches and onError dismiss the dialog.
     */
    private void requestComparaPsw(String account, String verifyName, String password) {
        //验证支付密码
        HttpMethods.getInstance().checkPayPassword(password, new Subscriber<BasePayPassword>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(BindZfbActivity.this);
            }

            @Override
            public void onNext(BasePayPassword basePayPassword) {
                if (basePayPassword.getCode() == 200) {
                    if (basePayPassword.getData().getStatus() == 1) {
                        if (bindZfbInfo == null) {
                            // The dialog is left showing here because bindZfb and unBindZfb
                            // dismiss it when their request completes.
                            bindZfb(account, verifyName);
                        } else {
                            unBindZfb();
                        }
                    } else if (basePayPassword.getData().getStatus() == 0) {
                        LoadDialog.dismiss(BindZfbActivity.this);
                        showMsg("支付密码错误");
                    }
                } else {
                    LoadDialog.dismiss(BindZfbActivity.this);
                    ToastHelper.showToast(basePayPassword.getMessage(), BindZfbActivity.this);
                }
            }
        });
    }

    /**
     * Calls delali with no request body, then on success dismisses the dialog, shows a message and
     * closes the screen; on failure it shows the server message and stays open so the user can
     * retry.
     */
    private void unBindZfb() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeAnXin(
                httpMethods.getAnXinInterface().delali(), new HttpMethods.RequestListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        LoadDialog.dismiss(BindZfbActivity.this);
                        showMsg("解绑成功");
                        finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        LoadDialog.dismiss(BindZfbActivity.this);
                        showMsg(msg);
                    }
                });
    }

    private void bindZfb(String account, String verifyName) {
        HttpMethods httpMethods = HttpMethods.getInstance();
        // The addali body is built from the trimmed account and name checked in submitBind.
        httpMethods.invokeAnXin(httpMethods.getAnXinInterface().addali(
                httpMethods.getRequestBodyHelper().addali(account, verifyName)), new HttpMethods.RequestListener<Object>() {
            @Override
            public void onResponse(Object response) {
                LoadDialog.dismiss(BindZfbActivity.this);
                showMsg("绑定成功");
                finish();
            }

            @Override
            public void onFailed(String msg) {
                LoadDialog.dismiss(BindZfbActivity.this);
                showMsg(msg);
            }
        });
    }

    /**
     * Every path that closes this screen through finish, including after a bind or unbind, reports
     * RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
