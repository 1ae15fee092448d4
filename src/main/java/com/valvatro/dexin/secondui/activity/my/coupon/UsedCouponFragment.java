/*
 * Shows the user's coupons fetched with list type 2, in a read-only list with no click handling.
 * The view is built once in onActivityCreated, and the data is re-fetched on every onResume behind
 * a loading dialog. The response replaces the contents of the list the adapter was built on, then
 * triggers a full adapter refresh.
 */
package com.valvatro.dexin.secondui.activity.my.coupon;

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
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.http.bean.response.CouponListResponse;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.widget.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UsedCouponFragment extends BaseFragment {
    private BaseEmptyView emptyView;
    private RecyclerView recyclerview;
    private CouponAdapter couponAdapter;
    /**
     * Shared with the adapter by reference. initDatas mutates it in place so notifyDataSetChanged
     * sees the new rows.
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
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initview();
    }

    private void initview() {
        recyclerview = getView().findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new CouponAdapter(datas);
        couponAdapter.bindToRecyclerView(recyclerview);
        emptyView = new BaseEmptyView(getContext(), R.drawable.coupon_empty, "暂无优惠券");
        couponAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a fresh request, not just the first one.
        initDatas();
    }

    private void initDatas() {
        LoadDialog.show(getActivity());
        // The argument 2 is the only difference from the unused-coupon tab's request.
        HttpMethods.getInstance().getusercouponslist(2, new Subscriber<CouponListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the previous rows stay on screen.
                LoadDialog.dismiss(getActivity());
            }

            @Override
            public void onNext(CouponListResponse couponListResponse) {
                LoadDialog.dismiss(getActivity());
                // A non-200 code only closes the dialog.
                if (couponListResponse.getCode() == 200) {
                    // Clearing first means the list holds exactly the latest response, never an
                    // accumulation of earlier ones.
                    datas.clear();
                    datas.addAll(couponListResponse.getData().getList());
                    couponAdapter.notifyDataSetChanged();
                    if (datas.size() == 0) {
                        emptyView.setType(3);
                    }
                }
            }
        });
    }

    class CouponAdapter extends BaseQuickAdapter<CouponListResponse.DataBean.ListBean, BaseViewHolder> {


        public CouponAdapter(@Nullable List<CouponListResponse.DataBean.ListBean> data) {
            // Uses the disabled item layout. Unlike the unused tab, convert registers no child
            // click, so rows are display-only.
            super(R.layout.item_coupon_disable, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponListResponse.DataBean.ListBean item) {
            // The time line reads start, a dash, end, then three spaces and a used marker. For
            // example, "A-B" becomes "A-B   已使用".
            helper.setText(R.id.money, item.getFacevalue())
                    .setText(R.id.name, item.getName())
                    .setText(R.id.time, item.getStart_time() + "-" + item.getEnd_time()+"   已使用")
                    .setText(R.id.scope, "1".equals(item.getScope()) ? "仅支持购买乡镇代理" : "其他");
        }
    }
}
