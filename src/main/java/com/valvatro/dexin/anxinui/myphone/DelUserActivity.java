/*
 * Shows the phone number and account number passed in the "phone" and "anxinNumber" extras, then
 * sends the user on to phone verification when they choose to delete the account. This screen
 * finishes as it leaves.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * description: 注销账号页面. Shows the account ("phone", "anxinNumber" extras) and what deleting it
 * means; going on leads to the phone verification, then SureCancellActivity.
 */
public class DelUserActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_user);
        setTitle("注销账号");
        String phone = getIntent().getStringExtra("phone");
        String anxinNumber = getIntent().getStringExtra("anxinNumber");
        TextView tv_my_phone = findViewById(R.id.tv_my_phone);
        TextView tv_my_number = findViewById(R.id.tv_my_number);
        // A missing extra shows an empty value after the label instead of the word null.
        tv_my_phone.setText("手机号：" + (phone == null ? "" : phone));
        tv_my_number.setText("安信号：" + (anxinNumber == null ? "" : anxinNumber));
        findViewById(R.id.btn_del_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_del_user:
                // Finishing right after starting verification means pressing back there does not
                // return to this page.
                startActivity(new Intent(this, PhoneValidationActivity.class));
                finish();
                break;
        }
    }
}
