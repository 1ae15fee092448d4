/*
 * Turns a list of group types into pager pages. Each position creates a FindGroupContentFragment
 * for that type's id and uses the type's name as its tab title, so the page count equals the list
 * size.
 */
package com.valvatro.dexin.secondui.activity.group.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvatro.dexin.secondui.bean.response.FindGroupTypeResponse;

import java.util.List;

public class GroupContentPagerAdapter extends FragmentPagerAdapter {
    private List<FindGroupTypeResponse.ResultBean> tyeps;
    public GroupContentPagerAdapter(FragmentManager fm,List<FindGroupTypeResponse.ResultBean> tyeps) {
        super(fm);
        this.tyeps=tyeps;
    }

    @Override
    public Fragment getItem(int position) {
        return FindGroupContentFragment.newInstance(tyeps.get(position).getId());
    }

    @Override
    public int getCount() {
        return tyeps.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tyeps.get(position).getName();
    }
}
