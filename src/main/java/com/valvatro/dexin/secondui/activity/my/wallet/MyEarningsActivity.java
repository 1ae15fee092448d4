/*
 * Shows earnings on three swipeable pages, each a MyEarngingsView built with the keys "one", "two"
 * and "three". Three radio buttons act as tabs. Tapping a tab moves the ViewPager, and a page
 * change checks the matching tab and writes that page's total into tv_my_profit. onCreate must run
 * findView, then assignVp, then bindEvent. The pages receive tv_my_profit when they are built, and
 * the page listener needs rg_tabs to be filled.
 */
package com.valvatro.dexin.secondui.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.MyPagerAdapter;
import com.valvatro.dexin.secondui.view.my.MyEarngingsView;
import com.valvatro.dexin.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益界面
 */
public class MyEarningsActivity extends BaseActivity {
    private ViewPager vp;
    private RadioButton rb_hong_bao;
    private RadioButton rb_guang_gao;
    private RadioButton rb_fen_xiang;
    private MyEarngingsView v1, v2, v3;
    /**
     * Index i holds the tab for page i (0 to 2); bindEvent fills it, and onPageSelected reads it.
     */
    private RadioButton[] rg_tabs = new RadioButton[3];
    private List<MyEarngingsView> views = new ArrayList<MyEarngingsView>();
    private TextView tv_my_profit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earnings);
        // findView must run first, because assignVp passes tv_my_profit to each page and bindEvent
        // attaches listeners to the views found here.
        findView();
        assignVp();
        bindEvent();
    }

    private void bindEvent() {
        rb_hong_bao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0);
            }
        });
        rb_guang_gao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1);
            }
        });
        rb_fen_xiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(2);
            }
        });
        // The array order must match the page order in views, since onPageSelected uses the page
        // position directly as the array index.
        rg_tabs[0] = rb_hong_bao;
        rg_tabs[1] = rb_guang_gao;
        rg_tabs[2] = rb_fen_xiang;

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rg_tabs[position].setChecked(true);
                // Concatenating with "" turns the page's total into text; for position 1 this
                // shows v2's total.
                tv_my_profit.setText(views.get(position).getTotalMoney() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findView() {
        setTitle("收益");
        vp = (ViewPager) findViewById(R.id.vp);
        rb_hong_bao = (RadioButton) findViewById(R.id.rb_hong_bao);
        rb_guang_gao = (RadioButton) findViewById(R.id.rb_guang_gao);
        rb_fen_xiang = (RadioButton) findViewById(R.id.rb_fen_xiang);
        tv_my_profit = (TextView) findViewById(R.id.tv_my_profit);
    }

    private void assignVp() {
        v1 = new MyEarngingsView(this, "one",tv_my_profit);
        v2 = new MyEarngingsView(this, "two",tv_my_profit);
        v3 = new MyEarngingsView(this, "three",tv_my_profit);

        views.add(v1);
        views.add(v2);
        views.add(v3);
        // The list order of v1, v2 and v3 sets the page positions 0, 1 and 2 that the tabs and
        // rg_tabs rely on.
        MyPagerAdapter adapter = new MyPagerAdapter(views, null);
        if (vp != null) {
            vp.setAdapter(adapter);
        }
        // The page listener is only added later in bindEvent, so this call does not write
        // tv_my_profit; the initial text comes from whatever the pages write into the view they
        // were given.
        vp.setCurrentItem(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pager's child views after the base class teardown.
        vp.removeAllViews();
    }
}
