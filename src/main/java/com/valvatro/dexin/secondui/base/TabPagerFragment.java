/*
 * Base fragment for a TabLayout over a NoScrollViewPager whose pages are fragments created by
 * class name. Each tab is a Triple whose first is the title, second the fragment class name and
 * third the arguments. getTabs supplies the first list in initView, and setAdapter swaps in a new
 * one later. The fragment registers itself as page and tab listener with empty handlers for
 * subclasses to override, and unregisters in onDestroyView.
 */
package com.valvatro.dexin.secondui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public abstract class TabPagerFragment extends ChenjieFragment implements ViewPager.OnPageChangeListener, TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_pager;
    }

    @Override
    protected void initView(View v) {
        viewPager = find(v, R.id.view_pager);
        tabLayout = find(v, R.id.tabLayout);
        viewPager.setNoScroll(isNoScroll());
        // The child fragment manager makes the page fragments children of this fragment.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getContext(), getTabs()));
        viewPager.addOnPageChangeListener(this);
        // Builds the tabs from the adapter's page titles, so it has to follow setAdapter on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    protected boolean isNoScroll() {
        // Passed to setNoScroll in initView; subclasses return false to change it.
        return true;
    }

    protected void setCurrentItem(int currentItem) {
        if (viewPager != null) {
            // false jumps to the page without the sliding animation; ignored before initView.
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    protected void setAdapter(List<Triple<String, String, Bundle>> data) {
        if (viewPager != null) {
            viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getContext(), data));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewPager != null) {
            // Detaches this fragment from the views being destroyed; the next initView registers
            // it on the new ones.
            viewPager.removeOnPageChangeListener(this);
        }
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
    }

    protected abstract List<Triple<String, String, Bundle>> getTabs();

    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private List<Triple<String, String, Bundle>> tabs;

        ViewPagerAdapter(FragmentManager fm, Context context, List<Triple<String, String, Bundle>> tabs) {
            super(fm);
            this.context = context;
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so each page is instantiated with its arguments once.
            return Fragment.instantiate(context, tabs.get(position).second, tabs.get(position).third);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }
    }
}
