/*
 * Each row shows the shop chat layout, where the send message text opens a bottom coupon dialog.
 * The row's nested vertical RecyclerView gets a new MyShopGoodsAdapter over a short list of number
 * strings built on every bind, and the row's own string is not read. mAdapter keeps only the
 * adapter made for the most recently bound row.
 */
package com.valvatro.dexin.secondui.adapter.my;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.MyBottomDialogUtil;
import com.valvatro.dexin.secondui.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MyShopBuyCarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private MyShopGoodsAdapter mAdapter;
    private Dialog mDialog;

    public MyShopBuyCarAdapter(List<String> data) {
        super(R.layout.item_shop_chat,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final RecyclerView rv = helper.itemView.findViewById(R.id.rv);
        TextView tvSendMsg = helper.itemView.findViewById(R.id.tv_send_msg);

        tvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //打开优惠券
                openCouponDialog();
            }
        });

        // A new layout manager and adapter are attached on every bind, replacing whatever the
        // recycled row had.
        rv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        List<String> list = new ArrayList<>();
        // i rises twice per pass, once in the body and once in the header, so the list is "1",
        // "3", "5": i becomes 1 and adds "1", then goes 2 to 3 and adds "3", then 4 to 5 and adds
        // "5", then 6 ends the loop.
        for (int i = 0; i < 6; i++) {
            i++;
            list.add(i+"");
        }

        mAdapter = new MyShopGoodsAdapter(list);
        mAdapter.bindToRecyclerView(rv);
    }


    private void openCouponDialog(){
        // The get text shows a success toast on each tap without closing the dialog; the close
        // button dismisses the dialog only if it is still showing.
        MyBottomDialogUtil dialogUtil = new MyBottomDialogUtil(mContext);
        dialogUtil.showMyBottomDialog(R.layout.dialog_my_coupon, new MyBottomDialogUtil.FindViewListener() {
            @Override
            public void myFindViewById(View inflate, final Dialog b) {
                TextView textView    = inflate.findViewById(R.id.tv_get);
                Button btn_get_close = inflate.findViewById(R.id.btn_close);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastHelper.showToast("领取成功",mContext);
                    }
                });

                btn_get_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != b && b.isShowing()) {
                            b.dismiss();
                        }
                    }
                });


            }
        });


    }
}
