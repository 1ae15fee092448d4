/*
 * Shows the user's rush-purchase orders in a swipe-to-refresh list and lets each row be picked up,
 * consigned or paid at the wholesale price. Setup binds MyRushAdapter, wires the click handlers,
 * then loads the list and the cash setting. The cash setting arrives asynchronously into
 * cash_force and is read later, when the wholesale pay dialog opens. Pick-up and consign both end
 * in changeOrderStatus, which posts an event and reloads the list on success; a RushSuccessEvent
 * also triggers a reload. Rows with status "8" keep a CountDownTimer in the countdown view's tag,
 * which the adapter starts when the row is attached and cancels when it is detached.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.SecondApplication
import com.valvatro.dexin.anxinui.bean.request.SetRushStatusRequest
import com.valvatro.dexin.anxinui.bean.response.GetCashSetResponse
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse.DataBean
import com.valvatro.dexin.anxinui.event.ConsignSuccessEvent
import com.valvatro.dexin.anxinui.event.PickSuccessEvent
import com.valvatro.dexin.anxinui.event.RushSuccessEvent
import com.valvatro.dexin.secondui.activity.my.wallet.PayPwdCodeActivity
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.secondui.pay.PayDialogFragment
import com.valvatro.dexin.secondui.util.DateUtil
import com.valvatro.dexin.secondui.util.ImageLoaderManager
import com.valvatro.dexin.secondui.util.MyUtils
import com.valvatro.dexin.secondui.util.ShowPayPswDialogUtils
import com.valvatro.dexin.secondui.util.ToastHelper
import com.valvatro.dexin.secondui.view.BaseEmptyView
import com.valvatro.dexin.server.widget.LoadDialog
import com.valvatro.dexin.utils.DensityUtil

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

/**
 * 抢购订单列表
 */
