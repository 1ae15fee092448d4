/*
 * Shows the followed-items screen, with a strip selector that holds two type labels.
 */
package com.valvatro.dexin.secondui.activity.my;

import android.os.Bundle;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.view.tone.TypeScollerLine;
import com.valvatro.dexin.ui.activity.BaseActivity;

public class MyFollowActivity  extends BaseActivity {


    private TypeScollerLine ids_myfollow;
    private TypeScollerLine type_find;//条状选择器
    private String[] tyeps=new String[]{"店铺","达人"};//集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_follow);
        initView();
    }

    private void initView() {
          ids_myfollow=findViewById(R.id.ids_myfollow);
        setTitle("我的关注");

        // Passes the two labels to the selector, shops first and then experts.
        ids_myfollow.setTypes(tyeps);
    }
}
