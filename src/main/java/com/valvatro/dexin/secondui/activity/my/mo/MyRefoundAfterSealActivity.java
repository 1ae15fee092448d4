/*
 * Shows the refund and after-sales list. The base title bar is hidden and replaced by the layout's
 * own header, whose back icon closes the screen. A vertical list is filled with four rows, "0" to
 * "3", through RefoundOrderAdapter.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.RefoundOrderAdapter;
import com.valvatro.dexin.secondui.util.SimpleDividerDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyRefoundAfterSealActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_three_more;
    private RecyclerView mRv;
    private RefoundOrderAdapter mAdapter;
    private ImageView iv_do;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_aferseal);
        initView();

    }

    /**
     * findView must run first, because showTitle, bindEvent and assignRv all use the fields it
     * assigns.
     */
    private void initView() {
        findView();
        showTitle();
        bindEvent();
        assignRv();
    }

    private void assignRv() {
        // The divider decoration spaces rows by the st_size_small3 dimension.
        mRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRv.addItemDecoration(new SimpleDividerDecoration(this, R.dimen.st_size_small3));
        List<String> mList = new ArrayList<>();
        // Four rows whose items are just the strings "0" to "3".
        for (int i = 0; i < 4; i++) {
            mList.add("" + i);
        }
        mAdapter = new RefoundOrderAdapter(mList);
        // bindToRecyclerView also sets the adapter on mRv.
        mAdapter.bindToRecyclerView(mRv);
    }

    private void bindEvent() {
        iv_back.setOnClickListener(this);
        iv_three_more.setOnClickListener(this);
        // Clicks on iv_three_more and iv_do reach onClick but fall into the default case.
        iv_do.setOnClickListener(this);


    }

    private void showTitle() {
        setTitleHide();
        tv_title.setText("退款/售后");
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_three_more = (ImageView) findViewById(R.id.iv_three_more);
        iv_do = (ImageView) findViewById(R.id.iv_do);
        mRv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has an effect; every other id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
