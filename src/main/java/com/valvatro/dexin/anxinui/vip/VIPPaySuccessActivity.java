/*
 * Payment success screen with a translucent status bar and a hidden title bar; its button opens
 * MainActivity and closes this screen.
 */
package com.valvatro.dexin.anxinui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.MainActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

public class VIPPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back_home;

    /**
     * Replaces the base activity's status bar setup with a translucent status bar.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_sucess);
        initView();
        setTitleHide();

    }

    /**
     * Has the public View-parameter form that Android needs for a handler named in a layout's
     * onClick attribute; it only finishes this screen and opens nothing.
     */
    public void onback(View v) {
        finish();
    }

    private void initView() {
        btn_back_home = findViewById(R.id.btn_back_home);
        btn_back_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_home:
                // MainActivity is started before this screen finishes, so pressing back does not
                // return to the success page.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
