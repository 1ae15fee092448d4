package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * description: 我的手机号页面. Shows the bound phone ("loginphone") and starts the change-phone steps
 * with the old number's verification.
 */
public class MyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_my_phone;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        setTitle("手机号");
        tv_my_phone = findViewById(R.id.tv_my_phone);
        findViewById(R.id.btn_change_phone).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a number changed in the following steps shows on return.
        phone = getSharedPreferences("config", MODE_PRIVATE).getString("loginphone", "");
        // With nothing stored the default is the empty string, so only the label shows.
        tv_my_phone.setText("当前手机号：" + phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The old number is verified before any new one is asked for.
            case R.id.btn_change_phone:
                Intent intent = new Intent(this, SureOldPhoneVerificationActivity.class);
                // Passes the number read in the last onResume; empty when none is stored.
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
        }
    }
}
