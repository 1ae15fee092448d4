package com.valvatro.dexin.secondui.activity.my.mo;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.frag.order.OrderCommonFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/* 我的订单：按状态分页 */
public class MyOrderDiffActivity extends BaseActivity {

    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shopping_chat);
        initView();
    }

    private void initView() {
        setTitle("我的订单");
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager vp_view = (ViewPager) findViewById(R.id.vp_view);
        // The page index is the fragment's orderLocation: 0 all, 1 unpaid, 2 to ship, 3 to
        // receive, 4 refunds (sent to the server as 7).
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("退款/售后");
        // Titles and fragments are paired by index, so both lists must keep the same length and
        // order.
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(OrderCommonFragment.newInstance(this, i));
        }
        // The adapter receives these lists rather than copies of them, so any change to a list
        // must keep the two paired.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        vp_view.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(vp_view);
        // All five pages stay alive so their refresh broadcasts keep working while another tab shows.
        vp_view.setOffscreenPageLimit(titles.size());
    }
}
