/*
 * Shows one agent's profit history as a paged list under a header that gives the agent's gold
 * count, level, nickname and portrait. The agent id comes from the fragment arguments. The gold
 * count and level come from one request; the nickname and portrait come from the "config"
 * preferences. Profit rows arrive 20 per page, either unfiltered or for a year and month chosen in
 * a picker. Pull-to-refresh, load-more and the picker all share the fields page, mIsLoadMore, year
 * and month, and the pair year == 0 && month == 0 selects the unfiltered query. A scroll listener
 * keeps the header clTop showing the date and month total of the first visible row, and slides it
 * up as the next flagged group heading reaches it.
 */
package com.valvatro.dexin.secondui.frag.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.SingleAgentProfitAdapter;
import com.valvatro.dexin.secondui.agent.AgentConstants;
import com.valvatro.dexin.secondui.bean.wallet.SingleAgentBean;
import com.valvatro.dexin.secondui.bean.wallet.SingleAgentProfitBean;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.DeviceManager;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens for its own header clicks and for the app bar's offset so that pull-to-refresh works
 * only while the bar is fully expanded.
 */
public class GoldCoinDetailedFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private RecyclerView mRv;
    private SharedPreferences sp;
    private TextView tv_time_select, tv_all_income, tv_count, tv_name, tv_agent_type, tv_no_data;
    private ImageView iv_head;
    private ConstraintLayout clTop;//吸顶的布局
    private AppBarLayout appBarLayout;
    /**
     * Stays 0 until the first scroll state change, when onScrollStateChanged reads the header
     * height; onScrolled uses it as the push-up threshold.
     */
    private int mSuspensionHeight;//吸顶布局的高度
    /**
     * Adapter position of the first visible row as last seen by onScrolled; the header text is
     * taken from list at this index or the next one.
     */
    private int mCurrentPosition = 0;//显示的条目index
    /**
     * Points at the adapter's own data list and is re-pointed after each successful page; the
     * scroll listener reads rows from it by adapter position.
     */
    private List<SingleAgentProfitBean.ResultBean> list;
    private LinearLayoutManager linearLayoutManager;
    private BaseEmptyView emptyView;
    private SingleAgentProfitAdapter mAdapter;
    /**
     * True only when the last page came back with 20 rows; while false, load-more requests do
     * nothing.
     */
    private boolean mIsLoadMore = false;
    /**
     * 1-based page number; refresh and the picker reset it to 1, load-more raises it before
     * asking, and rollBackFailedPage lowers it again after a failed later page.
     */
    private int page = 1;
    private TimePickerView pvTime;
    /**
     * Both stay 0 until a month is picked; month is stored 1-based, so picking March gives month
     * 3.
     */
    private int year, month;
    private String id;
    /**
     * startDate and endDate bound the picker; select is the date it opens on and is replaced by
     * each pick.
     */
    private Calendar startDate, endDate, select;
    private String time;
    private SwipeRefreshLayout refresh_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gold_coin_detailed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        // The nickname and portrait shown below are read from here, with an empty string when no
        // value is stored.
        sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        mRv = view.findViewById(R.id.rv_gold_coin);
        tv_time_select = view.findViewById(R.id.tv_time_select);
        tv_all_income = view.findViewById(R.id.tv_all_income);
        tv_count = view.findViewById(R.id.tv_count);
        tv_name = view.findViewById(R.id.tv_name);
        tv_agent_type = view.findViewById(R.id.tv_agent_type);
        iv_head = view.findViewById(R.id.iv_head);
        clTop = view.findViewById(R.id.cl_top);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        // The header starts on the current month and keeps it until the first page of rows
        // replaces it with the first row's date.
        tv_time_select.setText(DateUtil.ToYM2(System.currentTimeMillis()));
        tv_time_select.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        tv_name.setText(sp.getString("loginnickname", ""));
        ImageLoaderManager.getInstance().displayImage(sp.getString("loginPortrait", ""), iv_head);
    }

    private void initData() {
        // Both the agent request and the profit requests send this id.
        id = getArguments().getString("id");
        // Must run before any picker is built, because showTimeDialog reads startDate, endDate and
        // select.
        initDate();

        linearLayoutManager = new LinearLayoutManager(getContext());
        mRv.setLayoutManager(linearLayoutManager);
        // The profit request callbacks dismiss this dialog, on success and on failure alike.
        LoadDialog.show(getContext());
        mAdapter = new SingleAgentProfitAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(mRv);
        emptyView = new BaseEmptyView(getContext(), R.drawable.ic_no_data_points, "暂无秒豆");
        mAdapter.setEmptyView(emptyView);

        // The header data and the first page of rows are requested one after the other and fill in
        // independently.
        requestAgent();
        requestAgentProfit();

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; if the request fails, rollBackFailedPage
                // lowers it so the same page is asked for again.
                if (mIsLoadMore) {
                    page++;
                    // Follows the same query the list came from, so paging continues either the
                    // unfiltered rows or the selected month's rows.
                    if (year == 0 && month == 0) {
                        requestAgentProfit();
                    } else {
                        requestAgentProfitByTime();
                    }
                }
            }
        }, mRv);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the header height once layout has run; onScrolled compares row tops
                // against this value.
                mSuspensionHeight = clTop.getHeight();//获取吸顶布局高度
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Looks at the row just below the current first visible one to see whether its
                // group heading is about to meet the header.
                View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                if (null != view) {
                    //这里即将滑动到下一组吸顶
                    if (view.getTop() <= mSuspensionHeight && list.get(mCurrentPosition + 1).isTop()) {
                        //2.偏移量怎么计算？：吸顶View距离顶部的距离 - 吸顶布局view高度 = 我们的偏移量

                        clTop.setY(-(mSuspensionHeight - view.getTop()));
                        // Worked example: with a header height of 120 and the next heading's top
                        // at 80, the header is moved to y = -40 and already shows the next group's
                        // date and total.
                        tv_time_select.setText(list.get(mCurrentPosition + 1).getDate());
                        tv_all_income.setText(String.format("+%s", list.get(mCurrentPosition + 1).getMonth_total()));
                    } else {
                        //1.这里是当前组的吸顶View的还没有滑动基本上为正常滚动,所以y=0
                        clTop.setY(0);
                    }
                }

                //1.找到可见的第一个item，2.如果你当前mCurrentPosition位置不等于刚才位置，那么刷新内容（内容包括组名以及日期）
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    // When the first visible row changes, the header switches to that row's date
                    // and total and drops back to y = 0.
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    tv_time_select.setText(list.get(mCurrentPosition).getDate());
                    tv_all_income.setText(String.format("+%s", list.get(mCurrentPosition).getMonth_total()));
                    clTop.setY(0);//1.这里是当前组的吸顶View的还没有滑动基本上为正常滚动,所以y=0
                }
            }
        });

        // A child view with the header's id inside a row opens the same month picker as the header
        // does.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_time_select:
                        showTimeDialog();
                        break;
                }

            }
        });
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the active query, so a selected month stays selected.
                if (year == 0 && month == 0) {
                    page = 1;
                    requestAgentProfit();
                } else {
                    page = 1;
                    requestAgentProfitByTime();
                }

            }
        });
    }

    /**
     * Fills the gold count and level in the header; on failure the header keeps whatever it
     * already shows.
     */
    private void requestAgent() {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Uses the fragment's id field, because the callback's parameter of the same name
                // hides it.
                return new SealAction(getContext()).getSingleAgent(GoldCoinDetailedFragment.this.id);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                SingleAgentBean bean = (SingleAgentBean) result;
                tv_count.setText(bean.getResult().getGold());
                tv_agent_type.setText(AgentConstants.getLevel(bean.getResult().getLevel()));
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
            }
        });
    }

    /**
     * Loads one page of rows for every month; it shares its callback flow with
     * requestAgentProfitByTime.
     */
    private void requestAgentProfit() {
        // Put in this state before every request; each outcome below may replace it with 3 or 1
        // when the list is empty.
        emptyView.setType(4);
        AsyncTaskManager.getInstance(getContext()).request(2, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getSingleAgentProfit(GoldCoinDetailedFragment.this.id, String.valueOf(page));
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Every reply ends the loading dialog and any pull-to-refresh spinner, whichever
                // of them started the request.
                LoadDialog.dismiss(getContext());
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                SingleAgentProfitBean bean = (SingleAgentProfitBean) result;
                if (bean.getCode() == 200) {
                    List<SingleAgentProfitBean.ResultBean> beans = bean.getResult();
                    // Page 1 replaces the rows that are shown, and later pages are appended.
                    if (page == 1) {
                        mAdapter.getData().clear();
                    }
                    mAdapter.addData(beans);
                    list = mAdapter.getData();

                    // 20 is the page size: a reply of 20 rows leaves load-more enabled, while 7
                    // rows ends it with the footer in its end state.
                    if (beans.size() < 20) {
                        mIsLoadMore = false;
                        mAdapter.loadMoreEnd();
                    } else {
                        mIsLoadMore = true;
                        mAdapter.loadMoreComplete();
                    }
                    // The header takes its date and total from the first row of the page just
                    // received.
                    if (beans.size() > 0) {
                        tv_time_select.setText(beans.get(0).getDate());
                        tv_all_income.setText(String.format("+%s", beans.get(0).getMonth_total()));
                    }

                    if (mAdapter.getData().size() == 0) {
                        emptyView.setType(3);
                    }
                } else {
                    // A reply without code 200 counts as a failure: a toast is shown, and a later
                    // page is rolled back.
                    NToast.showToast(getContext(), "请求失败", 0);
                    rollBackFailedPage();
                    if (mAdapter.getData().size() == 0) {
                        emptyView.setType(3);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                // With an empty list, the empty view type shows whether the device lacks internet
                // (1) or the request failed for another reason (3).
                rollBackFailedPage();
                if (mAdapter.getData().size() == 0) {
                    if (!DeviceManager.hasInternet())
                        emptyView.setType(1);
                    else emptyView.setType(3);

                }
            }
        });
    }

    /**
     * Same flow as requestAgentProfit, but limited to the chosen year and month.
     */
    private void requestAgentProfitByTime() {
        emptyView.setType(4);
        AsyncTaskManager.getInstance(getContext()).request(2, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getSingleAgentProfit(GoldCoinDetailedFragment.this.id, String.valueOf(page), year, month);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getContext());
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                SingleAgentProfitBean bean = (SingleAgentProfitBean) result;
                if (bean.getCode() == 200) {
                    List<SingleAgentProfitBean.ResultBean> beans = bean.getResult();
                    if (page == 1) {
                        // An empty first page has no row to copy a total from, so the header shows
                        // "+0".
                        if (beans.size() < 1) {
                            tv_all_income.setText("+0");
                        }
                        mAdapter.getData().clear();
                    }
                    mAdapter.addData(beans);
                    list = mAdapter.getData();

                    if (beans.size() < 20) {
                        mIsLoadMore = false;
                        mAdapter.loadMoreEnd();
                    } else {
                        mIsLoadMore = true;
                        mAdapter.loadMoreComplete();
                    }
                    if (beans.size() > 0) {
                        tv_time_select.setText(beans.get(0).getDate());
                        tv_all_income.setText(String.format("+%s", beans.get(0).getMonth_total()));
                    }
                    if (mAdapter.getData().size() == 0) {
                        emptyView.setType(3);
                    }
                } else {
                    NToast.showToast(getContext(), "请求失败", 0);
                    rollBackFailedPage();
                    if (mAdapter.getData().size() == 0) {
                        emptyView.setType(3);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                rollBackFailedPage();
                if (mAdapter.getData().size() == 0) {
                    if (!DeviceManager.hasInternet())
                        emptyView.setType(1);
                    else emptyView.setType(3);

                }
            }
        });
    }

    /**
     * A failed later page is asked for again on the next load-more: the page number steps back
     * and the footer offers a retry. A failed first page changes nothing here.
     */
    private void rollBackFailedPage() {
        // Only a later page is rolled back; page 1 stays at 1, and no retry footer is shown.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * The picker is limited to 1 January 2019 through the last day of the current month.
     */
    private void initDate() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        select = Calendar.getInstance();

        // Calendar months start at 0, so 0 here is January.
        startDate.set(2019, 0, 1);
        // getActualMaximum gives the length of the current month, for example 30 in a 30-day
        // month.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.getActualMaximum(Calendar.DATE));

    }

    /**
     * Builds a new picker on each call, showing only the year and month wheels.
     */
    private void showTimeDialog() {
        //时间选择器
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A new month starts again from page 1, so its rows replace the rows that are
                // shown.
                page = 1;
                select = dateToCalendar(date);
                year = select.get(Calendar.YEAR);
                // Calendar months start at 0, so 1 is added, for example 0 for January becomes 1.
                month = select.get(Calendar.MONTH) + 1;
                time = DateUtil.ToYM2(date.getTime());
                tv_time_select.setText(time);
                // Shown here because the callbacks of requestAgentProfitByTime dismiss it.
                LoadDialog.show(getContext());
                requestAgentProfitByTime();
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
                .setRangDate(startDate, endDate)
                .setTextColorCenter(getResources().getColor(R.color.c00A6FF))
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .build();

        //dialog方式需要调用 ，后显示
        pvTime.show();
    }

    /**
     * Uses the default time zone and locale of Calendar.getInstance().
     */
    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Handles the header's own date label, which initView registers.
        switch (v.getId()) {
            case R.id.tv_time_select:
                showTimeDialog();
                break;
        }
    }


    //监听滑动状态，处理下拉刷新
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the app bar is fully expanded; at any other offset, a downward drag
        // moves the bar instead of starting a refresh.
        refresh_layout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onDestroyView() {
        // Removed here because the app bar holds a reference to this fragment as its listener and
        // would keep calling it after the view is gone.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }
}
