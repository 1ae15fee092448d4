/*
 * Runs the interest-group onboarding screen. It loads interest categories from the server into a
 * two-row horizontal grid. Tapping a category removes it from the grid and appends a panel listing
 * that category's child groups to a horizontal scroll strip. Tapping a child group's join button
 * first fetches the group's details in getGroupInfo, which calls joinSelectGroup only when the
 * user is not a member, the group is not open and it is not full. The number of successful joins,
 * held in count, sets the tip text and decides whether the next button leads on to MainActivity.
 */
package com.valvatro.dexin.secondui.activity.main.selectgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.bean.response.InterestSelectGroupResponse;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.util.Otin;
import com.valvatro.dexin.secondui.view.MyDividerGridItemDecoration;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.JoinGroupResponse;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupAcitivity extends BaseActivity implements View.OnClickListener {

    private TextView btnSkip;
    private ImageButton ibNext;
    private ImageView userPhoto;
    private RecyclerView rlGroup;
    private SelectGroupAdapter selectGroupAdapter;
    /**
     * The same list instance is handed to the grid adapter, so refilling it in initData and
     * removing items through the adapter both act on this one list.
     */
    private List<InterestSelectGroupResponse.ResultBean> datas = new ArrayList<>();
    private TextView tvTips, tv_userName;
    /**
     * Successful joins made on this screen; it only grows, by one per 200 response in
     * joinSelectGroup.
     */
    private int count;
    /**
     * imgWidth is one grid cell's width; listHeight is the height of two cells plus one gap, so a
     * detail panel matches the two-row grid.
     */
    private int imgWidth, listHeight;
    private LinearLayout llGroupContent;
    private HorizontalScrollView horizontalScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        mHeadLayout.setVisibility(View.GONE);
        // Fits three cells and four 10dp gaps across the width Otin returns for "w". For example,
        // a width of 1080 px with dip2px(10) of 30 gives (1080 - 120) / 3 = 320.
        imgWidth = (Otin.getScreenWH(this, "w") - Otin.dip2px(this, 10.0F) * 4) / 3;
        // Evaluated left to right with integer division. With imgWidth 320: 320 * 7 / 6 = 373,
        // times 2 is 746, plus 30 is 776, which is two 7:6 cells stacked with one gap.
        listHeight = imgWidth * 7 / 6 * 2 + Otin.dip2px(this, 10.0F);
        initViews();
        attachListener();
        setDatas();
    }

    private void initViews() {
        btnSkip = findViewById(R.id.btn_select_skip);
        userPhoto = findViewById(R.id.iv_user_photo);
        rlGroup = findViewById(R.id.rl_group);
        ibNext = findViewById(R.id.ib_next);
        tvTips = findViewById(R.id.tv_group_tips);
        tv_userName = findViewById(R.id.tv_userName);
        llGroupContent = findViewById(R.id.ll_group_details);
        horizontalScrollView = findViewById(R.id.scrollView);
        // A span count of 2 with horizontal orientation lays the categories out in two rows that
        // scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rlGroup.setLayoutManager(gridLayoutManager);
        rlGroup.addItemDecoration(new MyDividerGridItemDecoration(this, R.drawable.my_divider));
        selectGroupAdapter = new SelectGroupAdapter(datas, imgWidth);
        selectGroupAdapter.setNewData(datas);
        selectGroupAdapter.bindToRecyclerView(rlGroup);
        // The request is asynchronous, so attachListener, which runs right after initViews
        // returns, has set the item listener before any result reaches the grid.
        initData();
    }

    /**
     * 感兴趣群组接口
     */
    private void initData() {
        // The tip starts at zero joined groups until joinSelectGroup updates it.
        tvTips.setText(String.format(getString(R.string.add_group_amount), 0));
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.interestSelectGroup();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                InterestSelectGroupResponse response = (InterestSelectGroupResponse) result;
                // A null or non-200 response leaves the grid empty; the loading dialog is
                // dismissed either way.
                if (response != null && response.getCode() == 200) {
                    datas.clear();
                    datas.addAll(response.getResult());
                    selectGroupAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(SelectGroupAcitivity.this);
            }
        });
    }

    private void attachListener() {
        btnSkip.setOnClickListener(this);
        ibNext.setOnClickListener(this);
        selectGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Removing the tapped category means it cannot be tapped again, so each
                    // category gets at most one detail panel. The catch only logs if the position
                    // no longer maps to an item.
                    final InterestSelectGroupResponse.ResultBean bean = (InterestSelectGroupResponse.ResultBean) adapter.getItem(position);
                    if (bean != null) {
                        selectGroupAdapter.remove(position);
                        addGroupDetailList(bean);

                    }
                } catch (Exception e) {
                    Log.e("SelectGroupAcitivity", "抛异常了！数组越界");
                }
            }
        });
    }

    /**
     * 动态添加二级子界面
     */
    private void addGroupDetailList(InterestSelectGroupResponse.ResultBean bean) {
        // The view is inflated without a parent, so its layout parameters must be set here by
        // hand. The right margin of 30 is in raw pixels, not dp.
        View view = LayoutInflater.from(this).inflate(R.layout.select_group_detail_list, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth * 2, listHeight);
        layoutParams.rightMargin = 30;
        view.setLayoutParams(layoutParams);
        ImageView bgImage = view.findViewById(R.id.iv_bg);
        TextView tvTitle = view.findViewById(R.id.tv_group_list_name);
        tvTitle.setText(bean.getName());
        ImageLoaderManager.getInstance().displayImage(bean.getImg(),bgImage);
        RecyclerView detailList = view.findViewById(R.id.rl_group_detail_list);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        SelectGroupListAdapter selectGroupListAdapter = new SelectGroupListAdapter(bean.getChild());
        selectGroupListAdapter.bindToRecyclerView(detailList);
        llGroupContent.addView(view);
        Log.e("SelectGroupAcitivity", "llGroupContent.getRight()"+llGroupContent.getRight());
        // Scrolls the strip sideways to the content container's right edge as last laid out,
        // bringing the newest panels into view.
        horizontalScrollView.scrollTo(llGroupContent.getRight(), 0);
        // The listener fires for the join button, which SelectGroupListAdapter registers for child
        // clicks. Rows already marked joined are ignored. Otherwise the loading dialog is shown
        // here and dismissed on every path in getGroupInfo.
        selectGroupListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InterestSelectGroupResponse.ResultBean.ChildBean itemChild = ((SelectGroupListAdapter) adapter).getData().get(position);
                if (!itemChild.isJoined()) {
                    LoadDialog.show(SelectGroupAcitivity.this);
                    getGroupInfo(itemChild, selectGroupListAdapter);
                }
            }
        });

    }

    /**
     * 根据groupid查询详细群组信息(加群接口调用前必须调用该接口)
     */
    private void getGroupInfo(final InterestSelectGroupResponse.ResultBean.ChildBean bean,
                              SelectGroupListAdapter selectGroupListAdapter) {
        AsyncTaskManager.getInstance(SelectGroupAcitivity.this).request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(bean.getGroup_id());
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse response = (GetGroupInfoResponse) result;
                if (response != null && response.getCode() == 200) {
                    // When the server reports the user is already a member, the list is just
                    // refreshed and no join request is sent.
                    if (response.getResult().getIsJoin() == 1) {
                        LoadDialog.dismiss(SelectGroupAcitivity.this);
                        selectGroupListAdapter.notifyDataSetChanged();
                    } else if (response.getResult().getIs_open() == 1) {
                        LoadDialog.dismiss(SelectGroupAcitivity.this);
                        NToast.shortToast(SelectGroupAcitivity.this, "群邀请已开");
                    } else {
                        LoadDialog.dismiss(SelectGroupAcitivity.this);
                        // The group counts as full only when the member count exactly equals the
                        // maximum; otherwise a local group record is built from the fetched
                        // details and the join goes ahead.
                        if (response.getResult().getMemberCount() == response.getResult().getMaxMemberCount()) {
                            showMsg("该群已满员");
                        } else {
                            SecondGroupEntity groups = new SecondGroupEntity(response.getResult().getId(), response.getResult().getCreatorId(), response.getResult().getName(), response.getResult().getPortraitUri(), response.getResult().getType());
                            joinSelectGroup(bean, selectGroupListAdapter, groups);
                        }
                    }
                } else {
                    LoadDialog.dismiss(SelectGroupAcitivity.this);
                    showMsg("获取群信息失败");
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(SelectGroupAcitivity.this);
                showMsg("获取群信息失败");
            }
        });
    }


    /**
     * 新加入选择群组接口
     */
    private void joinSelectGroup(InterestSelectGroupResponse.ResultBean.ChildBean bean,
                                 SelectGroupListAdapter selectGroupListAdapter,
                                 SecondGroupEntity groups) {
        AsyncTaskManager.getInstance(this).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // The second argument is passed as an empty string.
                return action.JoinGroupNew(bean.getGroup_id(), "");
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(mContext);
                // The group record is stored and the row is marked joined only on a 200 response;
                // any other result leaves the row's join button active so it can be tried again.
                if (result != null) {
                    JoinGroupResponse response = (JoinGroupResponse) result;
                    if (response != null && response.getCode() == 200) {
                        //存群组表
                        SecondUserInfoManger.getInstance().putGroupToDB(groups);
                        // Setting the joined flag makes SelectGroupListAdapter draw the joined
                        // state for this row and makes later taps on it do nothing.
                        bean.setJoined(true);
                        selectGroupListAdapter.notifyDataSetChanged();
                        count++;
                        // First join: count 1, the tip shows 1 and next stays unselected. Second
                        // join: count 2, the tip shows 2 and next is selected. Further joins still
                        // show 2.
                        if (count > 1) {
                            tvTips.setText(String.format(getString(R.string.add_group_amount), 2));
                            ibNext.setSelected(true);
                        } else {
                            tvTips.setText(String.format(getString(R.string.add_group_amount), count));
                            ibNext.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Error handling is passed to the activity's inherited onFailure before the dialog
                // is dismissed.
                SelectGroupAcitivity.this.onFailure(requestCode, state, result);
                LoadDialog.dismiss(mContext);
            }
        });
    }

    private void setDatas() {

        // Reads the cached login profile from the "config" preferences. The avatar is loaded even
        // when the nickname is empty.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        sp.getString("loginid", "");
        String userName = sp.getString("loginnickname", "");
        String userPortrait = sp.getString("loginPortrait", "");
        ImageLoaderManager.getInstance().displayAvatar(userPortrait, userPhoto);
        // With an empty nickname the name view keeps whatever text the layout gives it.
        if (userName == null || TextUtils.isEmpty(userName)) {
            return;
        }
        tv_userName.setText(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_skip:
                // Skipping goes to MainActivity no matter how many groups were joined.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.ib_next:
                // The button is disabled only when moving on. When count is 1 or less nothing
                // happens.
                if (count > 1) {
                    ibNext.setEnabled(false);
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
        }
    }

}
