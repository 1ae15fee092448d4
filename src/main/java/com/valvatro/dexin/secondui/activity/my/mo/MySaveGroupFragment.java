/*
 * Lists the groups the user has saved. The list is loaded in the background through
 * SealAction.getSaveGroupList and the fragment's data list is replaced in place on success. It
 * reloads whenever "broadcast_update_save_group" is sent, and tapping a row opens that group's
 * chat. The layout is the shared fragment_my_publish, from which only the recyclerview is used.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.MySaveGroupResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的群
 */

public class MySaveGroupFragment extends BaseFragment {

    private RecyclerView recyclerview;
    private MyGroupAdapter myGroupAdapter;
    /**
     * The adapter holds this same list, so loads clear and refill it in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<MySaveGroupResponse.ResultBean> data = new ArrayList<>();
    private BaseEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because initView needs getView() to return the
        // inflated layout.
        initView();
        // Any sender of this action causes a full reload of the list.
        BroadcastManager.getInstance(getActivity()).addAction("broadcast_update_save_group", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in onActivityCreated so broadcasts stop reaching this
        // fragment once it is destroyed.
        BroadcastManager.getInstance(getActivity()).destroy("broadcast_update_save_group");
        super.onDestroy();
    }

    private void initView() {
        recyclerview = getView().findViewById(R.id.recyclerview);
        recyclerview.setBackgroundColor(Color.parseColor("#f4f4f4"));
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGroupAdapter = new MyGroupAdapter(data);
        myGroupAdapter.bindToRecyclerView(recyclerview);
        // The adapter shows this view whenever the list has no rows.
        emptyView = new BaseEmptyView(getContext(), R.drawable.ic_no_data_group);
        myGroupAdapter.setEmptyView(emptyView);
        myGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MySaveGroupResponse.ResultBean resultBean = (MySaveGroupResponse.ResultBean) adapter.getItem(position);
                // Skips the chat when the fragment is detached or the position has no item.
                if (MySaveGroupFragment.this.getActivity() != null && resultBean != null) {
                    RongIM.getInstance().startGroupChat(MySaveGroupFragment.this.getActivity(), resultBean.getGroupId(), resultBean.getName());
                }
            }
        });
        initData();
    }

    private void initData() {
        // The request code is passed back to each listener callback; doInBackground runs off the
        // main thread, and the other callbacks update the views.
        AsyncTaskManager.getInstance(getActivity()).request(1639, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).getSaveGroupList();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // Only a non-null response with code 200 replaces the rows; any other code keeps
                // the rows from the previous load.
                if (result != null) {
                    MySaveGroupResponse groupResponse = (MySaveGroupResponse) result;
                    if (groupResponse.getCode() == 200) {
                        data.clear();
                        data.addAll(groupResponse.getResult());
                        myGroupAdapter.notifyDataSetChanged();
                    }
                }
                // If the list is still empty after this response, for example on the first load or
                // when the server returns no groups, the empty view switches to type 3.
                if (data.size() == 0) {
                    emptyView.setType(3);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Binds each saved group to item_my_group_layout2: name, member count and group portrait.
     */
    class MyGroupAdapter extends BaseQuickAdapter<MySaveGroupResponse.ResultBean, BaseViewHolder> {

        MyGroupAdapter(@Nullable List<MySaveGroupResponse.ResultBean> data) {
            super(R.layout.item_my_group_layout2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MySaveGroupResponse.ResultBean item) {
            // The count gets "人" appended, so a group of 12 shows "12人".
            helper.setText(R.id.tv_group_detail_name, item.getName())
                    .setText(R.id.tv_people_number, item.getMemberCount() + "人");
            ImageLoaderManager.getInstance().displayGroup(item.getPortraitUri(), (ImageView) helper.getView(R.id.iv_head));
        }
    }
}
