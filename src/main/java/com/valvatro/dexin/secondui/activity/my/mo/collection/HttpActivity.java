/*
 * Shows the link-collection screen as a vertical list of placeholder rows. Each of the fifteen
 * entries in des becomes one item_http row, and RecyItem's convert binds nothing, so every row
 * appears exactly as its layout inflates.
 */
package com.valvatro.dexin.secondui.activity.my.mo.collection;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 链接  收藏
 */
public class HttpActivity extends BaseActivity {
    private RecyclerView ids_http;

    /**
     * Only the length matters here: fifteen entries give fifteen rows, and convert never reads the
     * strings.
     */
    String[] des = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http);
        initView();
    }

    private void initView() {
        setHeadVisibility(View.VISIBLE);
        setTitle("链接", false);
        // Arrays.asList wraps the array in a fixed-size list, so adding or removing through it
        // throws UnsupportedOperationException.
        List data = Arrays.asList(des);
        ids_http = findViewById(R.id.ids_http);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ids_http.setLayoutManager(layoutManager);
        ids_http.addItemDecoration(new SpaceItemDecoration(0, 10));
        RecyItem myAdapter = new RecyItem(R.layout.item_http, data);
        ids_http.setAdapter(myAdapter);
    }

    class RecyItem extends BaseQuickAdapter<String, BaseViewHolder> {


        public RecyItem(int layoutResId, List<String> data) {
            super(layoutResId, data);

        }

        /**
         * Empty binding: no row view is changed from its inflated state.
         */
        @Override
        protected void convert(BaseViewHolder helper, String item) {
        }
    }
}
