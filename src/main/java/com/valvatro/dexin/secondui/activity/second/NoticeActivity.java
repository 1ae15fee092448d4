/*
 * Shows the notice screen. It sets the title, then fills a vertical RecyclerView with one
 * item_notice row for each of the 15 entries in des, using the shared spacing decoration.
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

public class NoticeActivity extends BaseActivity {

    private RecyclerView ids_notice ;
    /**
     * The row count comes from this array: its 15 entries give 15 rows, and Arrays.asList below
     * wraps it without copying.
     */
    String[] des = {"","", "","", "","", "","", "","", "","", "","", ""};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
    }
    private void initView() {
        setTitle("位置");
        List<String> stringList = Arrays.asList(des);
        ids_notice = (RecyclerView) findViewById(R.id.ids_notice);
        LinearLayoutManager flow = new LinearLayoutManager(this);
        flow.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set before the adapter, so the RecyclerView can lay out rows as
        // soon as the adapter is attached.
        ids_notice.setLayoutManager(flow);
        ids_notice.addItemDecoration(new SpaceItemDecoration(0, 10));
        ids_notice.setAdapter(new RecyItem(R.layout.item_notice, stringList));
    }
    /**
     * Adapter for item_notice rows, with one String item per row; convert leaves the inflated
     * layout as it is.
     */
    class RecyItem extends BaseQuickAdapter<String, BaseViewHolder> {

        public RecyItem(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override protected void convert(@NonNull BaseViewHolder helper, String item) {

        }
    }
}
