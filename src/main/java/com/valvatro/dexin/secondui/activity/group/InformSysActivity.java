/*
 * Lists system-type conversations from the RongIM client in a pull-to-refresh list. Creation
 * builds an empty backing list, hands it to the adapter, and then triggers one refresh directly.
 * Each refresh, whether started at creation or by a swipe, queries system conversations and swaps
 * them into the adapter when any come back.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.fragments.InformSysAdapter;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class InformSysActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerview;
    private List<Conversation> data;
    private InformSysAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform_sys);

        setTitle("通知");
        // initData has to run before initView because the adapter is built over the list it
        // creates. onRefresh comes last so that the refresh layout and adapter exist before the
        // callback touches them.
        initData();
        initView();
        onRefresh();
    }

    private void initData() {
        data = new ArrayList<>();
    }

    private void initView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InformSysAdapter(data);
        adapter.bindToRecyclerView(recyclerview);
        adapter.openLoadAnimation();
        // The adapter's load-more is turned off while the list does not fill the page.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onRefresh() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The spinner is stopped in both callbacks, so a refresh never leaves it spinning.
                mRefreshLayout.setRefreshing(false);
                // A null or empty result skips setNewData, so the entries from an earlier refresh
                // stay on screen.
                if (conversations != null && conversations.size() > 0) {
                    adapter.setNewData(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                mRefreshLayout.setRefreshing(false);
            }
        }, Conversation.ConversationType.SYSTEM);

    }
}
