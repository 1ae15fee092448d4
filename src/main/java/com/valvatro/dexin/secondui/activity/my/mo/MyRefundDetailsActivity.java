/*
 * Shows refund details with the base title bar hidden and a custom header titled "退款详情". A
 * vertical list of four rows, "0" to "3", is rendered through OrderGoodsAdapter. The back icon
 * finishes the activity.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.OrderGoodsAdapter;
import com.valvatro.dexin.secondui.util.SimpleDividerDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//退款详情
public class MyRefundDetailsActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_three;
    private RecyclerView mRv;
    private OrderGoodsAdapter mAdapter;
    private ImageView iv_do;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        // assignRv must follow initView, because mRv is assigned in findView.
        initView();
        assignRv();
    }

    private void initView() {
        findView();
        showTitle();
        bindEvent();
    }

    private void showTitle() {
        setTitleHide();
        tv_title.setText("退款详情");
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_do = (ImageView) findViewById(R.id.iv_do);
        // iv_three is bound to the iv_three_more view but gets no listener here.
        iv_three = (ImageView) findViewById(R.id.iv_three_more);
        mRv = (RecyclerView) findViewById(R.id.rv);
    }

    private void assignRv() {
        // Vertical, not reversed, with dividers spaced by the st_size_small3 dimension.
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.addItemDecoration(new SimpleDividerDecoration(this, R.dimen.st_size_small3));
        List<String> mList = new ArrayList<>();
        // Four rows whose items are the strings "0" to "3".
        for (int i = 0; i < 4; i++) {
            mList.add("" + i);
        }
        mAdapter = new OrderGoodsAdapter(mList);
        mAdapter.bindToRecyclerView(mRv);
    }

    private void bindEvent() {
        // The back icon is the only control given a click handler on this screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
