/*
 * Confirms a finished payment and offers two exits: the order list or the home screen. Each exit
 * finishes this screen. The tip mentions the order count only when several shop orders were paid.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

/**
 * 订单支付完成. Callers pass "shopNum" (how many shop orders were paid) and "intoType" (where the
 * payment started: "orderList", "orderDetails", "balancePay"). Leaving the screen answers
 * RESULT_OK to a caller that waits for it.
 */
public class MyOrderPayFinishActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_finish);
        setTitle("支付成功");
        // A missing extra counts as one order. For example, 3 gives "支付成功，共3笔订单", while 1 gives
        // just "支付成功".
        int shopNum = getIntent().getIntExtra("shopNum", 1);
        TextView tip = (TextView) findViewById(R.id.tv_pay_finish_tip);
        tip.setText(shopNum > 1 ? "支付成功，共" + shopNum + "笔订单" : "支付成功");
        findViewById(R.id.btn_look_order).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);
        // The result is set up front, so any way of leaving, including Back, reports RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look_order:
                // Finishing after the start removes this screen from the back stack, so Back from
                // the order list does not return here.
                startActivity(new Intent(this, MyOrderDiffActivity.class));
                finish();
                break;
            case R.id.btn_back_home:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity in the task forward and closes the
                // screens stacked above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
