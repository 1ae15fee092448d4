/*
 * Lists groups by category in tabs. Creation first sets the title, a search action and a recommend
 * shortcut, then builds a ViewPager whose tabs come from the adapter, and then fetches the
 * categories asynchronously. On success, the category list given to the adapter is refilled in
 * place and the adapter is notified, so the tabs rebuild from the server data. A loading dialog
 * covers the request and is dismissed whether the request succeeds or fails.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.fragments.GroupContentPagerAdapter;
import com.valvatro.dexin.secondui.bean.response.FindGroupTypeResponse;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupFindActivity extends BaseActivity {
    private TabLayout tableLayout;
    private ViewPager viewPager;
    /**
     * Tab categories shown by the pager. The list is passed to the adapter in initView and
     * refilled in place when the category request succeeds.
     */
    private List<FindGroupTypeResponse.ResultBean> tyeps = new ArrayList<>();
    private GroupContentPagerAdapter fargmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_find);

        setTitle("分类找群");
        setRightText2("搜索", v -> startActivity(new Intent(this, SearchGroupActivity.class)));
        findViewById(R.id.tv_group_recommend).setOnClickListener(v -> startActivity(new Intent(this, GroupRecommendActivity.class)));

        // initView must run before initData so that the adapter exists by the time the success
        // callback calls notifyDataSetChanged on it.
        initView();
        initData();
    }

    private void initView() {
        tableLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_view);
        fargmentPagerAdapter = new GroupContentPagerAdapter(getSupportFragmentManager(), tyeps);
        viewPager.setAdapter(fargmentPagerAdapter);
        tableLayout.setupWithViewPager(viewPager);
    }

    private void initData() {
        LoadDialog.show(mContext);
        // Request code 1 is handed back to every callback. The dialog shown just above is closed
        // in both onSuccess and onFailure, so it never stays on screen.
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.findShopGroupType();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                FindGroupTypeResponse response = (FindGroupTypeResponse) result;
                if (response != null) {
                    // Clearing before adding makes a repeated success replace the categories
                    // rather than append duplicates. A null response skips this block and leaves
                    // the current tabs as they are.
                    tyeps.clear();
                    tyeps.addAll(response.getResult());
                    fargmentPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(mContext);
            }
        });
    }
}
