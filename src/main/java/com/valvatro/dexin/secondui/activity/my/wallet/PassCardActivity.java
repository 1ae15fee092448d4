/*
 * Shows the user's M-score balance and how much KEO it can be exchanged for, and links to the
 * score detail list, a help page and the withdrawal screen. initView wires the header text and the
 * two buttons once. onResume calls getPassCardBalance, which shows a loading dialog, requests the
 * balance through HttpMethods and fills the two text views from the response.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.bean.response.GetpasscardBalanceResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.text.DecimalFormat;

import rx.Subscriber;

/**
 * 我的M积分
 */
public class PassCardActivity extends BaseActivity {

    /**
     * tv_pass_card shows the raw M-score value; tv_keo shows the formatted exchangeable-KEO
     * sentence.
     */
    private TextView tv_pass_card, tv_keo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pass_card);
        initView();
    }

    private void initView() {
        setHeadRightButtonVisibility(View.GONE);
        // The header's right text becomes the entry to the score detail list, handled in
        // onHeadRightTxtOnClick.
        setRightText2("M积分明细");
        mHeadRightText.setTextColor(Color.parseColor("#000000"));
        mHeadRightText.setTextSize(17);

        tv_pass_card = (TextView) findViewById(R.id.tv_pass_card);
        tv_keo = (TextView) findViewById(R.id.tv_keo);

        findViewById(R.id.tv_normal_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent questionIntent = new Intent(PassCardActivity.this, ShoppingWebActivity.class);
                questionIntent.putExtra("weburl", "http://shop.example/#/question");
                questionIntent.putExtra("showTitle", true);
                questionIntent.putExtra("title", "常见问题");
                startActivity(questionIntent);
            }
        });

        findViewById(R.id.wtihdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PassCardActivity.this, IntegralWithdrawalActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refetches the balance each time the screen returns
        // to the foreground, for example after a withdrawal, so the numbers shown stay current.
        getPassCardBalance();
    }

    private void getPassCardBalance() {
        LoadDialog.show(this);
        HttpMethods.getInstance().getPassCardBalance(new Subscriber<GetpasscardBalanceResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showMsg("获取M积分失败");
                LoadDialog.dismiss(PassCardActivity.this);
            }

            @Override
            public void onNext(GetpasscardBalanceResponse getpasscardBalanceResponse) {
                // The dialog is closed before the response is checked, so it also closes for a
                // null or non-200 result; onCompleted does not close it.
                LoadDialog.dismiss(PassCardActivity.this);
                DecimalFormat df;
                // A null or non-200 response leaves the previous text unchanged and shows no
                // message; only onError shows a toast.
                if (getpasscardBalanceResponse != null && getpasscardBalanceResponse.getCode() == 200) {
                    tv_pass_card.setText(getpasscardBalanceResponse.getData().getMScore());

                    // Keeps up to eight fraction digits and drops trailing zeros, so 12.50000000
                    // becomes "12.5" and 3.0 becomes "3".
                    df = new DecimalFormat("#.########");
                    String keoStr = df.format(getpasscardBalanceResponse.getData().getPassableNum());
                    tv_keo.setText(String.format("可兑换%s KEO", keoStr));
                }
            }
        });
    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        startActivity(new Intent(this, MScoresListActivity.class));
    }
}
