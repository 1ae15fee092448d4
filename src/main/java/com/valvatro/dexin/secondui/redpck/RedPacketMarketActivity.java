package com.valvatro.dexin.secondui.redpck;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

/**
 * 红包广场, opened from the Find tab and the chat plugin: the cash red packets of the square
 * (CashRedPacketFragment, which can also send one) and the red packet lobby
 * (SecondRedPacketFragment), on two tabs.
 */
public class RedPacketMarketActivity extends BaseActivity {

    private static final String[] TITLES = {"现金红包", "红包大厅"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_market);
        setTitle("红包广场");
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_view);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment reaches
        // RESUMED; the other stays STARTED. Per-tab work belongs in onResume.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the pager has no fragment for that position, so it
                // must return a new instance.
                return position == 0 ? new CashRedPacketFragment() : new SecondRedPacketFragment();
            }

            @Override
            public int getCount() {
                // The count and titles come from TITLES. A third title would open a second
                // SecondRedPacketFragment.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabs.setupWithViewPager(viewPager);
    }
}
