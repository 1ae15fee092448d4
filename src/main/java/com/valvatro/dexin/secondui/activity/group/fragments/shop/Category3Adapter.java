/*
 * Fills one grid cell per third-level category with its name and image, and opens a web shopping
 * page for that category when the cell is tapped. Images load through Glide, with one drawable
 * used as the placeholder while loading, as the fallback for a null source and on error. The page
 * link carries the cached access token and the category name as query values.
 */
package com.valvatro.dexin.secondui.activity.group.fragments.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.my.OrderGoodsAdapter;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;
import com.valvatro.dexin.secondui.http.util.SpUtils;

import java.util.List;

public class Category3Adapter extends BaseQuickAdapter<ProductCategoryBean.DataBean.ChildBeanX.ChildBean, BaseViewHolder> {

    private  OrderGoodsAdapter mGoodsAdapter;
    public Category3Adapter(List<ProductCategoryBean.DataBean.ChildBeanX.ChildBean> list) {
        super(R.layout.img_text_item, list);
    }



    @Override
    protected void convert(BaseViewHolder helper, final ProductCategoryBean.DataBean.ChildBeanX.ChildBean item) {
          TextView tv_text=helper.itemView.findViewById(R.id.tv_text);
          ImageView mimg_bak=helper.itemView.findViewById(R.id.img_bak);
          tv_text.setText(item.getName());
          // getGlideOption builds new options on every bind, and a null image source shows the
          // fallback drawable instead of the previous cell's image.
          Glide.with(mContext)
                  .load(item.getImg())
                  .apply(getGlideOption())
                  .into(mimg_bak);
          helper.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent=new Intent(mContext, ShoppingWebActivity.class);
                  // The token is read from the shared cache at tap time, not at bind time, so a
                  // token stored after binding is the one sent; the category name is appended to
                  // the link as it is.
                  intent.putExtra("weburl","https://h5.example/#/groupShop/classifyGoods?token="+ SpUtils.getCache(SecondApplication.mContext, "access_token")+"&q="+item.getName());
                  mContext.startActivity(intent);
              }
          });
    }
    private RequestOptions getGlideOption() {
        return new RequestOptions()
                .placeholder(R.drawable.iv_miao_yin_no_data)
                .fallback(R.drawable.iv_miao_yin_no_data)
                .error(R.drawable.iv_miao_yin_no_data);
    }
}
