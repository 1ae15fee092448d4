/*
 * Renders one row per store on the order confirmation screen. Each row shows the store logo and
 * name, and a nested goods list drawn by ConfirmOrderGoodAdapter with the same buyNowType. It also
 * has a remark box whose text goes to the listener together with the store id, plus the shipping
 * fee, goods count and a BigDecimal total of price times qty plus shipping. A store whose id, name
 * and logo all match fixed values gets a booking-time block instead of the usual order block. The
 * booking time is computed from StoreInfo.getFlag() read as an hour of the day.
 */
package com.valvatro.dexin.secondui.adapter.my.order;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.shopcat.GoodsInfo;
import com.valvatro.dexin.secondui.bean.shopcat.ShopCarWrapper;
import com.valvatro.dexin.secondui.bean.shopcat.StoreInfo;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.MyUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConfirmOrderShopAdapter extends BaseQuickAdapter<ShopCarWrapper, BaseViewHolder> {

    private Context mContext;

    /**
     * Passed unchanged to each nested ConfirmOrderGoodAdapter, and also used in the total line.
     * The value 5 swaps the RMB sign for a fixed Chinese label.
     */
    private int buyNowType = -1;

    /**
     * Fired after every edit of a store's remark box, with that store's id and the full current
     * text, not just the change.
     */
    public interface onEditTextInputListener {
        void onEditTextInput(String storeId, String remark);
    }

    private onEditTextInputListener mEditTextListener;

    public ConfirmOrderShopAdapter(Context context, ArrayList<ShopCarWrapper> datas, int buyNowType,
                                   onEditTextInputListener listener) {
        super(R.layout.item_my_confirm_order_shop, datas);
        this.mContext = context;
        this.mEditTextListener = listener;
        this.buyNowType = buyNowType;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ShopCarWrapper item) {

        ImageLoaderManager.getInstance().displayGoods(item.getStoreInfo().getLogo_url(), (ImageView) viewHolder.getView(R.id.iv_shop));

        viewHolder.setText(R.id.tv_shop_name, item.getStoreInfo().getName());

        RecyclerView recyclerViewGood = viewHolder.itemView.findViewById(R.id.rv_goods);
        recyclerViewGood.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        if(item.getChildrens().size() > 1){
            ItemDivider divider = new ItemDivider().setDividerWith(1).setDividerColor(Color.parseColor("#ffe2e2e2"));
            recyclerViewGood.addItemDecoration(divider);
        }

        // The nested adapter wraps this store's own goods list, so each store row shows only its
        // goods.
        ConfirmOrderGoodAdapter mAdapterGood = new ConfirmOrderGoodAdapter(item.getChildrens(), buyNowType);
        mAdapterGood.bindToRecyclerView(recyclerViewGood);

        EditText et_remark = viewHolder.itemView.findViewById(R.id.et_remark);
        ImageView iv_del_remark = viewHolder.itemView.findViewById(R.id.iv_del_remark);

        // The multi-line flag is set before setSingleLine(false) and
        // setHorizontallyScrolling(false), which keeps the box wrapping text downward.
        et_remark.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 使其支持多行显示，且使imeOption的属性的设置不会被覆盖
        et_remark.setGravity(Gravity.TOP);// 设置输入框中的文字居于控件最上方
        et_remark.setSingleLine(false);// 设置为多行
        et_remark.setHorizontallyScrolling(false);// 设置不能横向滚动

        // A tap focuses the box and asks the input method to show the keyboard, through
        // showKeyboard below.
        et_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }});

        // Each bind replaces the watcher left on the EditText by the earlier bind, so a recycled
        // row reports only for its current store id.
        Object oldWatcher = et_remark.getTag(R.id.et_remark);
        if (oldWatcher instanceof TextWatcher) {
            et_remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the remark is non-empty.
                if(editable.toString().length() > 0){
                    iv_del_remark.setVisibility(View.VISIBLE);
                }else{
                    iv_del_remark.setVisibility(View.GONE);
                }
                // The store id comes from the item captured at this bind, so the caller can keep
                // one remark per store keyed by that id.
                if(mEditTextListener != null){
                    mEditTextListener.onEditTextInput(item.getStoreInfo().getId(), editable.toString());
                }
            }
        };
        et_remark.addTextChangedListener(remarkWatcher);
        // Stored under the EditText's own view id as the tag key, so the next bind of this view
        // finds and removes this watcher before adding its own.
        et_remark.setTag(R.id.et_remark, remarkWatcher);

        iv_del_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which hides this icon and reports an
                // empty remark to the listener.
                et_remark.setText("");
            }
        });

        // Counts GoodsInfo entries, not units: two goods with qty 3 each read "共 2 件商品".
        viewHolder.setText(R.id.tv_goods_num, "共 " + item.getChildrens().size() + " 件商品");

        TextView tv_train_money = viewHolder.itemView.findViewById(R.id.tv_train_money);
        // The shipping price string is shown as given, with no rounding or formatting.
        tv_train_money.setText(MyUtils.getRMBSignal() + item.getStoreInfo().getShopShippingPrices());

        TextView tv_all_prices = viewHolder.itemView.findViewById(R.id.tv_all_prices);

        BigDecimal bigDecimalAll = new BigDecimal(0);
        bigDecimalAll.setScale(2, BigDecimal.ROUND_UP);
        if (item != null) {
            if (item.getChildrens() != null) {
                for (int j = 0; j < item.getChildrens().size(); j++) {
                    BigDecimal bigDecimalPrice = new BigDecimal(0);
                    GoodsInfo goodsInfo = item.getChildrens().get(j);

                    // Each line costs price times qty, both as exact BigDecimal. For example,
                    // price "12.50" with qty 2 gives 25.00; adding shipping "6" makes the total
                    // 31.00, which toString prints with scale 2. A non-numeric string makes the
                    // BigDecimal constructor throw.
                    bigDecimalPrice = new BigDecimal(goodsInfo.getProduct_price()).multiply(
                            new BigDecimal(goodsInfo.getQty()));

                    bigDecimalAll = bigDecimalAll.add(bigDecimalPrice);
                }
            }

            if (item.getStoreInfo() != null) {
                bigDecimalAll = bigDecimalAll.add(
                        new BigDecimal(item.getStoreInfo().getShopShippingPrices()));
            }
        }

        // The amount is wrapped in a red font tag, which Html.fromHtml turns into styled text.
        // Only buyNowType 5 replaces the RMB sign here.
        String hint = "合计: " + "<font color='#FF0000'>" + (buyNowType == 5 ? "换购卷" : MyUtils.getRMBSignal())
                + bigDecimalAll.toString() + "</font>";

        tv_all_prices.setTextSize(14);
        tv_all_prices.setText(Html.fromHtml(hint));

        StoreInfo storeInfo = item.getStoreInfo();

        if(storeInfo != null){
            // The booking layout is used only when all three fields match at once; any other store
            // shows the normal order block.
            if(storeInfo.getId().equals("0") && storeInfo.getName().equals("安信") && storeInfo.getLogo_url().
                    equals("anxintag")) {
                viewHolder.getView(R.id.rl_order).setVisibility(View.GONE);
                viewHolder.getView(R.id.ll_yuyue_time).setVisibility(View.VISIBLE);

                // The flag is read as a booking hour of the day, and -1 means no booking time is
                // written.
                int hour = storeInfo.getFlag();

                if(hour != -1){
                    long date = 0;
                    // Past the booking hour today: book for the same hour tomorrow
                    if(Integer.valueOf(DateUtil.ToH(System.currentTimeMillis())) >= hour){
                        // 24 hours in milliseconds is 86,400,000, which fits in an int before it
                        // is added to the long.
                        date = DateUtil.getTimesmorning() + 60 * 60 * 1000 * 24;
                    }else{
                        date = DateUtil.getTimesmorning();
                    }

                    // The hour is added to the chosen day's base. Hour 10 adds 36,000,000 ms, and
                    // even hour 23 stays within int range.
                    date = date + hour * 60 * 60 * 1000;
                    viewHolder.setText(R.id.tv_yuyue_time, DateUtil.ToYMDHM2(date));
                }

            }else{
                viewHolder.getView(R.id.rl_order).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.ll_yuyue_time).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Focus is requested first because the input method shows the keyboard for the focused view.
     * Nothing happens if the service is missing.
     */
    public void showKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Rounds a numeric string to two decimals by formatting with "#.00" and parsing the result
     * back. DecimalFormat's default HALF_EVEN turns an exact 3.125 into 3.12.
     */
    private double stringToDouble(String s){
        double contentDouble = Double.valueOf(s);
        DecimalFormat df = new DecimalFormat("#.00");
        String content = df.format(contentDouble);
        contentDouble = Double.valueOf(content);
        return contentDouble;
    }
}
