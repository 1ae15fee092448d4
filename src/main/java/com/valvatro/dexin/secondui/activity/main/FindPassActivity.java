/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code and
 * submits it for checking. getCode and verfyCode each send one request with the prefix "86", and a
 * successful check yields a verification token that is handed on to FindPassTwoActivity. Both
 * requests report only a reply with code 200 to the user, and their failure callbacks do nothing.
 * The code button is a countdown button set to a two-second length.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class FindPassActivity extends BaseActivity implements View.OnClickListener {
    private TextView  ids_code;//验证码
    private TextView  ids_modify;//输入验证码
    private TextView ids_phone;//手机号
    private TextView  ids_user;//输入手机号
    private TimeButton ids_getModify;//获取验证码
    private Button ids_next;//下一步
    private ImageView ids_left_back1;//返回按钮
    private View ids_other_login;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pass_login);
        initView();
    }

    private void initView() {
        ids_left_back1=findViewById(R.id.ids_left_back1);
        ids_phone=findViewById(R.id.ids_phone);
        ids_user=findViewById(R.id.ids_user);
        ids_code=findViewById(R.id.ids_code);
        ids_modify=findViewById(R.id.ids_modify);
        ids_getModify=findViewById(R.id.ids_getModify);
        ids_next=findViewById(R.id.ids_next);
        ids_other_login=findViewById(R.id.ids_other_login);

        ids_next.setOnClickListener(this);
        ids_getModify.setOnClickListener(this);
        ids_left_back1.setOnClickListener(this);

        // The length is in milliseconds, so 1000*2 is a two-second wait before another code can be
        // asked for.
        ids_getModify
                .setTextBefore("获取验证码")
                .setTextAfter("秒后重试")
                .setLenght(1000*2);
        // Hides the base class title bar; ids_left_back1 closes the screen instead.
        setTitleHide();


    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        // The phone is checked before the code, so with both empty only the phone message shows;
        // no request is sent until both are non-empty after trimming.
        if(i ==R.id.ids_next){
            String phone=ids_user.getText().toString().trim();
            String code=ids_modify.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showMsg("手机号不可有空");
                return;
            }
            if(TextUtils.isEmpty(code)){
                showMsg("验证码不可为空");
                return;
            }
            verfyCode(phone,code);
        }else if(i == R.id.ids_getModify){
            String phone=ids_user.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showMsg("请输入手机号");
            }else {
                getCode(phone);
            }
            // Posting defers the countdown start until this click has been handled on the UI
            // thread's queue.
            ids_getModify.post( new Runnable() {
                @Override
                public void run() {
                    ids_getModify.start();

                }
            });
        }else if(i == R.id.ids_left_back1){
            finish();
        }

    }

    public void getCode(final String phone){
        // Request code 2 here and 3 in verfyCode tag the two calls apart.
        AsyncTaskManager.getInstance(FindPassActivity.this).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(FindPassActivity.this).sendCode("86",phone);
            }
            @Override
            public void onSuccess(int requestCode, Object result) {
                // The cast runs only after the null check; a reply with any code other than 200
                // shows nothing.
                if (result != null) {
                    SendCodeResponse codeData = (SendCodeResponse) result;
                    if (codeData != null && codeData.getCode() == 200) {
                        showMsg("短信已经发送，请注意查收");
                    }
                }
            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }
    public void  verfyCode(final String phone,final String code){
        AsyncTaskManager.getInstance(FindPassActivity.this).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(FindPassActivity.this).verifyCode("86",phone,code);
            }
            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    VerifyCodeResponse codeData = (VerifyCodeResponse) result;
                    if (codeData != null && codeData.getCode() == 200) {
                        // The next screen opens only when the token is non-empty, and the token is
                        // passed through the base class helper.
                        String  token=codeData.getResult().getVerification_token();
                      if(!TextUtils.isEmpty(token)){
                          startActivity(FindPassTwoActivity.class,token);
                      }


                    }
                }
            }
            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }
}
