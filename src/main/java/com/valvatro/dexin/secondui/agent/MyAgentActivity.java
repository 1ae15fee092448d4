package com.valvatro.dexin.secondui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity.GoldCoinTotalIncomeActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * 我的代理, for users already registered as agents: shows who recommended them and opens the
 * purchase records, the income and a new application.
 */
public class MyAgentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * "nickname 138****5678" of the user's recommender, set by the Mine tab before opening the
     * agent screens, and shown by them.
     */
    public static String recommandUserInfo = "无";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agent);
        setTitle("我的代理");
        TextView tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        // The static field is read only here, so a later change shows the next time the screen
        // opens; until it is set, 无 shows.
        tvRecommend.setText(recommandUserInfo);
        findViewById(R.id.ll_buy_history).setOnClickListener(this);
        findViewById(R.id.ll_income).setOnClickListener(this);
        findViewById(R.id.ll_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_buy_history:
                // Purchase records open by class name inside ToolbarContentActivity, titled 购买记录,
                // with an empty argument bundle.
                ToolbarContentActivity.push(this, "购买记录", BuyHistoryFragment.class.getName(), new Bundle());
                break;
            case R.id.ll_income:
                // Income and a new application open as their own activities.
                startActivity(new Intent(this, GoldCoinTotalIncomeActivity.class));
                break;
            case R.id.ll_apply:
                startActivity(new Intent(this, AgentApplyActivity.class));
                break;
        }
    }
}
