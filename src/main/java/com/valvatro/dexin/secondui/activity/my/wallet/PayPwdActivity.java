/*
 * Six-digit payment password screen whose flow is chosen by the "type" extra. Types 1 and 2 set a
 * new password that is entered twice. Type 3 takes the old password and then the new one twice.
 * Type 4 checks the password before opening AddBankActivity. Type 5 sends the password with a
 * withdrawal built from the "money" and "cardId" extras. A TextWatcher on the PasswordInputView
 * moves through the steps with the isOldPswInput and isFristInput flags each time six characters
 * are present, clearing the field between steps and making btn_done usable once the value to send
 * is in secondInput. submit sends that value through HttpMethods and, on a failed result, resets
 * the flags and the field so entry starts again. initView must run before initData and
 * initListener because both use the views it binds.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.bank.AddBankActivity;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.wallet.BaseBankBean;
import com.valvatro.dexin.secondui.bean.wallet.BasePayPassword;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.PasswordInputView;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 支付密码输入
 */
public class PayPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tv_tips is the title, tv_tips1 is the step prompt, and tv_tips2 is the mismatch hint, which
     * is hidden again on every keystroke.
     */
    private TextView tv_tips, tv_tips1, tv_tips2;
    private Button btn_done;
    private String fristInput;//第一次输入的密码
    /**
     * secondInput is the value submit sends for every type: the confirmed new password for types 1
     * to 3, or the single entry for types 4 and 5.
     */
    private String secondInput;//第二次输入的密码
    private String money, cardId;//提现金额及银行卡
    /**
     * Defaults to 0 when the extra is missing. Values other than 1 to 5 match no branch in the
     * watcher or in submit, so no step happens on input.
     */
    private int type;//类型,区别入口

    private boolean isFristInput = true;// 是否是第一次输入密码

    /**
     * Only read for type 3. It starts true, so the first six characters entered in modify mode are
     * taken as the old password.
     */
    private boolean isOldPswInput = true;//是否是修改时要输入旧密码
    private String oldPsw;
    private PasswordInputView pwdIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 3) {
            tv_tips.setText("修改密码");
            tv_tips1.setText("请输入支付密码,以验证身份");
        } else if (type == 4) {
            tv_tips.setText("添加银行卡");
            tv_tips1.setText("请输入支付密码,以验证身份");
        } else if (type == 5) {
            // Only type 5 reads these extras. money stays a string until submit parses it.
            money = getIntent().getStringExtra("money");
            cardId = getIntent().getStringExtra("cardId");
        }

    }

    private void initListener() {
        pwdIv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the "entries differ" hint as soon as the user starts typing again.
                tv_tips2.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Acts only at exactly six characters. Calling setText("") inside this method
                // fires the watcher again with length 0, and that call falls through without doing
                // anything.
                if (pwd.length() == 6) {//长度足够
                    if (type == 1 || type == 2) {//设置支付密码和忘记支付密码
                        if (isFristInput) {// 输入第一次密码
                            fristInput = pwd;
                            // Clearing the field lets the same input view take the confirmation
                            // entry.
                            pwdIv.setText("");
                            isFristInput = false;
                            btn_done.setVisibility(View.VISIBLE);
                            // The button is shown but stays unselected and unclickable until the
                            // confirmation entry is done.
                            btn_done.setSelected(false);
                            btn_done.setClickable(false);
                            tv_tips1.setText("请再次填写以确认");
                        } else {// 第二次密码
                            secondInput = pwd;

                            // The button is enabled before the comparison. The mismatch branch
                            // disables and hides it again, so only a matching pair leaves it
                            // usable.
                            btn_done.setSelected(true);
                            btn_done.setClickable(true);

                            // 判断两次输入密码是否一致
                            if (!fristInput.equals(secondInput)) {
                                // Mismatch example: 123456 then 123457. The field is cleared, the
                                // hint is shown, isFristInput goes back to true and the button is
                                // hidden, so the next six characters count as a new first entry.
                                pwdIv.setText("");
                                tv_tips1.setText("请设置星云支付密码，用于支付验证");
                                tv_tips2.setVisibility(View.VISIBLE);
                                isFristInput = true;
                                btn_done.setSelected(false);
                                btn_done.setClickable(false);
                                btn_done.setVisibility(View.GONE);
                            }
                        }
                    } else if (type == 3) {//修改密码
                        if (isOldPswInput) {
                            // The old password is only stored here. It is checked later, when
                            // modifyPayPassword sends it to the server.
                            oldPsw = pwd;
                            isOldPswInput = false;
                            // Resetting isFristInput here makes sure the next six characters are
                            // read as the first new entry.
                            isFristInput = true;
                            pwdIv.setText("");
                            tv_tips.setText("设置支付密码");
                            tv_tips1.setText("请设置星云支付密码，用于支付验证");
                        } else if (isFristInput) {
                            fristInput = pwd;
                            pwdIv.setText("");
                            isFristInput = false;
                            btn_done.setVisibility(View.VISIBLE);
                            btn_done.setSelected(false);
                            btn_done.setClickable(false);
                            tv_tips1.setText("请再次填写以确认");
                        } else {
                            secondInput = pwd;
                            btn_done.setSelected(true);
                            btn_done.setClickable(true);
                            // 判断两次输入密码是否一致
                            if (!fristInput.equals(secondInput)) {
                                pwdIv.setText("");
                                tv_tips.setText("设置支付密码");
                                tv_tips1.setText("请设置星云支付密码，用于支付验证");
                                tv_tips2.setVisibility(View.VISIBLE);
                                // A mismatch restarts only the new-password steps. isOldPswInput
                                // stays false, so the stored oldPsw is kept.
                                isFristInput = true;
                                btn_done.setSelected(false);
                                btn_done.setClickable(false);
                                btn_done.setVisibility(View.GONE);
                            }
                        }
                    } else if (type == 4 || type == 5) {//添加银行卡和提现
                        // Types 4 and 5 need a single entry. Each new six-character entry
                        // overwrites secondInput and shows the button.
                        btn_done.setSelected(true);
                        btn_done.setClickable(true);
                        secondInput = pwd;
                        btn_done.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    private void initView() {
        setTitleHide();
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_tips1 = (TextView) findViewById(R.id.tv_tips1);
        tv_tips2 = (TextView) findViewById(R.id.tv_tips2);//两次输入不一致提示
        tv_tips = (TextView) findViewById(R.id.tv_tips);//标题
        pwdIv = (PasswordInputView) findViewById(R.id.passwordInputView);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_done:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // Checks what is in the field now, not secondInput, so a click after the field was cleared
        // is refused even when secondInput still holds an earlier value.
        if (pwdIv.getText().toString().length() < 6) {
            ToastHelper.showToast("请输入完整支付密码", this);
            return;
        }
        // Each request callback below closes this dialog in both onNext and onError.
        LoadDialog.show(this);
        if (type == 1 || type == 2) {//设置支付密码和忘记密码
            HttpMethods.getInstance().setPayPassword(secondInput, new Subscriber<BaseBankBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A network error only closes the dialog. The entered values are kept, so the
                    // user can press the button again.
                    LoadDialog.dismiss(PayPwdActivity.this);
                }

                @Override
                public void onNext(BaseBankBean baseBankBean) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                    if (baseBankBean.getCode() == 200) {
                        ToastHelper.showToast("支付密码设置成功", getApplicationContext());
                        // 写入本地支付密码设置状态
                        getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("isSetPayPwd", true).apply();
                        // The flag is written before the event is posted, so PayManageActivity's
                        // initData reads the new value when it handles code 16.
                        EventBus.getDefault().post(new EventMsg(16));//通知支付密码已设置
                        finish();
                        return;
                    }
                    ToastHelper.showToast(baseBankBean.getMessage(), PayPwdActivity.this);
                    // A rejected result restarts the whole two-entry flow: isFristInput is reset,
                    // the button is hidden and the field is cleared.
                    isFristInput = true;
                    btn_done.setVisibility(View.GONE);
                    pwdIv.setText("");
                    tv_tips1.setText("请设置星云支付密码，用于支付验证");
                }
            });
        } else if (type == 3) {//修改密码
            // oldPsw comes from the first step of the type 3 flow, and secondInput is the
            // confirmed new password.
            HttpMethods.getInstance().modifyPayPassword(oldPsw, secondInput, new Subscriber<BaseBankBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                }

                @Override
                public void onNext(BaseBankBean baseBankBean) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                    if (baseBankBean.getCode() == 200) {
                        //修改成功
                        ToastHelper.showToast("支付密码修改成功", getApplicationContext());
                        finish();
                    } else if (baseBankBean.getCode() == 10086) {
                        // 提示修改的密码，与原密码一样
                        final UIAlertViewNew uiAlertViewNew = new UIAlertViewNew(PayPwdActivity.this, "", "您设置的新密码与老密码相同,请重新输入。", "", "确定");
                        // Pressing OK on the alert restarts only the new-password entries.
                        // isOldPswInput is left false, so the stored old password is sent again on
                        // the next submit.
                        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                            @Override
                            public void doRight() {
                                uiAlertViewNew.dismiss();
                                isFristInput = true;
                                tv_tips1.setText("请设置星云支付密码，用于支付验证");
                                pwdIv.setText("");
                                btn_done.setVisibility(View.GONE);
                            }

                            @Override
                            public void doLeft() {

                            }
                        });
                        uiAlertViewNew.show();
                    } else {
                        //修改失败
                        ToastHelper.showToast(baseBankBean.getMessage(), PayPwdActivity.this);
                        btn_done.setVisibility(View.GONE);
                        // Any other failure sends the user back to entering the old password.
                        // isFristInput is reset later, when that old password is entered (see the
                        // isOldPswInput branch in the watcher).
                        isOldPswInput = true;
                        tv_tips.setText("修改密码");
                        tv_tips1.setText("请输入支付密码,已验证身份");
                        pwdIv.setText("");
                    }
                }
            });
        } else if (type == 4) {//添加银行卡
            HttpMethods.getInstance().checkPayPassword(secondInput, new Subscriber<BasePayPassword>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                }

                @Override
                public void onNext(BasePayPassword basePayPassword) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                    if (basePayPassword.getCode() == 200) {
                        // Status 1 opens AddBankActivity and closes this screen, and status 0
                        // clears the field for another try. Any other status only closes the
                        // dialog.
                        if (basePayPassword.getData().getStatus() == 1) {
                            ToastHelper.showToast("验证成功", getApplicationContext());
                            startActivity(AddBankActivity.class);
                            finish();
                        } else if (basePayPassword.getData().getStatus() == 0) {
                            //验证失败
                            btn_done.setVisibility(View.GONE);
                            pwdIv.setText("");
                            ToastHelper.showToast("支付密码输入有误", PayPwdActivity.this);
                        }
                    } else {
                        btn_done.setVisibility(View.GONE);
                        pwdIv.setText("");
                        ToastHelper.showToast(basePayPassword.getMessage(), PayPwdActivity.this);
                    }
                }
            });
        } else if (type == 5) {//提现
            // money is parsed to a float here, so "50" becomes 50.0f. cardId is passed through
            // unchanged from the intent.
            HttpMethods.getInstance().Withdrawal(secondInput, Float.parseFloat(money), cardId, 1, new Subscriber<WithdrawalBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                }

                @Override
                public void onNext(WithdrawalBean withdrawalBean) {
                    LoadDialog.dismiss(PayPwdActivity.this);
                    if (withdrawalBean.getCode() == 200) {
                        Intent intent = new Intent(PayPwdActivity.this, WithdrawalSuccessActivity.class);
                        // The response data goes to WithdrawalSuccessActivity under the "bean"
                        // extra, and this screen finishes so back does not return to the password
                        // pad.
                        intent.putExtra("bean", withdrawalBean.getData());
                        startActivity(intent);
                        finish();
                    } else {
                        // A rejected withdrawal hides the button and clears the field, so the
                        // password has to be typed again before another submit.
                        btn_done.setVisibility(View.GONE);
                        pwdIv.setText("");
                        ToastHelper.showToast(withdrawalBean.getMessage(), PayPwdActivity.this);
                    }
                }
            });
        }

    }
}
