/*
 * Lists the red packets the user has received, below a header with the user's avatar, nickname,
 * total amount and count. It loads the list once when the activity is created. Each reply replaces
 * the list and rebuilds the header. Tapping a row opens the packet's grab-detail screen. verb()
 * and requestList() are the hooks a subclass can override to reuse the same screen for another
 * list.
 */
package com.valvatro.dexin.secondui.redpck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.GetReceiveRedpacketInfoListResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.decoration.SpacesItemDecoration;
import com.valvatro.dexin.secondui.view.BaseEmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;

public class MyReceiveRedPckFragment extends BaseFragment {

    private BaseEmptyView mEmptyView;
    private RecyclerView mRecyclerviw;
    /**
     * The "config" preferences supply the login portrait and nickname shown in the header.
     */
    private SharedPreferences sp;
    private List<GetReceiveRedpacketInfoListResponse.DataBean.ListBean> mData = new ArrayList<>();
    private MyGroupAdapter mMyGroupAdapter;
    /**
     * Kept so the pending request can be unsubscribed when the view is destroyed, before the
     * callback can touch a dead view.
     */
    private Subscriber<GetReceiveRedpacketInfoListResponse> mSubscriber;
    /**
     * This formatter is not used by any method here; row times go through DateUtil.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static MyReceiveRedPckFragment newInstance() {
        return new MyReceiveRedPckFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_white_bg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences must be ready before initView, whose request callback reads them.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
    }

    @Override
    public void onDestroyView() {
        if (mSubscriber != null) {
            mSubscriber.unsubscribe();
        }
        super.onDestroyView();
    }

    private void initView() {
        mRecyclerviw = getView().findViewById(R.id.recyclerview);
        mRecyclerviw.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerviw.addItemDecoration(new SpacesItemDecoration(getContext(), 1, R.color.color_gray_e2e2e2));
        mMyGroupAdapter = new MyGroupAdapter(mData);
        // The adapter wraps mData itself, so clearing or filling mData and then notifying updates
        // the rows.
        mMyGroupAdapter.bindToRecyclerView(mRecyclerviw);
        initData();
        mMyGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetReceiveRedpacketInfoListResponse.DataBean.ListBean returnMineRedPacketDTO = (GetReceiveRedpacketInfoListResponse.DataBean.ListBean) adapter.getItem(position);
                if (returnMineRedPacketDTO != null) {
                    Intent redDetailIntent = new Intent(getContext(), RedPacketRobDetailActivity.class);
                    redDetailIntent.putExtra("im_red_pck_id", returnMineRedPacketDTO.getRed_packet_id());
                    redDetailIntent.putExtra("isShowRight", false);
                    startActivity(redDetailIntent);
                }
            }
        });

    }

    /** 收到 here; MySendRedPckFragment shows the packets sent (发出) the same way. */
    protected String verb() {
        return "收到";
    }

    protected void requestList(Subscriber<GetReceiveRedpacketInfoListResponse> subscriber) {
        // The list is requested with the argument 1, and the reply is delivered to the given
        // subscriber.
        HttpMethods.getInstance().getreceiveredpacketinfolist(1, subscriber);
    }

    private void initData() {
        requestList(mSubscriber = new Subscriber<GetReceiveRedpacketInfoListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetReceiveRedpacketInfoListResponse getReceiveRedpacketInfoListResponse) {
                GetReceiveRedpacketInfoListResponse.DataBean dataBean = getReceiveRedpacketInfoListResponse.getData();
                if (getReceiveRedpacketInfoListResponse.getCode() == 200) {
                    if (dataBean == null) {
                        return;
                    }
                    // The old rows and header are removed first, so a repeated reply never stacks
                    // a second header or duplicates rows.
                    mData.clear();
                    mMyGroupAdapter.removeAllHeaderView();
                    View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_red_pck_record, null);
                    ImageView ivShop = headView.findViewById(R.id.iv_shop);
                    TextView tvShopName = headView.findViewById(R.id.tv_shop_name);
                    TextView tvRedCommend = headView.findViewById(R.id.tv_red_commend);
                    TextView tvRedPrice = headView.findViewById(R.id.tv_red_price);
                    ImageLoaderManager.getInstance().displayAvatar(sp.getString("loginPortrait", ""), ivShop);
                    // The header reads "<nickname>共<verb>"; a missing nickname gives an empty
                    // prefix.
                    tvShopName.setText(sp.getString("loginnickname", "") + "共" + verb());
                    // Rows are added only when the total amount is non-empty; otherwise the header
                    // shows 0.00 and zero packets, and the list stays empty.
                    if (!TextUtils.isEmpty(getReceiveRedpacketInfoListResponse.getData().getTotal_money())) {
                        mData.addAll(dataBean.getList());
                        tvRedPrice.setText(dataBean.getTotal_money());
                        // The count is put into the %s of the header line, e.g. a total_num of 5
                        // gives "收到红包5个".
                        tvRedCommend.setText(String.format(verb() + "红包%s个", dataBean.getTotal_num()));
                    } else {
                        tvRedPrice.setText("0.00");
                        tvRedCommend.setText(verb() + "红包0个");
                    }
                    mMyGroupAdapter.addHeaderView(headView);
                    mMyGroupAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    class MyGroupAdapter extends BaseQuickAdapter<GetReceiveRedpacketInfoListResponse.DataBean.ListBean, BaseViewHolder> {


        public MyGroupAdapter(List<GetReceiveRedpacketInfoListResponse.DataBean.ListBean> data) {
            super(R.layout.item_red_pck_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetReceiveRedpacketInfoListResponse.DataBean.ListBean item) {
            // A blank name falls back to "红包". created_at holds seconds as text and is turned into
            // milliseconds before formatting, so a non-numeric value makes Long.valueOf throw.
            helper.setText(R.id.tv_group_detail_name, TextUtils.isEmpty(item.getName()) ? "红包" : item.getName())
                    .setText(R.id.tv_price, item.getMoney())
                    .setText(R.id.tv_time, DateUtil.ToMD3(Long.valueOf(item.getCreated_at()) * 1000));

        }
    }
}
