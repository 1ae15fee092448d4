/*
 * Shows an album screen with a grid of four cells, each sized from the screen width. initView
 * binds the header views, registers this activity for their clicks and gives the grid a
 * MyAdapter3. Only the ids_text02 view has an action in onClick, which closes the screen. The
 * static helpers read the display width and convert dip to pixels using a density value cached on
 * RongUtils.
 */
package com.valvatro.dexin.secondui.activity.my.xiangce;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.TextViewPlus;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.utilities.RongUtils;

public class SeeAblueActivity extends BaseActivity implements View.OnClickListener{
    private TextViewPlus idsText02;
    private TextView ids_text2;
    private TextView ids_text3;
    private GridView ids_gridView3;
    private ImageView ids_img7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_alube);
        initView();
        setTitleHide();
    }



    @Override
    public void onClick(View view) {
        // Clicks from ids_text2 and ids_text3 also reach this switch but match no case, so they do
        // nothing.
        switch (view.getId()){
            case R.id.ids_text02:
                finish();
                break;
        }
    }

    private void initView() {
        idsText02 = findViewById(R.id.ids_text02);
        ids_text2 = findViewById(R.id.ids_text2);
        ids_text2.setOnClickListener(this);
        ids_text3 = findViewById(R.id.ids_text3);
        ids_text3.setOnClickListener(this);
        ids_gridView3 = (GridView)findViewById(R.id.ids_gridView3);
        idsText02.setOnClickListener(this);
        ids_gridView3.setAdapter(new MyAdapter3(this));
    }



    /**
     * Grid adapter with a constant count of four; it inflates ablue_item for each cell and sets
     * the cell's size.
     */
    class MyAdapter3 extends BaseAdapter {
        private Context context;
        public MyAdapter3(Context context) {
            this.context = context;
        }

        class ViewHodler {

            ImageView idsHead;

        }
        @Override
        public int getCount() {
            return 4;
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
            SeeAblueActivity.MyAdapter3.ViewHodler hodler = null;
            // As in the list adapter, a new cell stores its holder on the tag and a recycled cell
            // reads it back.
            if(convertView == null){
                hodler = new SeeAblueActivity.MyAdapter3.ViewHodler();
                convertView  = LayoutInflater.from(context).inflate(R.layout.ablue_item,null);
                hodler.idsHead =  convertView.findViewById(R.id.ids_tupian);

                convertView.setTag(hodler);
            }else{
                hodler = (SeeAblueActivity.MyAdapter3.ViewHodler) convertView.getTag();
            }
            // Each cell gets a third of the screen width and a height of 1.5 times that. For
            // example, a screen 1080 px wide gives cells of 360 by 540 px. The params are applied
            // on every call, so recycled cells get them too.
            int itemW = getScreenWidth(SeeAblueActivity.this)/3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemW, itemW*3/2));
            return convertView;
        }
    }
    /**
     * "window" is the value of Context.WINDOW_SERVICE, so the cast to WindowManager holds; the
     * result is the default display's width in pixels.
     */
    public static int getScreenWidth(Context context) {//屏幕宽度
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();

        return display.getWidth();
    }
    public static int dipToPx(Context context, int dip) {
        // Density is read from the display metrics only while the shared value is zero or
        // negative, then reused by later calls.
        if(RongUtils.density <= 0.0F) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            RongUtils.density = dm.density;
        }

        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int)((float)dip * RongUtils.density + 0.5F);
    }
}
