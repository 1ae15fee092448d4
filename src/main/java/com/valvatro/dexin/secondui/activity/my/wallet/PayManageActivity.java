/*
 * Payment management screen that shows either a "set password" option or the modify/forget
 * options, and the real-name verification status. onCreate binds the views, reads the
 * "isSetPayPwd" flag from the "config" preferences to pick which password options are visible, and
 * asks the server for auth status through AsyncTaskManager. Clicks start PayPwdCodeActivity with
 * type 1 or 2, PayPwdActivity with type 3, or AuthInfoActivity or VerifyIdentityActivity depending
 * on hasVerify. The password options are refreshed when an EventMsg with code 16 arrives, which
 * PayPwdActivity posts after a password is saved. The verification label is refreshed from
 * VerifyIdentityActivity's result under request code 9.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.response.GetAuthResponse;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 支付管理
 */
public class PayManageActivity extends BaseActivity implements View.OnClickListener {

    private TextViewPlus tv_set_password, tv_forget_password, tv_modify_password;//设置密码,忘记密码,修改密码
    private ImageView iv_1;
    private RelativeLayout rl_real_name;//实名认证
    private TextView tv_real_name;//实名验证
    private LinearLayout ll_modify_pwd;
    /**
     * Reused by every click branch, so it only ever holds the most recently launched intent.
     */
    private Intent intent;
    /**
     * Starts false, so until getAuth answers, tapping the real-name row opens
     * VerifyIdentityActivity.
     */
    private boolean hasVerify = false;//是否认证过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_charge);
        setOpenEventBus(true);
        // initView has to run before initData, because initData changes the visibility of views
        // that are only found in initView.
        initView();
        initData();
        getAuth();
    }

    private void initData() {
        // PayPwdActivity sets this flag to true after a successful setPayPassword. The false
        // default means a user with no stored flag sees only the "set password" option.
        boolean isSetPayPwd = getSharedPreferences("config", MODE_PRIVATE).getBoolean("isSetPayPwd", false);
        if (isSetPayPwd) {
            tv_set_password.setVisibility(View.GONE);
            ll_modify_pwd.setVisibility(View.VISIBLE);
        } else {
            tv_set_password.setVisibility(View.VISIBLE);
            ll_modify_pwd.setVisibility(View.GONE);
        }
    }

    private void getAuth() {
        LoadDialog.show(this);
        // The request code 125 is handed back to each callback. The result of action.getAuth()
        // arrives in onSuccess as an Object and is cast to GetAuthResponse.
        AsyncTaskManager.getInstance(this).request(125, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAuth();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(PayManageActivity.this);
                GetAuthResponse getAuthResponse = (GetAuthResponse) result;
                // A null result only closes the dialog. The label keeps its layout text and
                // hasVerify stays at its current value.
                if (getAuthResponse != null) {
                    // Only code 200 counts as verified; any other code is shown as unverified.
                    if (getAuthResponse.getCode() == 200) {
                        changeRealNameStyle(true);
                    } else {
                        changeRealNameStyle(false);
                    }

                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(PayManageActivity.this);
                // A failed request is treated the same as an unverified account, so the row leads
                // to VerifyIdentityActivity.
                changeRealNameStyle(false);
            }
        });
    }

    /**
     * getAuth and onActivityResult both go through here, which keeps hasVerify and the label text
     * and colour in step.
     */
    private void changeRealNameStyle(boolean verify) {
        hasVerify = verify;
        if (hasVerify) {
            tv_real_name.setText("已认证");
            tv_real_name.setTextColor(getResources().getColor(R.color.Ccccccc));
        } else {
            tv_real_name.setText("未认证");
            tv_real_name.setTextColor(getResources().getColor(R.color.c7f7e7e));
        }
    }

    private void initView() {
        setTitle("支付管理");
        showBaseLine(View.VISIBLE);
        tv_set_password = (TextViewPlus) findViewById(R.id.tv_set_password);
        tv_forget_password = (TextViewPlus) findViewById(R.id.tv_forget_password);
        tv_modify_password = (TextViewPlus) findViewById(R.id.tv_modify_password);
        ll_modify_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        rl_real_name = (RelativeLayout) findViewById(R.id.rl_real_name);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        tv_set_password.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_modify_password.setOnClickListener(this);
        rl_real_name.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code 16 is what PayPwdActivity posts after it saves the flag, so reading the preferences
        // again here switches the screen from "set" to "modify/forget" without reopening it.
        if (msg.getMsgCode() == 16) {
            initData();//设置密码后初始化界面
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_password:
                // Types 1 and 2 both open PayPwdCodeActivity; only the type extra tells them
                // apart.
                intent = new Intent(this, PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                intent = new Intent(this, PayPwdCodeActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_modify_password:
                // Type 3 skips PayPwdCodeActivity and opens the password pad straight away in
                // modify mode: old password first, then the new one twice.
                intent = new Intent(this, PayPwdActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.rl_real_name:
                if (hasVerify) {
                    intent = new Intent(this, AuthInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, VerifyIdentityActivity.class);
                    // This branch runs only when hasVerify is false, so the extra is always false
                    // here.
                    intent.putExtra("hasVerify", hasVerify);
                    // The request code 9 is matched in onActivityResult to pick up the
                    // verification outcome.
                    startActivityForResult(intent, 9);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent, for example after pressing back, returns early and keeps the
        // current status.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 9) {
                // If the extra is missing, the value defaults to false and the row is shown as
                // unverified.
                hasVerify = data.getBooleanExtra("hasVerify", false);
                changeRealNameStyle(hasVerify);
            }
        }
    }
}
