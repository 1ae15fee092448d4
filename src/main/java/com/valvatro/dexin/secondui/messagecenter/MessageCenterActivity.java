/*
 * Hosts two tabbed pages in a ViewPager linked to a TabLayout: the friend-request list and the
 * BillFragment bill notifications. onCreate must find the views before initData uses them. It must
 * also read targetId from the Intent first, because BillFragment.newInstance captures it when the
 * page is built.
 */
package com.valvatro.dexin.secondui.messagecenter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.utils.SPUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private ViewPager vp_view;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Kept in the same order as titles, so index i of each list belongs to the same tab.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabLayout tabs;

    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initView();
        targetId = getIntent().getStringExtra("targetId");
        initData();
        MyUtils.checkUpdate(this,getSupportFragmentManager(),null);
    }


    private void initData() {
        setTitle("消息助手");

        fragmentList.add(NewFriendFragment.newInstance());
        fragmentList.add(BillFragment.newInstance(targetId));

        titles.add("好友申请");
        titles.add("动态通知");

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles);
        vp_view.setAdapter(myFragmentPagerAdapter);
        tabs.setupWithViewPager(vp_view);
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        vp_view.setOffscreenPageLimit(2);

        // A stored true selects index 1, the BillFragment page, and false selects index 0; passing
        // false to setCurrentItem jumps there without the scroll animation.
        boolean add_friend_message = (boolean) SPUtils.get(MessageCenterActivity.this, "add_friend_message", false);
        int tabIndex = add_friend_message ? 1 : 0;
        vp_view.setCurrentItem(tabIndex,false);
    }


    private void initView() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
    }

}
