/*
 * Shows the user's reservation list. It fetches the first page of reservations from the server and
 * binds each one to a row with an image, the time, the price and the order number, plus a per-row
 * countdown to the hour purchasing opens. Tapping a row opens the detail screen, and the row's
 * button opens the order screen. The list reloads on pull-to-refresh, on an OK result from the
 * detail screen, and on rush or refund success events. Each row's CountDownTimer is kept in the
 * countdown view's tag: convert builds it, the attach hook starts it and the detach hook cancels
 * it.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse
import com.valvatro.dexin.anxinui.event.RefundSuccessEvent
import com.valvatro.dexin.anxinui.event.RushSuccessEvent
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.secondui.util.DateUtil
import com.valvatro.dexin.secondui.util.ImageLoaderManager
import com.valvatro.dexin.secondui.util.ToastHelper
import com.valvatro.dexin.secondui.view.BaseEmptyView
import com.valvatro.dexin.utils.DensityUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.android.synthetic.main.fragment_qianggou.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscriber

/**
 * 预约
 */

class ListSubscribeFragment : BaseFragment() {

    /**
     * Starts empty, so the adapter's empty view is what shows until the first load returns rows.
     */
    var datas: MutableList<MyRushListResponse.DataBean> = mutableListOf()
    var rushListAdapter = MyRushAdapter(datas)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qianggou, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rl_qianggou.layoutManager = LinearLayoutManager(activity)

        rushListAdapter.bindToRecyclerView(rl_qianggou)

        val emptyView = BaseEmptyView(activity, R.drawable.empty_cart)//空的界面
        emptyView.type = 3
        rushListAdapter.emptyView = emptyView

        // The request is asynchronous, so the click and refresh listeners set below are in place
        // before any reply arrives.
        loadData()

