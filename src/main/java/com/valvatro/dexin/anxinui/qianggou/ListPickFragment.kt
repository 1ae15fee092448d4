/*
 * Shows the user's rush-purchase orders in a pull-to-refresh list and lets them act on each order
 * by its status. Each load first fetches the exchange setting to get exchange_hour, then fetches
 * the order list and hands it to MyRushAdapter, so the countdowns use the window just fetched.
 * Pending-shipment rows keep a CountDownTimer in the countdown view's tag; the adapter starts it
 * when the row attaches and cancels it when the row detaches. Row buttons lead to a receipt
 * confirmation or a password-checked exchange, and each successful call, as well as a
 * PickSuccessEvent, reloads the list through getDatas_2.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.request.RushOrderRequest
import com.valvatro.dexin.anxinui.bean.response.GetExchangeSetResponse
import com.valvatro.dexin.anxinui.bean.response.ManualreceiptResponse
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse
import com.valvatro.dexin.anxinui.event.PickSuccessEvent
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.secondui.pay.InputPayPswDialog
import com.valvatro.dexin.secondui.util.DateUtil
import com.valvatro.dexin.secondui.util.ImageLoaderManager
import com.valvatro.dexin.secondui.util.ToastHelper
import com.valvatro.dexin.secondui.view.BaseEmptyView
import com.valvatro.dexin.server.widget.LoadDialog
import com.valvatro.dexin.utils.DensityUtil

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_qianggou.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

/**
 *@Describe:待发货-已发货-已完成
 */
class ListPickFragment : BaseFragment() {

