/*
 * Hosts NewFriendFragment in the container view under a new-friends title, and tapping the right
 * header text opens SearchFriendActivity to add friends.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.messagecenter.NewFriendFragment;

public class NewFriendListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friendlist);
        setTitle("新朋友");
        setRightText("添加朋友", Color.parseColor("#FF636363"));
        showBaseLine(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, NewFriendFragment.newInstance());
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of losing the transaction on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onHeadRightTxtOnClick(View v) {
        startActivity(new Intent(NewFriendListActivity.this, SearchFriendActivity.class));
    }

}
