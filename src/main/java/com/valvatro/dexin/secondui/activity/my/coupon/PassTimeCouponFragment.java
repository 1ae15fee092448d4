/*
 * Lists the user's expired coupons. onActivityCreated binds an adapter to the datas list, and
 * every onResume shows the load dialog and requests the list with type 3. A 200 response replaces
 * datas in place and refreshes the adapter.
 */
package com.valvatro.dexin.secondui.activity.my.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class PassTimeCouponFragment extends BaseFragment {
    private List<CouponListResponse.DataBean.ListBean> datas = new ArrayList<>();
    private RecyclerView recyclerview;
    private CouponAdapter couponAdapter;
    private BaseEmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initview();
    }

    private void initview() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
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
        // Refetches on every resume, so returning to the fragment reloads the list.
        initDatas();
    }

    private void initDatas() {

        LoadDialog.show(getActivity());
        HttpMethods.getInstance().getusercouponslist(3, new Subscriber<CouponListResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed in both onError and onNext, since onCompleted does
                // nothing.
                LoadDialog.dismiss(getActivity());

            }

            @Override
            public void onNext(CouponListResponse couponListResponse) {
                LoadDialog.dismiss(getActivity());
                if (couponListResponse.getCode() == 200) {
                    // Cleared and refilled in place because the adapter holds this same list
                    // instance.
                    datas.clear();
                    datas.addAll(couponListResponse.getData().getList());
                    couponAdapter.notifyDataSetChanged();
                    // The empty view's type changes only when the refreshed list is empty.
                    if (datas.size() == 0) {
                        emptyView.setType(3);
                    }
                }
            }
        });


    }

    class CouponAdapter extends BaseQuickAdapter<CouponListResponse.DataBean.ListBean, BaseViewHolder> {


        public CouponAdapter(List<CouponListResponse.DataBean.ListBean> data) {
            super(R.layout.item_coupon_disable, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, CouponListResponse.DataBean.ListBean item) {
            helper.setText(R.id.money, item.getFacevalue())
                    .setText(R.id.name, item.getName())
                    .setText(R.id.time, item.getStart_time() + "-" + item.getEnd_time() + "   " + "已过期")
                    .setText(R.id.scope, "1".equals(item.getScope()) ? "仅支持购买乡镇代理" : "其他");
        }
    }
}
