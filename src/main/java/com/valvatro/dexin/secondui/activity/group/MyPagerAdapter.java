/*
 * Supplies a ViewPager with a fixed list of prebuilt MyEarngingsView pages and their titles,
 * matched by index, so both lists need an entry for every position. Pages are never created per
 * position: the same view object is attached on instantiate, detached on destroy, and returned as
 * its own key.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valvatro.dexin.secondui.view.my.MyEarngingsView;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<MyEarngingsView> mViews;
    private List<String> titleList;

    public MyPagerAdapter(List<MyEarngingsView> mViews, List<String> titleList) {
        this.mViews = mViews;
        this.titleList = titleList;
    }
    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page view is returned as its own key, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container != null && mViews != null) {
            // A view that still has a parent would make addView throw, so that parent's children
            // are cleared first.
            ViewGroup par = (ViewGroup) mViews.get(position).getParent();
            if (par != null) {
                par.removeAllViews();
            }
            container.addView(mViews.get(position));
        }
        return mViews.get(position);
    }
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        if (container != null && mViews != null) {
            container.removeView(mViews.get(position));
        }
    }
}
