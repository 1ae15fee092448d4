/*
 * Runs the screen for withdrawing wallet money to an Alipay account. It uses the same fee, limit
 * and payment-password flow as the WeChat screen, but submission requires a bound account. On
 * start, one loading dialog covers two independent requests. checkBindZfb stores the bound
 * account, or null, in bindZfbInfo and fills the account row. requestBalance chains into
 * requestMoneyData to show the fee, the limits and the withdrawable total. Submission is refused
 * while bindZfbInfo is null. Tapping the account row opens BindZfbActivity, and a RESULT_OK from
 * it re-runs checkBindZfb with its own loading dialog. After the password dialog reports Success,
 * the amount is sent through Withdrawal.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.BindZfbResponse;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalSuccessActivity;
import com.valvatro.dexin.secondui.bean.wallet.GetBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.pay.InputPayPswDialog;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

public class ZfbTixianDetailActivity extends BaseActivity implements View.OnClickListener, InputPayPswDialog.onFinalListener {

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
    private DrawableTextView dt_right;
    private TextView tv_zfb_account;
    /**
     * Service fee as a percentage: 1 means 1%, as shown by the "%" suffix in tv_tips and the
     * fee/100 in the total. It stays 0 until the balance response sets it.
     */
    float fee;
    private LinearLayout ll_bind_zfb;
    /**
     * Holds the last getaliinfo response, where null means no account is bound. A null value
     * blocks btn_sure in onClick and makes the row show 去绑定. The field is also passed to
     * BindZfbActivity as the bind_zfb_show_type extra.
     */
    private BindZfbResponse bindZfbInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfb_tixian_detail);

        setTitle("提现到支付宝");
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
        tv_zfb_account = findViewById(R.id.tv_zfb_account);
        dt_right = findViewById(R.id.dt_right);
        btn_sure.setOnClickListener(this);
        LoadDialog.show(this);
        // Called with false because the dialog shown just above already covers this request. Its
        // callbacks therefore leave that dialog to the wallet request's onCompleted or onError.
        checkBindZfb(false);
        requestBalance();
        // The row's clicks reach onClick, which opens BindZfbActivity for request code 0x111.
        ll_bind_zfb = (LinearLayout) findViewById(R.id.ll_bind_zfb);
        ll_bind_zfb.setOnClickListener(this);
    }


    /**
     * isShowloading decides whether this call owns a loading dialog. With true it shows one here
     * and dismisses it in both callbacks; with false it leaves the dialog to the caller.
     */
    private void checkBindZfb(final boolean isShowloading) {
        if (isShowloading){
            LoadDialog.show(this);
        }
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().getAnXinInterface().getaliinfo(), new HttpMethods.RequestListener<BindZfbResponse>() {
            @Override
            public void onResponse(BindZfbResponse response) {
                if (isShowloading){
                    LoadDialog.dismiss(ZfbTixianDetailActivity.this);
                }
                // The response is stored before the null check, so a later response reporting no
                // binding clears the earlier account and blocks submission again.
                bindZfbInfo = response;
                if (response==null){ //未绑定
                    tv_zfb_account.setText("");
                    dt_right.setText("去绑定");
                }else { //已经绑定
                    tv_zfb_account.setText(bindZfbInfo.getAli_num());
                    dt_right.setText("");
                }

            }

            @Override
            public void onFailed(String message) {
                if (isShowloading){
                    LoadDialog.dismiss(ZfbTixianDetailActivity.this);
                }
                // On failure bindZfbInfo keeps its previous value. A failed first check therefore
                // leaves submission blocked until a later check succeeds.
                showMsg(message);
            }
        });
    }


    //获取余额
    private void requestBalance() {
        HttpMethods.getInstance().availableBalance(new Subscriber<GetBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ZfbTixianDetailActivity.this);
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
        tv_tips.setText(String.format("提现金额(收取%s服务费)", fee + "%"));
        min_withdraw = data.getMin_withdraw();
        max_withdraw = data.getMax_withdraw();
        tv_tips_bottom.setText(String.format("最低提现金额%s元，最高提现金额%s元", min_withdraw, max_withdraw));
        // Starting the wallet request here means fee already holds the server value when the total
        // is divided by it.
        requestMoneyData();

    }

    //获取我的钱包  查询可提现金额
    private void requestMoneyData() {
        HttpMethods.getInstance().getMyWallet(new Subscriber<MyWalletBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(ZfbTixianDetailActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ZfbTixianDetailActivity.this);

            }

            @Override
            public void onNext(final MyWalletBean myWalletBean) {
                if (myWalletBean == null) {
                    return;
                }
                if (myWalletBean.getCode() == 200) {

                    // Dividing by 1 + fee/100 gives the amount that, plus its fee, equals the
                    // wallet money. For example, money 202 with fee 1 gives 202 / 1.01 = 200.00.
                    String total = String.format("%.2f", (Double.valueOf(myWalletBean.getData().getMoney()) / (1 + fee / 100f)));

                    SpannableString span = new SpannableString("可提现金额" + total + "元");
                    final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff4e80"));
                    // The prefix 可提现金额 is five characters, so the span starts at index 5 and
                    // covers only the digits of total, leaving 元 uncoloured.
                    span.setSpan(colorSpan, 5, 5 + total.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
                // This check runs before the amount is read, so a user without a bound account
                // gets the binding prompt even when the field is empty.
                if (bindZfbInfo==null){
                    showMsg("请先绑定支付宝");
                    return;
                }
                String mMoneyString = et_money.getText().toString().trim();

                if (TextUtils.isEmpty(mMoneyString)) {
                    showMsg("请输入提现金额");
                    return;
                }

                // Input that cannot be parsed as a number is rejected here. The removeZero form is also
                // the string that gets submitted.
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
                showPayPswDialog(MyUtils.removeZero(mMoneyString));
                break;
            case R.id.ll_bind_zfb:
                Intent intent=new Intent(this,BindZfbActivity.class);
                // Passes the current binding, which may be null, so BindZfbActivity receives the
                // existing account when there is one. onActivityResult matches the 0x111 request
                // code.
                intent.putExtra("bind_zfb_show_type",bindZfbInfo);
                startActivityForResult(intent,0x111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for this request code triggers a refresh; cancelling the bind screen
        // leaves bindZfbInfo and the row unchanged. The reload passes true because no other
        // loading dialog is open at this point.
        if (requestCode==0x111&&resultCode== Activity.RESULT_OK){
            //刷新
            checkBindZfb(true);
        }
    }

    /**
     * The activity name serves as both the dialog argument and its fragment tag. The listener set
     * here receives either Success or Fail.
     */
    private void showPayPswDialog(String money) {
        InputPayPswDialog dialog = InputPayPswDialog.newInstance(
                "ZfbTixianDetailActivity", money);
        dialog.setFinalListener(this);
        dialog.show(getSupportFragmentManager(),
                "ZfbTixianDetailActivity");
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
                // this screen underneath, so the user can come back and retry.
                Intent intent = new Intent(ZfbTixianDetailActivity.this, PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                alert.dismiss();
            }
        });
        alert.show();
    }


    private void requestCash(String password, String money) {
        LoadDialog.show(this);
        // Unlike the WeChat screen, this calls Withdrawal with 3 and no real name. Only the
        // password, the amount parsed to a float, the empty string and 3 are passed, and the bound
        // account is not sent from here.
        HttpMethods.getInstance().Withdrawal(password,Float.parseFloat(money), "", 3, new Subscriber<WithdrawalBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(ZfbTixianDetailActivity.this);
            }

            @Override
            public void onNext(final WithdrawalBean bean) {
                LoadDialog.dismiss(ZfbTixianDetailActivity.this);
                // Only code 200 counts as success. Any other code shows the server's message in a
                // one-button alert and keeps the form open.
                if (bean.getCode() == 200) {
                    Intent intent = new Intent(ZfbTixianDetailActivity.this, WithdrawalSuccessActivity.class);
                    intent.putExtra("bean", bean.getData());
                    startActivity(intent);
                    // finish drops this form from the back stack, so leaving the success screen
                    // does not return to a withdrawal that was already submitted.
                    finish();
                } else {
                    final UIAlertViewNew alert = new UIAlertViewNew(ZfbTixianDetailActivity.this,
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
        requestCash(passWord, money);
    }

    /**
     * A wrong password leads to the retry or forgot-password alert rather than back to the form.
     */
    @Override
    public void Fail() {
        showPayPwdError();
    }
}
