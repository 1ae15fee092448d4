/*
 * Lists the user's bank cards and is the entry point for adding a new one. requestData fetches the
 * list through HttpMethods and replaces the adapter's data on a 200 code; it runs from initData on
 * creation and again from onNewIntent. Tapping the add row reads the "isSetPayPwd" flag from the
 * "config" preferences. If the flag is set, it continues to PayPwdActivity; otherwise it offers to
 * set a payment password first.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.bank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdActivity;
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity;
import com.valvatro.dexin.secondui.adapter.MyBankCardListAdapter;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.HorzontalItemDecoration;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.secondui.view.UIAlertViewNew;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyBankActivity extends BaseActivity{
    private RecyclerView rv_bank;
    private LinearLayout ll_add_bank_card;
    /**
     * An empty list handed to the adapter at construction; later loads replace the adapter's data
     * through setNewData rather than filling this list.
     */
    private List<BankCardListBean.DataBean> list;
    private MyBankCardListAdapter myBankCardListAdapter;
    private String type;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        // initView must run before initData, because requestData pushes its results into the
        // adapter created in initView.
        initView();
        initData();
        initListener();

    }

    /**
     * When an existing instance receives a new intent, onCreate does not run again, so the list is
     * reloaded here; GetBankCodeActivity starts this activity after a card is added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestData();
    }

    private void initListener() {
        ll_add_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at every tap rather than cached, so a password set on another
                // screen after this one opened is picked up; a missing key counts as not set.
                boolean isSetPayPwd=sp.getBoolean("isSetPayPwd",false);
                if (isSetPayPwd){
                    Intent intent=new Intent(MyBankActivity.this, PayPwdActivity.class);
                    intent.putExtra("type",4);
                    startActivity(intent);
                }else {
                    showSetPayPwd();
                }
            }
        });
        myBankCardListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void initData() {
        sp= getSharedPreferences("config",MODE_PRIVATE);
        requestData();
    }

    private void initView() {
        setTitle("我的银行卡");
        list = new ArrayList<>();
        rv_bank = findViewById(R.id.rv_bank_card);
        ll_add_bank_card = findViewById(R.id.ll_add_bank_card);
        rv_bank.setLayoutManager(new LinearLayoutManager(this));
        rv_bank.setNestedScrollingEnabled(false);
        // Item spacing is 10dp, converted to pixels through Resolution.
        rv_bank.addItemDecoration(new HorzontalItemDecoration(0, Resolution.getInstance().dp2px(10)));
        myBankCardListAdapter = new MyBankCardListAdapter(list);
        myBankCardListAdapter.bindToRecyclerView(rv_bank);
    }
    private void requestData() {
        LoadDialog.show(this);
        // Exactly one of onCompleted or onError ends an rx stream, so dismissing in both closes
        // the loader once, whichever way the call ends.
        HttpMethods.getInstance().getBankCardList(new Subscriber<BankCardListBean>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(MyBankActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(MyBankActivity.this);
            }

            @Override
            public void onNext(BankCardListBean bankCardListBean) {
                if (bankCardListBean.getCode() == 200) {
                    // A 200 code replaces the whole list with the returned data; any other code
                    // keeps what is shown and shows a toast.
                    myBankCardListAdapter.setNewData(bankCardListBean.getData());
                } else {
                    ToastHelper.showToast("获取银行卡列表失败", MyBankActivity.this);
                }
            }
        });
    }
    /**
     * Shown when no payment password is set. The right button opens PayPwdCodeActivity with type
     * 1, and the left one only dismisses the dialog.
     */
    private void showSetPayPwd() {
        final UIAlertViewNew uiAlertViewNew=new UIAlertViewNew(this,"添加银行卡需设置支付密码","取消","设置支付密码");
        uiAlertViewNew.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                Intent intent1=new Intent(MyBankActivity.this, PayPwdCodeActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
            }

            @Override
            public void doLeft() {
                uiAlertViewNew.dismiss();
            }
        });
        uiAlertViewNew.show();
    }
}
