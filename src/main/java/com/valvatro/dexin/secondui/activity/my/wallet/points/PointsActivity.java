/*
 * Shows a paged, filterable points ledger for one month. The header holds the balance and the
 * month's income and spend totals, and below it are three filter tabs (all, an income category, a
 * spend category), a month picker and a swipe-to-refresh list with load-more. onCreate wires the
 * views, then initData requests the category options and the first page side by side. Every change
 * of filter or month resets page to 1 and goes through requestData. requestData sends op, type,
 * date and page, and tags each call with a sequence number so that only the newest response
 * touches the list. unitName, requestOptions and requestDetail are the overridable hooks that
 * change the label and both endpoints.
 */
package com.valvatro.dexin.secondui.activity.my.wallet.points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.PointsAdapter;
import com.valvatro.dexin.secondui.bean.wallet.GoldOptionBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsListBean;
import com.valvatro.dexin.secondui.http.BaseListSubscriber;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class PointsActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private TextView tv_points, tv_time_select, tv_all_pay, tv_all_income;
    private RecyclerView mRv;
    private LinearLayout fl_selector_1, fl_selector_2, fl_selector_3;
    private TextView tv_selector_1, tv_selector_2, tv_selector_3;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout refresh_layout;
    private BaseEmptyView emptyView;
    /**
     * One-based page index sent to the server. Every filter change resets it to 1, and only the
     * load-more listener increments it.
     */
    private int page = 1;
    private PointsAdapter mAdapter;
    /**
     * op is -1 for no direction filter, 0 for spend and 1 for income, taken from showSelect's
     * category. type is the chosen category's id, and -1 for the "all" entries.
     */
    private int op = -1, type = -1;
    /**
     * True only after a full page of 20 came back. It guards the load-more listener so page is not
     * bumped past the last page or while page 1 is reloading.
     */
    private boolean mIsLoadMore = false;
    /**
     * Incremented by every request. A response whose captured value no longer matches is
     * discarded.
     */
    private int requestSeq = 0;
    /**
     * Last picked row index, used as the preselection of the next picker. It is shared by the
     * income and spend pickers.
     */
    private int options;
    private List<GoldOptionBean.DataBean.IncomeBean> incomeBeanList;
    private List<GoldOptionBean.DataBean.BillBean> billBeanList;
    /**
     * Name lists parallel the bean lists: index i in billList is the name of billBeanList.get(i),
     * with the synthetic "all" entry at index 0.
     */
    private List<String> incomeList, billList;
    /**
     * startDate and endDate bound the month picker. select holds the last picked month so the
     * picker reopens on it.
     */
    private Calendar startDate, endDate, select;
    /**
     * Month string from DateUtil.ToYM2, sent as the "date" parameter.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points_1);
        initView();
        initData();
    }

    private void initView() {
        setTitle("我的" + unitName());
        mRv = findViewById(R.id.rv_points);
        tv_points = findViewById(R.id.tv_points);
        tv_time_select = findViewById(R.id.tv_time_select);
        tv_all_pay = findViewById(R.id.tv_all_pay);
        tv_all_income = findViewById(R.id.tv_all_income);
        fl_selector_1 = findViewById(R.id.fl_selector_1);
        fl_selector_2 = findViewById(R.id.fl_selector_2);
        fl_selector_3 = findViewById(R.id.fl_selector_3);
        tv_selector_1 = findViewById(R.id.tv_selector_1);
        tv_selector_2 = findViewById(R.id.tv_selector_2);
        tv_selector_3 = findViewById(R.id.tv_selector_3);
        appBarLayout = findViewById(R.id.appBarLayout);
        refresh_layout = findViewById(R.id.refresh_layout);
        appBarLayout.addOnOffsetChangedListener(this);


        fl_selector_1.setOnClickListener(this);
        fl_selector_2.setOnClickListener(this);
        fl_selector_3.setOnClickListener(this);
        tv_time_select.setOnClickListener(this);

        // The text button is hidden in favour of the help icon, whose clicks reach onClick through
        // this listener.
        mHeadRightText.setVisibility(View.GONE);
        setRightButton(getResources().getDrawable(R.drawable.icon_points_help), this);
    }

    private void initData() {
        incomeBeanList = new ArrayList<>();
        billBeanList = new ArrayList<>();
        incomeList = new ArrayList<>();
        billList = new ArrayList<>();
        tv_selector_1.setSelected(true);
        tv_time_select.setText(DateUtil.ToYM2(System.currentTimeMillis()));
        time = DateUtil.ToYM2(System.currentTimeMillis());
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new ItemDivider().setDividerColor(getResources().getColor(R.color.color_gray_e2e2e2)).setDividerWith(Resolution.getInstance().dp2px(1.0f)));
        mAdapter = new PointsAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(mRv);
        emptyView = new BaseEmptyView(this, R.drawable.ic_no_data_points, "暂无" + unitName());
        mAdapter.setEmptyView(emptyView);

        // Listeners and picker bounds are set before the first request. The options and list
        // requests run side by side, so the picker lists can still be empty when a tab is tapped.
        initListener();
        initDate();
        LoadDialog.show(this);
        getOptionData();
        getData();
    }

    /** What the screen counts (积分); GoldCoinActivity shows the same screen over its own endpoints. */
    protected String unitName() {
        return "积分";
    }

    protected void requestOptions(Subscriber<GoldOptionBean> subscriber) {
        HttpMethods.getInstance().pointsOption(subscriber);
    }

    protected void requestDetail(Map<String, Object> map, Subscriber<PointsListBean> subscriber) {
        HttpMethods.getInstance().scoredetail(map, subscriber);
    }

    private void getOptionData() {
        requestOptions(new Subscriber<GoldOptionBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GoldOptionBean goldOptionBean) {
                // On success, synthetic "all" entries with type -1 are put first, so choosing row
                // 0 filters by direction only. Errors are ignored and the lists stay empty, which
                // showSelect checks for.
                if (goldOptionBean.getCode() == 200) {
                    billBeanList.add(new GoldOptionBean.DataBean.BillBean(-1, "全部支出"));
                    incomeBeanList.add(new GoldOptionBean.DataBean.IncomeBean(-1, "全部收入"));
                    billBeanList.addAll(goldOptionBean.getData().getBill());
                    incomeBeanList.addAll(goldOptionBean.getData().getIncome());

                    for (GoldOptionBean.DataBean.BillBean bill : billBeanList) {
                        billList.add(bill.getName());
                    }

                    for (GoldOptionBean.DataBean.IncomeBean income : incomeBeanList) {
                        incomeList.add(income.getName());
                    }
                }
            }
        });
    }

    /**
     * Resets the tabs, filters and page to their defaults and returns to the current month before
     * loading. It differs from tapping the "all" tab in that the month is also reset and no dialog
     * is shown here.
     */
    private void getData() {
        tv_selector_2.setText("收入");
        tv_selector_3.setText("支出");
        fl_selector_2.setSelected(false);
        fl_selector_3.setSelected(false);
        fl_selector_1.setSelected(true);
        time = DateUtil.ToYM2(System.currentTimeMillis());
        op = -1;
        type = -1;
        page = 1;
        requestData();
    }

    private void initListener() {
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh keeps the current month and filters and only restarts from
                // page 1.
                page = 1;
                requestData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without this guard, a scroll to the end after the last page or during a page-1
                // reload would request a page that does not exist.
                if (mIsLoadMore) {
                    page++;
                    requestData();
                }
            }
        }, mRv);
    }

    private void requestData() {

        emptyView.setType(4);
        // Page and sequence are captured at send time. Example: the user picks an income category
        // (seq 5), then quickly picks March (seq 6). If the seq 5 response arrives last, 5 != 6
        // and it is dropped.
        final int reqPage = page;
        final int seq = ++requestSeq;
        // Load-more stays off until the first-page response shows there is more, so a scroll
        // during a reload cannot fetch page 2 under the old filters.
        if (reqPage == 1) {
            mIsLoadMore = false;
        }
        Map<String, Object> map = new HashMap<>();
        // 20 per page; this must match the size check in onNext.
        map.put("page_num", 20);
        map.put("page", page);
        map.put("date", time);
        map.put("op", op);
        map.put("type", type);

        requestDetail(map, new BaseListSubscriber<PointsListBean>(this, emptyView, mAdapter.getData().size()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(PointsListBean pointsBean) {
                // The base handling runs before the staleness check, so it also runs for responses
                // that are then discarded.
                super.onNext(pointsBean);
                if (seq != requestSeq) {
                    return;
                }
                if (pointsBean.getCode() == 200) {
                    List<PointsListBean.DataBean.CollBean> list = pointsBean.getData().getColl();

                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false);
                    }

                    // Only page 1 clears the list and refreshes the header totals. Later pages
                    // just append.
                    if (reqPage == 1) {
                        mAdapter.getData().clear();
                        setData(pointsBean.getData());
                    }

                    mAdapter.addData(list);
                    // A short page means the end. For 45 records, pages return 20, 20 and 5, and
                    // the third call ends loading. For exactly 40, page 2 still returns 20, so
                    // page 3 is fetched, returns 0 and ends.
                    if (list.size() < 20) {
                        mIsLoadMore = false;
                        mAdapter.loadMoreEnd();
                    } else {
                        mIsLoadMore = true;
                        mAdapter.loadMoreComplete();
                    }

                } else {
                    NToast.showToast(PointsActivity.this, "请求数据失败", Toast.LENGTH_SHORT);

                }
            }
        });
    }

    /**
     * A null score leaves the previous balance on screen. Income gets a "+" prefix, while the
     * spend total is shown as received.
     */
    private void setData(PointsListBean.DataBean bean) {
        if (bean.getScore() != null)
            tv_points.setText(bean.getScore());
        tv_all_income.setText(String.format("+%s", bean.getIncome()));
        tv_all_pay.setText(bean.getBill());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The income tab opens the picker with category 1 and the spend tab with category 0,
            // and that category becomes op.
            case R.id.fl_selector_2:
                showSelect("收入", 1);
                break;
            case R.id.fl_selector_3:
                showSelect("支出", 0);
                break;
            // Clears the direction and category filters but keeps the selected month.
            case R.id.fl_selector_1:
                tv_selector_2.setText("收入");
                tv_selector_3.setText("支出");
                fl_selector_2.setSelected(false);
                fl_selector_3.setSelected(false);
                fl_selector_1.setSelected(true);
                op = -1;
                type = -1;
                page = 1;
                LoadDialog.show(this);
                requestData();
                break;
            case R.id.tv_time_select:
                showTimeDialog();
                break;
            case R.id.btn_right:
                // Opens the help page in the in-app web screen with its title bar shown.
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                intent.putExtra("showTitle", true);
                intent.putExtra("title", "帮助说明");
                intent.putExtra("weburl", "http://shop.example/#/integral");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * The picker range runs from 1 January 2019 to the last day of the current month. select
     * starts at the current date.
     */
    private void initDate() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        select = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January.
        startDate.set(2019, 0, 1);
        //结束时间
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The picker shows year and month only. A pick writes the same ToYM2 string to the label and
     * to time, remembers the month, and reloads from page 1 while keeping op and type.
     */
    private void showTimeDialog() {
        com.bigkoo.pickerview.view.TimePickerView pvTime = new TimePickerBuilder(PointsActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time_select.setText(DateUtil.ToYM2(date.getTime()));
                select = dateToCalendar(date);
                time = DateUtil.ToYM2(date.getTime());

                LoadDialog.show(mContext);
                page = 1;
                requestData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.c00A6FF))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.c999999))//取消按钮文字颜色
                .setDate(select)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setTextColorCenter(getResources().getColor(R.color.c00A6FF))//设置选中项的颜色
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .build();
        pvTime.show();

    }

    /**
     * Category 0 picks from the spend lists and any other value from the income lists. Choosing on
     * one side resets the other tab's label and shows only the matching total.
     */
    private void showSelect(String title, int category) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(PointsActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // If the options have not loaded, the picker has no rows and the pick is ignored,
                // so get(options1) is never reached.
                if (category == 0 ? billBeanList.isEmpty() : incomeBeanList.isEmpty()) {
                    return;
                }
                // Because options is shared, the row last picked in one picker also preselects
                // that index in the other.
                options = options1;
                if (category == 0) {
                    tv_selector_3.setText(billBeanList.get(options1).getName());
                    type = billBeanList.get(options1).getType();
                    op = category;
                    fl_selector_3.setSelected(true);
                    fl_selector_2.setSelected(false);
                    fl_selector_1.setSelected(false);
                    tv_selector_2.setText("收入");
                    // Only the spend total stays visible while a spend category is active; the
                    // income branch does the reverse.
                    tv_all_pay.setVisibility(View.VISIBLE);
                    tv_all_income.setVisibility(View.INVISIBLE);
                } else {
                    tv_selector_2.setText(incomeBeanList.get(options1).getName());
                    type = incomeBeanList.get(options1).getType();
                    op = category;
                    fl_selector_3.setSelected(false);
                    fl_selector_2.setSelected(true);
                    fl_selector_1.setSelected(false);
                    tv_selector_3.setText("支出");
                    tv_all_pay.setVisibility(View.INVISIBLE);
                    tv_all_income.setVisibility(View.VISIBLE);
                }

                LoadDialog.show(mContext);
                page = 1;
                requestData();

            }
        })

                .setTitleText(title)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleColor(getResources().getColor(R.color.c00A6FF))
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setSubmitColor(getResources().getColor(R.color.c00A6FF))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.c999999))//取消按钮文字颜色
                .setTextColorCenter(getResources().getColor(R.color.c00A6FF))//设置选中项的颜色
                .setSelectOptions(options)
                .build();

        // The data source is set after build, and is chosen by the same category flag the listener
        // uses.
        if (category == 0) {
            pvOptions.setPicker(billList);//添加数据源
        } else {
            pvOptions.setPicker(incomeList);//添加数据源
        }

        pvOptions.show();
    }

    /**
     * Wraps the picked date in a Calendar for the default time zone so it can be passed to setDate
     * the next time the picker opens.
     */
    public static Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Swipe-to-refresh is enabled only while the app bar is fully expanded (offset 0). When it
        // is partly collapsed, a downward drag scrolls the header back instead of starting a
        // refresh.
        refresh_layout.setEnabled(verticalOffset == 0);
    }

    @Override
    protected void onDestroy() {
        if (appBarLayout != null) {
            // Removing the listener means the app bar no longer calls back into this activity
            // after it is destroyed.
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroy();
    }
}
