package com.valvatro.dexin.secondui.adapter.my;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvatro.dexin.secondui.frag.BaseFragment;

import java.util.List;

/**
 * Pager of fixed fragments with one tab title per page; titles[i] names fragments[i].
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /** Replaces the tab titles; call notifyDataSetChanged afterwards to show them. */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are held for the adapter's life, in the list passed in.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short title list gives a null title instead of throwing; three pages with two
        // titles leave the third untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
