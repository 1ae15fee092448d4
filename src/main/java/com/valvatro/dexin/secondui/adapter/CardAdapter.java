/*
 * Pages a ViewPager through group lists picked by page title. Each page is a new RecyclerView
 * bound to one of three adapters (hot-chatting, hot, or new groups), and creating the page fetches
 * that list through AsyncTaskManager. On a 200 result the fetch clears and refills the list that
 * adapter holds, then notifies it. Row taps act only when is_join is 1: new and hot-chatting rows
 * open a RongIM group chat, while a hot-group row calls the activity's joinGroup. Tapping the
 * enter button calls joinGroup only when is_join is not 1. The context must be a BaseActivity,
 * since the code casts it for joinGroup and getAction.
 */
package com.valvatro.dexin.secondui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.activity.group.HotChatingGroupAdpter;
import com.valvatro.dexin.secondui.activity.group.HotGroupAdpter;
import com.valvatro.dexin.secondui.activity.group.NewGroupAdpter;
import com.valvatro.dexin.secondui.bean.response.HotChatingGroupResponse;
import com.valvatro.dexin.secondui.bean.response.HotGroupResponse;
import com.valvatro.dexin.secondui.bean.response.NewGroupResponse;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Sets the page count and, through the text of each title, which list a page shows.
     */
    private  List<String> title;

    private NewGroupAdpter newGroupAdpter;
    /**
     * Each list is handed to its adapter once; fetches change it in place with clear and addAll,
     * so the adapter sees the new rows without being replaced.
     */
    private  List<NewGroupResponse.ResultBean> newGroupData = new ArrayList<>();
    private HotGroupAdpter hotGroupAdpter;
    private List<HotGroupResponse.ResultBean> hotGroupData= new ArrayList<>();
    private List<HotChatingGroupResponse.ResultBean> hotChatingData = new ArrayList<>();
    private HotChatingGroupAdpter hotChatingGroupAdpter;

    public CardAdapter(Context context, List<String> title) {
        mContext = context;
        this.title = title;
        // The three adapters and their listeners are set up once here and reused by every page
        // instance.
        newGroupAdpter = new NewGroupAdpter(newGroupData);
        this.hotGroupAdpter = new HotGroupAdpter(hotGroupData);
        this.hotChatingGroupAdpter = new HotChatingGroupAdpter(hotChatingData);
        initNewGroupListener(newGroupAdpter);
        initHotGroupListener(hotGroupAdpter);
        initHotChatingListener(hotChatingGroupAdpter);

    }


    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new RecyclerView is made on each call, so a page that was destroyed and recreated gets
        // a fresh view.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A title matching none of the three cases yields an empty RecyclerView with no adapter
        // and no fetch.
        switch (getPageTitle(position).toString()) {
            case "正在热聊":
                // The same adapter object is bound to the newest RecyclerView each time its page
                // is created, and a fetch runs each time.
                hotChatingGroupAdpter.bindToRecyclerView(recyclerView);
                initHotChatingData();
                break;
            case "热门群聊":
                hotGroupAdpter.bindToRecyclerView(recyclerView);
                initHotGroupData();
                break;
            case "新群速报":
                newGroupAdpter.bindToRecyclerView(recyclerView);
                initNewGroupData();
                break;
        }
        // The view is both added and returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the adapter and its list survive for the next instance of the
        // page.
        container.removeView((View) object);
    }

    private void initHotGroupListener( HotGroupAdpter mHotGroupAdpter) {
        mHotGroupAdpter.setOnItemClickListener((adapter, view, position) -> {
            HotGroupResponse.ResultBean resultBean = (HotGroupResponse.ResultBean) adapter.getItem(position);
            if(resultBean != null && resultBean.getIs_join()==1){
                ((BaseActivity)mContext).joinGroup(resultBean.getGroup_id());
            }
        });

        mHotGroupAdpter.setOnItemChildClickListener((adapter, view, position) -> {
            // Child clicks react only to the enter button in a row.
            if(view.getId() == R.id.tv_group_enter){
                HotGroupResponse.ResultBean resultBean = (HotGroupResponse.ResultBean) adapter.getItem(position);
                if(resultBean != null && resultBean.getIs_join()!=1){
                    ((BaseActivity)mContext).joinGroup(resultBean.getGroup_id());
                }
            }

        });
    }

    private void initNewGroupListener(NewGroupAdpter adpter) {
        adpter.setOnItemClickListener((adapter, view, position) -> {
            NewGroupResponse.ResultBean resultBean = (NewGroupResponse.ResultBean) adapter.getItem(position);
            if(resultBean != null && resultBean.getIs_join()==1){

                // For a joined group the row opens the RongIM group chat, using the group id and
                // name as its title.
                RongIM.getInstance().startGroupChat(mContext,resultBean.getGroup_id(),resultBean.getName());
            }
        });
        adpter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.tv_group_enter){
                NewGroupResponse.ResultBean resultBean = (NewGroupResponse.ResultBean) adapter.getItem(position);
                if(resultBean != null && resultBean.getIs_join()!=1 ){
                    ((BaseActivity)mContext).joinGroup(resultBean.getGroup_id());
                }
            }
        });
    }


    private void initHotChatingListener(HotChatingGroupAdpter adpter) {
        adpter.setOnItemClickListener((adapter, view, position) -> {
            HotChatingGroupResponse.ResultBean resultBean = (HotChatingGroupResponse.ResultBean) adapter.getItem(position);
            if(resultBean != null && resultBean.getIs_join()==1){
                RongIM.getInstance().startGroupChat(mContext,resultBean.getGroup_id(),resultBean.getName());
            }
        });
        adpter.setOnItemChildClickListener((adapter, view, position) -> {

            if(view.getId() == R.id.tv_group_enter){
                HotChatingGroupResponse.ResultBean resultBean = (HotChatingGroupResponse.ResultBean) adapter.getItem(position);
                if(resultBean != null && resultBean.getIs_join()!=1){
                    ((BaseActivity)mContext).joinGroup(resultBean.getGroup_id());
                }
            }
        });
    }



    private void initNewGroupData() {

        // The listener ignores request code 3 and asks the activity's action object for the
        // new-group list.
        AsyncTaskManager.getInstance(mContext).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode,String username) throws HttpException {
                return ((BaseActivity)mContext).getAction().getNewShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                // A null result or a non-200 code leaves the current list on screen; onFailure
                // also changes nothing.
                if (result != null) {
                    NewGroupResponse response = (NewGroupResponse) result;
                    if (response.getCode() == 200) {
                        newGroupData.clear();
                        newGroupData.addAll(response.getResult());
                        // The whole list is redrawn because every row may have changed.
                        newGroupAdpter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    private void initHotGroupData() {

        AsyncTaskManager.getInstance(mContext).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode,String username) throws HttpException {
                return ((BaseActivity)mContext).getAction().getHotShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HotGroupResponse response = (HotGroupResponse) result;
                    if (response.getCode() == 200) {
                        // The hot-group list is replaced the same way as the new-group list.
                        hotGroupData.clear();
                        hotGroupData.addAll(response.getResult());
                        hotGroupAdpter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }
    private void initHotChatingData() {

        AsyncTaskManager.getInstance(mContext).request(3, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode,String username) throws HttpException {
                return ((BaseActivity)mContext).getAction().getHotChatingShopGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    HotChatingGroupResponse response = (HotChatingGroupResponse) result;
                    if (response.getCode() == 200) {
                        hotChatingData.clear();
                        hotChatingData.addAll(response.getResult());
                        // The adapter is checked before the notify; the other two fetches notify
                        // without a check.
                        if (hotChatingGroupAdpter != null) {
                            hotChatingGroupAdpter.notifyDataSetChanged();
                        }

                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Refetches all three lists whether or not their pages are currently shown.
     */
    public void setRefresh( ) {

        initNewGroupData();
        initHotGroupData();
        initHotChatingData();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        // Matches by identity because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
