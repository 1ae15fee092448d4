/*
 * Shows the user's groups on two swipeable tabs, each backed by its own fragment, with a header
 * action that opens group search. The fragment list and the title list are filled in the same
 * order and handed together to the pager adapter, so index i of one pairs with index i of the
 * other.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.GroupFindActivity;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {

    private ViewPager vp_view;
    private TabLayout tabs;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shopping_chat);
        initView();
        setTitle("我的群");
        setRightText2("找群", v -> startActivity(new Intent(this, GroupFindActivity.class)));
        showBaseLine(0);
    }

    private void initView() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
        // The first tab is built with type 2, which makes that fragment keep only groups whose
        // type equals 2.
        fragmentList.add(MyGroupFragment.newInstance(2));
        fragmentList.add(new MySaveGroupFragment());
        titles.add("店铺群");
        titles.add("普通群");
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles);
        vp_view.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(vp_view);
        // A limit of 2 covers both pages, so both fragments stay alive while swiping between tabs
        // instead of being rebuilt.
        vp_view.setOffscreenPageLimit(2);
    }
}
