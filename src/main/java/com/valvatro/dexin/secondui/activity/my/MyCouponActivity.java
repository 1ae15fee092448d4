/*
 * Shows coupons in three swipeable tabs built from a fragment list and a title list.
 * MyFragmentPagerAdapter pairs the two lists by index, and TabLayout takes its labels from the
 * adapter.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.coupon.PassTimeCouponFragment;
import com.valvatro.dexin.secondui.activity.my.coupon.UnUseCouponFragment;
import com.valvatro.dexin.secondui.activity.my.coupon.UsedCouponFragment;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/* 我的优惠券 */
public class MyCouponActivity extends BaseActivity {
    private TabLayout tabs;
    private ViewPager vp_view;
    private List<BaseFragment> fragmentList=new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private List<String> titles=new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shopping_chat);
        initView();

    }
    private void initView() {
        setTitle("我的优惠券");

        tabs=(TabLayout)findViewById(R.id.tabs);
        vp_view=(ViewPager)findViewById(R.id.vp_view);
        // Fragment order must match the title order below: unused, used, expired.
        fragmentList.add(new UnUseCouponFragment());
        fragmentList.add(new UsedCouponFragment());
        fragmentList.add(new PassTimeCouponFragment());

        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles);
        vp_view.setAdapter(myFragmentPagerAdapter);
        // Called after setAdapter so the tabs are created from the adapter's titles.
        tabs.setupWithViewPager(vp_view);
        // A limit of 3 is above the two neighbours that any of the three pages can have, so no
        // coupon page is destroyed when swiping.
        vp_view.setOffscreenPageLimit(3);
    }



    }