    /**
     * Initial backing list handed to the adapter; later loads replace the adapter's rows through
     * setNewData rather than filling this list.
     */
    var datas: MutableList<MyRushListResponse.DataBean> = ArrayList()
    /**
     * Created at construction, before any view exists; it is bound to the RecyclerView in
     * onActivityCreated.
     */
    var rushListAdapter: MyRushAdapter = MyRushAdapter(datas)
    /**
     * Length of the exchange window in hours, added to snagging_time to find each pending order's
     * deadline. It stays 0 until getDatas_2 gets a response.
     */
    var exchange_hour = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qianggou, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout manager is set before the adapter is bound, so the list can lay out rows as
        // soon as data arrives.
        rl_qianggou.layoutManager = LinearLayoutManager(requireActivity())
        rushListAdapter.bindToRecyclerView(rl_qianggou)
        var baseEmptyView = BaseEmptyView(requireActivity(), R.drawable.empty_cart)
        baseEmptyView.setType(3)
        rushListAdapter.emptyView = baseEmptyView
        // Initial load; the refresh listener on the next line repeats the same two-step load.
        getDatas_2()
        refresh.setOnRefreshListener { getDatas_2() }
        setOpenEventBus(true)
        // Child clicks only fire for view ids the adapter registered with addOnClickListener: btn
        // on shipped rows and btn_exchange on pending rows.
        rushListAdapter.setOnItemChildClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as MyRushListResponse.DataBean
            if (bean != null) {
                if (view.id == R.id.btn) {
                    AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                            .setMessage("是否确认收货？")
                            .setPositiveButton("确认") { di, _ ->
                                manualreceipt(bean.order_id, bean.order_no)
                                di.dismiss()
                            }
                            .setNegativeButton("取消") { di, _ -> di.dismiss() }
                            .create()
                            .show()
                } else if (view.id == R.id.btn_exchange) {
                    var builder = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme).setTitle("提示")
                    // The prompt shows bean.price as the voucher amount the order would be
                    // exchanged for.
                    builder.setMessage(String.format("该商品可置换成%s换购卷，置换后该商品将不会发货，确定置换吗？", bean.price))
                            .setPositiveButton("确认") { di, _ ->
                                di.dismiss()
                                // The confirm dialog is dismissed before the password dialog
                                // opens, so the two are never shown at once.
                                exchangeRush(bean.order_id)
                            }
                            .setNegativeButton("取消") { di, _ -> di.dismiss() }
                            .create()
                            .show()
                }
            }
        }

        // A tap anywhere else on a row opens OrderActivity with the whole bean passed as a
        // Serializable extra under the key "bean".
        rushListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as MyRushListResponse.DataBean
            if (bean != null) {
                var intent = Intent(requireActivity(), OrderActivity::class.java)
                intent.putExtra("bean", bean as Serializable)
                startActivity(intent)
            }
        }
    }


    override fun onDestroyView() {
        // Called on the list before super.onDestroyView runs; the ?. skips the call when the list
        // view is not found.
        rl_qianggou?.cancelRowCountdowns()
        super.onDestroyView()
    }

    //置换
    fun exchangeRush(orderId: String?) {
        var inputPayPswDialog = InputPayPswDialog.newInstance("exchangeRush", "")
        // The exchange request is only sent from the Success callback, that is, after the password
        // dialog reports success.
        inputPayPswDialog.setFinalListener(object : InputPayPswDialog.onFinalListener {
            override fun Success(pass: String?, money: String?) {
                val httpMethods = HttpMethods.getInstance()
                httpMethods.invokeAnXin(
                        httpMethods.anXinInterface.exchangerush(httpMethods.requestBodyHelper.exchangerush(orderId)),
                        object : HttpMethods.RequestListener<String> {
                            override fun onResponse(t: String?) {
                                showMsg("置换成功")
                                // Reloads the list so the exchanged order shows its new status.
                                getDatas_2()
                            }

                            override fun onFailed(msg: String?) {
                                showMsg(msg)
                            }
                        })
            }

            // Fail only shows a message; no exchange request is sent.
            override fun Fail() {
                showMsg("密码错误")
            }

        })
        inputPayPswDialog.show(childFragmentManager, "exchangeRush")
    }

    /**
     * EventBus delivers this on the main thread, so reloading here can touch views; registration
     * is requested through setOpenEventBus in onActivityCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityEvent(event: PickSuccessEvent) {
        getDatas_2();
    }

    /**
     * Two requests in a chain: the exchange setting must arrive before the list, because convert
     * reads exchange_hour when it builds each countdown.
     */
    fun getDatas_2() {
        val httpMethods = HttpMethods.getInstance()
        httpMethods.invokeAnXin(httpMethods.anXinInterface.getexchangeset(), object : HttpMethods.RequestListener<GetExchangeSetResponse> {
            override fun onResponse(t: GetExchangeSetResponse?) {
                // exchange_hour is converted with toInt and stored before the list request starts.
                exchange_hour = t!!.exchange_hour.toInt()
                getListData(httpMethods)
            }

            override fun onFailed(msg: String?) {
                // On failure the list request is never made, so the old rows stay; the spinner is
                // stopped only if it is running, and the message is shown as a toast.
                if (view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing == true) {
                    view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing = false
                }
                ToastHelper.showToast(msg, activity)
            }

        })
    }

    private fun getListData(httpMethods: HttpMethods) {
        datas.clear()
        // The list is requested with the fixed argument 5.
        httpMethods.getMyRushList(5, object : Subscriber<MyRushListResponse>() {
            override fun onCompleted() {
                // The refresh spinner stops when the stream completes. onError stops it as well.
                if (view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing == true) {
                    view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing = false
                }
            }

            override fun onNext(t: MyRushListResponse) {
                // Only a code of 200 replaces the rows; any other code leaves the current rows as
                // they are.
                if (t.code == 200) {
                    rushListAdapter.setNewData(t.data)
                }
            }

            override fun onError(e: Throwable) {
                if (view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing == true) {
                    view?.findViewById<SwipeRefreshLayout?>(R.id.refresh)?.isRefreshing = false
                }
                ToastHelper.showToast(e.message, activity)
            }

        })
    }

    fun manualreceipt(order_id: String, order_no: String) {
        // The loading dialog is closed in onCompleted and in onError.
        LoadDialog.show(activity)
        val confirmOrderBean = RushOrderRequest(order_id, order_no)
        HttpMethods.getInstance().manualreceipt(confirmOrderBean, object : Subscriber<ManualreceiptResponse>() {
            override fun onNext(t: ManualreceiptResponse?) {
                // A non-200 code shows nothing, but onCompleted still closes the loading dialog.
                if (t!!.code == 200) {
                    Log.e("确认收货成功", "确认收货成功")
                    ToastHelper.showToast("确认收货成功", activity)
                    // Reloads so the order moves from shipped to its new status.
                    getDatas_2()
                }
            }

            override fun onCompleted() {
                LoadDialog.dismiss(activity)
            }

            override fun onError(e: Throwable) {
                LoadDialog.dismiss(activity)
                ToastHelper.showToast(e.message, activity)
            }

        })
    }

    /**
     * Binds each order to item_qianggou_tihuo; as an inner class it reads the fragment's
     * exchange_hour when building countdowns.
     */
    inner class MyRushAdapter(data: List<MyRushListResponse.DataBean>) : BaseQuickAdapter<MyRushListResponse.DataBean, BaseViewHolder>(R.layout.item_qianggou_tihuo, data) {

        override fun convert(helper: BaseViewHolder?, item: MyRushListResponse.DataBean) {
            ImageLoaderManager.getInstance().displayImage(item.pic, helper!!.getView<ImageView>(R.id.iv))
            // item.time is in seconds and is multiplied by 1000 for the date formatter.
            var startTime = item.time.toLong() * 1000
            helper!!.setText(R.id.tv_time, "提货时间" + DateUtil.ToYMDHMS_bySymbolDivide(startTime))
                    .setText(R.id.tv_des, item.goods_name)
                    .setText(R.id.tv_count, "数量\nX" + item.buy_num)
                    .setText(R.id.tv_price, "抢购价:¥" + item.price)
                    .setText(R.id.tv_order, "订单号:" + item.order_no)

            val status = helper.getView<TextView>(R.id.status)
            val btn = helper.getView<TextView>(R.id.btn)
            val clStatus = helper.getView<ConstraintLayout>(R.id.cl_status)
            val countdownTime = helper.getView<TextView>(R.id.countdown_time)
            // Rows with status 5 are pending shipment, 6 shipped, 7 completed; any other status
            // hides the status label, the countdown and the button.
            when (item.status.toInt()) {
                5 -> {
                    status.setText("待发货")
                    btn.visibility = View.GONE
                    var nowTime = System.currentTimeMillis()
                    // Deadline = (snagging_time + exchange_hour × 3600) × 1000 ms, minus now. For
                    // example, a deadline 90 minutes ahead gives cdt = 5,400,000 ms.
                    var cdt = (item.snagging_time.toLong() + exchange_hour * 60 * 60) * 1000 - nowTime
                    setTile(status, clStatus, countdownTime, cdt)
                    helper.addOnClickListener(R.id.btn_exchange)
                }
                6 -> {
                    // Rows are recycled, so a row that once held a pending timer must drop it
                    // here, or onViewAttachedToWindow would start a stale timer.
                    countdownTime.tag = null
                    clStatus.visibility = View.GONE
                    status.visibility = View.VISIBLE
                    status.setText("已发货")
                    btn.setText("确认收货")
                    helper.addOnClickListener(R.id.btn)
                    btn.visibility = View.VISIBLE
                }
                7 -> {
                    countdownTime.tag = null
                    clStatus.visibility = View.GONE
                    status.visibility = View.VISIBLE
                    status.setText("已完成")
                    btn.setText("收货")
                    // A completed row sets the button text but keeps the button hidden.
                    btn.visibility = View.GONE
                }
                else -> {
                    countdownTime.tag = null
                    clStatus.visibility = View.GONE
                    status.visibility = View.GONE
                    btn.visibility = View.GONE
                }
            }
        }

        /**
         * Chooses between the plain status label and the countdown panel; a positive cdt builds a
         * timer but does not start it, because onViewAttachedToWindow starts it.
         */
        private fun setTile(status: TextView, clStatus: ConstraintLayout, countdownTime: TextView, cdt: Long) {
            // The window has passed, so no timer is stored and the status label shows instead.
            if (cdt <= 0) {
                countdownTime.tag = null
                clStatus.visibility = View.GONE
                status.visibility = View.VISIBLE
            } else {
                clStatus.visibility = View.VISIBLE
                status.visibility = View.GONE
                countdownTime.tag = object : CountDownTimer(cdt, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Over one day, hours are totalled by hand: 90,061,000 ms gives day 1, h
                        // 1, m 1, s 1, shown as 25 hours, 1 minute, 1 second.
                        if (millisUntilFinished > 24 * 60 * 60 * 1000) {
                            val time = millisUntilFinished
                            val day = time / (24 * 60 * 60 * 1000)
                            val h = (time - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                            val m = (time - day * (24 * 60 * 60 * 1000) - h * (60 * 60 * 1000)) / (60 * 1000)
                            val s = (time - day * (24 * 60 * 60 * 1000) - h * (60 * 60 * 1000) - m * (60 * 1000)) / 1000
                            countdownTime.setText(DensityUtil.setNumColor(String.format("可换成购物券剩余时间%s小时%s分%s秒", day * 24 + h, m, s)))
                        } else {
                            // Under one day the remaining milliseconds are formatted as a time of
                            // day in GMT+0, so 5,400,000 ms reads 01:30:00 with no time-zone
                            // shift.
                            val formatter = SimpleDateFormat("可换成购物券剩余时间HH小时mm分ss秒")
                            formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
                            countdownTime.setText(DensityUtil.setNumColor(formatter.format(millisUntilFinished)))
                        }
                    }

                    // When the timer ends, the row switches back to the status label and the tag
                    // is cleared so the finished timer is not restarted on attach.
                    override fun onFinish() {
                        clStatus.visibility = View.GONE
                        status.visibility = View.VISIBLE
                        countdownTime.tag = null
                    }
                }
            }
        }

        /**
         * Restarts the stored countdown when a row scrolls back into view. The row is bound again
         * first, so the timer runs from the time actually left.
         */
        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            // Rows without a countdown view get null here and are skipped.
            holder.getView<TextView>(R.id.countdown_time)?.let {
                if (it.tag != null) {
                    // The adapter position minus the header count gives the data index; convert
                    // replaces the tag with a timer built from the time left now.
                    getItem(holder.adapterPosition - headerLayoutCount)?.let { item -> convert(holder, item) }
                }
                (it.tag as CountDownTimer?)?.start()
            }
        }

        /**
         * Cancels the timer of a row leaving the screen so it stops ticking; the tag is kept, so
         * the next attach rebuilds and restarts it.
         */
        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            holder.getView<TextView>(R.id.countdown_time)?.let {
                (it.tag as CountDownTimer?)?.cancel()
            }
            super.onViewDetachedFromWindow(holder)
        }
    }
}
