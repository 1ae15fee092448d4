/*
 * Shows a list of five options, each row pairing a title from st1 with the description at the same
 * index of st2. onCreate inflates the layout, then initView looks up the views, wires the confirm
 * button to onClick and attaches a MyAdapter3 that reads both arrays from the enclosing activity.
 * The row count comes from st1, so the two arrays have to stay the same length and in the same
 * order.
 */
package com.valvatro.dexin.secondui.activity.my.xiangce;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class AblueQXActivity extends BaseActivity  implements View.OnClickListener {
    private TextView ids_cancel;
    private Button ids_ok;
    private ListView ids_liste;
    /**
     * Row titles; index i here goes with index i in st2.
     */
    String[] st1 = {"公开", "好友圈", "私密", "部分可见", "不给谁看"};
    /**
     * Row descriptions, matched by index to st1; an array shorter than st1 would throw on the last
     * rows in getView.
     */
    String[] st2 = {"所有人可以看", "仅好友可以看", "仅自己可以看", "选中的朋友可见", "选中的朋友不可见"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ablume_quanxian);
        initView();
        setTitleHide();
    }

    private void initView() {
        ids_cancel = findViewById(R.id.ids_cancel);
        ids_ok =  findViewById(R.id.ids_ok);
        ids_liste = findViewById(R.id.ids_liste);
        ids_ok.setOnClickListener(this::onClick);
        ids_liste.setAdapter(new MyAdapter3(this));
    }

    @Override
    public void onClick(View view) {

    }



    /**
     * Adapter for the option list; it is an inner, non-static class, so it reads st1 and st2
     * straight from the activity.
     */
    class MyAdapter3 extends BaseAdapter {
        private Context context;

        /**
         * Caches the three row views so that a recycled row skips the findViewById lookups.
         */
        class ViewHodler {


            ImageView idsHead;

            TextView title3;

            TextView idsMessage3;
        }

        public MyAdapter3(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One row per title in st1.
            return st1.length;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            // A fresh row is inflated with no parent and its views are stored in a holder on the
            // tag; a recycled row gets its holder back from the tag, so the tag must only ever
            // hold a ViewHodler.
            if(convertView == null){
                hodler = new ViewHodler();
                convertView  = LayoutInflater.from(context).inflate(R.layout.select_quanxian_item,null);
                hodler.idsHead =  convertView.findViewById(R.id.ids_head);
                hodler.title3 = convertView.findViewById(R.id.title3);
                hodler.idsMessage3 = convertView.findViewById(R.id.ids_message3);
                convertView.setTag(hodler);
            }else{
                hodler = (AblueQXActivity.MyAdapter3.ViewHodler) convertView.getTag();
            }
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90);
            // Text is set on every call, new or recycled, so a reused row never shows the strings
            // of its previous position.
            hodler.title3.setText(st1[position]);
            hodler.idsMessage3.setText(st2[position]);
            return convertView;
        }
    }

}
