/*
 * Hosts the "my red packets" screen: two tabs over a ViewPager, holding received packets first and
 * sent packets second.
 */
package com.valvatro.dexin.secondui.redpck;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包记录
 *
 */

public class MyRedPckRecordActivity extends BaseActivity {
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private TabLayout tabs;
    private ViewPager vp_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_pck_record);
        setTitle("我的红包");
        initView();
    }

    private void initView() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
        // The fragments and titles are paired by index, so both lists must be added in the same
        // order.
        fragmentList.add(MyReceiveRedPckFragment.newInstance());
        fragmentList.add(MySendRedPckFragment.newInstance());
        titles.add("收到的红包");
        titles.add("发出的红包");
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        vp_view.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(vp_view);
        // A limit of 2 keeps both pages in memory, so switching tabs does not destroy a page or
        // repeat its list request.
        vp_view.setOffscreenPageLimit(2);
    }

}
