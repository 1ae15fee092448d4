/*
 * Fetches the user's real-name record and shows it masked. onCreate shows the loading dialog and
 * hands GET_AUTH_INFO to mAsyncTaskManager. The manager runs action.getUserAuthInfo in
 * doInBackground and then reports to onSuccess or onFailure. onSuccess checks the reply, and any
 * bad reply is routed into onFailure, so the dialog dismissal and the error message live in one
 * place.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.bean.response.UserAuthInfoBean;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * 实名信息: shows the verified real name, with all but the first character masked.
 */
public class AuthInfoActivity extends BaseActivity {

    /**
     * Request code that identifies this single request to mAsyncTaskManager and comes back in each
     * callback.
     */
    private static final int GET_AUTH_INFO = 1;

    private TextView tvRealName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        setTitle("实名认证");
        tvRealName = (TextView) findViewById(R.id.tv_auth_real_name);
        LoadDialog.show(this);
        mAsyncTaskManager.request(GET_AUTH_INFO, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                return action.getUserAuthInfo();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(AuthInfoActivity.this);
                UserAuthInfoBean bean = (UserAuthInfoBean) result;
                // A null bean, a code other than 200 or a null result all count as failure. They
                // go to onFailure with state 0, so the dialog is still dismissed.
                if (bean != null && bean.getCode() == 200 && bean.getResult() != null) {
                    tvRealName.setText("真实姓名：" + mask(bean.getResult().getRealname()));
                } else {
                    onFailure(requestCode, 0, result);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(AuthInfoActivity.this);
                showMsg("获取实名信息失败");
            }
        });
    }

    /** "张三丰" shows as "张**". */
    private static String mask(String name) {
        // A null or empty name yields "", so the label reads only "真实姓名：".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The first char is kept and one star is added for each remaining char, so a two-char name
        // such as "李四" becomes "李*" and a one-char name shows no stars.
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
