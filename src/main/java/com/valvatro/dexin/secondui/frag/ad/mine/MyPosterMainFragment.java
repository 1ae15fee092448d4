package com.valvatro.dexin.secondui.frag.ad.mine;

import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;

/**
 * 我的广告: the page opened from the Mine tab and the poster union. ContentActivity shows it
 * without a toolbar, so it carries its own title bar; the body is MyPosterSpacePagerFragment,
 * which gets this page's arguments (e.g. "tabName").
 */
public class MyPosterMainFragment extends ChenjieFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_poster_main;
    }

    @Override
    protected void initView(View v) {
        find(v, R.id.iv_back).setOnClickListener(view -> finish());
        // Skipped when a restored child is already there, so recreation does not add a second one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_poster_space) == null) {
            MyPosterSpacePagerFragment fragment = new MyPosterSpacePagerFragment();
            // A copy, so changes the child makes to its arguments do not touch this page's; an
            // empty Bundle when there are none.
            fragment.setArguments(getArguments() == null ? new Bundle() : new Bundle(getArguments()));
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_poster_space, fragment)
                    .commit();
        }
    }
}
