/*
 * Binds each rush product's picture and price into a grid cell. The picture is loaded only when
 * the cell last showed a different picture.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.RushListResponse.DataBean.CollBean
import com.valvatro.dexin.secondui.util.ImageLoaderManager

class ShopRushListAdapter(val status:Int?,data: List<CollBean>)
    : BaseQuickAdapter<CollBean,BaseViewHolder>(R.layout.item_shop_rush_layout,data){


    override fun convert(helper: BaseViewHolder, item: CollBean) {
        val img = helper.getView<TextView>(R.id.tv_price)
        // The tag remembers the loaded picture so it is not loaded again on rebind
        if(img.getTag() == null || img.getTag() != item.pic){
            img.setTag(item.pic)
            ImageLoaderManager.getInstance().displayImage(item.pic,helper.getView<ImageView>(R.id.iv))
        }
        // Unlike the picture, the price is set on every bind.
        helper.setText(R.id.tv_price,item.price)
    }

}
