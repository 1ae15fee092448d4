/*
 * Shows a shopping cart with ten placeholder rows and two bottom bars, one for paying and one for
 * deleting, which swap when the manage label is tapped. onCreate finds the views and wires clicks
 * through initView, then builds the list in assignRv. A single onClick handles every click: title
 * and back close the screen, pay opens the order confirmation screen, and manage calls
 * clickManager.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.mo.MyAffirmOrderActivity;
import com.valvatro.dexin.secondui.adapter.my.MyShopBuyCarAdapter;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyShopChatActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_manage;
    private TextView tv_good_num;
    private RecyclerView mRv;
    private CheckBox cb_check_all;
    private TextView tv_s1;
    private TextView tv_prices;
    private TextView tv_msg;
    private Button btn_pay;
    private LinearLayout ll_bottom_pay;
    /**
     * clickManager shows one of these two bars and hides the other.
     */
    private LinearLayout ll_bottom_del;

    //recy
    private MyShopBuyCarAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_chat);
        initView();
        assignRv();

    }

    private void initView() {
        // This layout supplies its own title and back views, and both are wired in bindEvent.
        setTitleHide();
        findView();
        bindEvent();

    }

    /**
     * Only these four views get listeners, and onClick needs a case for each one.
     */
    private void bindEvent() {
        tv_title.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }


    private void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        tv_good_num = (TextView) findViewById(R.id.tv_good_num);
        mRv = (RecyclerView) findViewById(R.id.rv);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        tv_s1 = (TextView) findViewById(R.id.tv_s1);
        tv_prices = (TextView) findViewById(R.id.tv_prices);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_bottom_pay = (LinearLayout) findViewById(R.id.ll_bottom_pay);
        ll_bottom_del = (LinearLayout) findViewById(R.id.ll_bottom_del);
    }

    private void assignRv() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Placeholder data: the strings "0" to "9".
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mList.add(i + "");
        }

        mAdapter = new MyShopBuyCarAdapter(mList);
        mAdapter.bindToRecyclerView(mRv);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title behaves the same as the back button.
            case R.id.tv_title:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:

                clickManager();

                break;
            case R.id.btn_pay:
                startActivity(MyAffirmOrderActivity.class);
                break;
        }
    }

    /**
     * The label text holds the mode. "管理" switches to delete mode and shows ll_bottom_del, "完成"
     * switches back to the pay bar, and any other text changes nothing. trim() lets a label with
     * surrounding whitespace still match.
     */
    private void clickManager() {
        String click_txt = tv_manage.getText().toString().trim();
        if (click_txt != null) {
            if (click_txt.equals("管理")) {
                tv_manage.setText("完成");
                ll_bottom_pay.setVisibility(View.GONE);
                ll_bottom_del.setVisibility(View.VISIBLE);
            } else if (click_txt.equals("完成")) {
                tv_manage.setText("管理");
                ll_bottom_pay.setVisibility(View.VISIBLE);
                ll_bottom_del.setVisibility(View.GONE);
            }
        }

    }

}
