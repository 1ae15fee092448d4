/*
 * Shows the user's albums in a two-column grid. The first cell opens album creation and the other
 * cells open album viewing. ini fills list2 with typed placeholder items, and
 * MultipleItemQuickAdapter maps each item type to its own layout and click target.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.my.xiangce.CreateAlbumActivity;
import com.valvatro.dexin.secondui.activity.my.xiangce.SeeAblueActivity;
import com.valvatro.dexin.secondui.view.SpaceItemDecoration;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/* 我的相册 */
public class MyAlbumActivity extends BaseActivity {

    private RecyclerView ids_album;
    /**
     * Backing list for the adapter; ini rebuilds it in place.
     */
    List<MultipleItem> list2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album);
        initView();
        ini();
    }

    /**
     * Clears the list, then adds three items: index 0 is BUTTON and indexes 1 and 2 are IMG. The
     * clear keeps the count at three even though initView and onCreate both call this.
     */
    public void ini() {
        this.list2.clear();

        for (int i = 0; i < 3; i++) {
            MultipleItem mi = i==0? new MultipleItem(MultipleItem.BUTTON): new   MultipleItem(MultipleItem.IMG);
            this.list2.add(mi);
        }
    }

    private void initView() {
        setTitle("我的相册");
        ids_album=findViewById(R.id.ids_album);
        GridLayoutManager manager=new GridLayoutManager(this,2);
        ids_album.setLayoutManager(manager);
        ids_album.addItemDecoration(new SpaceItemDecoration(5,0));
        ini();
        ids_album.setAdapter(new MultipleItemQuickAdapter(list2));
    }



    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
        public MultipleItemQuickAdapter(List data) {
            super(data);
            // Each type constant needs a layout registered here: BUTTON uses the add cell and IMG
            // the album cell.
            addItemType(MultipleItem.BUTTON, R.layout.item_grid_xiangce_add);
            addItemType(MultipleItem.IMG, R.layout.item_grid_xiangce);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultipleItem item) {
            // Click targets are chosen per bind from the view type, so a recycled view gets the
            // listener for its current type.
            switch (helper.getItemViewType()) {
                case MultipleItem.BUTTON:


                  helper.itemView.setOnClickListener(new View.OnClickListener(){
                       public void onClick(View v){
                           startActivity(CreateAlbumActivity.class);
                       }
                   });

                    break;
                case MultipleItem.IMG:

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        startActivity(SeeAblueActivity.class);
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

    class MultipleItem implements MultiItemEntity {
        /**
         * These values are the keys registered in the adapter constructor and returned by
         * getItemType.
         */
        public static final int BUTTON = 1;
        public static final int IMG = 2;


        private int itemType;

        public MultipleItem(int itemType){
            this.itemType = itemType;
            }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
