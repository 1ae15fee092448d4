/*
 * Drives login as a chain of requests. onClick checks the form and starts LOGIN, SEND_CODE or
 * VERIFY_CODE. doInBackground maps each code to a server call using the mPhone, mPassword, mCode
 * and region fields captured at the tap, and onSuccess starts the next step. Both login routes
 * meet in signedIn, which stores the session and asks for the user info. That answer, or its
 * failure, ends in connectAndGo, which opens the next screen. The loading dialog stays up across
 * the chain and is dismissed at its end or on a failure.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.anxinui.webrtc.WebrtcUtil;
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.activity.main.FindPassActivity;
import com.valvatro.dexin.secondui.activity.main.SettingInfoActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.bean.LoginEntity;
import com.valvatro.dexin.secondui.http.util.TokenHelper;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.LoginResponse;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.wxapi.Constant1;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The launcher. Phone and password log in through SealAction.login, or phone and SMS code
 * (sendCode, verifyCode, then SealAction.smsLogin); on success the user's id,
 * phone and IM token go to the "config" preferences, then the user's info (name, portrait), the
 * IM connects with the token as SecondUserInfoManger does, and MainActivity opens; a profile
 * without a name or portrait (a new account) is filled in first (SettingInfoActivity, then the
 * interest groups). A cached token skips the form. WeChat sign-in asks the WeChat app for an auth
 * code; its answer comes to wxapi.WXEntryActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request codes for request(); REGISTER and CHOOSE_AREA are activity request codes, and
     * REGISTER_BACK is the result code the register screen returns together with its data.
     */
    private static final int LOGIN = 5;
    private static final int GET_USER_INFO = 6;
    private static final int SEND_CODE = 7;
    private static final int VERIFY_CODE = 8;
    private static final int SMS_LOGIN = 9;
    private static final int REGISTER = 1000;
    private static final int REGISTER_BACK = 1001;
    private static final int CHOOSE_AREA = 100;

    private EditText mPhoneEdit, mPasswordEdit, mCodeEdit;
    private TextView tvAreaCode;
    /**
     * mPhone, mPassword and mCode are refilled from the form on each tap. mUserId and mToken are
     * set only in signedIn and read by the GET_USER_INFO request and its handlers.
     */
    private String mPhone, mPassword, mCode, mUserId, mToken;
    /**
     * Dialing prefix sent with every phone request; it starts at "86" and is replaced by the area
     * picker or by the register screen's result.
     */
    private String region = "86";
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // A stored IM token means an earlier login, so the form is never inflated and the user
        // goes straight to MainActivity. connectAndGo drops the token on onTokenIncorrect, which
        // brings the form back on the next launch.
        if (!TextUtils.isEmpty(sp.getString("loginToken", ""))) {
            connectAndGo(sp.getString("loginToken", ""), new Intent(this, MainActivity.class));
            return;
        }
        setContentView(R.layout.activity_login);
        setHeadVisibility(View.GONE);
        mPhoneEdit = findViewById(R.id.de_login_phone);
        mPasswordEdit = findViewById(R.id.de_login_password);
        mCodeEdit = findViewById(R.id.de_login_code);
        tvAreaCode = findViewById(R.id.tv_area_code);
        // Prefills the phone that signedIn saved at the last successful login.
        mPhoneEdit.setText(sp.getString("loginphone", ""));
        findViewById(R.id.de_login_sign).setOnClickListener(this);
        findViewById(R.id.de_login_getcode).setOnClickListener(this);
        findViewById(R.id.de_login_sms).setOnClickListener(this);
        findViewById(R.id.de_login_register).setOnClickListener(this);
        findViewById(R.id.de_login_forgot).setOnClickListener(this);
        findViewById(R.id.de_login_wechat).setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.de_login_sign:
            case R.id.de_login_getcode:
            case R.id.de_login_sms:
                // All three buttons read the whole form, so every request sees the values present
                // at this tap; only the checks that follow differ.
                mPhone = mPhoneEdit.getText().toString().trim();
                mPassword = mPasswordEdit.getText().toString().trim();
                mCode = mCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    NToast.shortToast(mContext, R.string.phone_number_is_null);
                    mPhoneEdit.requestFocus();
                    return;
                }
                // Sending a code needs only the phone and shows no loading dialog.
                if (v.getId() == R.id.de_login_getcode) {
                    request(SEND_CODE, false);
                    return;
                }
                if (v.getId() == R.id.de_login_sms) {
                    if (TextUtils.isEmpty(mCode)) {
                        NToast.shortToast(mContext, R.string.code_is_null);
                        mCodeEdit.requestFocus();
                        return;
                    }
                    // The code is verified first; SMS_LOGIN follows from onSuccess while this
                    // dialog stays up.
                    LoadDialog.show(mContext);
                    request(VERIFY_CODE, false);
                    return;
                }
                if (TextUtils.isEmpty(mPassword)) {
                    NToast.shortToast(mContext, R.string.password_is_null);
                    mPasswordEdit.requestFocus();
                    return;
                }
                LoadDialog.show(mContext);
                request(LOGIN, false);
                break;
            case R.id.de_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER);
                break;
            case R.id.de_login_forgot:
                startActivity(new Intent(this, FindPassActivity.class));
                break;
            case R.id.tv_area_code:
                startActivityForResult(new Intent(this, ChooseAreaActivity.class), CHOOSE_AREA);
                break;
            case R.id.de_login_wechat:
                IWXAPI api = WXAPIFactory.createWXAPI(this, Constant1.WEIXIN_APP_ID, true);
                if (!api.isWXAppInstalled()) {
                    NToast.shortToast(mContext, R.string.login_wechat_missing);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // The auth request carries only this scope; its answer goes to the WeChat entry
                // activity, not back here.
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case LOGIN:
                return action.login(mPhone, mPassword, region);
            case GET_USER_INFO:
                return action.getUserInfoById(mUserId);
            case SEND_CODE:
                return action.sendCode(region, mPhone);
            case VERIFY_CODE:
                return action.verifyCode(region, mPhone, mCode);
            case SMS_LOGIN:
                return action.smsLogin(mPhone);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case LOGIN:
                LoginResponse response = (LoginResponse) result;
                // On 200 the dialog stays up because signedIn chains GET_USER_INFO. Otherwise the
                // result's status text is shown, or an empty toast when there is no result.
                if (response.getCode() == 200) {
                    signedIn(response.getResult());
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, response.getResult() == null ? "" : response.getResult().getStatus());
                }
                break;
            case SEND_CODE:
                SendCodeResponse sent = (SendCodeResponse) result;
                // A null answer is reported the same way as a non-200 code.
                NToast.shortToast(mContext, sent != null && sent.getCode() == 200 ? getString(R.string.messge_send) : "获取验证码失败");
                break;
            case VERIFY_CODE:
                VerifyCodeResponse verified = (VerifyCodeResponse) result;
                if (verified != null && verified.getCode() == 200) {
                    // The verified code is not sent again; smsLogin takes only the phone.
                    request(SMS_LOGIN, false);
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, R.string.verification_code_error);
                }
                break;
            case SMS_LOGIN:
                LoginEntity entity = (LoginEntity) result;
                if (entity != null && entity.getCode() == 200) {
                    signedIn(entity.getResult());
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, entity == null ? "" : entity.getMessage());
                }
                break;
            case GET_USER_INFO:
                GetUserInfoByIdResponse userInfo = (GetUserInfoByIdResponse) result;
                Intent next = new Intent(this, MainActivity.class);
                // Example: a user named "Ann" with no portrait is saved and sent to
                // SettingInfoActivity with portraitUri null; with both fields set, next stays
                // MainActivity. Missing info or a non-200 code also keeps MainActivity.
                if (userInfo != null && userInfo.getCode() == 200 && userInfo.getResult() != null) {
                    GetUserInfoByIdResponse.ResultBean user = userInfo.getResult();
                    sp.edit().putString("loginnickname", user.getNickname())
                            .putString("loginPortrait", user.getPortraitUri()).commit();
                    if (TextUtils.isEmpty(user.getNickname()) || TextUtils.isEmpty(user.getPortraitUri())) {
                        next = new Intent(this, SettingInfoActivity.class).putExtra("nickName", user.getNickname())
                                .putExtra("portraitUri", TextUtils.isEmpty(user.getPortraitUri()) ? null : user.getPortraitUri())
                                .putExtra("sex", user.getSex());
                    }
                }
                LoadDialog.dismiss(mContext);
                connectAndGo(mToken, next);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        LoadDialog.dismiss(mContext);
        // A failed user-info request still finishes the login with the token already saved; other
        // failures go to the base handler.
        if (requestCode == GET_USER_INFO) {
            connectAndGo(mToken, new Intent(this, MainActivity.class));
        } else {
            super.onFailure(requestCode, state, result);
        }
    }

    /**
     * Shared by password and SMS login. The values are committed synchronously before the
     * user-info request, so the token and user id are stored when connectAndGo runs and on the
     * next launch.
     */
    private void signedIn(LoginResponse.ResultBean user) {
        mUserId = user.getId();
        mToken = user.getToken();
        sp.edit().putString("loginToken", mToken).putString("userid", mUserId)
                .putString("loginphone", mPhone).commit();
        // the signed-in token is the mall's access token too (SpUtils.isLogin reads it)
        TokenHelper.addShopToken(mToken, mUserId);
        request(GET_USER_INFO, false);
    }

    private void connectAndGo(String token, Intent next) {
        // the signed-in user's own cache of groups and friends (named after "userid"), filled once from the backend
        SecondUserInfoManger.getInstance().openDB();
        SecondUserInfoManger.getInstance().syncAllUserInfo();
        // The connection runs alongside, because the next screen starts and this one finishes
        // without waiting for the callbacks below.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "token incorrect");
                // Removing the token makes the next launch show the form instead of reusing it.
                sp.edit().remove("loginToken").commit();
            }

            @Override
            public void onSuccess(String s) {
                // The id returned by the IM connection is saved as "loginid" and used to connect
                // WebrtcUtil.
                sp.edit().putString("loginid", s).commit();
                WebrtcUtil.connect(getApplicationContext(), s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "connect error " + errorCode);
            }
        });
        startActivity(next);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without data leaves the form unchanged.
        if (data == null) {
            return;
        }
        // The register screen hands back region, phone and password, which fill the form for
        // signing in.
        if (requestCode == REGISTER && resultCode == REGISTER_BACK) {
            region = data.getStringExtra("region");
            mPhoneEdit.setText(data.getStringExtra("phone"));
            mPasswordEdit.setText(data.getStringExtra("password"));
        } else if (requestCode == CHOOSE_AREA && resultCode == RESULT_OK) {
            // Example: a chosen prefix of "852" sets region to "852" and shows "+852".
            AreaCodeBean.ResultBean resultBean = (AreaCodeBean.ResultBean) data.getSerializableExtra("bean");
            region = resultBean.getMobile_prefix();
            tvAreaCode.setText("+" + region);
        }
    }
}
