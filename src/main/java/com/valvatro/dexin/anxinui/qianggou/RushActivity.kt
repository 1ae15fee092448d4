/*
 * Shows flash-sale products grouped into time-slot tabs. On creation it requests the list of time
 * slots, and each slot gets a RushFragment built from its id, status and everyday_time. datas and
 * fragments are filled together in the same order, so tab i pairs slot datas[i] with fragments[i].
 * After that, initviews wires a TabsAdapter into the ViewPager and TabLayout, gives every tab a
 * custom view and restyles its tv_time text as the selection changes. Finally it opens the page
 * whose everyday_time equals the intent's "everyday_time" extra, and falls back to the first page.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.RushTimeListResponse
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.ui.activity.BaseActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_qiang_gou.*
import rx.Subscriber

class RushActivity : BaseActivity() {

    /**
     * Time slots from the response, kept index-aligned with fragments; both are filled only in
     * onNext.
     */
    val datas = ArrayList<RushTimeListResponse.DataBean>()
    val fragments = ArrayList<BaseFragment>()

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qiang_gou)
        setTitle("限时抢购")

        // Views are built only after the response arrives, because TabsAdapter needs datas and
        // fragments filled first.
        getRushListData()
    }

    /**
     * 抢购  顶部时间 列表
     */
    private fun getRushListData() {
        val httpMethods = HttpMethods.getInstance()
        httpMethods.getRushList(object : Subscriber<RushTimeListResponse>() {
            override fun onCompleted() {

            }

            // A failure only shows a toast; no tabs are built, so the pager stays empty.
            override fun onError(e: Throwable) {
                Toast.makeText(this@RushActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }

            override fun onNext(responseTime: RushTimeListResponse) {
                // Tabs are built only for code 200 with a non-empty list; any other response
                // leaves the screen empty without a message.
                if (responseTime.code == 200) {
                    if (responseTime.data.size > 0) {
                        datas.addAll(responseTime.data)
                        val size = datas.size
                        for (i in 0 until size) {
                            fragments.add(
                                RushFragment.getInstance(datas[i].id.toString(), datas[i].status,datas[i].everyday_time.toInt())
                            )
                        }
                        initviews()
                    }
                }
            }
        })
    }

    private fun initviews() {
       // If the extra is absent, only a slot whose everyday_time is null can match in the loop at
       // the end, so otherwise page 0 stays selected.
       var kindTime = intent.getStringExtra("everyday_time")

        val adapter = TabsAdapter(this, datas, fragments, supportFragmentManager)
        // Keeps up to five pages on each side of the current one, so switching between nearby
        // slots does not recreate their fragments.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = adapter
        // setupWithViewPager creates one tab per adapter page, which the loop below relies on when
        // it fetches tab i.
        tabs.setupWithViewPager(viewPager)

        //  setTabView
        val tabCount = datas.size
        // The listener is attached only after this line, so selecting page 0 here does not trigger
        // it; tab 0 is styled by hand below instead.
        viewPager.currentItem = 0
        for (i in 0 until tabCount) {
            val tab = tabs.getTabAt(i)
            tab?.customView = adapter.getTabView(i)
        }
        //  第一条为，选中状态
        val tabAt = tabs.getTabAt(0)
        val customView1 = tabAt?.customView
        val tv: TextView? = customView1?.findViewById(R.id.tv_time)
        // Uses the same styling as onTabSelected; keep the two in step.
        tv?.setBackgroundColor(resources.getColor(R.color.anxin_theme_color))
        tv?.textSize = 16f
        tv?.setTextColor(resources.getColor(R.color.white))

        //  tablayout的点击事件
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                //将seletedTv改为选中状态
                val customView = tab?.customView
                val seletedTv: TextView? = customView?.findViewById(R.id.tv_time)
                // Selected style is the theme background with 16sp white text; onTabUnselected
                // undoes exactly these three properties.
                seletedTv?.setBackgroundColor(resources.getColor(R.color.anxin_theme_color))
                seletedTv?.textSize = 16f
                seletedTv?.setTextColor(resources.getColor(R.color.white))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //将tvUnselected改为未选中状态
                val customView = tab?.customView
                val tvUnselected: TextView? = customView?.findViewById(R.id.tv_time)
                // Unselected style is a white background with 14sp black_light text.
                tvUnselected?.setBackgroundColor(resources.getColor(R.color.white))
                tvUnselected?.textSize = 14f
                tvUnselected?.setTextColor(resources.getColor(R.color.black_light))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })



        // Runs after the listener is attached, so changing the page here restyles both the old and
        // the new tab. If several slots match, the last one wins. Example: with slots "10", "14"
        // and "20" and the extra "14", page 1 is selected.
        for( i in 0 until  datas.size){
            val dataBean = datas[i]
            if(kindTime.equals(dataBean.everyday_time)){
                viewPager.currentItem = i
            }
        }


    }


}
