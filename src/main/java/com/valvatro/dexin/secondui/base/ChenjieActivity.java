package com.valvatro.dexin.secondui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.List;

public abstract class ChenjieActivity extends BaseActivity {

    @Override
    public void onHeadLeftButtonClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // With no fragments at all, the activity handles back itself.
        if (!fragments.isEmpty()) {
            boolean hasChenjieFragment = false;
            // The activity goes back once a ChenjieFragment declines to consume the back press, or when none exist
            for (Fragment fragment : fragments) {
                // Fragments that are not ChenjieFragment are skipped. If every ChenjieFragment
                // consumes the press, nothing happens.
                if (fragment instanceof ChenjieFragment) {
                    hasChenjieFragment = true;
                    if (!((ChenjieFragment) fragment).onBackPressed()) {
                        super.onBackPressed();
                        return;
                    }
                }
            }
            if (!hasChenjieFragment) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
