/*
 * Pages through a fixed list of fragments and builds custom tab views from the matching time-slot
 * entries in datas. Position n of fragments pairs with position n of datas, so datas needs at
 * least as many entries as fragments. getItemId and getItemPosition together make the pager
 * rebuild pages instead of reusing them.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.RushTimeListResponse.DataBean
import com.valvatro.dexin.secondui.frag.BaseFragment

class TabsAdapter(ctx: Context, val datas:List<DataBean>,val fragments:List<BaseFragment>, fm: FragmentManager)
    : FragmentPagerAdapter(fm){

    val mContext = ctx
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The id comes from the fragment instance, so a new fragment at an old position gets a new id
     * rather than matching a cached page.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    fun getTabView(position: Int):View{

        // No parent is passed, so the root's layout attributes are dropped until the tab strip
        // adds the view.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_qianggou_tabs,null)
        val tvTime = v.findViewById<TextView>(R.id.tv_time)
        val tvStatus = v.findViewById<TextView>(R.id.tv_status)
        val tabData = datas[position]
        // An everyday_time of 10 gives "10:00".
        tvTime.text = tabData.everyday_time.toString() + ":00"
        // Only status 1 counts as started; any other value shows the not-started label.
        if(tabData.status == 1){
            tvStatus.text = "已开抢"
            tvStatus.setTextColor(mContext.resources.getColor(R.color.anxin_theme_color))
        }else {
            tvStatus.text = "未开抢"
        }

        return v
    }

    /**
     * This works like getTabView, but the status text keeps its colour from the layout.
     */
    fun getShopTabView(position: Int):View{

        val v = LayoutInflater.from(mContext).inflate(R.layout.item_shop_qianggou_tabs,null)
        val tvTime = v.findViewById<TextView>(R.id.tv_time)
        val tvStatus = v.findViewById<TextView>(R.id.tv_status)
        val tabData = datas[position]
        tvTime.text = tabData.everyday_time.toString() + ":00"
        if(tabData.status == 1){
            tvStatus.text = "已开抢"
        }else {
            tvStatus.text = "未开抢"
        }

        return v
    }

    /**
     * POSITION_NONE marks every page as moved, so notifyDataSetChanged recreates all pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
