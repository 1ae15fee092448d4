/*
 * Shows the user's balance and links to the recharge, withdrawal, exchange, points, bank card and
 * payment-management screens. On creation it shows one loading dialog, then starts the bank card
 * request and the wallet request. The wallet response writes the balance into tv_money and closes
 * the dialog. The bank card response only sets hasBankCard. EventBus messages with code 19 or 20
 * repeat the wallet or bank card request. showSetBankCard and showSetPayPwd build confirmation
 * dialogs that lead to PayPwdActivity and PayPwdCodeActivity.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.wallet.AnXinJiFenActivity;
import com.valvatro.dexin.anxinui.wallet.MyExchangeActivity;
import com.valvatro.dexin.anxinui.wallet.TiXianActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.bank.MyBankActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class MyChangeActivity extends BaseActivity {

    private TextView tv_money;
    private Intent intent;
    /**
     * Set to true by requestBankCard when the server returns a non-empty card list; nothing in
     * this class sets it back to false.
     */
    private boolean hasBankCard;
    private String change;
    /**
     * Opened in initView on the "config" preferences file in private mode.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change);
        setTitleHide();
        // Called before initView and initData; onEventMainThread below is the @Subscribe handler
        // for EventMsg.
        setOpenEventBus(true);
        initView();
        initData();
    }

    private void initData() {
        // Only the wallet request's callbacks dismiss this dialog; the bank card request finishing
        // first or failing leaves it open.
        LoadDialog.show(this);
        requestBankCard();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setTitle("");
        setHeadRightButtonVisibility(View.GONE);
        // Tapping this header text goes through onHeadRightTxtOnClick, which opens the same
        // recharge list as tapping the balance.
        setRightText2("余额明细");
        mHeadRightText.setTextSize(17);
        tv_money = (TextView) findViewById(R.id.tv_money);
        View reCharge = findViewById(R.id.btn_recharge);
        View withdraw = findViewById(R.id.btn_withdrawal);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        reCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
            }
        });
        withdraw.setOnClickListener(v -> {
            startActivity(new Intent(this, TiXianActivity.class));
        });
        findViewById(R.id.btn_my_exchange).setOnClickListener(v -> startActivity(MyExchangeActivity.class));
        findViewById(R.id.btn_my_jf).setOnClickListener(v -> {
            Intent intent = new Intent(this, AnXinJiFenActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.btn_my_card).setOnClickListener(v -> startActivity(MyBankActivity.class));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.more).setOnClickListener(v -> startActivity(PayManageActivity.class));
        tv_money.setOnClickListener(v -> {
            Intent intent = new Intent(this, SmallChargeListActivity.class);
            // The "type" extra is the string "recharge", the same value onHeadRightTxtOnClick
            // sends.
            intent.putExtra("type", "recharge");
            startActivity(intent);
        });
    }

    private void requestData() {
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyChangeActivity.this);
            }

            @Override
            public void onNext(MyWalletBean b) {
                // Only code 200 updates the balance; the dialog is dismissed after either outcome,
                // and also in onError, because onCompleted does nothing.
                if (b != null && b.getCode() == 200) {
                    setData(b.getData());
                }
                LoadDialog.dismiss(MyChangeActivity.this);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code 19 refreshes the balance and code 20 refreshes the bank card flag; other codes are
        // ignored. These refreshes show no loading dialog.
        switch (msg.getMsgCode()) {
            case 19:
                requestData();
                break;
            case 20:
                requestBankCard();
                break;
        }
    }

    private void setData(MyWalletBean.DataBean d) {
        // A null money value leaves the previous text in tv_money unchanged.
        if (d.getMoney() != null) {
            tv_money.setText(d.getMoney());
        }

    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        Intent intent = new Intent(this, SmallChargeListActivity.class);
        intent.putExtra("type", "recharge");
        startActivity(intent);
    }

    private void requestBankCard() {
        HttpMethods.getInstance().getBankCardList(new Subscriber<BankCardListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BankCardListBean bankCardListBean) {
                // Errors and non-200 codes are ignored, so hasBankCard keeps its previous value.
                // For example, a 200 response with one card sets it to true, and a later 200
                // response with an empty list leaves it true.
                if (bankCardListBean.getCode() == 200) {
                    if (bankCardListBean.getData() != null) {
                        if (bankCardListBean.getData().size() > 0) {
                            hasBankCard = true;
                        }
                    }
                }
            }
        });
    }

    //弹框设置银行卡
    private void showSetBankCard() {
        // The right button opens PayPwdActivity with int extra type 4; the left button only
        // dismisses the dialog.
        UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(this, "使用提现功能需添加一张支持提现的银行卡", "取消", "添加银行卡");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                Intent intent = new Intent(MyChangeActivity.this, PayPwdActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }

            @Override
            public void doLeft() {
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();
    }

    //弹框设置支付密码
    private void showSetPayPwd() {
        UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(this, "使用提现功能需设置支付密码", "取消", "设置支付密码");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                // Unlike the bank card dialog, this stores the Intent in the shared intent field
                // and sends type 1 to PayPwdCodeActivity.
                intent = new Intent(MyChangeActivity.this, PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void doLeft() {
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();
    }
}
