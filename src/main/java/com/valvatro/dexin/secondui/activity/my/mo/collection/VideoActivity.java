/*
 * Shows a screen with a visible header and a vertical list whose rows come from a fixed array, one
 * row per entry, each inflated from the video item layout. onCreate sets the content view before
 * initView so that findViewById can find the list.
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

public class VideoActivity extends BaseActivity {

    private RecyclerView ids_video;
    /**
     * Only the length of this array matters to the screen: Arrays.asList wraps it as a fixed-size
     * list, so the list shows fifteen rows.
     */
    String[] des={"","","","","","","","","","","","","","","",};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initView();
    }

    private void initView() {
        setHeadVisibility(View.VISIBLE);
        setTitle("语音",false);
        List<String> list= Arrays.asList(des);
        ids_video = findViewById(R.id.ids_video);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直显示
        ids_video.setLayoutManager(linearLayoutManager);
        ids_video.addItemDecoration(new SpaceItemDecoration(0,10));
        ids_video.setAdapter(new RecyItem(R.layout.item_video,list));
    }

    /**
     * Inflates the item layout once per string in the list; convert sets no views, so each row
     * shows its layout as inflated.
     */
    class RecyItem extends BaseQuickAdapter<String, BaseViewHolder>{

        public RecyItem(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }
}
