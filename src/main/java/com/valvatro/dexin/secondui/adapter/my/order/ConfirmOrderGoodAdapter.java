/*
 * Binds each GoodsInfo to one row of a confirm-order goods list, filling in the image, name,
 * price, spec text and quantity. The price string is parsed and shown with two decimals. It is
 * prefixed with the RMB sign, or with a fixed Chinese label when buyNowType is 5.
 */
package com.valvatro.dexin.secondui.adapter.my.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.shopcat.GoodsInfo;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.MyUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class ConfirmOrderGoodAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    /**
     * Only the value 5 changes the price prefix; -1 and any other value keep the RMB sign.
     */
    private int buyNowType = -1;

    public ConfirmOrderGoodAdapter(List<GoodsInfo> datas, int buyNowType) {
        super(R.layout.item_confirm_order, datas);
        this.buyNowType = buyNowType;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GoodsInfo item) {

        ImageLoaderManager.getInstance().displayImage(item.getProduct_image(), (ImageView) viewHolder.getView(R.id.iv_head));

        TextView tvName = (TextView) viewHolder.getView(R.id.tv_content);
        TextView tvPrice = (TextView) viewHolder.getView(R.id.tv_price);
        TextView tvSpec = (TextView) viewHolder.getView(R.id.tv_specifications);
        TextView tvNum = (TextView) viewHolder.getView(R.id.tv_number);

        tvName.setText(item.getName());

        // The price arrives as a string, so a non-numeric value makes Double.valueOf throw and the
        // row fails to bind.
        double douMoney = Double.valueOf(item.getProduct_price());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The "0.00" pattern always shows two decimals, so 5 becomes "5.00" and 0.5 becomes
        // "0.50". HALF_UP turns an exact 3.125 into "3.13".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        tvPrice.setText((buyNowType == 5 ? "换购卷" : MyUtils.getRMBSignal()) + "" + decimalFormat.format(douMoney));
        tvSpec.setText(item.getCustom_option_sku());
        // Quantity is shown with an "x" prefix, so a qty of 3 reads "x3".
        tvNum.setText("x" + item.getQty());

    }
}
