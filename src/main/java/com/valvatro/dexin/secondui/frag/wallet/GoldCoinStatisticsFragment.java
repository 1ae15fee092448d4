/*
 * Shows monthly gold-coin statistics for the id passed in the fragment arguments. After the view
 * is created, initView binds the widgets, then initData reads the id, builds the ArcView adapter,
 * sets the pickable month range and fetches data. The background request reads the shared id, year
 * and month fields, and onSuccess fills the adapter, the total and the empty state. Tapping the
 * month label opens a year-month picker whose selection rewrites year and month and fetches again.
 */
package com.valvatro.dexin.secondui.frag.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.PieEntry;
import com.valvatro.dexin.secondui.bean.wallet.GoldCoinStatisticsBean;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.view.ArcView;
import com.valvatro.dexin.secondui.view.PieView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class GoldCoinStatisticsFragment extends BaseFragment implements View.OnClickListener {
    private ArcView arcview;
    private PieView pieChartView;
    private TextView tv_time_select;
    private TextView tv_coin;
    private TextView tv_no_data;
    private ArcView.ArcViewAdapter<GoldCoinStatisticsBean.ResultBean.ListBean> myAdapter;
    private String time;
    /**
     * startDate and endDate bound the picker wheel; select is the month the picker opens on.
     */
    private Calendar endDate,startDate,select;
    /**
     * year is the four-digit year and month is 1-based (January = 1), and both are sent with every
     * request; they stay 0 until initDate runs.
     */
    private int year,month;
    private String id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gold_coin_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets must be bound before initData, which writes the label and starts a request whose
        // callback uses them.
        initView(view);
        initData();
    }

    private void initView(View view) {
        arcview =view. findViewById(R.id.arcview_gold_coin_statistics);
        pieChartView =view. findViewById(R.id.arcview_gold_coin_pieChartView);
        tv_time_select = view.findViewById(R.id.tv_time_select);
        tv_coin = view.findViewById(R.id.tv_coin);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_time_select.setOnClickListener(this);
    }

    private void initData() {
        // Expects an argument bundle holding "id"; with no arguments getArguments() returns null
        // and this line throws. The id is read again on the background thread of every request.
        id = getArguments().getString("id");
        // The label starts at the current month, which matches the year and month that initDate
        // sets below.
        tv_time_select.setText(DateUtil.ToYM2(System.currentTimeMillis()));
        // Inner-class adapter tied to arcview: each entry's gold string becomes its value and its
        // type becomes its label.
        myAdapter = Objects.requireNonNull(arcview).new ArcViewAdapter<GoldCoinStatisticsBean.ResultBean.ListBean>() {
            @Override
            public double getValue(GoldCoinStatisticsBean.ResultBean.ListBean listBean) {
                // Gold arrives as a string, so a non-numeric value makes parseDouble throw
                // NumberFormatException.
                return Double.parseDouble(listBean.getGold());
            }

            @Override
            public String getText(GoldCoinStatisticsBean.ResultBean.ListBean listBean) {
                return listBean.getType();
            }
        };

        // initDate must come before requestData so the first request carries the current year and
        // month instead of 0.
        initDate();
        requestData();
    }

    private void initPieView() {
        pieChartView.setColors(createColors());
        pieChartView.setData(createData());
    }

    private ArrayList<PieEntry> createData() {
        ArrayList<PieEntry> pieEntries=new ArrayList<>();
        pieEntries.add(new PieEntry(20,"服装"));
        pieEntries.add(new PieEntry(20,"数码产品"));
        pieEntries.add(new PieEntry(20,"保健品"));
        pieEntries.add(new PieEntry(20,"户外运动用品"));
        pieEntries.add(new PieEntry(20,"其他"));
        return pieEntries;
    }

    private ArrayList<Integer> createColors() {
        ArrayList<Integer> colors=new ArrayList<>();
        colors.add(Color.parseColor("#EBBF03"));
        colors.add(Color.parseColor("#ff4d4d"));
        colors.add(Color.parseColor("#8d5ff5"));
        colors.add(Color.parseColor("#41D230"));
        colors.add(Color.parseColor("#4FAAFF"));
        return colors;
    }

    private void requestData() {
        // Request code 1 is not inspected by the callbacks; doInBackground runs off the UI thread
        // and returns the bean that onSuccess casts back.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Uses the fragment's id field, not the id parameter that shadows it, together
                // with the year and month as they stand when the task runs.
                return new SealAction(getContext()).getSingleAgentTreelike(GoldCoinStatisticsFragment.this.id,year,month);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GoldCoinStatisticsBean bean = (GoldCoinStatisticsBean) result;
                // Only code 200 updates the views; any other code leaves the previous month's
                // entries in the adapter and shows the failure toast.
                if (bean.getCode() == 200) {
                    setData(bean.getResult().getList(), bean.getResult().getSumGold());
                    tv_coin.setText(bean.getResult().getSumGold());
                    // An empty list hides the arc view and shows the no-data text, while the total
                    // is still written above.
                    if (bean.getResult().getList().size()<1){
                        arcview.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }else {
                        arcview.setVisibility(View.VISIBLE);
                        tv_no_data.setVisibility(View.GONE);
                    }
                } else {
                    NToast.shortToast(getContext(), "获取统计数据失败");
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(getContext(), "获取统计数据失败");
            }
        });
    }

    private void setData(List<GoldCoinStatisticsBean.ResultBean.ListBean> list, String sum_gold) {
        myAdapter.setData(list);
        arcview.setMaxNum(list.size());
    }
    private void initDate(){
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        select = Calendar.getInstance();
        year = select.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives the month the request uses; March reads as
        // 2 and becomes 3.
        month = select.get(Calendar.MONTH)+1;
        // Month index 0 is January, so January 2019 is the earliest month the picker allows.
        startDate.set(2019,0,1);
        // Moves to the last day of the current month (for example 30 in a 30-day month), so the
        // current month is the latest one the picker allows.
        endDate.set(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),
                endDate.getActualMaximum(Calendar.DATE));
    }

    private void showTimeDialog() {
        TimePickerBuilder timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date replaces select so the next dialog opens on it, and year and
                // month are derived the same way as in initDate.
                select = dateToCalendar(date);
                year = select.get(Calendar.YEAR);
                month = select.get(Calendar.MONTH)+1;
                time = DateUtil.ToYM2(date.getTime());
                tv_time_select.setText(time);
                requestData();
            }
        });

        // Only the first two columns, year and month, are enabled, matching the two labels; the
        // wheel is limited to startDate through endDate and opens on select.
        TimePickerView pvTime = timePickerView
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.c00A6FF))
                .setCancelColor(getResources().getColor(R.color.c999999))
                .setDate(select)
                .setRangDate(startDate, endDate)
                .setTextColorCenter(getResources().getColor(R.color.c00A6FF))
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .build();
        pvTime.show();

    }

    /**
     * java.util.Date转java.util.Calendar
     */
    public static Calendar dateToCalendar(Date date) {
        // Uses the device's default time zone, so YEAR and MONTH read from the result are local
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Only the month label registers this listener, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.tv_time_select:
                showTimeDialog();
                break;
        }
    }
}
