/*
 * Binds each flash-sale product to an item_qianggou_layout row: image, name, price, consignment
 * days and income, and wholesale price. Each value is shown as text with a fixed prefix. The
 * status given at construction is shared by every row and only picks the button label. The old
 * price is drawn struck through.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.RushListResponse
import com.valvatro.dexin.secondui.util.ImageLoaderManager

class RushListAdapter(val status: Int?, data: List<RushListResponse.DataBean.CollBean>?) :
    BaseQuickAdapter<RushListResponse.DataBean.CollBean, BaseViewHolder>(
        R.layout.item_qianggou_layout,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: RushListResponse.DataBean.CollBean) {
        ImageLoaderManager.getInstance().displayImage(
            item.pic,
            helper.getView<View>(R.id.iv) as ImageView
        )
        // Values are concatenated as they are, so a null field shows up as the text "null".
        helper.setText(R.id.tv_des, item.name)
            .setText(R.id.tv_price, "¥" + item.price)
            .setText(R.id.jishou_time, "寄售时间：" + item.harvest_day + "天")
            .setText(R.id.jishou_money, "寄售收益：¥" + item.harvest_get)
            .setText(R.id.pifa_price, "批发价：¥" + item.pifa_price)

        val tv_price = helper.getView<TextView>(R.id.btn)
        // Status 1 and 0 each set their own label; null or any other value leaves the button's
        // text from the layout unchanged.
        if (this.status != null && this.status == 1) {

            tv_price.text = "抢购"

        } else if (this.status != null && status == 0) {
            tv_price.text = "预约"
        }



        val inventory = helper.getView<TextView>(R.id.tv_inventory)
        inventory.text = "¥" + item.old_price
        val paint = inventory.paint
        // Assigning flags instead of adding to them replaces every other paint flag on this
        // TextView, leaving only strike-through.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG






    }
}
