/*
 * Post-purchase screen that offers to buy again or to view purchase history, and records the user
 * as an agent in preferences.
 */
package com.valvatro.dexin.secondui.agent;

import android.content.Intent;
import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieActivity;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;

public class BuySuccessActivity extends ChenjieActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        findViewById(R.id.btn_buy).setOnClickListener((v) -> {
            startActivity(new Intent(this, AgentApplyActivity.class));
            // Closes itself after starting a new application so this screen is not left behind it.
            finish();
        });
        findViewById(R.id.btn_show).setOnClickListener((v) -> {
            ToolbarContentActivity.push(this, "购买记录",
                    BuyHistoryFragment.class.getName(), new Bundle());
        });

        // Writes isAgent = 1 to "config" on every creation; apply saves it asynchronously.
        getSharedPreferences("config", MODE_PRIVATE).edit()
                .putInt("isAgent", 1).apply();
    }
}
