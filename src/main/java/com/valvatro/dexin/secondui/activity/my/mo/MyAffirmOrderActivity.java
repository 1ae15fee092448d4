/*
 * Builds an order confirmation screen around a goods list and two tappable rows. The goods list is
 * filled with the strings "0" to "2". Tapping the delivery-method row opens a bottom dialog that
 * has its own list and a close button. Tapping the address row starts LocationCityActivity.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.find.location.LocationCityActivity;
import com.valvatro.dexin.secondui.adapter.my.MyChoiceSendAdapter;
import com.valvatro.dexin.secondui.adapter.my.order.MyOrderDetailGoodAdapter;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.SimpleDividerDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAffirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_choiceSend;
    private LinearLayout ll_updateLocation;
    private RecyclerView mRv;
    private MyOrderDetailGoodAdapter mGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_order);
        // assignRv must run after initView because it uses mRv, which findView assigns.
        initView();
        assignRv();
    }

    private void initView() {
        setTitle("确认订单");
        findView();
        bindEvent();
    }

    private void bindEvent() {
        this.ll_updateLocation.setOnClickListener(this);
        this.ll_choiceSend.setOnClickListener(this);
    }

    private void findView() {
        this.ll_choiceSend = (LinearLayout) findViewById(R.id.ll_choice_send);
        this.ll_updateLocation = (LinearLayout) findViewById(R.id.ll_update_send_location);
        mRv = findViewById(R.id.rv);
    }

    /**
     * The adapter gets the strings "0", "1" and "2", giving three rows, and bindToRecyclerView
     * attaches it to mRv.
     */
    private void assignRv() {
        mRv.setLayoutManager(new LinearLayoutManager(MyAffirmOrderActivity.this, LinearLayoutManager.VERTICAL, false));
        List<String> urls = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            urls.add(i + "");
        }
        mGoodsAdapter = new MyOrderDetailGoodAdapter(urls);
        mGoodsAdapter.bindToRecyclerView(mRv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choice_send:
                openChoiceSendDialog();
                break;
            case R.id.ll_update_send_location:
                startActivity(LocationCityActivity.class);
                break;
        }
    }

    /**
     * A new MyBottomDialogUtil is created on each tap. Its listener receives the inflated dialog
     * view and the Dialog to wire up.
     */
    private void openChoiceSendDialog() {
        MyBottomDialogUtil myBottomDialogUtil = new MyBottomDialogUtil(this);
        myBottomDialogUtil.showMyBottomDialog(R.layout.dialog_my_choice_sen, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View view, final Dialog dialog) {
                Button btn_close = view.findViewById(R.id.btn_close);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null and isShowing checks stop a tap from dismissing a dialog that
                        // is already gone.
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                RecyclerView rv = view.findViewById(R.id.rv);
                rv.setLayoutManager(new LinearLayoutManager(MyAffirmOrderActivity.this, LinearLayoutManager.VERTICAL, false));
                // Rows in the dialog list are separated by dividers whose height is
                // divider_small_height.
                rv.addItemDecoration(new SimpleDividerDecoration(MyAffirmOrderActivity.this, R.dimen.divider_small_height));
                List<String> urls = new ArrayList<String>();
                // Pre-incrementing i inside the body plus the loop's own i++ steps i by two.
                // Trace: i=0 becomes 1 and adds "1", then i reaches 2 and the loop stops, so the
                // list holds only "1".
                for (int i = 0; i < 2; i++) {
                    urls.add(++i + "");
                }
                MyChoiceSendAdapter choiceSendAdapter = new MyChoiceSendAdapter(urls);
                choiceSendAdapter.bindToRecyclerView(rv);
            }
        });
    }

}
