/*
 * Shows the user's exchange coin balance, with links to the exchange screen and the exchange
 * record list. onCreate hides the title bar and inflates the layout, initView binds views and
 * click handlers, and onResume fetches the wallet so total_jf shows getExchange_coin from each 200
 * response.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.shop.ExchangeActivity;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.StatusBarUtil;

import rx.Subscriber;

public class MyExchangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaces the base status-bar setup with a translucent status bar via StatusBarUtil.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentStatus(this);
    }

    private Button btn_back;
    private TextView yidaozhang;
    private DrawableTextView daozhanging;
    private TextView t1;
    private TextView t2;
    private TextView total_jf;
    private Button btn_change;
    private CardView tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHide();
        setContentView(R.layout.activity_my_exchange);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the balance each time the screen is shown, so the figure is refreshed when returning
        // from the exchange screen.
        getData();
    }

    private void getData() {
        // Errors and non-200 responses are ignored, so total_jf keeps whatever text it last
        // showed.
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyWalletBean response) {
                if (response != null && response.getCode() == 200){
                    total_jf.setText(response.getData().getExchange_coin());
                }
            }
        });
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        yidaozhang = findViewById(R.id.yidaozhang);
        daozhanging = findViewById(R.id.daozhanging);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        total_jf = findViewById(R.id.total_jf);
        btn_change = findViewById(R.id.btn_change);
        tag = findViewById(R.id.tag);

        btn_back.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        // Only these three views get click handlers; onClick dispatches on view id to close the
        // screen or open the exchange or record screens.
        daozhanging.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_change:
                //前去兑换
                startActivity(ExchangeActivity.class);

                break;
            case R.id.daozhanging:
                //前去兑换记录
                startActivity(MyExchangeRecordActivity.class);

                break;
        }
    }
}
