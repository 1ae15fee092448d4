/*
 * Shows one month of gold coin income: a total handed over by the caller, plus that month's sum
 * and entry list fetched from the server. On creation the views are bound, the adapter and empty
 * view are set up, the current month is chosen and the first request goes out. Picking another
 * month in the year-month picker updates the shared year and month fields and then requests again,
 * so those fields must be set before each requestData call. The select, startDate and endDate
 * calendars are shared between initDate and the picker.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.GoldCoinActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.GoldCoinIncomeAdapter;
import com.valvatro.dexin.secondui.bean.wallet.AgentIncomesBean;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.DeviceManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GoldCoinTotalIncomeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRv;
    private TextView tv_total_income;
    private TextView tv_time_select;
    private TextView tv_all_income;
    /**
     * These hold the picker bounds and the current choice; select also seeds the picker, so it
     * reopens on the last month picked.
     */
    private Calendar startDate, endDate, select;
    private String time;
    private GoldCoinIncomeAdapter mAdapter;
    private BaseEmptyView emptyView;
    private AppBarLayout appBarLayout;
    /**
     * These are the query parameters for requestData; month is 1-based (1 to 12), unlike
     * Calendar.MONTH.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_income_total_income);
        initView();
        initData();
    }

    private void initView() {
        setTitle("总收益");
        mRv = findViewById(R.id.rv_gold_coin_total_income);
        tv_total_income = findViewById(R.id.tv_total_income);
        tv_time_select = findViewById(R.id.tv_time_select);
        tv_all_income = findViewById(R.id.tv_all_income);
        appBarLayout = findViewById(R.id.appBarLayout);
        tv_time_select.setOnClickListener(this);
    }

    private void initData() {
        // The overall total comes from the launching Intent extra, not from the request, and is
        // shown exactly as passed.
        String coin = getIntent().getStringExtra("coin");
        tv_total_income.setText(coin);
        tv_time_select.setText(DateUtil.ToYM2(System.currentTimeMillis()));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GoldCoinIncomeAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(mRv);
        emptyView = new BaseEmptyView(this, R.drawable.ic_no_data_points, "暂无秒豆");
        mAdapter.setEmptyView(emptyView);
        // initDate must run before requestData because it fills year and month, which otherwise
        // start at 0.
        initDate();
        requestData();
    }

    private void requestData() {
        LoadDialog.show(this);
        // Type 4 is set for the load and is replaced by 3 or 1 only when the list is still empty
        // afterwards.
        emptyView.setType(4);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // This runs off the main thread with the currently selected year and month;
                // onSuccess casts the result to AgentIncomesBean.
                return action.getAgentIncomes(year, month);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                AgentIncomesBean bean = (AgentIncomesBean) result;
                LoadDialog.dismiss(mContext);
                // Only a 200 code replaces the sum and the list; with any other code the
                // previously shown month's rows and sum stay on screen.
                if (bean.getCode() == 200) {
                    tv_all_income.setText(String.format("+%s", bean.getResult().getSumGold()));
                    mAdapter.setTotalGold(bean.getResult().getSumGold());
                    mAdapter.setNewData(bean.getResult().getList());
                }
                // This is checked after every successful response, so an empty list from the
                // server, or a non-200 code with nothing shown before, both end in empty-view type
                // 3.
                if (mAdapter.getData().size() == 0) {
                    emptyView.setType(3);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(mContext);
                // A failure leaves existing rows untouched; the empty view changes only when
                // nothing is listed, using type 1 without a network connection and type 3
                // otherwise.
                if (mAdapter.getData().size() == 0) {
                    if (!DeviceManager.hasInternet()) {
                        emptyView.setType(1);
                    } else {
                        emptyView.setType(3);
                    }
                }
            }
        });
    }

    private void initDate() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        select = Calendar.getInstance();
        year = select.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3.
        month = select.get(Calendar.MONTH) + 1;
        // The picker range runs from the first day of 2019 to the last day of the current month;
        // in February of a non-leap year, for example, endDate lands on the 28th.
        startDate.set(2019, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_select) {
            showTimeDialog();
        }
    }

    private void showTimeDialog() {
        // Only the year and month wheels are enabled, matching the two labels; the picker opens on
        // select and cannot leave the startDate to endDate range.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked month becomes both the new query and the picker's next starting
                // point; time only holds the label text.
                select = dateToCalendar(date);
                year = select.get(Calendar.YEAR);
                month = select.get(Calendar.MONTH) + 1;
                time = DateUtil.ToYM2(date.getTime());
                tv_time_select.setText(time);
                requestData();
            }
        })
                .setType(new boolean[] {true, true, false, false, false, false})
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确定") //确认按钮文字
                .setContentTextSize(18) //滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.c00A6FF))
                .setCancelColor(getResources().getColor(R.color.c999999))
                .setDate(select)
                .setRangDate(startDate, endDate)
                .setTextColorCenter(getResources().getColor(R.color.c00A6FF))
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
                .show();
    }

    /**
     * Converts a Date to a Calendar.
     */
    public static Calendar dateToCalendar(Date date) {
        // Calendar.getInstance uses the default time zone and locale before setTime overwrites the
        // instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

}
