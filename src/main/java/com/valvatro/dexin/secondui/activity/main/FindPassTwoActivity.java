/*
 * Second step of password recovery: it takes the verification token from the "code" extra, checks
 * a new password against its confirmation, and sends the password with the token in a reset
 * request. The password rule is checked when the confirmation field gains focus and again on
 * submit. A 200 reply shows a success message and opens LoginActivity.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.RestPasswordResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.LoginActivity;

public class FindPassTwoActivity extends BaseActivity implements View.OnClickListener {
    private TextView  ids_cancel;//取消
    private TextView  ids_forget;
    private Button ids_ok;//完成
    private TextView ids_second;//第二步
    private TextView ids_secondphone;//手机号
    private TextView ids_pass;//输入修改密码
    private TextView  ids_user;
    private TextView ids_pass2;//确认密码
    private String  token;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pass_two_login);
        initView();

    }

    private void initView() {
        ids_cancel=findViewById(R.id.ids_cancel);
        ids_ok=findViewById(R.id.ids_ok);
        ids_second=findViewById(R.id.ids_second);
        ids_secondphone=findViewById(R.id.ids_secondphone);
        ids_pass=findViewById(R.id.ids_pass3);
        ids_user=findViewById(R.id.ids_user);
        ids_pass2=findViewById(R.id.ids_pass4);
        ids_forget=findViewById(R.id.ids_forget);

        ids_cancel.setOnClickListener(this);
        ids_ok.setOnClickListener(this);

        //确认密码获得焦点时校验新密码是否符合规范
        ids_pass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the confirmation field gains focus and warns early if the first
                // password breaks the rule; it does not block typing.
                if(hasFocus){
                    String pass=ids_pass.getText().toString().trim();
                    boolean issOk=ispass2(pass);
                    if(!issOk){
                        showMsg("密码必须是8位大小写字母数字划线");
                    }
                }
            }
        });
        setTitleHide();
        // If the extra is absent, token stays null, and that null is what restPassword receives.
        Intent intent=getIntent();
        if(intent!=null){
            String logToken =intent.getStringExtra("code");
            if(logToken!=null){
                token=logToken;
            }
        }
    }
    public  boolean ispass2(String pass){
        // Needs at least 8 characters drawn from letters, digits and underscore, and rejects
        // strings of only digits or only letters: "abcd1234" and "ab_cdefg" pass, while
        // "12345678", "abcdefgh" and "ab12" fail.
        String reg="^(?![0-9]+$)(?![a-zA-Z]+$)([0-9A-Za-z]|_){8,}$";
        return  pass.matches(reg);
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i ==R.id.ids_cancel){
            finish();
        }else if(i ==R.id.ids_ok){
            String pass=ids_pass.getText().toString().trim();
            String pass1=ids_pass2.getText().toString().trim();
            // A rule failure is reported before a mismatch, so the mismatch message only shows
            // when the first password is valid.
            if(!ispass2(pass)){
                showMsg("密码必须是8位大小写字母数字划线");
            }else if(pass.equals(pass1)){
                // The two values are equal at this point, so sending the confirmation sends the
                // same password.
                modifyPass(pass1);
            }else {
                showMsg("两次输入密码不一样");
            }

        }
    }
    public void modifyPass(final String pass){

        // Request code 3 tags the call; the failure callback does nothing, so a failed reset shows
        // no message.
        AsyncTaskManager.getInstance(FindPassTwoActivity.this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(FindPassTwoActivity.this).restPassword(pass,token);
            }
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    RestPasswordResponse codeData = (RestPasswordResponse) result;
                    if (codeData != null && codeData.getCode() == 200) {
                        showMsg("修改密码成功");
                        startActivity(LoginActivity.class);


                    }
                }
            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }
}
