/*
 * Validates the entered account and amount and then calls passcardTransfer. The loading dialog
 * stays up until the request ends in onError or onNext. Only a reply with code 200 counts as
 * success. Any other reply shows the server's message when it has one.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.PasscardTransferResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import rx.Subscriber;

/**
 * M积分提现: transfers an amount of M score to the account entered. The screen closes after a
 * successful transfer; the M score page reloads its balance on return.
 */
public class IntegralWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_withdrawal);
        setTitle("M积分提现");
        etAccount = (EditText) findViewById(R.id.et_withdrawal_account);
        etAmount = (EditText) findViewById(R.id.et_withdrawal_amount);
        findViewById(R.id.btn_withdrawal).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is attached only to the withdrawal button; this guard ignores any other
        // view.
        if (v.getId() != R.id.btn_withdrawal) {
            return;
        }
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String account = etAccount.getText().toString().trim();
        String amountText = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showMsg("请输入转入账户");
            return;
        }
        double amount;
        try {
            // Text that does not parse, such as "" or "abc", becomes 0 in the catch. It then fails
            // the same amount <= 0 check as an entered 0 or a negative number.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            showMsg("请输入正确的数量");
            return;
        }
        // The dialog is dismissed in onError and onNext; onCompleted does nothing.
        LoadDialog.show(this);
        HttpMethods.getInstance().passcardTransfer(amount, account, new Subscriber<PasscardTransferResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(IntegralWithdrawalActivity.this);
                showMsg("提现失败，请稍后再试");
            }

            @Override
            public void onNext(PasscardTransferResponse response) {
                LoadDialog.dismiss(IntegralWithdrawalActivity.this);
                // finish closes the screen only on code 200. Any other code leaves the form filled
                // in so the user can correct it and retry.
                if (response != null && response.getCode() == 200) {
                    showMsg("提现成功");
                    finish();
                } else {
                    // The server's message is preferred. "提现失败" covers a null response and an
                    // empty message.
                    showMsg(response == null || TextUtils.isEmpty(response.getMessage()) ? "提现失败" : response.getMessage());
                }
            }
        });
    }
}
