/*
 * Shows the user's agent purchase records as a list and opens a detail page for a tapped record.
 * The adapter starts empty. getData fetches the records through SealAction on a background task
 * and loads them with setNewData only when the response code is 200; any other outcome shows an
 * error toast. The buy button starts AgentApplyActivity, and a RESULT_OK under request code 0
 * closes this page through finishForResult.
 */
package com.valvatro.dexin.secondui.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;
import com.valvatro.dexin.secondui.base.ToolbarContentActivity;
import com.valvatro.dexin.secondui.bean.response.MyAgentRecordResponse;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

public class BuyHistoryFragment extends ChenjieFragment implements BaseQuickAdapter.OnItemClickListener {
    private Adapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_history;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = find(rootView, R.id.rv_history_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list so the RecyclerView can be bound before the network reply
        // arrives; setNewData replaces the list later.
        adapter = new Adapter(new ArrayList<MyAgentRecordResponse.Result>());
        adapter.setOnItemClickListener(this);
        adapter.bindToRecyclerView(recyclerView);
        //申请代理
        find(rootView, R.id.btn_buy).setOnClickListener((v) -> {
            // Starts the application screen without waiting for a result, so this list is not
            // reloaded on return.
            startActivity(new Intent(getContext(), AgentApplyActivity.class));
        });
        getData();
    }

    private void getData() {
        // The loading dialog shown here is dismissed on both the success path and the failure path
        // below.
        LoadDialog.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getMyAgentRecord();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (result != null) {
                    MyAgentRecordResponse response = (MyAgentRecordResponse) result;
                    // A null result and a code other than 200 both go to onFailure, so the list
                    // keeps what it already showed and only a generic toast appears.
                    if (response.getCode() == 200) {
                        adapter.setNewData(response.getResult());
                    } else {
                        onFailure(1, 0, null);
                    }
                } else {
                    onFailure(1, 0, null);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), "请求出错");
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped record is taken from the adapter's data by position and passed as the
        // Serializable "data" argument that BuyHistoryInfoFragment reads.
        Object object = adapter.getData().get(position);
        if (object != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data",
                    (MyAgentRecordResponse.Result) object);
            ToolbarContentActivity.push(this, "购买记录详情",
                    BuyHistoryInfoFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0){
            // Only request code 0 together with RESULT_OK is acted on.
            if (resultCode == Activity.RESULT_OK){
                finishForResult();
            }
        }
    }

    private class Adapter extends BaseQuickAdapter<MyAgentRecordResponse.Result, BaseViewHolder> {

        Adapter(List<MyAgentRecordResponse.Result> data) {
            super(R.layout.rv_buy_history, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyAgentRecordResponse.Result item) {
            // Each row shows an icon for the record's level, the fixed status "已购买", the count
            // (num 2 gives "共计2份") and the agent area as title.
            helper.setImageResource(R.id.iv_icon, getLevelIcon(item.getLevel()))
                    .setText(R.id.tv_status, "已购买")
                    .setText(R.id.tv_total, "共计" + item.getNum() + "份")
                    .setText(R.id.tv_title, item.getAgent_area());
        }

        //生成价格
        private SpannableString getMessage(String message) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FA5151"));
            SpannableString spannableString = new SpannableString(message);
            int startIndex = message.lastIndexOf(MyUtils.getRMBSignal());
            spannableString.setSpan(redSpan, startIndex, message.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Maps levels to icons in reverse order: 1 gives type4, 2 type3, 3 type2, and any other
         * value, such as 0 or 4, falls back to type1.
         */
        private int getLevelIcon(int status) {

            switch (status) {
                case 1:
                    return R.drawable.ic_agent_type4;
                case 2:
                    return R.drawable.ic_agent_type3;
                case 3:
                    return R.drawable.ic_agent_type2;
                default:
                    return R.drawable.ic_agent_type1;
            }
        }
    }
}
