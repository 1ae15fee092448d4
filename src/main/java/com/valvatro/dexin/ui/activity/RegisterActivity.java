/*
 * Runs phone-number registration as a chain of server requests. The get-code button checks the
 * phone length for the region, then calls CHECK_PHONE, which leads to SEND_CODE; on success the
 * countdown starts and isRequestCode is set. The confirm button validates the form and sends
 * VERIFY_CODE. On 200 that stores a verification token and shows VerifyCodeDialogFragment, whose
 * callback stores the entered code and calls doRegister. doRegister fetches an IP address and then
 * sends the register request through AsyncTaskManager with its own listener. On success it returns
 * the phone, password, nickname, id and region with REGISTER_BACK and finishes. The region
 * defaults to "86" and is replaced by the ChooseAreaActivity result.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.utils.LoginUserInfo;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.view.dialog.VerifyCodeDialogFragment;
import com.valvatro.dexin.secondui.view.tone.LineEditText;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.CheckPhoneResponse;
import com.valvatro.dexin.server.response.RegisterResponse;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.utils.AMUtils;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.utils.downtime.DownTimerListener;
import com.valvatro.dexin.server.widget.LoadDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, DownTimerListener {
    /**
     * Request codes passed to request() and dispatched in doInBackground, onSuccess and onFailure;
     * CHECK_PHONE, SEND_CODE and VERIFY_CODE are issued in that order during one registration.
     */
    private final static int CHECK_PHONE = 1;
    private final static int SEND_CODE = 2;
    private final static int VERIFY_CODE = 3;
    /***
     * 注册接口
     */
    private final static int REGISTER = 4;
    /**
     * Result code given to setResult after a 200 register response; the returned intent carries
     * phone, password, nickname, id and region extras.
     */
    private final static int REGISTER_BACK = 1001;
    private TimeButton mGetCode;
    private Button mConfirm;
    private LineEditText mPhoneEdit, mCodeEdit, mNickEdit, mPasswordEdit;
    /**
     * Set to true only after SEND_CODE returns 200 and never reset in this class; the confirm
     * button refuses to continue while it is false.
     */
    private boolean isRequestCode = false;
    String mNickName, mPassword, mPhone;
    private String mCode;
    /**
     * Verification token taken from a 200 VERIFY_CODE response; showVerifyCodeDialog runs only
     * when it is non-empty, and the register request sends it.
     */
    String mCodeToken;
    private LinearLayout rl, ll_btns;
    private TextView ids_readRegister;
    /**
     * Code entered in VerifyCodeDialogFragment and passed to the register call.
     */
    String mVerifyCode;
    private String mCookie;
    VerifyCodeDialogFragment mVerifyCodeDialogFragment;
    private ImageView idsLeftBack11;
    private CheckBox checkbox;
    private TextView tvAreaCode;
    /**
     * Dialing prefix without "+": "86" by default and replaced in onActivityResult. It selects the
     * phone-length rule in onClick and is sent with the check, send and verify requests.
     */
    String region;
    /**
     * False while the countdown ticks and true once it finishes.
     */
    boolean isBright = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHeadVisibility(View.GONE);
        initView();
    }

    private void initView() {
        region = "86";//默认中国
        rl = findViewById(R.id.rl);
        ll_btns = findViewById(R.id.ll_btns);
        // INVISIBLE rather than GONE, so both containers still take up their layout space.
        rl.setVisibility(View.INVISIBLE);
        ll_btns.setVisibility(View.INVISIBLE);
        idsLeftBack11 = findViewById(R.id.ids_left_back11);
        mPhoneEdit = findViewById(R.id.reg_phone);
        mCodeEdit = findViewById(R.id.reg_code);
        mNickEdit = findViewById(R.id.reg_username);
        mPasswordEdit = findViewById(R.id.reg_password);
        mGetCode = findViewById(R.id.reg_getcode);
        tvAreaCode = findViewById(R.id.tv_area_code);
        // Sets a 60 * 1000 = 60000 ms countdown, with separate button texts for before and during
        // the countdown.
        mGetCode.setTextBefore("获取验证码").setTextAfter("秒后重试").setLenght(60 * 1000);
        mConfirm = findViewById(R.id.reg_button);

        idsLeftBack11.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);

        TextView login = findViewById(R.id.reg_login);
        login.setOnClickListener(this);
        addEditTextListener();
        ids_readRegister = findViewById(R.id.ids_readRegister);
        SpannableString spannableString = new SpannableString("我已阅读并同意安信用户协议和隐私政策");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文件颜色
                ds.setColor(getResources().getColor(R.color.anxin_theme_color));
                // 显示下划线
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                showUserService();
            }
        };
        // The string is 18 characters: a 7-character consent prefix followed by an 11-character
        // agreement title. Span 7..18 with an exclusive end therefore covers exactly the title
        // through the last character, and tapping it calls showUserService.
        spannableString.setSpan(clickableSpan, 7, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the styled
        // text would not react.
        ids_readRegister.setMovementMethod(LinkMovementMethod.getInstance());
        ids_readRegister.setText(spannableString);
    }

    private void addEditTextListener() {
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Once exactly 6 characters are entered, AMUtils.onInactive is called with the code field.
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 6) {
                    AMUtils.onInactive(mContext, mCodeEdit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button becomes clickable and blue at 6 or more characters; for
                // example, 5 characters keep it gray and unclickable. Stricter password rules are
                // checked later in onClick.
                if (5 < s.length()) {
                    mConfirm.setClickable(true);
                    mConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
                } else {
                    mConfirm.setClickable(false);
                    mConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Read in onClick: registration stops until this agreement box is checked.
        checkbox = findViewById(R.id.checkbox);
    }

    /**
     * Opens the user agreement page in ShoppingWebActivity with a visible title.
     */
    private void showUserService() {
        Intent intent = new Intent(this, ShoppingWebActivity.class);
        intent.putExtra("showTitle", true);
        intent.putExtra("title", "安信用户协议");
        intent.putExtra("weburl", "http://web.example/#/protocol/user");
        startActivity(intent);
    }

    public void showAgree() {
        // Shows a bottom popup that dims the window to 0.5 alpha and restores it to 1 when
        // dismissed, whether by the OK button or an outside touch.
        View view = getLayoutInflater().inflate(R.layout.register_agreement_dialog, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setOutsideTouchable(true);//设置点击屏幕其他地方弹出框消失

        String html = "<html><body>" + getString(R.string.text) + "</body></html>";


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);//设置屏幕透明度
            }
        });
        WebView ids_web = view.findViewById(R.id.ids_web);
        // The popup body is a bundled asset page loaded into the WebView.
        ids_web.loadUrl("file:///android_asset/about.html");
        Button ids_ok = view.findViewById(R.id.ids_ok);
        ids_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Each code reads fields that onClick fills in before calling request(), so those fields
        // must be set first. Unknown codes go to the base class.
        switch (requestCode) {
            case CHECK_PHONE:
                return action.checkPhoneAvailable(region, mPhone);
            case SEND_CODE:
                return action.sendCode(region, mPhone);
            case VERIFY_CODE:
                return action.verifyCode(region, mPhone, mCode);
            case REGISTER:
                return action.register(mNickName, mPassword, mCodeToken, mVerifyCode);
        }
        return super.doInBackground(requestCode, id);
    }


    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result ends handling for every request code.
        if (result != null) {
            switch (requestCode) {
                case CHECK_PHONE:
                    CheckPhoneResponse response2 = (CheckPhoneResponse) result;
                    // With code 200, isResult() false means the number is already registered and
                    // the chain stops with a toast; true moves on to SEND_CODE. Any non-200 code
                    // also moves on to SEND_CODE.
                    if (response2.getCode() == 200) {
                        if (!response2.isResult()) {
                            Toast.makeText(mContext, R.string.phone_number_has_been_registered, Toast.LENGTH_SHORT).show();
                        } else {
                            request(SEND_CODE);
                        }
                    } else {
                        request(SEND_CODE);
                    }
                    break;
                case SEND_CODE:
                    SendCodeResponse response3 = (SendCodeResponse) result;
                    if (response3.getCode() == 200) {

                        // The countdown start is posted to the button's message queue instead of
                        // being called directly.
                        mGetCode.post(new Runnable() {
                            @Override
                            public void run() {
                                mGetCode.start();
                            }
                        });
                        isRequestCode = true;
                        NToast.shortToast(mContext, R.string.messge_send);
                    } else if (response3.getCode() == 5000) {
                        NToast.shortToast(mContext, R.string.message_frequency);
                    } else if (response3.getCode() == 400) {
                        NToast.shortToast(mContext, R.string.phone_format_error);
                    } else {
                        NToast.shortToast(mContext, "获取验证码失败");
                    }
                    break;
                case VERIFY_CODE:
                    VerifyCodeResponse response = (VerifyCodeResponse) result;
                    // 200 dismisses the loading dialog and opens the verify dialog only for a
                    // non-empty token. 1000 and 2000 show their own toasts and dismiss the dialog.
                    // Other codes take no action here.
                    switch (response.getCode()) {
                        case 200:
                            LoadDialog.dismiss(mContext);
                            mCodeToken = response.getResult().getVerification_token();
                            if (!TextUtils.isEmpty(mCodeToken)) {
                                showVerifyCodeDialog();
                            } else {
                                NToast.shortToast(mContext, "code token is null");
                            }
                            break;
                        case 1000:
                            NToast.shortToast(mContext, R.string.verification_code_error);
                            LoadDialog.dismiss(mContext);
                            break;
                        case 2000:
                            NToast.shortToast(mContext, R.string.captcha_overdue);
                            LoadDialog.dismiss(mContext);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 注册
     */
    private void doRegister() {
        // Runs only from the verify dialog callback. It waits for getIp to deliver an address,
        // then sends REGISTER through AsyncTaskManager with an inline listener, so the activity's
        // own doInBackground and onSuccess are not used for this request.
        LoginUserInfo.getIp(new LoginUserInfo.GetIpAddressListener() {
            @Override
            public void getIpAddress(String ipAddress) {
                AsyncTaskManager.getInstance(RegisterActivity.this).request(REGISTER, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String id) throws HttpException {
                        // The IP address from getIp is the first argument, followed by the
                        // password, the verification token from VERIFY_CODE and the code from the
                        // verify dialog.
                        return action.register(ipAddress, mPassword, mCodeToken, mVerifyCode);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object response) {
                        RegisterResponse response1 = (RegisterResponse) response;
                        // 200 closes the verify dialog and the loading dialog, returns the form
                        // data with REGISTER_BACK and finishes. 400 shows the server message and
                        // refreshes the dialog so the user can retry. Other codes do nothing.
                        switch (response1.getCode()) {
                            case 200:
                                if (mVerifyCodeDialogFragment != null) {
                                    mVerifyCodeDialogFragment.dismiss();
                                }
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, R.string.register_success);
                                Intent intent = new Intent();
                                intent.putExtra("phone", mPhone);
                                intent.putExtra("password", mPassword);
                                intent.putExtra("nickname", mNickName);
                                intent.putExtra("id", response1.getResult().getId());
                                intent.putExtra("region", region);
                                setResult(REGISTER_BACK, intent);
                                finish();
                                break;
                            case 400:
                                showMsg(response1.getMessage());
                                if (mVerifyCodeDialogFragment != null) {
                                    mVerifyCodeDialogFragment.refresh();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {
                        LoadDialog.dismiss(mContext);
                        NToast.shortToast(mContext, "注册请求失败");
                    }
                });
            }
        });
    }

    /**
     * 显示验证码弹窗
     */
    private void showVerifyCodeDialog() {
        // One fragment instance is created and reused, so the callback is attached only on first
        // creation and later shows reuse it.
        if (mVerifyCodeDialogFragment == null) {
            mVerifyCodeDialogFragment = new VerifyCodeDialogFragment();
            mVerifyCodeDialogFragment.setCallback(new VerifyCodeDialogFragment.OnVerifyCodeCallback() {
                @Override
                public void onSuccess(String verifyCode, String cookie) {
                    mVerifyCode = verifyCode;
                    mCookie = cookie;
                    doRegister();
                }
            });
        }
        mVerifyCodeDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A CHECK_PHONE failure still moves on to SEND_CODE, matching the non-200 path in
        // onSuccess. Failures of other codes only show toasts, and VERIFY_CODE also closes the
        // loading dialog.
        switch (requestCode) {
            case CHECK_PHONE:
                request(SEND_CODE);
                break;
            case SEND_CODE:
                NToast.shortToast(mContext, "获取验证码请求失败");
                break;
            case VERIFY_CODE:
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "验证码是否可用请求失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.reg_button:


                // All four fields are re-read on each press, so edits after a failed attempt are
                // picked up.
                mPhone = mPhoneEdit.getText().toString().trim();
                mCode = mCodeEdit.getText().toString().trim();
                mNickName = mNickEdit.getText().toString().trim();
                mPassword = mPasswordEdit.getText().toString().trim();


                // The nickname is overwritten with the phone number, so the empty-nickname check
                // below really rejects an empty phone; that is why it shows the
                // phone_number_is_null text.
                mNickName = mPhone;

                if (TextUtils.isEmpty(mNickName)) {
                    NToast.shortToast(mContext, getString(R.string.phone_number_is_null));
                    return;
                }

                if (TextUtils.isEmpty(mCode)) {
                    NToast.shortToast(mContext, getString(R.string.code_is_null));
                    return;
                }

                if (TextUtils.isEmpty(mPassword)) {
                    NToast.shortToast(mContext, getString(R.string.password_is_null));
                    return;
                }

                // The text was trimmed above, so only inner spaces reach this check, e.g. "ab
                // c123".
                if (mPassword.contains(" ")) {
                    NToast.shortToast(mContext, getString(R.string.password_cannot_contain_spaces));
                    return;
                }

                // Checks run in order and each failure shows a message and returns. A code must
                // have been sent successfully before the password format and agreement checkbox
                // are checked.
                if (!isRequestCode) {
                    NToast.shortToast(mContext, getString(R.string.not_send_code));
                    return;
                }
                if (!ispass(mPassword)) {
                    NToast.shortToast(mContext, "密码必须是8-16位大小写字母数字划线");
                    return;
                }
                if (!checkbox.isChecked()) {

                    showMsg("阅读并同意《安信用户协议和隐私政策》");
                    return;
                }


                // This loading dialog is closed by the VERIFY_CODE handling in onSuccess or
                // onFailure, or later by the register listener.
                LoadDialog.show(mContext);
                request(VERIFY_CODE, true);
                break;
            case R.id.reg_getcode:
                mPhone = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showMsg("手机号不可以为空");
                    return;
                }
                // Required lengths by region: "86" needs 11 digits, "852" and "853" need 8, and
                // "886" needs 10; other regions are not length-checked. For example, region "852"
                // with "1234567" (7 digits) is rejected.
                if ("86".equals(region) && mPhone.length() != 11) {
                    NToast.shortToast(this, R.string.phone_format_error);
                    return;
                }

                if (("852".equals(region) || "853".equals(region)) && mPhone.length() != 8) {
                    NToast.shortToast(this, R.string.phone_format_error);
                    return;
                }
                if ("886".equals(region) && mPhone.length() != 10) {
                    NToast.shortToast(this, R.string.phone_format_error);
                    return;
                }
                request(CHECK_PHONE, true);
                break;
            case R.id.ids_left_back11:
                finish();
                break;

            case R.id.reg_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_area_code:
                // Request code 100 is matched in onActivityResult to read the chosen area.
                startActivityForResult(new Intent(this, ChooseAreaActivity.class), 100);
                break;
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds left; for example, 45300 ms becomes "45s". The button stays
        // unclickable and gray while ticking.
        mGetCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        mGetCode.setClickable(false);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_gray));
        isBright = false;
    }

    @Override
    public void onFinish() {
        // Re-enables the get-code button in blue so another code can be requested.
        mGetCode.setText(R.string.get_code);
        mGetCode.setClickable(true);
        mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.rs_select_btn_blue));
        isBright = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before data is read, so data is only used when
        // RESULT_OK was set.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            AreaCodeBean.ResultBean resultBean = (AreaCodeBean.ResultBean) data.getSerializableExtra("bean");
            // The stored region takes the prefix without "+", while the label adds it, e.g. "852"
            // is shown as "+852".
            region = resultBean.getMobile_prefix();
            String mobile_prefix = resultBean.getMobile_prefix();
            tvAreaCode.setText(String.format("+%s", mobile_prefix));
        }
    }
}
