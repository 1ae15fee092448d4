/*
 * Final confirmation before deleting the signed-in account: it shows the account's phone number
 * and user number, then deletes the account when the user confirms. initView reads the login id
 * from the "config" preferences and calls getUserInfo at once, and the confirm button triggers
 * sureDelUser. Both requests run through AsyncTaskManager and call the inherited action object in
 * doInBackground, with results handled in onSuccess and onFailure once the call completes.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.DelUserResponse;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * description:确定注销页面
 */
public class SureCancellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keeps its layout text until getUserInfo returns code 200 with a result.
     */
    private TextView tv_my_phone;
    private TextView tv_my_number;
    private Button btn_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_cancell);
        initView();
        setTitle("身份认证成功");

    }

    private void initView() {
        tv_my_phone = findViewById(R.id.tv_my_phone);
        tv_my_number = findViewById(R.id.tv_my_number);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // Empty string when no id is stored; it is still passed to getUserInfo unchanged.
        String userId = preferences.getString("loginid", "");
        getUserInfo(userId);
    }

    public void getUserInfo(String userId) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1110, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // action is not declared in this class, so it comes from BaseActivity or one of
                // its ancestors.
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(SureCancellActivity.this);
                if (result != null) {
                    GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
                    // Both a non-null result object and code 200 are required; otherwise the two
                    // labels keep their layout text.
                    if (response.getResult() != null && response.getCode() == 200) {
                        tv_my_phone.setText("手机号：" + response.getResult().getPhone());
                        tv_my_number.setText("按信号：" + response.getResult().getMiaoyin_num());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(SureCancellActivity.this);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The button works even before the user info has loaded, since nothing here waits
                // for getUserInfo.
                sureDelUser();
                break;
        }
    }

    public void sureDelUser() {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1092, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // delUser is given no user id, unlike getUserInfoById, so this screen does not
                // choose which account is deleted.
                return action.delUser();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(SureCancellActivity.this);
                if (result != null) {
                    DelUserResponse delUserResponse = (DelUserResponse) result;
                    // Only code 200 leaves this screen for DelUserSuccessActivity; other codes
                    // close the dialog and stay here with no message.
                    if (delUserResponse != null && delUserResponse.getCode() == 200) {

                        startActivity(new Intent(SureCancellActivity.this,DelUserSuccessActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // A failed delete keeps the user on this screen, able to confirm again.
                LoadDialog.dismiss(SureCancellActivity.this);
            }
        });
    }
}
