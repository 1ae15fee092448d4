/*
 * Shows one time slot's flash-sale products in a paged list with pull-to-refresh. getInstance
 * stores kind_id, status and kindTime in the arguments, and onActivityCreated reads them back.
 * onActivityCreated then binds a RushListAdapter over datas and starts loading page 1. getDatas
 * fetches the current page, and the isLoadMore flag set by the load-more or refresh listener
 * decides whether results are appended or replace the list. Tapping an item opens
 * ShoppingWebActivity with a URL built from the cached access_token, the item id, kind_id and
 * status, and passes kindTime as an extra.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvatro.dexin.R
import com.valvatro.dexin.SecondApplication
import com.valvatro.dexin.anxinui.bean.response.RushListResponse
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import com.valvatro.dexin.secondui.http.util.SpUtils

class RushFragment : BaseFragment() {

    lateinit var rushListAdapter: RushListAdapter;
    /**
     * Set before each request and read in both callbacks: it decides between append and replace,
     * and whether a failure rolls page back.
     */
    var isLoadMore = false

    /**
     * Page number sent with each request: raised before a load-more, reset to 1 on refresh, and
     * lowered again when a load-more fails.
     */
    var page = 1
    val page_num = 40

    /**
     * Only the adapter's starting list; after that, setNewData and addData decide which items are
     * shown.
     */
    val datas = ArrayList<RushListResponse.DataBean.CollBean>()

    companion object {

        // The argument keys set here must match those read in onActivityCreated and in the item
        // click handler.
        fun getInstance(kind_id: String, status: Int, kindTime: Int): RushFragment {

            var qianggouFragment = RushFragment()

            var bundle = Bundle()
            bundle.putInt("status", status)
            bundle.putString("kind_id", kind_id)
            bundle.putInt("kindTime", kindTime)
            qianggouFragment.arguments = bundle

            return qianggouFragment;

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_qianggou,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val kind_id = arguments?.getString("kind_id")
        // Yields -1 if the key is missing, and null only when arguments itself is null.
        val buy_state = arguments?.getInt("status",-1)

        var rush_list = requireView().findViewById<RecyclerView>(R.id.rl_qianggou)
        rush_list.layoutManager = LinearLayoutManager(activity)
        // buy_state is fixed for every row and picks the button label inside RushListAdapter.
        rushListAdapter = RushListAdapter(buy_state,datas)
        rushListAdapter.bindToRecyclerView(requireView().findViewById(R.id.rl_qianggou))
        rushListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast depends on the adapter holding only CollBean items.
                val itemBean: RushListResponse.DataBean.CollBean = adapter.getItem(position) as RushListResponse.DataBean.CollBean
                val  intent : Intent = Intent(activity, ShoppingWebActivity::class.java)
                // A null buy_state is concatenated as the text "null".
                var weburl =   "https://mall.example/#/product?token="+ SpUtils.getCache(SecondApplication.mContext,"access_token")+ "&id="+itemBean.id+"&kind_id="+kind_id+ "&buy_state="+buy_state.toString()
                intent.putExtra("weburl",weburl)
                intent.putExtra("kindTime",arguments?.getInt("kindTime",-1))
                startActivity(intent)
            }
        })
        rushListAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Raised before the request, so getDatas asks for the next page; for example,
                // after page 1 a load-more asks for page 2 with 40 items.
                page++
                isLoadMore = true
                getDatas(kind_id)
            }
        },requireView().findViewById(R.id.rl_qianggou))

        // First load: isLoadMore is still false, so the result replaces the list.
        getDatas(kind_id)

        // 刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Resetting both makes the response replace the list, starting again from page 1.
                isLoadMore = false
                page = 1
                getDatas(kind_id)

            }
        })

    }

    // 按分类分页加载抢购商品
    private fun getDatas(kind_id: String?) {
        val httpMethods = HttpMethods.getInstance()
        val observable = httpMethods.getRushProduct(
            kind_id,
            page,
            page_num
        )
        httpMethods.invokeAnXin(
            observable,
            object : HttpMethods.RequestListener<RushListResponse.DataBean> {
                override fun onResponse(t: RushListResponse.DataBean) {
                    // Stops the refresh spinner whichever request finished; the safe calls skip
                    // this if the fragment's view is already gone.
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing == true) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing =
                            false
                    }
                    var dataList = t.coll
                    if (isLoadMore) {
                        // An empty page ends paging for good; a non-empty page is appended and
                        // more loading stays enabled.
                        if (dataList?.size == 0) {
                            rushListAdapter.loadMoreEnd()
                        } else {
                            rushListAdapter.addData(dataList)
                            rushListAdapter.loadMoreComplete()
                        }
                    } else {
                        // A first load or refresh replaces every item with this page's results.
                        rushListAdapter.setNewData(dataList)
                    }
                }

                override fun onFailed(msg: String?) {
                    if (view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing == true) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing =
                            false
                    }
                    // Only a failed load-more undoes its page increment, so a retry asks for the
                    // same page; a failed first load or refresh leaves the list unchanged.
                    if (isLoadMore) {
                        page--
                        rushListAdapter.loadMoreFail()
                    }
                }
            })
    }


}
