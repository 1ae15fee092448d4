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
import com.valvatro.dexin.secondui.activity.main.ChooseAreaActivity;
import com.valvatro.dexin.secondui.activity.main.FindPassActivity;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.http.util.TokenHelper;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.LoginResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The launcher. Phone and password log in through SealAction.login; on success the user's id,
 * phone and IM token go to the "config" preferences, then the user's info (name, portrait), the
 * IM connects with the token as SecondUserInfoManger does, and MainActivity opens. A cached token
 * skips the form.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private static final int LOGIN = 5;
    private static final int GET_USER_INFO = 6;
    private static final int REGISTER = 1000;
    private static final int REGISTER_BACK = 1001;
    private static final int CHOOSE_AREA = 100;

    private EditText mPhoneEdit, mPasswordEdit;
    private TextView tvAreaCode;
    private String mPhone, mPassword, mUserId, mToken;
    private String region = "86";
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sp.getString("loginToken", ""))) {
            connectAndGoMain(sp.getString("loginToken", ""));
            return;
        }
        setContentView(R.layout.activity_login);
        setHeadVisibility(View.GONE);
        mPhoneEdit = findViewById(R.id.de_login_phone);
        mPasswordEdit = findViewById(R.id.de_login_password);
        tvAreaCode = findViewById(R.id.tv_area_code);
        mPhoneEdit.setText(sp.getString("loginphone", ""));
        findViewById(R.id.de_login_sign).setOnClickListener(this);
        findViewById(R.id.de_login_register).setOnClickListener(this);
        findViewById(R.id.de_login_forgot).setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.de_login_sign:
                mPhone = mPhoneEdit.getText().toString().trim();
                mPassword = mPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    NToast.shortToast(mContext, R.string.phone_number_is_null);
                    mPhoneEdit.requestFocus();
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
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case LOGIN:
                return action.login(mPhone, mPassword, region);
            case GET_USER_INFO:
                return action.getUserInfoById(mUserId);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case LOGIN:
                LoginResponse response = (LoginResponse) result;
                if (response.getCode() == 200) {
                    mUserId = response.getResult().getId();
                    mToken = response.getResult().getToken();
                    sp.edit().putString("loginToken", mToken).putString("userid", mUserId)
                            .putString("loginphone", mPhone).commit();
                    // the signed-in token is the mall's access token too (SpUtils.isLogin reads it)
                    TokenHelper.addShopToken(mToken, mUserId);
                    request(GET_USER_INFO, false);
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, response.getResult() == null ? "" : response.getResult().getStatus());
                }
                break;
            case GET_USER_INFO:
                GetUserInfoByIdResponse userInfo = (GetUserInfoByIdResponse) result;
                if (userInfo != null && userInfo.getCode() == 200 && userInfo.getResult() != null) {
                    sp.edit().putString("loginnickname", userInfo.getResult().getNickname())
                            .putString("loginPortrait", userInfo.getResult().getPortraitUri()).commit();
                }
                LoadDialog.dismiss(mContext);
                connectAndGoMain(mToken);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        LoadDialog.dismiss(mContext);
        if (requestCode == GET_USER_INFO) {
            connectAndGoMain(mToken);
        } else {
            super.onFailure(requestCode, state, result);
        }
    }

    private void connectAndGoMain(String token) {
        SecondUserInfoManger.getInstance().openDB();
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "token incorrect");
            }

            @Override
            public void onSuccess(String s) {
                sp.edit().putString("loginid", s).commit();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "connect error " + errorCode);
            }
        });
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REGISTER && resultCode == REGISTER_BACK) {
            region = data.getStringExtra("region");
            mPhoneEdit.setText(data.getStringExtra("phone"));
            mPasswordEdit.setText(data.getStringExtra("password"));
        } else if (requestCode == CHOOSE_AREA && resultCode == RESULT_OK) {
            AreaCodeBean.ResultBean resultBean = (AreaCodeBean.ResultBean) data.getSerializableExtra("bean");
            region = resultBean.getMobile_prefix();
            tvAreaCode.setText("+" + region);
        }
    }
}