class ListRushFragment : BaseFragment() {
    /**
     * This is the same list handed to the adapter below; later loads replace the rows through
     * setNewData rather than editing this list directly.
     */
    var datas: MutableList<DataBean> = ArrayList()
    var rushListAdapter: MyRushAdapter = MyRushAdapter(datas)
    /**
     * Stays "0" until getcashset answers, so a wholesale payment opened before then is built with
     * onlyCash false.
     */
    var cash_force = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qianggou, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setOpenEventBus(true)
        requireView().findViewById<RecyclerView>(R.id.rl_qianggou).layoutManager = LinearLayoutManager(activity)
        rushListAdapter.bindToRecyclerView(requireView().findViewById(R.id.rl_qianggou))
        val baseEmptyView = BaseEmptyView(activity, R.drawable.empty_cart)
        baseEmptyView.setType(3)
        rushListAdapter.setEmptyView(baseEmptyView)
        // Runs only after the view exists, because it looks up the refresh layout through
        // requireView; the two loads start afterwards and do not depend on each other.
        attachListener()
        getDatas_2()
        getcashset()
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView, while the RecyclerView can still be looked up; the
        // safe calls skip it when there is no view.
        view?.findViewById<RecyclerView>(R.id.rl_qianggou)?.cancelRowCountdowns()
        super.onDestroyView()
    }

    private fun getcashset() {
        HttpMethods.getInstance().invokeAnXin(HttpMethods.getInstance().anXinInterface
            .getcashset(), object : HttpMethods.RequestListener<GetCashSetResponse> {
            override fun onResponse(t: GetCashSetResponse) {
                // The value is only stored here; showRushPayDialog reads it when it builds the
                // onlyCash flag.
                cash_force = t.cash_force
            }

            override fun onFailed(msg: String) {
                showMsg(msg)
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityEvent(event: RushSuccessEvent) {
        // Any RushSuccessEvent reloads the whole list from the server.
        getDatas_2()
    }

    private fun attachListener() {
        rushListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DataBean
            if (bean != null) {
                // Tapping the row body opens the order screen with the whole row bean passed as a
                // Serializable extra.
                val intent = Intent(activity, OrderActivity::class.java)
                intent.putExtra("bean", bean as Serializable)
                startActivity(intent)
            }
        }
        // Child clicks come only from the three buttons registered in convert. Each click builds a
        // status request from the row's order id and order number, and isFastClick drops repeated
        // taps.
        rushListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as DataBean
            if (bean != null) {
                val request = SetRushStatusRequest()
                request.order_id = bean.order_id.toString()
                request.order_no = bean.order_no
                when (view.id) {
                    // Pick-up (status 5) does not send at once: it must first pass the
                    // confirmation dialog and the pay-password check in showDialog.
                    R.id.btn_tihuo -> if (!MyUtils.getInstance().isFastClick) {
                        request.status = 5
                        showDialog(request)
                    }
                    // Consign (status 3) is sent immediately, with no confirmation step.
                    R.id.btn -> if (!MyUtils.getInstance().isFastClick) {
                        request.status = 3    // 寄售
                        changeOrderStatus(request)
                    }
                    R.id.btn_pifa -> if (!MyUtils.getInstance().isFastClick) {
                        showRushPayDialog(
                            bean.order_no,
                            bean.order_id,
                            bean.pifa_price,
                            bean.kind_id
                        )  // 批发支付
                    }
                }
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getDatas_2()
                }
            })
    }

    // 显示支付框
    private fun showRushPayDialog(
        order_on: String,
        order_id: String,
        price: String,
        kind_id: String
    ) {
        val frag = PayDialogFragment()
        val args = Bundle()
        args.putString("Increment_id", order_on)
        args.putString("order_id", order_id)
        args.putString("price", price)
        args.putString("type", "pay_rush_pifa")
        // Example: cash_force "1" with kind_id "2" gives true. Either kind_id "1" or cash_force
        // "0" gives false.
        args.putBoolean("onlyCash", "1" == cash_force && kind_id != "1")
        frag.arguments = args
        frag.show(childFragmentManager, "payDialogFragment")
    }

    /**
     * Confirming the pick dialog either sends the user to set a pay password or asks for it; the
     * status change runs only after the password dialog reports success.
     */
    private fun showDialog(request: SetRushStatusRequest) {
        val addAddressDialog = PickDialog()
        addAddressDialog.show(childFragmentManager, "show")
        addAddressDialog.setSurePickGoodListener(object : PickDialog.SurePickGoodListener {
            override fun surePick() {
                // Read from the "config" preferences with false as the default, so a missing entry
                // is treated as no password set.
                val isSetPayPwd =
                    SecondApplication.getInstance().getSharedPreferences("config", 0)
                        .getBoolean("isSetPayPwd", false)
                if (!isSetPayPwd) {
                    // 去设置支付密码
                    showMsg("请先设置支付密码")
                    val intent = Intent(activity, PayPwdCodeActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                } else {
                    val instance = ShowPayPswDialogUtils.getInstance()
                    instance.setFinalListener(object : ShowPayPswDialogUtils.OnFinalListener {
                        override fun Success(pwd: String?, payType: String?) {
                            // The entered password and pay type are not used here; the dialog's
                            // success alone triggers the status request.
                            changeOrderStatus(request)
                        }

                    })
                    instance.showPayPswDialog(
                        activity,
                        childFragmentManager,
                        "TH",
                        "0"
                    )
                }
            }
        })
    }

    fun changeOrderStatus(request: SetRushStatusRequest) {
        // The loading dialog is dismissed on both the success path and the failure path below.
        LoadDialog.show(context)
        HttpMethods.getInstance().invokeAnXin(
            HttpMethods.getInstance().setRushStatus(request),
            object : HttpMethods.RequestListener<Any> {
                override fun onResponse(t: Any) {
                    LoadDialog.dismiss(context)
                    // Only statuses 3 and 5 post an event and show a message, but every success
                    // reloads the list.
                    if (request.status == 3) {
                        EventBus.getDefault().post(ConsignSuccessEvent())
                        showMsg("寄售成功")
                    } else if (request.status == 5) {
                        EventBus.getDefault().post(PickSuccessEvent())
                        showMsg("提货成功")
                    }
                    getDatas_2()
                }

                override fun onFailed(errCode: String?) {
                    LoadDialog.dismiss(context)
                    ToastHelper.showToast(errCode, context)
                }

            })
    }

    private fun getDatas_2() {
        // The Subscriber runs both outcomes; onNext fills the adapter and onCompleted or onError
        // stop the spinner started by a pull-to-refresh.
        HttpMethods.getInstance().getMyRushList(
            2,
            object : Subscriber<MyRushListResponse>() {
                // Both onCompleted and onError stop the refresh spinner while the view exists;
                // onError also shows the failure.
                override fun onCompleted() {
                    val refresh = view?.findViewById<SwipeRefreshLayout>(R.id.refresh) ?: return
                    if (refresh.isRefreshing) {
                        refresh.isRefreshing =
                            false
                    }
                }

                override fun onError(e: Throwable) {
                    val refresh = view?.findViewById<SwipeRefreshLayout>(R.id.refresh) ?: return
                    refresh.isRefreshing = false
                    ToastHelper.showToast(e.message, context)
                }
                override fun onNext(response: MyRushListResponse) {
                    // Any other code leaves the current rows unchanged and shows no message.
                    if (response.code == 200) {
                        rushListAdapter.setNewData(response.data)
                    }
                }
            })
    }

    class MyRushAdapter(data: List<DataBean>) :
        BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_qianggou_qianggou, data) {
        /**
         * Each bind fully resets the row's visibility and countdown tag for its status, since
         * holders are reused between rows with different statuses.
         */
        override fun convert(helper: BaseViewHolder, item: DataBean) {
            ImageLoaderManager.getInstance().displayImage(
                item.pic,
                helper.getView<ImageView>(R.id.iv)
            )
            helper.setText(R.id.tv_des, item.goods_name)
                .setText(R.id.tv_count, "数量\nX" + item.buy_num)
                .setText(R.id.tv_order, "订单号:" + item.order_no)
            helper.addOnClickListener(R.id.btn_tihuo)
            helper.addOnClickListener(R.id.btn)
            helper.addOnClickListener(R.id.btn_pifa)
            val tv_time = helper.getView<TextView>(R.id.countdown_time)
            val btn_tihuo = helper.getView<TextView>(R.id.btn_tihuo)
            val btn = helper.getView<TextView>(R.id.btn)
            val btn_pifa = helper.getView<TextView>(R.id.btn_pifa)
            if ("8" == item.status) {
                // 倒计时
                // 只显示批发支付
                tv_time.visibility = View.VISIBLE
                btn_pifa.visibility = View.VISIBLE
                btn_tihuo.visibility = View.GONE
                btn.visibility = View.GONE
                // snagging_time is in seconds and rush_consign_day in days. Example: 1,000,000 s
                // and 2 days give 1,000,000,000 + 172,800,000 = 1,172,800,000 ms.
                val consignTime =
                    java.lang.Long.valueOf(item.snagging_time) * 1000L + java.lang.Long.valueOf(
                        item.rush_consign_day
                    ) * 24 * 60 * 60 * 1000
                helper.setText(R.id.tv_time, "批发结束时间" + DateUtil.ToYMDHMS_bySymbolDivide(consignTime))
                    .setText(R.id.tv_price, "批发价:¥" + item.pifa_price)
                val countDownTime = consignTime - System.currentTimeMillis()
                // At one second or less, no timer is made and the row shows zero at once; with a
                // null tag, onViewAttachedToWindow has nothing to start.
                if (countDownTime > 1000) {
                    // The timer is only created and stored here, not started;
                    // onViewAttachedToWindow starts it once the row is on screen.
                    tv_time.tag = object : CountDownTimer(countDownTime, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Over a day the parts are split by hand. Example: 90,061,000 ms gives
                            // 1 day, 1 hour, 1 minute, 1 second.
                            if (millisUntilFinished > 24 * 3600 * 1000L) {
                                val day = millisUntilFinished / (24 * 3600 * 1000L)
                                val hour = (millisUntilFinished - day * 24 * 3600 * 1000) / (3600 * 1000L)
                                val minute = (millisUntilFinished - day * 24 * 3600 * 1000L - hour * 3600 * 1000L) / (60 * 1000L)
                                val offset =
                                    (millisUntilFinished - day * 86400000L - hour * 3600000L - minute * 60000L) / 1000
                                val timeText = String.format("距批发结束%s天%s小时%s分%s秒", day, hour, minute, offset)
                                tv_time.text = DensityUtil.setNumColor(timeText)
                            } else {
                                // Under a day the remaining milliseconds are formatted as a time
                                // of day. The GMT+00:00 zone keeps a local offset from being added
                                // to the hours. The non-Latin text in the pattern is copied
                                // literally.
                                val df = SimpleDateFormat("距批发结束0天HH小时mm分ss秒")
                                val tz = TimeZone.getTimeZone("GMT+00:00")
                                df.timeZone = tz
                                val timeText: String = df.format(millisUntilFinished)
                                tv_time.text = DensityUtil.setNumColor(timeText)
                            }
                        }

                        override fun onFinish() {
                            val timeText = "距批发结束0天0小时0分0秒"
                            tv_time.text = DensityUtil.setNumColor(timeText)
                        }
                    }
                } else {
                    tv_time.tag = null
                    val timeText = "距批发结束0天0小时0分0秒"
                    tv_time.text = DensityUtil.setNumColor(timeText)
                }
            } else {
                // Clearing the tag matters when a recycled holder that once showed a countdown is
                // bound to a row of another status.
                tv_time.tag = null
                tv_time.visibility = View.GONE
                btn_pifa.visibility = View.GONE
                btn_tihuo.visibility = View.VISIBLE
                btn.visibility = View.VISIBLE
                helper.setText(
                    R.id.tv_time,
                    "抢购时间" + DateUtil.ToYMDHMS_bySymbolDivide(java.lang.Long.valueOf(item.snagging_time) * 1000L)
                )
                    .setText(R.id.tv_price, "预约抢购价:¥" + item.price)
            }
        }

        /**
         * Attaching re-runs convert, which stores a new timer in the tag, before the start call.
         */
        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            val countdownTime = holder.getView<TextView>(R.id.countdown_time)
            // Rebuilds the timer so the remaining time is taken from now, not from the last bind.
            if (countdownTime?.tag is CountDownTimer) {
                // layoutPosition counts header rows, so subtracting headerLayoutCount gives the
                // data index; the let skips the rebind when no item is returned.
                getItem(holder.layoutPosition - headerLayoutCount)?.let { convert(holder, it) }
            }
            (countdownTime?.tag as CountDownTimer?)?.start()
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            // Cancelling on detach stops the timer from writing into a TextView that the recycler
            // may reuse for another row.
            val countdownTime = holder.getView<TextView>(R.id.countdown_time)
            (countdownTime?.tag as CountDownTimer?)?.cancel()
            super.onViewDetachedFromWindow(holder)
        }


    }
}
