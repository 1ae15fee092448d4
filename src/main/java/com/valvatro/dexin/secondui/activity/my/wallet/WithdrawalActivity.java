/*
 * Runs a withdrawal screen that loads the user's bank cards and available balance, checks the
 * typed amount, asks for the payment password and then submits the withdrawal. onCreate finds the
 * views, starts both network requests and attaches the listeners. The balance answer sets the
 * limits and the balance that the amount watcher checks. The first card returned becomes the
 * default until a chooser result replaces it. A correct password in InputPayPswDialog calls back
 * Success, which sends the request; a wrong one calls Fail, which offers a retry or password
 * reset.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.bean.wallet.GetBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.frag.BankCardChooseDialogFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.pay.InputPayPswDialog;
import com.valvatro.dexin.secondui.util.CashierInputFilter;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.ClearEditText;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 提现
 */

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, InputPayPswDialog.onFinalListener {
    /**
     * 全部提现
     */
    private TextView tv_all_withdrawal;
    /**
     * 确认提现
     */
    private Button btn_withdrawal;
    /**
     * 选择银行卡
     */
    private LinearLayout ll_bank_card;
    /**
     * 提现金额
     */
    private ClearEditText et_amount;

    private TextView tv_cardName;
    private TextView tv_cardNum;
    /**
     * Cards from the last bank-card answer, with the first marked as checked; the card chooser is
     * built from this list.
     */
    private List<BankCardListBean.DataBean> dataBeans;
    /**
     * Id of the card the withdrawal is sent to; it stays unset when the card list is empty, and
     * the confirm button then refuses to proceed.
     */
    private String cardId;

    //人民币符号
    private TextView mTvRmbSignal;
    /**
     * Available balance as text, with trailing zeros removed; it is set only by the balance
     * answer, which the amount watcher and the "withdraw all" link read.
     */
    private String change;
    private TextView tv_tips_bottom;
    /**
     * 最小提现金额
     */
    private int WITHDRAWAL_MIN = 100;
    /**
     * 最大提现金额
     */
    private int WITHDRAWAL_MAX = 5000;
    /**
     * Default card object from the list; a card chosen through onActivityResult updates only
     * cardId and the two labels, not this field.
     */
    private BankCardListBean.DataBean bankEntity;
    private TextView tv_tip;
    private TextView tv_tip_1;
    private TextView tv_tip_2;
    /**
     * Reused only to open the password-reset screen.
     */
    private Intent intent;

    /**
     * initView must run first because initData and initListener use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        btn_withdrawal.setOnClickListener(this);
        tv_all_withdrawal.setOnClickListener(this);
        ll_bank_card.setOnClickListener(this);

        // Calling setText inside this watcher fires the watcher again with the corrected text, so
        // each fix below settles on the next pass.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Keeps at most two decimal places: "12.345" has its point at index 2 and 6 - 1 -
                // 2 = 3 digits after it, so it is cut to the first 5 characters, "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_amount.setText(s);
                        et_amount.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    et_amount.setText(s);
                    et_amount.setSelection(2);
                }

                // Blocks leading zeros: "05" is replaced by "0", while "0.5" passes because its
                // second character is the point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_amount.setText(s.subSequence(0, 1));
                        et_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is selected and clickable only when the amount lies within
                // [WITHDRAWAL_MIN, WITHDRAWAL_MAX] and does not exceed the balance. With limits
                // 100 and 5000 and a balance of 300, "250" enables it, while "350" and "50"
                // disable it.
                String money = s.toString();
                if (money.length() > 0) {
                    if (Float.parseFloat(money) >= WITHDRAWAL_MIN && Float.parseFloat(money) <= WITHDRAWAL_MAX) {
                        if (Float.parseFloat(money) <= Float.parseFloat(change)) {
                            btn_withdrawal.setSelected(true);
                            btn_withdrawal.setClickable(true);
                        } else {
                            btn_withdrawal.setSelected(false);
                            btn_withdrawal.setClickable(false);
                        }
                    } else {
                        btn_withdrawal.setSelected(false);
                        btn_withdrawal.setClickable(false);
                    }
                } else {
                    btn_withdrawal.setSelected(false);
                    btn_withdrawal.setClickable(false);
                }
            }
        });
    }

    /**
     * Both requests run at the same time. Only the bank-card request shows the loading dialog.
     */
    private void initData() {
        dataBeans = new ArrayList<>();
        requestBankCard();
        requestBalance();
    }

    /**
     * Asks the server for the balance and withdrawal limits; any non-200 code closes the screen.
     */
    private void requestBalance() {
        HttpMethods.getInstance().availableBalance(new Subscriber<GetBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            // A network error closes the screen, as a failed balance answer does.
            @Override
            public void onError(Throwable e) {
                NToast.shortToast(getApplicationContext(), "获取余额失败..");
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

    /**
     * Replaces the default limits of 100 and 5000 with the server's values before any amount check
     * uses them.
     */
    private void setBalanceData(GetBalanceBean.DataBean data) {
        WITHDRAWAL_MAX = data.getMax_withdraw();
        WITHDRAWAL_MIN = data.getMin_withdraw();
        change = data.getBalance();
        //去零尾
        change = MyUtils.removeZero(change);
        // The fee is a percentage, and the amount shown in the tip is the balance divided by (1 +
        // fee/100). For example, a balance of 101 with a 1 fee gives 101 / 1.01 = "100.00". The
        // unrounded balance is used here, not change.
        float ratio = data.getFee();
        //总金额/(1+费率)
        String result = String.format("%.2f", Double.valueOf(data.getBalance()) / (ratio / 100 + 1));
        tv_tip.setText(Html.fromHtml(String.format(getString(R.string.withdrawal_restriction), result)));
        // Shows the lower and upper limits taken from the server answer.
        tv_tips_bottom.setText(String.format("最低提现金额%s元，最高提现金额%s元", WITHDRAWAL_MIN, WITHDRAWAL_MAX));
        tv_tip_2.setText(getString(R.string.st_my_message30) + "(收取" + ratio + "%服务费)");
    }

    private void requestBankCard() {
        LoadDialog.show(this);
        HttpMethods.getInstance().getBankCardList(new Subscriber<BankCardListBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(WithdrawalActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WithdrawalActivity.this);
            }


            @Override
            public void onNext(BankCardListBean bankCardListBean) {
                if (bankCardListBean.getCode() == 200) {
                    // This local list shadows the field; setData copies it into the field.
                    List<BankCardListBean.DataBean> dataBeans = bankCardListBean.getData();
                    if (dataBeans == null || dataBeans.isEmpty()) {
                        return;
                    }
                    //默认选中第一条
                    dataBeans.get(0).setCheck(true);
                    // The first card becomes the default card, so cardId is set without opening
                    // the chooser.
                    setData(bankCardListBean.getData().get(0), dataBeans);
                }
            }
        });
    }


    /**
     * Stores the card as the current target and shows its bank name and its last four digits with
     * the card type. card_num is expected to have at least four characters.
     */
    public void setData(BankCardListBean.DataBean bean, List<BankCardListBean.DataBean> dataBeans) {
        cardId = bean.getId();
        this.bankEntity = bean;
        this.dataBeans = dataBeans;
        tv_cardName.setText(bankEntity.getBank_name());
        tv_cardNum.setText("尾号 " + bankEntity.getCard_num().substring(bankEntity.getCard_num().length() - 4) + "  " + bankEntity.getCard_type());
    }


    private void initView() {
        setTitle("提现");
        tv_all_withdrawal = findViewById(R.id.tv_all_withdrawal);
        btn_withdrawal = findViewById(R.id.btn_withdrawal);
        ll_bank_card = findViewById(R.id.ll_bank_card);
        tv_cardName = findViewById(R.id.tv_cardName);
        tv_cardNum = findViewById(R.id.tv_cardNum);
        mTvRmbSignal = findViewById(R.id.tv_rmb_signal);
        mTvRmbSignal.setText(MyUtils.getRMBSignal());
        tv_tip = findViewById(R.id.tv_tip);
        tv_tip_1 = findViewById(R.id.tv_tip_1);
        tv_tip_2 = findViewById(R.id.tv_tip_2);
        et_amount = findViewById(R.id.et_amount);
        //过滤输入小数的位数
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        et_amount.setFilters(filters);
        // The right title-bar button opens the bottom menu built in showBottomDialog.
        setRightButton(getResources().getDrawable(R.drawable.more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        tv_tips_bottom = findViewById(R.id.tv_tips_bottom);
    }

    //显示右上角弹出 对话框
    private void showBottomDialog() {
        // Reuses the exit-dialog layout. tip1 and ids_st10 are hidden, ids_st11 becomes a link to
        // the withdrawal records, and ids_st9 only closes the dialog.
        new MyBottomDialogUtil(this).showMyBottomDialog(R.layout.exit_dilog, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View view, final Dialog dialog) {
                TextView tip = view.findViewById(R.id.tip1);
                //修改三个view的值
                TextView ids_st11 = view.findViewById(R.id.ids_st11);
                TextView ids_st10 = view.findViewById(R.id.ids_st10);
                TextView ids_st9 = view.findViewById(R.id.ids_st9);
                tip.setVisibility(View.GONE);
                ids_st11.setVisibility(View.VISIBLE);
                ids_st10.setTextColor(getResources().getColor(R.color.black));
                ids_st10.setText(getString(R.string.common_problem));
                ids_st10.setVisibility(View.GONE);
                ids_st11.setText(getString(R.string.withdrawal_records));
                ids_st9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                ids_st10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                ids_st11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(WithdrawalRecordsActivity.class);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_withdrawal:
                // Puts the whole balance into the field, which runs the watcher and so updates the
                // button state.
                String money = MyUtils.removeZero(change);
                et_amount.setText(money);
                et_amount.setSelection(money.length());
                break;
            case R.id.btn_withdrawal:
                // Ignores repeated taps within the interval MyUtils checks.
                if (MyUtils.getInstance().isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(cardId)) {
                    ToastHelper.showToast("请您选择提现银行卡", this);
                    return;
                }
                String amount = MyUtils.removeZero(et_amount.getText().toString());
                if (TextUtils.isEmpty(amount)) {
                    ToastHelper.showToast("请您输入提现金额", this);
                    return;
                }
                // The watcher already gates the button by the server limits; this check catches
                // amounts below 1 whenever the click still arrives.
                if (Float.parseFloat(amount) < 1) {
                    ToastHelper.showToast("最小提现金额为1元", this);
                    return;
                }
                showPayPswDialog();
                break;

            // The chooser opens only when at least one card was loaded.
            case R.id.ll_bank_card:
                if (dataBeans != null && dataBeans.size() > 0) {
                    BankCardChooseDialogFragment.newInstanse(dataBeans).show(getSupportFragmentManager(), "BankCardChooseDialogFragment");
                }
                break;
        }
    }

    /**
     * Passes the amount, with trailing zeros removed, to the password dialog. The dialog reports
     * back through Success or Fail on this activity.
     */
    private void showPayPswDialog() {
        InputPayPswDialog msgDialog = InputPayPswDialog.newInstance("WithdrawalActivity", MyUtils.removeZero(et_amount.getText().toString()));
        msgDialog.setFinalListener(WithdrawalActivity.this);
        msgDialog.show(getSupportFragmentManager(), "WithdrawalActivity");
    }

    /**
     * Shown when the password dialog calls Fail. The right button reopens the password dialog, and
     * the left one opens the reset screen.
     */
    private void showPayPwdError() {
        final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(WithdrawalActivity.this, "支付密码错误，请重试", "忘记密码", "重试");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                showPayPswDialog();
                uiAlertViewNew.dismiss();
            }

            @Override
            public void doLeft() {
                // Type 1 is passed to the password-code screen as its mode.
                intent = new Intent(WithdrawalActivity.this, PayPwdCodeActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();
    }

    /**
     * Request code 100 with a "bean" extra switches the target card. Only the labels and cardId
     * change, so the chooser list keeps its earlier checked state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data == null) {
                        return;
                    }
                    if (data.getSerializableExtra("bean") != null) {
                        BankCardListBean.DataBean bankCardBean;
                        bankCardBean = (BankCardListBean.DataBean) data.getSerializableExtra("bean");
                        tv_cardName.setText(bankCardBean.getBank_name());
                        tv_cardNum.setText(bankCardBean.getFormat_card_num());
                        cardId = bankCardBean.getId();
                    }
                    break;
            }

        }
    }

    private void requestCash(String payPwd, String cash) {
        LoadDialog.show(this);
        // Sends the password, the amount parsed as a float, the selected cardId and a fixed 1.
        HttpMethods.getInstance().Withdrawal(payPwd, Float.parseFloat(cash), cardId, 1, new Subscriber<WithdrawalBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(WithdrawalActivity.this);
            }


            @Override
            public void onNext(WithdrawalBean withdrawalBean) {
                LoadDialog.dismiss(WithdrawalActivity.this);
                // On code 200 the result data goes to the success screen, and this screen closes
                // so the user does not come back to the filled form.
                if (withdrawalBean.getCode() == 200) {
                    Intent intent = new Intent(WithdrawalActivity.this, WithdrawalSuccessActivity.class);
                    intent.putExtra("bean", withdrawalBean.getData());
                    startActivity(intent);
                    finish();
                } else {
                    // Any other code shows the server's message with a single confirm button whose
                    // callbacks do nothing more.
                    final UIAlertViewNew uiavn = new UIAlertViewNew(WithdrawalActivity.this, withdrawalBean.getMessage(), "", "确定");
                    uiavn.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                        @Override
                        public void doRight() {
                        }

                        @Override
                        public void doLeft() {

                        }
                    });
                    uiavn.show();
                }
            }
        });
    }

    /**
     * Called by the password dialog after the password is entered; it returns the password and
     * amount unchanged for submission.
     */
    @Override
    public void Success(String payPwd, String cash) {
        requestCash(payPwd, cash);
    }

    @Override
    public void Fail() {
        showPayPwdError();
    }
}
