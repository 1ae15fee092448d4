/*
 * Shows one page of shop groups, either the recommended list or the groups of one type, and lets
 * the user join a group or open a chat with one already joined. newInstance stores the type in the
 * arguments. Once the activity exists, initViews builds the list, reads the type and loads data,
 * and addBroadCastAction registers for "update_shop_group" so that a broadcast reloads the same
 * page. Both loaders go through AsyncTaskManager, fetch in doInBackground, and on a 200 response
 * replace the contents of the shared recommends list in place before notifying the adapter.
 */
package com.valvatro.dexin.secondui.activity.group.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.bean.response.ShopGroupRecommendResponse;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FindGroupContentFragment extends BaseFragment {
    /**
     * A type equal to this selects the recommended list; any other value is sent to the server as
     * a group type id, as GroupContentPagerAdapter does.
     */
    public static final int RECOMMEND_GROUP_MORE=291;

    private RecyclerView recyclerView;
    private FindGroupContentAdapter findGroupContentAdapter;
    private static final String TYPE="type";
    /**
     * Set in initViews from the arguments and read again by the broadcast receiver, so the
     * receiver reloads the same source the page first loaded.
     */
    private int type=-1;
    private BroadcastReceiver updateReceiver;
    /**
     * Shared with the adapter; the loaders clear and refill it rather than replacing it, so the
     * adapter keeps seeing the current contents.
     */
    private List<ShopGroupRecommendResponse.ResultBean> recommends=new ArrayList<>();
    public static FindGroupContentFragment newInstance(int type){
        FindGroupContentFragment contentFragment=new FindGroupContentFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(TYPE,type);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_group,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Runs after initViews, so type is already set when any broadcast arrives.
        addBroadCastAction();
    }

    private void addBroadCastAction() {
        BroadcastManager.getInstance(getActivity())
              .addAction("update_shop_group", updateReceiver = new BroadcastReceiver() {
                   @Override
                   public void onReceive(Context context, Intent intent) {
                       if(type==-1){
                           return;
                       }
                       if(type==RECOMMEND_GROUP_MORE){
                           initGroupData();
                       }else{
                           initTypeGroupData();
                       }
                   }
              });
    }

    @Override
    public void onDestroyView() {
        // Unregisters the same action and receiver that addBroadCastAction registered, so a
        // destroyed view is not reloaded by later broadcasts.
        BroadcastManager.getInstance(getActivity()).destroy("update_shop_group", updateReceiver);
        super.onDestroyView();
    }

    private void initViews() {
        recyclerView=getView().findViewById(R.id.rl_contents);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        findGroupContentAdapter=new FindGroupContentAdapter(recommends);
        findGroupContentAdapter.bindToRecyclerView(recyclerView);
        findGroupContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.btn_enter){
                    // The hosting activity must be a BaseActivity, which performs the join with
                    // the group id.
                    ShopGroupRecommendResponse.ResultBean bean=(ShopGroupRecommendResponse.ResultBean)adapter.getItem(position);
                    BaseActivity activity=(BaseActivity)getActivity();
                    activity.joinGroup(bean.getGroup_id());
                }
            }
        });
        findGroupContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopGroupRecommendResponse.ResultBean resultBean=(ShopGroupRecommendResponse.ResultBean)adapter.getItem(position);
                // A row tap opens the group chat only when is_join is 1; taps on groups not yet
                // joined do nothing here.
                if (resultBean.getIs_join()==1) {
                    RongIM.getInstance().startGroupChat(getActivity(), resultBean.getGroup_id(), resultBean.getName());
                }
            }
        });
        type=getArguments().getInt(TYPE);
        // newInstance always stores the type it is given, so this stops loading only when a caller
        // passed -1.
        if(type==-1){
           return;
        }
        if(type==RECOMMEND_GROUP_MORE){
            initGroupData();
        }else{
            initTypeGroupData();
        }
    }

    private void initTypeGroupData() {
        // Request code 2 marks this load; it asks the activity's action for the groups of this
        // page's type, with the arguments 0 and 100.
        AsyncTaskManager.getInstance(getActivity()).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return ((BaseActivity)getActivity()).getAction().findShopGroupByType(type,0,100);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getActivity());
                if (result != null) {
                    ShopGroupRecommendResponse recommendResponse = (ShopGroupRecommendResponse) result;
                    // A null result or any other code leaves the current list as it is; only the
                    // dialog is dismissed.
                    if (recommendResponse != null && recommendResponse.getCode() == 200) {
                        recommends.clear();
                        recommends.addAll(recommendResponse.getResult());
                        findGroupContentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getActivity());
            }
        });
    }

    private void initGroupData() {
        // Shows the loading dialog that both onSuccess and onFailure dismiss.
        LoadDialog.show(getActivity());
        AsyncTaskManager.getInstance(getActivity()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Uses a new SealAction rather than the activity's getAction, with the arguments 0
                // and 10.
                return new SealAction(getActivity()).shopGroupRecommend(0, 10);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(getActivity());
                if (result != null) {
                    ShopGroupRecommendResponse recommendResponse = (ShopGroupRecommendResponse) result;
                    if (recommendResponse != null && recommendResponse.getCode() == 200) {
                        recommends.clear();
                        recommends.addAll(recommendResponse.getResult());
                        findGroupContentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(getActivity());
            }
        });
    }
}
