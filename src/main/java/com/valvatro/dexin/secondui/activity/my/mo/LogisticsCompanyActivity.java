/*
 * Shows every logistics company returned by the server in a vertical list and returns the one the
 * user taps. onCreate binds the adapter, registers the name click and starts the load. Tapping a
 * name puts that name in the "company" extra, sets RESULT_OK and finishes the screen.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.LogisticsCompanyResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class LogisticsCompanyActivity extends BaseActivity {
    private RecyclerView rv_company;

    private LogisticsCompanyAdapter mAdapter;
    /**
     * Backs the adapter; filled by addCompanyData.
     */
    private List<LogisticsCompanyResponse.DataBean.CollBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_company);
        setTitle("选择物流公司");
        rv_company = findViewById(R.id.rv_company);
        rv_company.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LogisticsCompanyAdapter(data);
        mAdapter.bindToRecyclerView(rv_company);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the name view registered in convert triggers a selection; position indexes
                // this same list.
                if (view.getId() == R.id.tv_company_name) {
                    Intent intent = new Intent();
                    intent.putExtra("company", data.get(position).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        addCompanyData();
    }

    private void addCompanyData() {
        // The loading dialog is dismissed on both error and reply; a network error shows no
        // message.
        LoadDialog.show(this);
        HttpMethods.getInstance().getAllLogisticsCompany(new Subscriber<LogisticsCompanyResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(LogisticsCompanyActivity.this);
            }

            @Override
            public void onNext(LogisticsCompanyResponse response) {
                LoadDialog.dismiss(LogisticsCompanyActivity.this);
                // Companies are appended only for code 200 with a non-null list; any other reply
                // shows a failure toast.
                if (response != null && response.getCode() == 200) {
                    if (mAdapter != null && response.getData() != null && response.getData().getColl() != null) {
                        data.addAll(response.getData().getColl());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    NToast.shortToast(LogisticsCompanyActivity.this, "物流公司列表获取失败");
                }
            }
        });
    }

    private class LogisticsCompanyAdapter extends BaseQuickAdapter<LogisticsCompanyResponse.DataBean.CollBean, BaseViewHolder> {

        public LogisticsCompanyAdapter(List<LogisticsCompanyResponse.DataBean.CollBean> data) {
            super(R.layout.item_logistics_company, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LogisticsCompanyResponse.DataBean.CollBean item) {
            helper.setText(R.id.tv_company_name, item.getName());
            // Registers the name view for child clicks, which is what the listener set in onCreate
            // receives.
            helper.addOnClickListener(R.id.tv_company_name);
        }
    }
}
