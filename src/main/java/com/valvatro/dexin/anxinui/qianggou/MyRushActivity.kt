/*
 * Hosts the user's purchase screens as four tabs: reservations, rush purchases, consignments and
 * pickups, each a list fragment in a ViewPager. On start it asks the server whether the user has
 * is_abnormalleader set. Only a reply with code 200 and the flag at 1 adds a right-hand title
 * action that opens YejiTongjiActivity. Rush, consignment and pickup success events switch to the
 * matching tab, so the tab order set in initviews has to match those indexes.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.os.Bundle
import android.view.View
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.GetabnormalleaderResponse
import com.valvatro.dexin.anxinui.event.ConsignSuccessEvent
import com.valvatro.dexin.anxinui.event.PickSuccessEvent
import com.valvatro.dexin.anxinui.event.RushSuccessEvent
import com.valvatro.dexin.secondui.adapter.my.MyFragmentPagerAdapter
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_my_qianggou.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscriber

class MyRushActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_qianggou)
        setTitle("我的抢购")
        showBaseLine(0)
        initviews()
        setOpenEventBus(true)

        // Runs after the tabs exist; failures and non-200 replies are ignored, which leaves the
        // title without the extra action.
        checkShow()
    }

    private fun checkShow() {
        HttpMethods.getInstance().getabnormalleader(object : Subscriber<GetabnormalleaderResponse>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(o: GetabnormalleaderResponse) {
                if (o.code == 200) {
                    val data = o.data
                    if (data.is_abnormalleader == 1) {
                        setRightText2("消费统计", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(YejiTongjiActivity::class.java)
                            }
                        })
                    }
                }
            }
        })
    }

    private fun initviews() {
        val titles = arrayListOf<String>("预约列表", "抢购列表", "寄售列表", "提货明细")
        // Titles and fragments are paired by index, and the event handlers below rely on this
        // order: 1 for rush, 2 for consignment, 3 for pickup.
        val fragments = arrayListOf<BaseFragment>(ListSubscribeFragment(), ListRushFragment(), ListConsignmentFragment(), ListPickFragment())

        val adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        tabs.setupWithViewPager(viewPager)
        // With four pages, a limit of 4 keeps every page alive, so no list fragment is torn down
        // when the user swipes between tabs.
        viewPager.offscreenPageLimit = 4
        viewPager.currentItem = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRushEvent(event: RushSuccessEvent) {
        // The same RushSuccessEvent also makes ListSubscribeFragment reload, so the reservation
        // list is current when the user goes back to tab 0.
        viewPager.currentItem = 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRushEvent(event: ConsignSuccessEvent) {
        viewPager.currentItem = 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRushEvent(event: PickSuccessEvent) {
        viewPager.currentItem = 3
    }
}
