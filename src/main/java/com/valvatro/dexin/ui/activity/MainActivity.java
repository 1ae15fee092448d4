/*
 * Switches the home screen among four fragments with one FragmentTransaction per tab change. The
 * shown tab is tracked in current, and the fragments are kept in an array indexed like tabIds that
 * is filled as each tab is first shown.
 */
package com.valvatro.dexin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.shop.AnXinShopFragment;
import com.valvatro.dexin.secondui.adapter.my.ConversationListAdapterEx;
import com.valvatro.dexin.secondui.frag.find.FindModuleFragment;
import com.valvatro.dexin.ui.fragment.MineFragment;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The home screen: four tabs at the bottom, the conversation list (ConversationListAdapterEx, with
 * the search of contacts and groups above it),
 * the find module, the shop and the mine tab. A tab's fragment is made the first time it is shown
 * and kept, hidden, while another tab is shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The position in this array is the tab index: newTab builds index 0 as the conversation list,
     * and only index 0 shows the search bar. Each id must be a TextView, because showTab recolors
     * it.
     */
    private final int[] tabIds = {R.id.tab_chat, R.id.tab_find, R.id.tab_shop, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setHeadVisibility(View.GONE);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.main_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SealSearchActivity.class));
            }
        });
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Tapping the current tab does nothing, because showTab returns early.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                ConversationListFragment conversationList = new ConversationListFragment();
                conversationList.setAdapter(new ConversationListAdapterEx(this));
                return conversationList;
            case 1:
                return new FindModuleFragment();
            case 2:
                return new AnXinShopFragment();
            default:
                // Any index from 3 up gets the mine tab.
                return new MineFragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // The previous fragment is hidden rather than removed, so it and its state stay in the
            // manager for the next switch back.
            transaction.hide(fragments[current]);
            ((TextView) findViewById(tabIds[current])).setTextColor(getResources().getColor(R.color.main_tab_normal));
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss does not throw when called after the activity's state has been
        // saved, unlike commit.
        transaction.commitAllowingStateLoss();
        ((TextView) findViewById(tabIds[index])).setTextColor(getResources().getColor(R.color.main_tab_selected));
        findViewById(R.id.main_search).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        current = index;
    }
}
