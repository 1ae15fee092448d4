/*
 * Shows a fixed layout while shop verification is in progress; it binds no views and holds no
 * logic.
 */
package com.valvatro.dexin.secondui.shop;

import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieFragment;

//正在认证
public class ShopVerifyingFragment extends ChenjieFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_verifying;
    }

    @Override
    protected void initView(View rootView) {

    }
}
