/*
 * Builds the message hub screen: a header with two entries that open the transaction-logistics
 * list and the notice list, above a vertical list with one row per entry of des. onCreate inflates
 * the layout and wires the views and listeners in initView, then hides the title bar through
 * BaseActivity, so the title is hidden only after the views exist. The activity itself is the
 * click listener for both entries and routes by view id.
 */
package com.valvatro.dexin.secondui.activity.second;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout ids_top ;
    private RecyclerView ids_messages ;
    private LinearLayout ids_wuliu ;
    private LinearLayout ids_tongzhi;
    /**
     * The adapter takes its row count from this array, so its length, 15, is the number of rows
     * shown.
     */
    String[] des = {"","", "","", "","", "","", "","", "","", "","", ""};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        setTitleHide();
    }
    private void initView() {
        ids_top = (RelativeLayout) findViewById(R.id.ids_top);
        ids_wuliu = (LinearLayout) findViewById(R.id.ids_wuliu);
        ids_tongzhi = (LinearLayout) findViewById(R.id.ids_tongzhi);
        ids_wuliu.setOnClickListener(this);
        ids_tongzhi.setOnClickListener(this);
        ids_messages = (RecyclerView) findViewById(R.id.ids_messages);
        // Arrays.asList wraps des without copying, giving a fixed-size list that reads through to
        // the array.
        List<String> stringList = Arrays.asList(des);
        LinearLayoutManager flow = new LinearLayoutManager(this);
        flow.setOrientation(LinearLayoutManager.VERTICAL);
        ids_messages.setLayoutManager(flow);
        // Uses the same spacing decoration and arguments as the notice and logistics lists, so the
        // three screens space their rows alike.
        ids_messages.addItemDecoration(new SpaceItemDecoration(0, 10));
        ids_messages.setAdapter(new RecyItem(R.layout.yiyouku_item, stringList));
    }

    /**
     * Only the two header entries are registered with this listener, so any other id falls through
     * the switch with no effect.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        switch(id){
            case R.id.ids_wuliu:
                //跳转到交易物流详情
                startActivity(TransActivity.class);
                break;
            case  R.id.ids_tongzhi:
                //跳转到通知详情
                startActivity(NoticeActivity.class);
                break;
        }
    }

    /**
     * Binds each String of the list to one yiyouku_item row; convert sets nothing on the holder,
     * so each row shows the layout as inflated.
     */
    class RecyItem extends BaseQuickAdapter<String, BaseViewHolder> {

        public RecyItem(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override protected void convert(@NonNull BaseViewHolder helper, String item) {

        }
    }
}
