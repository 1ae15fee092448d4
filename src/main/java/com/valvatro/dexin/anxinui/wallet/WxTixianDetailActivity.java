/*
 * Runs the screen for withdrawing wallet money to WeChat. On start it fetches the fee and the
 * limits, then the wallet money. On submit it checks the typed amount before asking for the
 * payment password. Loading runs as a chain: requestBalance starts requestMoneyData only from
 * setBalanceData, after fee and the limits are stored, so the withdrawable total always uses the
 * server fee. The password dialog calls back into Success or Fail. Success submits the withdrawal
 * with the realName read in onCreate, and Fail offers a retry or a way to reset the password. A
 * successful withdrawal opens the success screen and closes this one.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalSuccessActivity;
import com.valvatro.dexin.secondui.bean.wallet.GetBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.pay.InputPayPswDialog;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class WxTixianDetailActivity extends BaseActivity implements View.OnClickListener, InputPayPswDialog.onFinalListener {

    private ImageView wx_avatar;
    private TextView wx_name;
    private TextView tv_tips;
    private TextView tv_all;
    private ClearEditText et_money;
    private View line;
    private TextView tv_total;
    private ConstraintLayout ll2;
    private TextView tv_tips_bottom;
    private Button btn_sure;

    /**
     * Fallback limits in yuan, used only until setBalanceData replaces them with the server
     * values; onClick checks the parsed amount against whichever pair is current.
     */
    private int min_withdraw = 100;
    private int max_withdraw = 5000;
    /**
     * Read from the launching Intent's "realName" extra, which is null if absent, and passed
     * unchanged to WXWithdrawal.
     */
    private String realName;
    /**
     * Service fee as a percentage: 1 means 1%, as shown by the "%" suffix in tv_tips and the
     * fee/100 in the total. It stays 0 until the balance response sets it.
     */
    float fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_tixian_detail);
        realName = getIntent().getStringExtra("realName");
        setTitle("提现到微信");
        initView();
    }

    private void initView() {
        wx_avatar = findViewById(R.id.wx_avatar);
        wx_name = findViewById(R.id.wx_name);
        tv_tips = findViewById(R.id.tv_tips);
        tv_all = findViewById(R.id.tv_all);
        et_money = findViewById(R.id.et_money);
        line = findViewById(R.id.line);
        tv_total = findViewById(R.id.tv_total);
        ll2 = findViewById(R.id.ll2);
        tv_tips_bottom = findViewById(R.id.tv_tips_bottom);
        btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // The loading dialog shown here is dismissed by the wallet request's onCompleted or
        // onError, or by the balance request's onError. requestBalance runs after the views are
        // bound because its callbacks write into them.
        LoadDialog.show(this);
        requestBalance();
    }

    //获取余额
    private void requestBalance() {
        HttpMethods.getInstance().availableBalance(new Subscriber<GetBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WxTixianDetailActivity.this);
                NToast.shortToast(getApplicationContext(), "获取余额失败..");
                // Without the fee and limits the screen cannot check amounts, so a failed balance
                // request closes the activity.
                finish();
            }

            @Override
            public void onNext(GetBalanceBean getBalanceBean) {
                if (getBalanceBean.getCode() == 200) {
                    setBalanceData(getBalanceBean.getData());
                } else {
                    NToast.shortToast(getApplicationContext(), "获取余额失败..");
                    finish();
                }
            }
        });
    }

    private void setBalanceData(final GetBalanceBean.DataBean data) {
        //设置手续费
        fee = data.getFee();
        // A fee of 0.6 renders as 提现金额(收取0.6%服务费), because the float is concatenated with "%"
        // before formatting.
        tv_tips.setText(String.format("提现金额(收取%s服务费)", fee + "%"));
        min_withdraw = data.getMin_withdraw();
        max_withdraw = data.getMax_withdraw();
        tv_tips_bottom.setText(String.format("最低提现金额%s元，最高提现金额%s元", min_withdraw, max_withdraw));
        // Starting the wallet request here rather than from initView means fee already holds the
        // server value when the total is computed.
        requestMoneyData();

    }
    //获取我的钱包  查询可提现金额
    private void requestMoneyData() {
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(WxTixianDetailActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WxTixianDetailActivity.this);

            }

            @Override
            public void onNext(final MyWalletBean myWalletBean) {
                if (myWalletBean==null){
                    return;
                }
                if (myWalletBean.getCode()==200){

                    // Dividing by 1 + fee/100 gives the amount that, plus its fee, equals the
                    // wallet money. For example, money 101 with fee 1 gives 101 / 1.01 = 100.00,
                    // formatted to two decimals.
                    String total = String.format("%.2f",(Double.valueOf(myWalletBean.getData().getMoney())/(1+fee/100f)));
                    SpannableString span=new SpannableString("可提现金额"+total+"元");
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff4e80"));
                    // The prefix 可提现金额 is five characters, so the number starts at index 5 and the
                    // span covers exactly total.length() characters, leaving 元 uncoloured. For
                    // example, "100.00" colours indices 5 to 10.
                    span.setSpan(colorSpan, 5, 5+total.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_total.setText(span);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Taps that isFastClick flags return early, so rapid taps do not open several
                // password dialogs.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                String mMoneyString = et_money.getText().toString().trim();

                if (TextUtils.isEmpty(mMoneyString)) {
                    showMsg("请输入提现金额");
                    return;
                }

                // The value is parsed after removeZero, and the same normalised string is what
                // gets submitted. Input that cannot be parsed as a number is rejected here.
                Double double_money;
                try {
                    double_money = Double.parseDouble(MyUtils.removeZero(mMoneyString));
                } catch (NumberFormatException e) {
                    showMsg("请输入提现金额");
                    return;
                }

                // Both limits are inclusive. With min 100 and max 5000, the amounts 100 and 5000
                // pass, while 99.99 and 5000.01 are rejected.
                if (double_money < min_withdraw) {
                    showMsg(String.format("提现金额不能少于%s", min_withdraw));
                    return;
                }
                if (double_money > max_withdraw) {
                    showMsg(String.format("提现金额不能大于%s", max_withdraw));
                    return;
                }
                // The amount travels to the dialog as text and comes back through Success, where
                // requestCash converts it to a float.
                showPayPswDialog(MyUtils.removeZero(mMoneyString));


                break;
        }
    }

    /**
     * The activity name serves as both the dialog argument and its fragment tag. The listener set
     * here receives either Success with the password and amount, or Fail.
     */
    private void showPayPswDialog(String money) {
        InputPayPswDialog dialog = InputPayPswDialog.newInstance(
                "WxTixianDetailActivity", money);
        dialog.setFinalListener(this);
        dialog.show(getSupportFragmentManager(),
                "WxTixianDetailActivity");
    }

    private void showPayPwdError() {
        UIAlertViewNew alert = new UIAlertViewNew(this,
                "支付密码错误，请重试", "忘记密码",
                "重试");
        alert.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {

            @Override
            public void doRight() {
                // Retry re-reads and normalises et_money to reopen the password dialog, rather
                // than keeping an earlier amount.
                showPayPswDialog(MyUtils.removeZero(et_money.getText().toString().trim()));
                alert.dismiss();
            }

            @Override
            public void doLeft() {
                // The forgot-password button opens PayPwdCodeActivity with type extra 1 and leaves
                // this screen underneath, so the user can come back and try again.
                Intent intent = new Intent(WxTixianDetailActivity.this, PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                alert.dismiss();
            }
        });
        alert.show();
    }


    private void requestCash(String password,String money) {
        LoadDialog.show(this);
        // money is the string the dialog hands back; Float.parseFloat converts it for the request,
        // while the empty string, 2 and realName are passed as given.
        HttpMethods.getInstance().WXWithdrawal(password,Float.parseFloat(money), "", 2, realName, new Subscriber<WithdrawalBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WxTixianDetailActivity.this);
            }

            @Override
            public void onNext(final WithdrawalBean bean) {
                LoadDialog.dismiss(WxTixianDetailActivity.this);
                // Only code 200 counts as success. Any other code shows the server's message in a
                // one-button alert and keeps the form open.
                if (bean.getCode() == 200) {
                    Intent intent = new Intent(WxTixianDetailActivity.this, WithdrawalSuccessActivity.class);
                    intent.putExtra("bean", bean.getData());
                    startActivity(intent);
                    // finish drops this form from the back stack, so leaving the success screen
                    // does not return to a withdrawal that was already submitted.
                    finish();
                } else {
                    final UIAlertViewNew alert = new UIAlertViewNew(WxTixianDetailActivity.this,
                            bean.getMessage(), "",
                            "确定");
                    alert.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {

                        @Override
                        public void doRight() {
                            alert.dismiss();
                        }

                        @Override
                        public void doLeft() {
                        }
                    });
                    alert.show();
                }
            }
        });
    }

    /**
     * InputPayPswDialog calls this after the password is entered, and the amount it supplies is
     * the one requestCash submits.
     */
    @Override
    public void Success(String passWord, String money) {
        requestCash(passWord,money);
    }

    @Override
    public void Fail() {
        showPayPwdError();
    }

}
