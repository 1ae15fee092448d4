/*
 * Shows the user's consignment list from the server, with a countdown on each row until its profit
 * share is due. The fragment loads the list when it is created, on pull-to-refresh, and whenever a
 * ConsignSuccessEvent arrives; each successful reply replaces the adapter's data. In convert, the
 * adapter builds a CountDownTimer for each row that has not yet expired and stores it in the
 * countdown TextView's tag. The timer is started when the row is attached to the window and
 * cancelled when it is detached. Tapping a row opens OrderActivity with that row's bean.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse
import com.valvatro.dexin.anxinui.event.ConsignSuccessEvent
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.secondui.util.DateUtil
import com.valvatro.dexin.secondui.util.ImageLoaderManager
import com.valvatro.dexin.secondui.util.ToastHelper
import com.valvatro.dexin.secondui.view.BaseEmptyView
import com.valvatro.dexin.utils.DensityUtil

import java.text.SimpleDateFormat
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_qianggou.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscriber

class ListConsignmentFragment : BaseFragment() {

    var datas: List<MyRushListResponse.DataBean> = ArrayList()
    /**
     * The adapter is built from the empty datas list at field initialisation. It only shows rows
     * once getDatas_2 calls setNewData.
     */
    var rushListAdapter: MyRushAdapter = MyRushAdapter(datas)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_qianggou, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rl_qianggou.layoutManager = LinearLayoutManager(activity)
        // The layout manager has to be set before the adapter is bound, or the list cannot lay out
        // its rows.
        rushListAdapter.bindToRecyclerView(rl_qianggou)
        var view = BaseEmptyView(activity, R.drawable.empty_cart);
        view.type = 3;
        rushListAdapter.emptyView = view;
        getDatas_2()

        refresh.setOnRefreshListener {
            getDatas_2()
        }


        isOpenEventBus = true;
        rushListAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getItem(position) as MyRushListResponse.DataBean
            if (bean != null) {
                val intent = Intent(activity, OrderActivity::class.java)
                intent.putExtra("bean", bean)   //传递商品数据
                startActivity(intent)
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivityEvent(event: ConsignSuccessEvent) {
        // Runs on the main thread (ThreadMode.MAIN), so the reload and any adapter update it
        // starts begin on the UI thread.
        getDatas_2();
    }

    override fun onDestroyView() {
        rl_qianggou?.cancelRowCountdowns()
        super.onDestroyView()
    }

    /**
     * Both the refresh listener and the event handler use this one method, so every reload goes
     * through the same success, error and completion handling.
     */
    private fun getDatas_2() {
        HttpMethods.getInstance().getMyRushList(3, object : Subscriber<MyRushListResponse>() {
            override fun onCompleted() {
                // onCompleted is where the pull-to-refresh spinner is stopped. The onError path
                // stops it as well.
                if (refresh?.isRefreshing == true) {
                    refresh.isRefreshing = false
                }
            }

            override fun onError(e: Throwable) {
                Log.e("ListConsignment", "getMyRushList failed", e)
                if (refresh?.isRefreshing == true) {
                    refresh.isRefreshing = false
                }
                ToastHelper.showToast(e.message, activity)
            }

            override fun onNext(response: MyRushListResponse) {
                // Any reply code other than 200 leaves the current rows unchanged and shows no
                // message.
                if (response.code == 200) {
                    rushListAdapter.setNewData(response.data);
                }

            }

        })
    }


    /**
     * The cast works because datas is an ArrayList. BaseQuickAdapter needs a mutable list.
     */
    class MyRushAdapter(data: List<MyRushListResponse.DataBean>) : BaseQuickAdapter<MyRushListResponse.DataBean, BaseViewHolder>(R.layout.item_qianggou_jishou, data as MutableList<MyRushListResponse.DataBean>) {

        override fun convert(helper: BaseViewHolder, item: MyRushListResponse.DataBean) {
            ImageLoaderManager.getInstance().displayImage(item.pic, helper.getView(R.id.iv))
            helper.setText(R.id.tv_des, item.goods_name)
                    .setText(R.id.tv_count, "数量" + "\n" + "X" + item.buy_num)
                    .setText(R.id.tv_price, "抢购价:¥" + item.price)
                    .setText(R.id.time, "寄售时间:" + DateUtil.ToYMDHMS_bySymbolDivide(item.harvest_time.toLong() * 1000));

            helper.setText(R.id.tv_shichang, String.format("寄售时长:%s天", item.harvest_day))
                    .setText(R.id.tv_shouyi, String.format("预期收益:¥%s", item.harvest_get))
            val ivStauts = helper.getView<ImageView>(R.id.iv_status)
            //距离成功时间多长
            val now = System.currentTimeMillis();
            // harvest_time is in seconds, so the days are added in seconds before converting to
            // milliseconds. For example, harvest_time=1,000,000 and harvest_day=2 gives
            // (1,000,000+172,800)*1000 = 1,172,800,000 ms.
            val harvestTime = (item.harvest_time.toLong() + item.harvest_day.toInt() * 24 * 60 * 60L) * 1000
            val timeTv = helper.getView<TextView>(R.id.countdown_time)
            if (now > harvestTime) {
                ivStauts.setBackgroundResource(R.mipmap.ic_yifenrun)
                timeTv.setVisibility(View.GONE)
                // Clearing the tag means onViewAttachedToWindow neither rebuilds nor starts a
                // timer for an expired row.
                timeTv.setTag(null)
            } else {//设置时间
                ivStauts.setBackgroundResource(R.mipmap.ic_daifenrun)
                timeTv.setVisibility(View.VISIBLE);

                var cdt = harvestTime - now

                Log.e("item.harvest_day", "item.harvest_day.=" + item.harvest_day + "   harvestTime=" + harvestTime+"  cdt="+cdt)
                // The timer is only created here, not started. It starts in
                // onViewAttachedToWindow.
                var countDownTimer = object : CountDownTimer(cdt, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                        // Beyond one day, hours are counted as a running total instead of wrapping
                        // at 24. For 90,061,000 ms: day=1, hh=1+24=25,
                        // mi=(90,061,000-90,000,000)/60,000=1,
                        // ss=(90,061,000-60,000-90,000,000)/1000=1, which gives "距分润25小时1分1秒".
                        if (millisUntilFinished > 24 * 60 * 60 * 1000) {//大于一天
                            var day = millisUntilFinished / (24 * 60 * 60 * 1000)
                            //总计小时
                            var hh = (millisUntilFinished - (day * (24 * 60 * 60 * 1000))) / (1000 * 60 * 60) + day * 24
                            //分钟
                            var mi = (millisUntilFinished - hh * (60 * 60 * 1000)) / (1000 * 60)

                            var ss = (millisUntilFinished - (mi * (60 * 1000) + hh * (60 * 60 * 1000))) / 1000

                            var str = String.format("距分润%s小时%s分%s秒", hh, mi, ss)
                            timeTv.setText(DensityUtil.setNumColor(str))
                        } else {
                            // Below one day, the remaining milliseconds are formatted as a time of
                            // day in GMT+0, so HH/mm/ss read directly as 0–23 hours, minutes and
                            // seconds. A local time zone would shift the hours.
                            val formatter = SimpleDateFormat("距分润HH小时mm分ss秒")
                            formatter.timeZone = TimeZone.getTimeZone("GMT+00:00")
                            val hms = formatter.format(millisUntilFinished)
                            timeTv.setText(DensityUtil.setNumColor(hms))
                        }
                    }

                    // When the countdown ends, the row switches to the same icon and hidden timer
                    // as a row that had already expired when it was bound.
                    override fun onFinish() {
                        ivStauts.setBackgroundResource(R.mipmap.ic_yifenrun)
                        timeTv.setVisibility(View.GONE)
                    }
                }
                timeTv.tag = countDownTimer
            }

        }

        //倒计时
        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            val tvTime = holder.getView<TextView>(R.id.countdown_time)
            if (tvTime != null) {
                if (tvTime.tag != null) {
                    // Re-running convert rebuilds the timer from the current clock, so the
                    // countdown does not resume from the time it was first bound. Subtracting
                    // headerLayoutCount turns the adapter position into a data index. If the row
                    // has expired by now, convert clears the tag and nothing is started.
                    getItem(holder.layoutPosition - headerLayoutCount)?.let { convert(holder, it) }
                }
                // The tag is read again after convert, so this starts the newly built timer.
                val timer = tvTime.tag
                if (timer != null) {
                    (timer as CountDownTimer).start();
                }

            }
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            val tvTime = holder.getView<TextView>(R.id.countdown_time)
            if (tvTime != null) {
                val timer = tvTime.tag
                // Cancelling when the row leaves the window stops ticks from writing into a
                // recycled view.
                if (timer != null) {
                    (timer as CountDownTimer).cancel();
                }
            }
            super.onViewDetachedFromWindow(holder)
        }
    }
}
