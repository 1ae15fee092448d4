/*
 * Shows the group recommendation screen: it hosts one FindGroupContentFragment created with the
 * argument 291 and sets the screen title.
 */
package com.valvatro.dexin.secondui.activity.group;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.fragments.FindGroupContentFragment;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class GroupRecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_recomend);

        // Checking for saved state keeps a recreated activity from stacking a second copy of the
        // fragment.
        if (savedInstanceState == null) {
            initView();
        }

        setTitle("群推荐");
    }

    private void initView() {
        FindGroupContentFragment fragment = FindGroupContentFragment.newInstance(291);
        // Added only on first creation; on recreation the fragment manager restores it in the
        // container.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).show(fragment).commit();
    }
}
