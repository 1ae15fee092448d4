/*
 * Lets the user pick an area code from a list loaded from the server and returns the choice to the
 * caller. The list starts out empty and bound to its adapter, a loading dialog covers the request,
 * and the reply fills the adapter only when its code is 200. Tapping a row puts that bean in the
 * result under "bean" with RESULT_OK and closes the screen; a failed request shows a toast and
 * closes the screen without setting a result.
 */
package com.valvatro.dexin.secondui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.ChooseAreaAdapter;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;

public class ChooseAreaActivity extends BaseActivity {
    private RecyclerView mRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.choose_area));
        mRv = (RecyclerView) findViewById(R.id.rv_choose_area);
    }

    private void initData() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The divider is 1 dp, converted to pixels, drawn in the gray resource color.
        mRv.addItemDecoration(new ItemDivider()
                .setDividerColor(mContext.getResources().getColor(R.color.color_gray_e2e2e2))
                .setDividerWith(Resolution.getInstance().dp2px(1f))
        );
        // Binding an empty list first lets the click handler and the later setNewData work on the
        // same adapter instance.
        final ChooseAreaAdapter chooseAreaAdapter = new ChooseAreaAdapter(new ArrayList<AreaCodeBean.ResultBean>());
        chooseAreaAdapter.bindToRecyclerView(mRv);
        chooseAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Reads from the adapter's current data, so the tapped position matches the list
                // that setNewData last supplied.
                intent.putExtra("bean", (AreaCodeBean.ResultBean) adapter.getData().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The dialog is dismissed in both the success and the failure callback, so each outcome
        // closes it.
        LoadDialog.show(this);
        // Request code 1 tags this call; the value returned by doInBackground arrives in onSuccess
        // as result.
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAreaCode();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(ChooseAreaActivity.this);
                AreaCodeBean data = (AreaCodeBean) result;
                // A reply with any other code leaves the list empty and the screen open.
                if (data.getCode() == 200) {
                    chooseAreaAdapter.setNewData(data.getResult());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(ChooseAreaActivity.this);
                NToast.shortToast(ChooseAreaActivity.this, R.string.request_data_error);
                finish();
            }
        });
    }
}
