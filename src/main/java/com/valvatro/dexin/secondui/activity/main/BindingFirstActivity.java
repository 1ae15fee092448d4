/*
 * First screen of phone rebinding: it shows the cancel, forgot-password and phone labels, and only
 * the next button responds, moving on to BindingTwoActivity.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class BindingFirstActivity extends BaseActivity implements View.OnClickListener {
    private TextView  ids_cancel;//取消
    private TextView  ids_forget;//忘记密码
    private TextView  ids_phone;//手机号
    private TextView  ids_user;//输入手机号
    private Button ids_login;//下一步

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_first);
        initView();
    }

    private void initView() {
        ids_cancel=findViewById(R.id.ids_cancel);
        ids_forget=findViewById(R.id.ids_forget);
        ids_phone=findViewById(R.id.ids_phone);
        ids_user=findViewById(R.id.ids_user);
        ids_login=findViewById(R.id.ids_login);

        // Only the next button is registered, so it is the only view from this screen that reaches
        // onClick.
        ids_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i ==R.id.ids_login){
            // Uses the base class helper to open the second binding step, with no data passed
            // along.
            startActivity(BindingTwoActivity.class);
        }
    }
}
