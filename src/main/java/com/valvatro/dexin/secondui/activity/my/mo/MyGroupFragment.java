/*
 * Lists the user's groups of one type and opens a group chat when a row is tapped. The type comes
 * from the arguments set by newInstance; once the view exists, onActivityCreated builds the list,
 * reads the current user id from preferences and loads the groups, and a receiver registered there
 * reloads them on each GROUP_LIST_UPDATE action until onDestroy releases it. Each load fetches all
 * groups, moves those the current user created to the front, keeps only the matching type and
 * redraws the list, while the empty view's type is set according to how the load ended.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DeviceManager;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupResponse;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyGroupFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the group type read in initView.
     */
    public static final String GROUP_TYPE = "group_type";
    private RecyclerView recyclerview;
    /**
     * Rows shown by the adapter; each successful load clears and refills this same list.
     */
    private List<GetGroupResponse.ResultBean> data = new ArrayList<>();
    private MyGroupAdapter myGroupAdapter;
    private BaseEmptyView emptyView;
    /**
     * Id of the signed-in user, read from preferences in initView; an empty string if none is
     * stored, in which case no group counts as the user's own.
     */
    private String mCurrentUser;
    /**
     * Group type to show; 0 when no type argument is present, and initData then loads nothing.
     */
    private int type=0;

    public static MyGroupFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt(GROUP_TYPE, type);
        MyGroupFragment fragment = new MyGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getView(), which is already set here because onCreateView has returned.
        initView();
        // Each matching broadcast calls initData again, so the list reloads whenever this action
        // is sent.
        BroadcastManager.getInstance(getActivity()).addAction("GROUP_LIST_UPDATE", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Uses the same action name the receiver was added under in onActivityCreated.
        BroadcastManager.getInstance(getActivity()).destroy("GROUP_LIST_UPDATE");
        super.onDestroy();
    }

    private void initView() {
        recyclerview = getView().findViewById(R.id.recyclerview);
        recyclerview.setBackgroundColor(Color.parseColor("#f4f4f4"));
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGroupAdapter = new MyGroupAdapter(data);
        myGroupAdapter.bindToRecyclerView(recyclerview);
        emptyView = new BaseEmptyView(getContext(), R.drawable.ic_no_data_group);
        myGroupAdapter.setEmptyView(emptyView);
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        mCurrentUser = sp.getString("userid", "");
        // Read before the initData call below, which depends on it to decide whether to load.
        type=getArguments().getInt(GROUP_TYPE);
        initData();
        myGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the filtered, sorted list the adapter holds; a null item or a
                // detached fragment means the tap is ignored.
                GetGroupResponse.ResultBean item = (GetGroupResponse.ResultBean) adapter.getItem(position);
                if (getActivity() != null && item != null) {
                    RongIM.getInstance().startGroupChat(getActivity(), item.getId(), item.getName());
                }
            }
        });
    }

    private void initData() {
        // Type 4 is set at the start of every load and is replaced only when a load ends with no
        // rows.
        emptyView.setType(4);
        if (type==0){
            return;
        }
        AsyncTaskManager.getInstance(getActivity()).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String parameter) throws HttpException {
                // The fragment may be detached by the time the request runs; returning null makes
                // onSuccess skip parsing and only update the empty view.
                if (getActivity() == null) {
                    return null;
                }
                // The cast relies on the hosting activity being a BaseActivity, which supplies the
                // action object that performs the groups request.
                return ((BaseActivity) getActivity()).getAction().getGroups();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    final GetGroupResponse getGroupResponse = (GetGroupResponse) result;
                    // Sorting happens before the code check, so getResult() must be non-null even
                    // on a failed response. Groups of the same ownership compare as equal, so the
                    // stable sort keeps their server order. The final compareTo branch can never
                    // be reached.
                    Collections.sort(getGroupResponse.getResult(), new Comparator<GetGroupResponse.ResultBean>() {
                        @Override
                        public int compare(GetGroupResponse.ResultBean bean1, GetGroupResponse.ResultBean bean2) {
                            // Groups the current user created rank before all others: with server
                            // order B, A, C where only A and C are the user's, the result is A, C,
                            // B.
                            if (mCurrentUser.equals(bean1.getCreatorId()) && mCurrentUser.equals(bean2.getCreatorId())) {
                                return 0;
                            } else if (!mCurrentUser.equals(bean1.getCreatorId()) && mCurrentUser.equals(bean2.getCreatorId())) {
                                return 1;
                            } else if (mCurrentUser.equals(bean1.getCreatorId()) && !mCurrentUser.equals(bean2.getCreatorId())) {
                                return -1;
                            } else if (!mCurrentUser.equals(bean1.getCreatorId()) && !mCurrentUser.equals(bean2.getCreatorId())) {
                                return 0;
                            } else {
                                return bean1.getCreatorId().compareTo(bean2.getCreatorId());
                            }
                        }
                    });
                    // The code is read only after sorting; for any code other than 200 the rows
                    // stay as they were.
                    int code = getGroupResponse.getCode();
                    if (code == 200) {
                        data.clear();
                        for (GetGroupResponse.ResultBean bean : getGroupResponse.getResult()) {
                            // Only groups whose type equals this fragment's type are kept; with
                            // type 2, a group of type 1 is skipped.
                            if (type == bean.getType()) {
                                data.add(bean);
                            }
                        }
                        myGroupAdapter.notifyDataSetChanged();
                    }
                }
                // Reached alike for null responses, non-200 codes and successful loads with no
                // matching group.
                if (data.size() == 0) {
                    emptyView.setType(3);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // With rows already shown, a failed reload leaves them and the empty view as they
                // are; otherwise the empty-view type depends on whether the device has network
                // access.
                if (data.size() == 0) {
                    if (!DeviceManager.hasInternet()) {
                        emptyView.setType(1);
                    } else {
                        emptyView.setType(3);
                    }
                }
            }
        });
    }

    class MyGroupAdapter extends BaseQuickAdapter<GetGroupResponse.ResultBean, BaseViewHolder> {
        MyGroupAdapter(List<GetGroupResponse.ResultBean> data) {
            super(R.layout.item_my_group_layout2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetGroupResponse.ResultBean item) {
            // The tag shows only on groups of type 2 that the current user created.
            helper.setVisible(R.id.tv_my_group_tag, item.getType() == 2 && item.getCreatorId().equals(mCurrentUser));
            helper.setText(R.id.tv_group_detail_name, item.getName())
                    .setText(R.id.tv_group_person_number, item.getBulletin())
                    .setText(R.id.tv_people_number, item.getMemberCount() + "人");
            ImageView iv_head = helper.getView(R.id.iv_head);
            ImageLoaderManager.getInstance().displayGroup(item.getPortraitUri(), iv_head);
        }
    }
}
