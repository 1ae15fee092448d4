/*
 * Lists the user's exchange records page by page in a RecyclerView. getData posts page and
 * page_num to getexchangedetails. The first load replaces the adapter data; each load-more request
 * from the adapter bumps page and appends results, and ends load-more when a page comes back
 * empty. Each row shows the info text, a time converted from seconds, and the amount colored by
 * its sign.
 */
package com.valvatro.dexin.anxinui.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeDetailsResponse;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.SimpleDividerDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.List;

public class MyExchangeRecordActivity extends BaseActivity {

    private BaseQuickAdapter<GetExchangeDetailsResponse.CollBean, BaseViewHolder>  mAdapter;
    private RecyclerView rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange_record);
        initView();
        setTitle("记录");
        getData();
    }

    /**
     * Pages are 1-based with 20 records each; the first request asks for page 1.
     */
    private int page = 1;
    private int page_num = 20;
    /**
     * False only for the first request; the load-more listener sets it true and nothing resets it,
     * so every later response is appended.
     */
    private boolean isLoadmore = false;
    private void getData() {
        HttpMethods httpMethods = HttpMethods.getInstance();
        httpMethods.invokeAnXin(httpMethods.getAnXinInterface().getexchangedetails(
                httpMethods.getRequestBodyHelper().getexchangedetails(page, page_num)), new HttpMethods.RequestListener<GetExchangeDetailsResponse>() {
            @Override
            public void onResponse(GetExchangeDetailsResponse response) {
                List<GetExchangeDetailsResponse.CollBean> coll = response.getColl();
                if (isLoadmore){
                    if (coll == null || coll.size() == 0){
                        mAdapter.loadMoreEnd();
                    }else{
                        mAdapter.addData(coll);
                        mAdapter.loadMoreComplete();
                    }
                }else{
                    // The first page replaces the whole list, and the adapter's load-more then
                    // fetches the pages after it.
                    mAdapter.setNewData(coll);
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed first load changes nothing, so the list stays empty and page stays at
                // 1.
                if (isLoadmore){
                    page --;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void initView() {
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        rl.addItemDecoration(new SimpleDividerDecoration(this, R.dimen.divider_small_height));
        mAdapter = new BaseQuickAdapter<GetExchangeDetailsResponse.CollBean, BaseViewHolder>(R.layout.item_exchange_record) {
            @Override
            protected void convert(BaseViewHolder helper, GetExchangeDetailsResponse.CollBean item) {
                helper.setText(R.id.tv_content, item.getInfo())
                        .setText(R.id.tv_time, DateUtil.ToYMDHMS_bySymbolDivide(Long.parseLong(item.getGet_time()) * 1000));

                TextView tvMoney = helper.getView(R.id.tv_money);
                String money = item.getGet_num();
                // Amounts starting with "-" keep their text in one color; all others get the other
                // color and a "+" if missing, e.g. "50" becomes "+50" while "+50" and "-20" stay
                // unchanged.
                if (money.startsWith("-")){
                    tvMoney.setTextColor(Color.parseColor("#00AE25"));
                }else{
                    tvMoney.setTextColor(Color.parseColor("#FF4D7F"));
                    if (!money.startsWith("+")){
                        money = "+" + money;
                    }
                }
                tvMoney.setText(money);
            }
        };
        mAdapter.bindToRecyclerView(rl);
        // Registered with rl so the adapter fires this when the list scrolls near its end.
        mAdapter.setOnLoadMoreListener(()->{
            isLoadmore = true;
            // The page number advances before the request and is rolled back on failure, so a
            // retry asks for the same page again.
            page ++;
            getData();
        }, rl);
    }
}
