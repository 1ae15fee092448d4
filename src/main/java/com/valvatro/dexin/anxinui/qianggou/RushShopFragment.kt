/*
 * Shows one rush-sale kind as a four-column grid of products. The Bundle written by getInstance is
 * read in onActivityCreated. That method sets up the grid and the adapter, then requests products.
 * The response callback hands at most four of them to the adapter. Tapping any product opens
 * RushActivity, passing the kindTime argument as everyday_time.
 */
package com.valvatro.dexin.anxinui.qianggou

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvatro.dexin.R
import com.valvatro.dexin.anxinui.bean.response.RushListResponse.DataBean
import com.valvatro.dexin.anxinui.bean.response.RushListResponse.DataBean.CollBean
import com.valvatro.dexin.secondui.frag.BaseFragment
import com.valvatro.dexin.secondui.http.HttpMethods
import kotlinx.android.synthetic.main.fragment_home_qianggou.*

class RushShopFragment : BaseFragment() {

    // Nothing in this class advances this, so only page 1 is ever requested.
    var page:Int = 1

    val page_num:Int = 40

    lateinit var rushListAdapter: ShopRushListAdapter

    val datas:ArrayList<CollBean> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_qianggou,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val kindId:String? = arguments?.getString("kind_id")
        // This is -1 when the key is absent, and null when the fragment has no arguments at all.
        val status:Int? = arguments?.getInt("status",-1)
        (rl_qianggou as RecyclerView).apply {
            layoutManager = GridLayoutManager(activity,4)
        }
        (rl_qianggou as RecyclerView).itemAnimator.let {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // datas is only the starting list; later results reach the adapter through setNewData.
        rushListAdapter = ShopRushListAdapter(status,datas).apply {
            setHasStableIds(false)
            bindToRecyclerView(rl_qianggou)
            setOnItemClickListener { _, _, _ ->
                val intent = Intent(activity,RushActivity::class.java)
                // kindTime is sent as text, so 14 becomes "14"; a missing key gives "-1" and
                // missing arguments give "null".
                intent.putExtra("everyday_time",arguments?.getInt("kindTime",-1).toString())
                startActivity(intent)
            }
        }
        // This must run after rushListAdapter is assigned, because the response callback writes to
        // it.
        getDatas(kindId)
    }

    private fun getDatas(kindId: String?) {
        HttpMethods.getInstance()
            .invokeAnXin(HttpMethods.getInstance().getRushProduct(
                kindId,page,page_num),
                object : HttpMethods.RequestListener<DataBean> {
                    override fun onResponse(t: DataBean) {
                        // Only the first four products are shown
                        if(t.coll.size > 4){
                            // subList is a view over t.coll, so ten products keep indices 0 to 3.
                            rushListAdapter.setNewData(t.coll.subList(0,4))
                        }else{
                            rushListAdapter.setNewData(t.coll)
                        }
                    }
                    override fun onFailed(msg: String?) {
                    }
                }
            )
    }

    companion object {

        /**
         * These bundle keys must match the ones read in onActivityCreated and in the click
         * listener.
         */
        fun getInstance(kind_id:String,status: Int,kindTime:Int): RushShopFragment {
            val fragment = RushShopFragment()
            val bundle = Bundle()
            bundle.putInt("status",status)
            bundle.putString("kind_id",kind_id)
            bundle.putInt("kindTime",kindTime)
            fragment.arguments = bundle
            return fragment
        }

    }
}
