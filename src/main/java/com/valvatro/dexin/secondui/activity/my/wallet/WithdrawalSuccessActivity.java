/*
 * Shows the result of a submitted withdrawal from the bean passed in the intent: the destination
 * name, the money value and the cash value, each after the currency sign. The done button posts an
 * EventMsg with code 19 on the default EventBus and then closes the screen, so subscribers
 * elsewhere can react.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class WithdrawalSuccessActivity extends BaseActivity {
    private TextView tv_amount;
    private TextView tv_cash;
    private TextView tv_bank_name;
    private TextView tv_target;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        // The caller must put a WithdrawalBean.DataBean under "bean", and its callback must hold a
        // bank name. Otherwise the calls below throw.
        WithdrawalBean.DataBean bean = (WithdrawalBean.DataBean) getIntent().getSerializableExtra("bean");
        tv_bank_name.setText(bean.getCallback().getBank_name());
        // When the name contains either of the two checked names, the label becomes 到账. Otherwise
        // the layout's own text stays.
        if (bean.getCallback().getBank_name().contains("微信")|| bean.getCallback().getBank_name().contains("支付宝"))
        {
            tv_target.setText("到账");
        }


        tv_amount.setText(MyUtils.getRMBSignal()+" "+ bean.getCallback().getMoney());
        tv_cash.setText(MyUtils.getRMBSignal()+" "+ bean.getCallback().getCash());

    }

    private void initView() {
        setTitle("提现");
        tv_amount = findViewById(R.id.tv_amount);
        tv_cash = findViewById(R.id.tv_cash);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_target = findViewById(R.id.tv_target);
        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            EventBus.getDefault().post(new EventMsg(19));
            finish();
            }
        });
    }


}
