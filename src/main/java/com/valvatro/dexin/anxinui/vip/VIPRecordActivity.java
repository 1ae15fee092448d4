/*
 * Lists the user's commission history records. initView attaches EarningsAdapter to the
 * RecyclerView with an empty list and calls getDatas, which requests the history and replaces the
 * adapter's data when the reply has code 200 and a non-empty list. EarningsAdapter.convert fills
 * each row with the avatar, nickname, formatted time, tag and a reward line in which the amount is
 * colored.
 */
package com.valvatro.dexin.anxinui.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.CommissionhistoryResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * VIP记录列表
 */
public class VIPRecordActivity extends BaseActivity {
    private TextView tv_vip_remain;
    private TextView tv_group_manger_remain;
    private TextView tv_total;
    private RecyclerView list;

    private EarningsAdapter earningsAdapter;
    /**
     * Backing list given to the adapter; it stays empty until setNewData replaces the adapter's
     * data.
     */
    private List<CommissionhistoryResponse.DataBean.CollBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecord);
        initView();
        setTitle("记录");
    }

    private void initView() {
        tv_vip_remain = findViewById(R.id.tv_vip_remain);
        tv_group_manger_remain = findViewById(R.id.tv_group_manger_remain);
        tv_total = findViewById(R.id.tv_total);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        earningsAdapter = new EarningsAdapter(datas);
        earningsAdapter.bindToRecyclerView(list);
        getDatas();
    }


    private void getDatas() {
        HttpMethods.getInstance().getcommissionhistory(1, new Subscriber<CommissionhistoryResponse>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so the list stays as it was and no message is shown.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommissionhistoryResponse commissionhistoryResponse) {
                if (commissionhistoryResponse.getCode() == 200) {
                    // A null or empty list keeps the current rows instead of clearing them.
                    if (commissionhistoryResponse.getData().getColl() != null
                            && commissionhistoryResponse.getData().getColl().size() > 0)
                        earningsAdapter.setNewData(commissionhistoryResponse.getData().getColl());
                }
            }
        });
    }

    static class EarningsAdapter extends BaseQuickAdapter<CommissionhistoryResponse.DataBean.CollBean, BaseViewHolder> {

        public EarningsAdapter(List<CommissionhistoryResponse.DataBean.CollBean> data) {
            super(R.layout.item_vip_earnings_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommissionhistoryResponse.DataBean.CollBean item) {
            ImageLoaderManager.getInstance().displayAvatar(item.getPortrait_uri(), (ImageView) helper.getView(R.id.mine_header));
            // get_time is parsed as a long and multiplied by 1000 before DateUtil formats it, for
            // example "1600000000" becomes 1600000000000; text that is not a number throws
            // NumberFormatException while the row is bound.
            helper.setText(R.id.name, item.getNickname())
                    .setText(R.id.time, DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(item.getGet_time()) * 1000))
                    .setText(R.id.tv_tag, item.getInfo());
            TextView textView = helper.getView(R.id.tv_des);
            String reward = "收益" + item.getChange_money();
            SpannableString spannableString = new SpannableString("您获得" + reward);
            // The span starts after the three-character prefix and covers the reward text; for
            // example a change_money of 5.00 gives a reward of length 6, so the span runs from 3
            // to 9, the end of the string.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4e80")), 3, reward.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }

    }
}
