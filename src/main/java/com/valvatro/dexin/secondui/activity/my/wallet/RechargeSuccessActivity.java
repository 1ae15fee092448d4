/*
 * Shows the finished recharge, taking the pay way and amount from the "type" and "price" extras.
 * The done button posts EventMsg code 19 and then closes the screen.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值详情
 */

public class RechargeSuccessActivity extends BaseActivity {
    private TextView tv_recharge_type, tv_recharge_amount;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        initView();
        initData();
    }

    private void initData() {
        String price = getIntent().getStringExtra("price");
        String type = getIntent().getStringExtra("type");
        // Only "wx" shows WeChat; any other value, including a missing extra, shows Alipay.
        if ("wx".equals(type)) {
            tv_recharge_type.setText("微信");
        } else {
            tv_recharge_type.setText("支付宝");
        }
        // The price text is shown exactly as passed, after the currency sign and a space.
        tv_recharge_amount.setText(MyUtils.getRMBSignal() + " " + price);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMsg(19));
                finish();
            }
        });
    }

    private void initView() {
        setTitle("充值详情");
        // The header's left button is hidden, leaving the done button as the on-screen way out.
        setHeadLeftButtonVisibility(View.GONE);
        tv_recharge_type = (TextView) findViewById(R.id.tv_recharge_type);
        tv_recharge_amount = (TextView) findViewById(R.id.tv_recharge_amount);
        btn_done = (Button) findViewById(R.id.btn_done);
    }
}
