/*
 * Account and security screen. Each onResume reads the logged-in id from the "config" preferences
 * and fetches that user's profile in the background. It then shows the account number and phone,
 * writes the phone back to "config" under "loginphone", and keeps both values in fields for the
 * delete-account screen. Taps open the reset-password, delete-user or phone screens. The
 * reset-password and phone rows are guarded against rapid repeat taps.
 */
package com.valvatro.dexin.secondui.activity.my.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.myphone.DelUserActivity;
import com.valvatro.dexin.anxinui.myphone.MyPhoneActivity;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.ForgetPasswordActivity;

public class Asactivity extends BaseActivity implements View.OnClickListener {

    private TextViewPlus ids_st8;
    private LinearLayout ids_st1;
    private LinearLayout ids_st2;
    private LinearLayout root;
    private SharedPreferences.Editor editor;
    private LinearLayout ll_forget_password;
    private TextViewPlus phone;
    private String myPhone;
    private String anxinNumber;
    private LinearLayout ll_del_user;
    private LinearLayout ll_forgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_as_layout);
        initView();
    }


    private void initView() {
        // One editor is created here and reused by every later profile load.
        editor = getSharedPreferences("config", MODE_PRIVATE).edit();
        setTitle("账户与安全");
        // ll_forgetPassword and ll_forget_password, set a few lines below, hold the same view.
        // Setting the listener twice still leaves this activity as its only click listener.
        ll_forgetPassword = (LinearLayout) findViewById(R.id.ll_forget_password);
        ll_forgetPassword.setOnClickListener(this);
        ids_st8 = (TextViewPlus) findViewById(R.id.ids_st8);
        ids_st8.setOnClickListener(this);
        ids_st1 = (LinearLayout) findViewById(R.id.ids_st1);
        ids_st1.setOnClickListener(this);
        phone = (TextViewPlus) findViewById(R.id.phone);
        ids_st2 = (LinearLayout) findViewById(R.id.ids_st2);
        ids_st2.setOnClickListener(this);
        ll_forget_password = (LinearLayout) findViewById(R.id.ll_forget_password);
        ll_forget_password.setOnClickListener(this);
        root = (LinearLayout) findViewById(R.id.root);
        // The root, ids_st1 and ids_st8 are registered too, but onClick has no cases for them, so
        // taps on them do nothing.
        root.setOnClickListener(this);
        ll_del_user = (LinearLayout) findViewById(R.id.ll_del_user);
        ll_del_user.setOnClickListener(this);
    }

    public void getUserInfo(final String userId) {
        LoadDialog.show(this);
        // The callbacks come to this anonymous listener, not to the activity's own request
        // handlers. 1110 is simply the code it is tagged with.
        AsyncTaskManager.getInstance(this).request(1110, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // The loading dialog is dismissed first on both success and failure, so it never
                // stays on screen. A null result, a null body or a non-200 code leaves the fields
                // unchanged and shows no message.
                LoadDialog.dismiss(Asactivity.this);
                if (result != null) {
                    GetUserInfoByIdResponse userInfo = (GetUserInfoByIdResponse) result;
                    if (userInfo.getResult() != null) {
                        if (userInfo.getCode() == 200) {
                            ids_st8.setText(userInfo.getResult().getMiaoyin_num());
                            phone.setText(userInfo.getResult().getPhone());
                            // commit writes synchronously, so the cached phone is saved before the
                            // fields below are updated.
                            editor.putString("loginphone", userInfo.getResult().getPhone()).commit();
                            myPhone = userInfo.getResult().getPhone();
                            anxinNumber = userInfo.getResult().getMiaoyin_num();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(Asactivity.this);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        String id = sharedPreferences.getString("loginid", "");
        getUserInfo(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_forget_password:
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent forgetPasswordIntent = new Intent(this, ForgetPasswordActivity.class);
                forgetPasswordIntent.putExtra("title", "重置密码");
                startActivity(forgetPasswordIntent);
                break;
            case R.id.ll_del_user:
                // myPhone and anxinNumber stay null until a profile load succeeds, and any null
                // values are passed on as extras.
                Intent intent = new Intent(this, DelUserActivity.class);
                intent.putExtra("phone", myPhone);
                intent.putExtra("anxinNumber", anxinNumber);
                startActivity(intent);
                break;
            case R.id.ids_st2:
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                Intent intent2 = new Intent(this, MyPhoneActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
