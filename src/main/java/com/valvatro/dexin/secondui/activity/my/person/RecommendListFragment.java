/*
 * Loads the recommendation list from the server page by page into a RecyclerView, and opens a
 * user's detail screen when a row is tapped. onActivityCreated builds the adapter and the empty
 * view, wires the listeners, then requests the first page. Each reply either replaces the list
 * (first load) or appends to it (load-more), and the total count is posted on EventBus. The page
 * and isLoadMore fields are shared between the load-more callback and the request callbacks. A tap
 * first resolves the row's phone to a user id through a second request.
 */
package com.valvatro.dexin.secondui.activity.my.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.bean.EventMsg;
import com.valvatro.dexin.secondui.bean.response.GetRecommendListResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.secondui.view.CustomLoadMoreView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.UserDetailActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendListFragment extends BaseFragment {

    private RecyclerView rv;
    private RecommendListAdapter adapter;

    /**
     * Tells requestData whether to append the reply or replace the list; the load-more callback
     * sets it to true.
     */
    private boolean isLoadMore;
    /**
     * The page number starts at 1. It is raised before each load-more request and lowered again
     * when that request fails, so a retry asks for the same page: if page 2 fails, page returns to
     * 1 and the next trigger requests 2 again.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * The total from the last successful reply; it is compared with the adapter's row count to end
     * load-more.
     */
    private int totalCount=0;
    private int currentCount;


    private BaseEmptyView baseEmptyView;
    private List<GetRecommendListResponse.ResultBean.DataBean> resultBeanList=new ArrayList<>();

    /**
     * Formats create times as year-month-day in the device's default time zone; used by the
     * adapter's convert.
     */
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    public static RecommendListFragment newInstance() {
        return new RecommendListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_list,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rv = getView().findViewById(R.id.rl);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendListAdapter(resultBeanList);
        adapter.bindToRecyclerView(rv);
        adapter.disableLoadMoreIfNotFullPage(rv);
        baseEmptyView = new BaseEmptyView(getContext(), R.drawable.iv_no_recommend_icon, "暂无推荐的人");
        adapter.setEmptyView(baseEmptyView);
        // The listeners are attached before the first request so its reply reaches a configured
        // adapter; requestData also needs baseEmptyView from above, because it calls setType at
        // once.
        attachRefreshListener();
        requestData();
    }

    private void attachRefreshListener() {
        loadMoreListener();
        loadUpListener();

        // Only a row whose item is non-null and has a non-empty phone starts the lookup; other
        // taps do nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetRecommendListResponse.ResultBean.DataBean dataBean = (GetRecommendListResponse.ResultBean.DataBean) adapter.getItem(position);
                if (dataBean != null&&!TextUtils.isEmpty(dataBean.getPhone())){
                    getUserIdByPhone(dataBean);
                }
            }
        });
    }

    /**
     * Sends request code 1113 to resolve the phone under country code "86". On code 200 with a
     * non-empty id, it starts UserDetailActivity with a Friend built from the returned id plus the
     * row's nickname and portrait. A failure is ignored.
     */
    private void getUserIdByPhone(final GetRecommendListResponse.ResultBean.DataBean dataBean) {
        AsyncTaskManager.getInstance(getActivity()).request(1113, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getActivity()).getUserInfoFromPhone("86",dataBean.getPhone());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result!=null){
                    GetUserInfoByPhoneResponse response=(GetUserInfoByPhoneResponse)result;
                    if (response.getCode()==200&&!TextUtils.isEmpty(response.getResult().getId())){
                        Intent intent=new Intent(getActivity(), UserDetailActivity.class);
                        intent.putExtra("friend",new Friend(response.getResult().getId(),dataBean.getNickname(),Uri.parse(dataBean.getPortrait_uri())));
                        getActivity().startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Turns on load-more with the custom footer. Each trigger sets the append flag, moves to the
     * next page and requests it, and passes rv so the adapter knows which list to watch.
     */
    private void loadMoreListener() {
        if (adapter !=null){
            adapter.setEnableLoadMore(true);
            adapter.openLoadAnimation();
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setLoadMoreView(new CustomLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    isLoadMore=true;
                    page++;
                    requestData();
                }
            },rv);
        }
    }

    private void loadUpListener() {

    }

    /**
     * Sets the empty view to type 4 before the request, type 3 after a reply with code 200, and
     * type 1 when a failure leaves the list empty.
     */
    private void requestData() {
        baseEmptyView.setType(4);
        AsyncTaskManager.getInstance(getActivity()).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Reads page and pageSize when the background call runs and sends both as strings.
                return new SealAction(getActivity()).getRecommendList(page+"",pageSize+"");
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // The load dialog is dismissed on success and on failure alike.
                LoadDialog.dismiss(getContext());
                if (result!=null){
                    GetRecommendListResponse response=(GetRecommendListResponse)result;
                    if (response.getCode()==200&&response.getResult()!=null){
                        totalCount=response.getResult().getTotal();
                        // The total is posted on every successful reply, load-more pages included.
                        sendEvendBrocast(totalCount+"");
                        if (response.getResult().getData()!=null){
                            // Worked example with total 23 and pageSize 10: page 1 replaces the
                            // list with 10 rows. Page 2 appends to give 20, and 20 < 23, so
                            // loadMoreComplete keeps the footer active. Page 3 appends to give 23,
                            // and 23 >= 23, so loadMoreEnd stops further loads.
                            if (isLoadMore) {
                                adapter.addData(response.getResult().getData());
                                if (adapter.getData().size() >= totalCount) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }else {
                                // The first load replaces the list; the end-of-data check runs
                                // only on the append path.
                                adapter.setNewData(response.getResult().getData());
                            }
                        }
                        baseEmptyView.setType(3);
                    }else {
                        // A reply without code 200 or without a result only shows a toast; page
                        // and the load-more state are left as they are.
                        NToast.shortToast(getContext(), R.string.request_data_error);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getContext());
                NToast.shortToast(getContext(), R.string.request_data_error);
                // Rolls back the page raised by the load-more callback and marks the footer as
                // failed, so the next attempt repeats that page.
                if (isLoadMore) {
                    page--;
                    adapter.loadMoreFail();
                }
                // Type 1 is set only when no rows are loaded; a failed later page keeps the rows
                // already shown.
                if (adapter.getData().size()==0){
                    baseEmptyView.setType(1);
                }
            }
        });
    }

    private void checkLoadDataOnOff() {
        if (adapter.getData().size() >= totalCount) {
            adapter.setEnableLoadMore(false);
            adapter.setUpFetchEnable(true);
        } else {
            adapter.setEnableLoadMore(true);
            adapter.setUpFetching(false);
            adapter.setUpFetchEnable(false);
        }
    }

    /**
     * Wraps the text in an EventMsg with code 29 and posts it on the default EventBus, so
     * subscribers receive the total count as a string.
     */
    private void sendEvendBrocast(String extra){
        EventMsg eventMsg=new EventMsg(29);
        eventMsg.setValue(extra);
        EventBus.getDefault().post(eventMsg);
    }

    /**
     * Binds each recommendation to a row: the phone, the creation date, a rounded portrait and an
     * approval badge.
     */
    class RecommendListAdapter extends BaseQuickAdapter<GetRecommendListResponse.ResultBean.DataBean, BaseViewHolder>{

        public RecommendListAdapter(List<GetRecommendListResponse.ResultBean.DataBean> data) {
            super(R.layout.item_recommend_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetRecommendListResponse.ResultBean.DataBean item) {
            helper.setText(R.id.tv_group_detail_name,item.getPhone())
                  .setText(R.id.tv_time,simpleDateFormat.format(new Date(item.getCreate_time()*1000L)));
            // Draws the portrait with corners of radius 10 and falls back to the default portrait
            // when loading fails.
            RequestOptions requestOptions=RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)).error(R.drawable.rc_default_portrait);
            ImageLoaderManager.getInstance().displayImage(item.getPortrait_uri(), (ImageView) helper.getView(R.id.iv_head),requestOptions);

            TextView tv_approve = (TextView) helper.itemView.findViewById(R.id.tv_approve);
            // Auth 0 hides the badge, and auth 1 shows a disabled blue badge with the approved
            // text. Any other value leaves the badge in whatever state the reused row view already
            // holds.
            int auth=item.getAuth();
            if (auth==0){
                //无标识
                tv_approve.setVisibility(View.GONE);
            }else if (auth==1){
                //认证
                tv_approve.setText("已认证");
                tv_approve.setTextColor(RecommendListFragment.this.getContext().getResources().getColor(R.color.color_blue_00a6ff));
                tv_approve.setBackground(RecommendListFragment.this.getContext().getResources().getDrawable(R.drawable.btn_rectange_blue_approve));
                tv_approve.setEnabled(false);
                tv_approve.setVisibility(View.VISIBLE);
            }
        }
    }
}