        // A row tap opens the detail screen with request code 273, the same code onActivityResult
        // checks before reloading.
        rushListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MyRushListResponse.DataBean
            //去详情
            val intent = Intent(activity, RushDetailActivity::class.java)
            intent.putExtra("bean", bean as Serializable)
            startActivityForResult(intent, 273)
        }
        // Child clicks come only from the two views registered with addOnClickListener in convert:
        // btn opens the order screen without waiting for a result, and btn_rush opens the same
        // detail screen as a row tap.
        rushListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MyRushListResponse.DataBean
            if (view.id == R.id.btn) {//订单
                val intent = Intent(activity, OrderActivity::class.java)
                intent.putExtra("bean", bean as Serializable)
                startActivity(intent)
            } else if (view.id == R.id.btn_rush) {//抢购
                val intent = Intent(activity, RushDetailActivity::class.java)
                intent.putExtra("bean", bean as Serializable)
                startActivityForResult(intent, 273)
            }
        }

        refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        setOpenEventBus(true)
    }

    /**
     * Both handlers share a name, and EventBus picks one by the event's type; MAIN delivery runs
     * loadData on the UI thread, where it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityEvent(event: RushSuccessEvent) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityEvent(event: RefundSuccessEvent) {
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, such as the user backing out of the detail screen, leaves the list as
        // it is.
        if (requestCode == 273 && resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    override fun onDestroyView() {
        rl_qianggou?.cancelRowCountdowns()
        super.onDestroyView()
    }

    /**
     * Always asks for page 1 and replaces the whole list with it, so rows are never appended or
     * paged.
     */
    private fun loadData() {
        HttpMethods.getInstance().getMyRushList(1, object : Subscriber<MyRushListResponse>() {
            override fun onCompleted() {
                // The spinner is stopped on completion and on error.
                if (refresh?.isRefreshing == true) {
                    refresh.isRefreshing = false
                }
            }

            override fun onError(e: Throwable) {
                // refresh is null-checked because the reply can arrive after the fragment's views
                // are gone.
                if (refresh?.isRefreshing == true) {
                    refresh.isRefreshing = false
                }
                // The list keeps whatever rows it showed before the failure.
                ToastHelper.showToast(e.message, activity)
            }

            override fun onNext(response: MyRushListResponse) {
                // Replies with any other code are dropped without a message, leaving the current
                // rows in place.
                if (response.code == 200) {
                    rushListAdapter.setNewData(response.data)
                }
            }
        })
    }

    class MyRushAdapter(data: List<MyRushListResponse.DataBean>) : BaseQuickAdapter<MyRushListResponse.DataBean, BaseViewHolder>(R.layout.item_qianggou_yuyue, data) {

        override fun convert(helper: BaseViewHolder, item: MyRushListResponse.DataBean) {
            ImageLoaderManager.getInstance().displayImage(item.pic, helper.getView<ImageView>(R.id.iv))

            // subscribe_time is in seconds, hence the ×1000 before formatting; kind_time is shown
            // as an hour, so 14 becomes 14:00.
            helper.setText(R.id.tv_time, "预约抢购时间" + DateUtil.ToYMD_bySymbolDivide(item.subscribe_time.toLong() * 1000) + " " + item.kind_time + ":00")
                    .setText(R.id.tv_des, item.goods_name)
                    .setText(R.id.tv_count, "数量\nX" + item.buy_num)
                    .setText(R.id.tv_price, "预约价:¥" + item.price)
                    .setText(R.id.tv_order, "订单号:" + item.order_no)

            var tv = helper.getView<TextView>(R.id.countdown_time)
            var tv2 = helper.getView<TextView>(R.id.btn_rush)
            // Registering these routes their taps to the fragment's setOnItemChildClickListener.
            helper.addOnClickListener(R.id.btn)
                    .addOnClickListener(R.id.btn_rush)

            // The target is subscribe_time converted to milliseconds plus kind_time hours in
            // milliseconds, minus the current time. If that target lies 5,430,000 ms ahead, end is
            // 5,430,000 and the timer runs for about one and a half hours.
            var end = item.subscribe_time.toLong() * 1000 + item.kind_time.toInt() * 60 * 60 * 1000 - System.currentTimeMillis()

            if (end > 0) {
                // The timer is only created here and parked in the view's tag; it starts in
                // onViewAttachedToWindow and is cancelled in onViewDetachedFromWindow.
                tv.tag = object : CountDownTimer(end, 1000) {
                    override fun onFinish() {
                        tv.text = "已开抢"
                        tv2.visibility = View.VISIBLE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val format = SimpleDateFormat("mm 分 ss 秒")
                        // Formatting the remaining milliseconds as a date in GMT makes mm:ss
                        // read as a duration. The hours are counted separately, so a wait of
                        // 25 hours shows as 25.
                        format.timeZone = TimeZone.getTimeZone("GMT+00:00")
                        // With 5,430,000 ms left, the hour part is 5,430,000 / 3,600,000 = 1, so
                        // the text reads 距抢购 01 小时 30 分 30 秒.
                        val s = "距抢购 " + String.format("%02d", millisUntilFinished / (60 * 60 * 1000)) + " 小时 " + format.format(millisUntilFinished)
                        tv.text = DensityUtil.setNumColor(s)
                    }
                }
                // The rush button stays hidden until onFinish, or a start time already past, shows
                // it.
                tv2.visibility = View.GONE
            } else {
                // Clearing the tag keeps the attach hook from starting a timer left over from an
                // earlier binding of this recycled view.
                tv.tag = null
                tv.text = "已开抢"
                tv2.visibility = View.VISIBLE
            }
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            val view = holder.getView<TextView>(R.id.countdown_time)
            if (view?.tag != null) {
                // Rebinding recomputes end from the current time and puts a fresh timer in the
                // tag, so a row scrolled back into view shows the right remaining time. Header
                // rows are subtracted from the layout position to get the data index.
                getItem(holder.layoutPosition - headerLayoutCount)?.let { convert(holder, it) }
            }
            // If the rebind found the start time already passed, the tag is now null and no timer
            // starts.
            val tv_updata = view?.tag as CountDownTimer?
            if (tv_updata != null) {
                tv_updata.start()
            }
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            val view = holder.getView<TextView>(R.id.countdown_time)
            val tv_updata = view?.tag as CountDownTimer?
            if (tv_updata != null) {
                // Cancelling on detach stops off-screen rows from ticking and writing into views
                // that may be rebound to another item.
                tv_updata.cancel()
            }
            super.onViewDetachedFromWindow(holder)
        }
    }
}
