/*
 * Binds the goods rows inside one cart shop, one item_my_shop_buy_car_child row per string, and
 * lets the minus button lower the quantity shown in a row. findView stores a row's views in shared
 * fields, so those fields point at whichever row was bound last. For that reason onClick first
 * resets iv_reduce and tv_num from the clicked view, and only then does reduce run.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;

import java.util.List;

public class BuyCarGoodsChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements View.OnClickListener {

    private CheckBox cb_shop;
    private ImageView iv_good;
    private TextView tv_good_name;
    private TextView tv_more_detail;
    private TextView tv_price;
    private ImageView iv_reduce;
    private TextView tv_num;
    private ImageView iv_add;
    private Button btn_del;
    /**
     * Holds the last quantity worked out by reduce; all rows share it, so it is not kept per row.
     */
    private int mGoodNum = 0;

    public BuyCarGoodsChildAdapter(List<String> data) {
        super(R.layout.item_my_shop_buy_car_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        findView(helper);


    }

    private void findView(BaseViewHolder helper) {
        cb_shop = helper.itemView.findViewById(R.id.cb_shop);
        iv_good = helper.itemView.findViewById(R.id.iv_good);
        tv_good_name = helper.itemView.findViewById(R.id.tv_good_name);
        tv_more_detail = helper.itemView.findViewById(R.id.tv_more_detail);
        tv_price = helper.itemView.findViewById(R.id.tv_price);
        iv_reduce = helper.itemView.findViewById(R.id.iv_reduce);
        tv_num = helper.itemView.findViewById(R.id.tv_num);
        iv_add = helper.itemView.findViewById(R.id.iv_add);
        btn_del = helper.itemView.findViewById(R.id.btn_del);

        // Tags the minus button with its own row's quantity view, keyed by the tv_num id. A later
        // click can then find that view even after other rows have overwritten the fields.
        iv_reduce.setTag(R.id.tv_num, tv_num);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                break;
            case R.id.iv_reduce:
                iv_reduce = (ImageView) view;
                tv_num = (TextView) view.getTag(R.id.tv_num);
                reduce();
                break;
        }
    }

    private void reduce() {
        // The shown quantity must parse as an int, or parseInt throws. For example "3" becomes 2,
        // while "0" stays 0 through max(-1, 0), so the count never goes negative and the minus
        // button is disabled.
        int num = Integer.parseInt(tv_num.getText().toString().trim());
        mGoodNum = Math.max(num - 1, 0);
        tv_num.setText(String.valueOf(mGoodNum));
        if(mGoodNum==0){
            iv_reduce.setEnabled(false);
        }
    }
}
