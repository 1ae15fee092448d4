/*
 * Shows the transaction-logistics screen that the message hub opens. It sets the title, then fills
 * a vertical RecyclerView with one item_layout_trasure row per entry of des, spaced by the same
 * decoration as the other list screens.
 */
package com.valvatro.dexin.secondui.activity.second;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class TransActivity extends BaseActivity {

    private RecyclerView ids_transe ;
    /**
     * Its length, 15, fixes the row count; the list below wraps this array without copying, so the
     * two stay in step.
     */
    String[] des = {"","", "","", "","", "","", "","", "","", "","", ""};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans);
        initView();
    }
    private void initView() {
        setTitle("交易物流");

        List<String> stringList = Arrays.asList(des);
        ids_transe = (RecyclerView) findViewById(R.id.ids_transe);
        LinearLayoutManager flow = new LinearLayoutManager(this);
        flow.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager and the decoration are attached before the adapter, so the first
        // layout pass already has both.
        ids_transe.setLayoutManager(flow);
        ids_transe.addItemDecoration(new SpaceItemDecoration(0, 10));
        ids_transe.setAdapter(new RecyItem(R.layout.item_layout_trasure, stringList));
    }
    /**
     * Adapter for item_layout_trasure rows: each String in the list is one row's item, and convert
     * leaves the inflated layout unchanged.
     */
    class RecyItem extends BaseQuickAdapter<String, BaseViewHolder> {

        public RecyItem(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override protected void convert(@NonNull BaseViewHolder helper, String item) {

        }
    }
}
