/*
 * Displays one purchase record, passed as the "data" argument, as a list of label and value rows.
 * initView builds the rows in a fixed order, turns the codes into text, formats the record time
 * and then binds an OrderAdapter over them. Without arguments or a record nothing is bound, so the
 * list stays empty. A RESULT_OK under request code 0 closes this page through finishForResult.
 */
package com.valvatro.dexin.secondui.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.bean.response.MyAgentRecordResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BuyHistoryInfoFragment extends ChenjieFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_white_bg;
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            MyAgentRecordResponse.Result result = (MyAgentRecordResponse.Result) bundle.getSerializable("data");
            if (result != null) {
                List<Data> dataList = new ArrayList<>();

                // Only code 1 reads as online or as fully bought; any other value reads as offline
                // or as deposit paid.
                dataList.add(new Data("购买方式", result.getBuy_type() == 1 ? "线上" : "线下"));
                dataList.add(new Data("代理状态", result.getAgent_status() == 1 ? "已购买" : "已交定金"));
                // The sharer shown comes from the static MyAgentActivity field, not from the
                // record itself.
                dataList.add(new Data("分享人", MyAgentActivity.recommandUserInfo));
                dataList.add(new Data("代理级别", AgentConstants.getLevel(result.getLevel())));
                dataList.add(new Data("代理地区", result.getAgent_area()));
                dataList.add(new Data("通讯地址", result.getAddress()));
                dataList.add(new Data("身份证", result.getId_number()));
                dataList.add(new Data("数量", result.getNum() + ""));
                dataList.add(new Data("手机号", result.getPhone()));
                // create_time is treated as seconds, and the L suffix makes the product by 1000 a
                // long millisecond value, e.g. 1,000 becomes 1,000,000. Online orders show the
                // date and time. Offline ones show only the date, labelled as signing time when
                // agent status is 1 and as deposit time otherwise.
                if (result.getBuy_type() == 1){
                    dataList.add(new Data("下单时间",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault()).format(new Date(result.getCreate_time() * 1000L))));
                }else {
                    if (result.getAgent_status() == 1){
                        dataList.add(new Data("签约时间",
                                new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.getDefault()).format(new Date(result.getCreate_time() * 1000L))));
                    }else {
                        dataList.add(new Data("定金时间",
                                new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.getDefault()).format(new Date(result.getCreate_time() * 1000L))));
                    }
                }


                OrderAdapter orderAdapter = new OrderAdapter(dataList);
                RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setBackgroundColor(Color.parseColor("#F4F4F4"));
                orderAdapter.bindToRecyclerView(recyclerView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0){
            if (resultCode == Activity.RESULT_OK){
                finishForResult();
            }
        }
    }
}
