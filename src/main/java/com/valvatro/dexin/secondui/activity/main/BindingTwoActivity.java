/*
 * Second screen of phone rebinding, where a new phone number is entered and a verification code
 * can be asked for. The code button is a countdown button, set up with its label texts and a
 * countdown length, and it is started when tapped.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.tone.TimeButton;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class BindingTwoActivity extends BaseActivity implements View.OnClickListener {
    private TextView  ids_cancel;//取消
    private TextView  ids_forget;//忘记密码
    private TextView  ids_user;//输入手机号重新绑定
    private TimeButton ids_getModify;//获取验证码重新绑定
    private Button ids_login;//下一步

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_second);
        initView();
    }

    private void initView() {
        ids_cancel=findViewById(R.id.ids_cancel);
        ids_forget=findViewById(R.id.ids_forget);
        ids_user=findViewById(R.id.ids_user);
        ids_getModify=findViewById(R.id.ids_getModify);
        ids_login=findViewById(R.id.ids_login);

        ids_getModify.setOnClickListener(this);
        ids_login.setOnClickListener(this);

        // The before-text reads get verification code and the after-text reads seconds until
        // retry; the length is in milliseconds, so 1000*60 gives 60000, one minute.
        ids_getModify
                .setTextBefore("获取验证码")
                .setTextAfter("秒后重试")
                .setLenght(1000*60);
        // This listener is set after the activity was registered on the same button, and it only
        // starts the countdown; no code request is sent from this screen.
        ids_getModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ids_getModify.start();
            }
        });


    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
