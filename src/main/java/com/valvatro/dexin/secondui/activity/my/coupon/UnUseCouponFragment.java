/*
 * Shows the current user's coupon list fetched with list type 1, rendered by an inner quick
 * adapter that sits on a shared list. Views are built once in onActivityCreated. Data is
 * re-fetched on every onResume while a loading dialog is shown. The callback replaces the list
 * contents in place and refreshes the adapter. A row's button opens AgentApplyActivity only for
 * coupons whose scope is "1".
 */
package com.valvatro.dexin.secondui.activity.my.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.agent.AgentApplyActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.CouponListResponse;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UnUseCouponFragment extends BaseFragment {
    private BaseEmptyView emptyView;
    private RecyclerView recyclerview;
    private CouponAdapter couponAdapter;
    /**
     * Backing list passed to the adapter at construction. It is refilled in place rather than
     * reassigned, so the adapter keeps pointing at the same list.
     */
    private List<CouponListResponse.DataBean.ListBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already holds the inflated layout. It also runs
        // before onResume, so the adapter exists before the first fetch.
        initview();
    }

    private void initview() {
        recyclerview = getView().findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new CouponAdapter(datas);
        couponAdapter.bindToRecyclerView(recyclerview);
        emptyView = new BaseEmptyView(getContext(), R.drawable.coupon_empty, "暂无优惠券");
        // The adapter shows this view whenever the list is empty, including before the first
        // response arrives.
        couponAdapter.setEmptyView(emptyView);

        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the button registered in convert reaches here. Clicks on other child views
                // are ignored.
                if (view.getId() == R.id.btn) {
                    CouponListResponse.DataBean.ListBean item = (CouponListResponse.DataBean.ListBean) adapter.getItem(position);
                    if (item != null) {
                        // Coupons of any scope other than "1" do nothing when their button is
                        // tapped.
                        if ("1".equals(item.getScope())) {
                            startActivity(new Intent(getContext(), AgentApplyActivity.class));
                        }
                    }

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetching here refreshes the list each time the fragment returns to the foreground,
        // for example after coming back from AgentApplyActivity.
        initDatas();
    }

    private void initDatas() {
        LoadDialog.show(getActivity());
        // The request passes 1, while the used-coupon tab passes 2 to the same call.
        HttpMethods.getInstance().getusercouponslist(1, new Subscriber<CouponListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only the dialog is dismissed on failure. The list keeps whatever it showed
                // before.
                LoadDialog.dismiss(getActivity());
            }

            @Override
            public void onNext(CouponListResponse couponListResponse) {
                LoadDialog.dismiss(getActivity());
                // Any other code dismisses the dialog and leaves the list unchanged.
                if (couponListResponse.getCode() == 200) {
                    // Clearing before adding replaces the rows, so repeated resumes do not append
                    // duplicates.
                    datas.clear();
                    datas.addAll(couponListResponse.getData().getList());
                    couponAdapter.notifyDataSetChanged();
                    // The type switch is applied only when the server returns an empty list.
                    if (datas.size() == 0) {
                        emptyView.setType(3);
                    }
                }
            }
        });
    }

    class CouponAdapter extends BaseQuickAdapter<CouponListResponse.DataBean.ListBean, BaseViewHolder> {


        public CouponAdapter(@Nullable List<CouponListResponse.DataBean.ListBean> data) {
            super(R.layout.item_coupon_enable, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponListResponse.DataBean.ListBean item) {
            helper.setText(R.id.money, item.getFacevalue())
                    .setText(R.id.name, item.getName())
                    .setText(R.id.time, item.getStart_time() + "-" + item.getEnd_time())
                    .setText(R.id.scope, "1".equals(item.getScope()) ? "仅支持购买乡镇代理" : "其他");
            // Registers the button so taps on it reach the fragment's child-click listener with
            // this row's position.
            helper.addOnClickListener(R.id.btn);
        }
    }
}
