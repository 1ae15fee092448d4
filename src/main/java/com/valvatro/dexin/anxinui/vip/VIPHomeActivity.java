/*
 * Shows the signed-in user's profile, membership grade and incoming invitations, and lets the user
 * accept or decline each pending one. The profile comes from LoginUserInfo and is written to two
 * sets of header views: the plain ones, and those suffixed _t in a compact toolbar that the
 * AppBarLayout shows only when fully collapsed. initView binds the views, creates the adapter and
 * attaches listeners, then starts the invitation-list request and the commission request. The
 * commission reply sets grade and dataBean, which gate opening the invitation screen. Accepting or
 * declining an invitation reloads the list on success.
 */
package com.valvatro.dexin.anxinui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.anxinui.bean.response.AgreeVIPInviteResponse;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPInviteListResponse;
import com.valvatro.dexin.anxinui.utils.LoginUserInfo;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.secondui.view.DrawableTextView;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.server.widget.SelectableRoundedImageView;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * VIP首页
 */
public class VIPHomeActivity extends BaseActivity implements View.OnClickListener {

    private SelectableRoundedImageView mine_header;
    private TextView mine_name;
    private TextView mine_name_t;
    private TextView tv_details;
    private TextView tv_details_t;
    private TextView update_now;
    private TextView update_now_t;
    private DrawableTextView dt_vip;
    private DrawableTextView dt_vip_history;
    private DrawableTextView dt_vip_invitation;
    private RecyclerView vip_type_list;
    private TextView dt_vip_history_t;
    private TextView dt_vip_invitation_t;
    private SelectableRoundedImageView mine_header_t;
    private AppBarLayout appBar;
    private ConstraintLayout cl_vip_home_toolbar;
    /**
     * Stays 0 until a commission reply with code 200 arrives. Taps on the invitation entries
     * before then, or after a failed request, show the buy-VIP message instead.
     */
    private int grade = 0;

    /**
     * Starts empty and is handed to the adapter; later list replies reach the adapter through
     * setNewData, not through this field.
     */
    private List<VIPInviteListResponse.ResultBean> datas = new ArrayList<>();
    private VIPInvitationAdapter vipInvitationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viphome);
        initView();

        setTitle("代理");
    }

    private void initView() {
        mine_header = (SelectableRoundedImageView) findViewById(R.id.mine_header);
        mine_name = (TextView) findViewById(R.id.mine_name);
        tv_details = (TextView) findViewById(R.id.tv_details);
        update_now = (TextView) findViewById(R.id.update_now);
        dt_vip = (DrawableTextView) findViewById(R.id.dt_vip);
        dt_vip_history = (DrawableTextView) findViewById(R.id.dt_vip_history);
        dt_vip_invitation = (DrawableTextView) findViewById(R.id.dt_vip_invitation);
        vip_type_list = (RecyclerView) findViewById(R.id.vip_type_list);

        mine_header_t = (SelectableRoundedImageView) findViewById(R.id.mine_header_t);
        mine_name_t = (TextView) findViewById(R.id.mine_name_t);
        tv_details_t = (TextView) findViewById(R.id.tv_details_t);
        update_now_t = (TextView) findViewById(R.id.update_now_t);
        dt_vip_history_t = (TextView) findViewById(R.id.dt_vip_history_t);
        dt_vip_invitation_t = (TextView) findViewById(R.id.dt_vip_invitation_t);
        String loginUserPortrait = LoginUserInfo.getLoginUserPortrait();
        ImageLoaderManager.getInstance().displayAvatar(loginUserPortrait, mine_header);
        ImageLoaderManager.getInstance().displayAvatar(loginUserPortrait, mine_header_t);
        String loginUserName = LoginUserInfo.getLoginUserName();
        mine_name.setText(loginUserName);
        mine_name_t.setText(loginUserName);
        String loginUserSignature = LoginUserInfo.getLoginUserSignature();
        tv_details.setText(loginUserSignature);
        tv_details_t.setText(loginUserSignature);

        //加载数据
        vip_type_list.setLayoutManager(new LinearLayoutManager(this));
        vipInvitationAdapter = new VIPInvitationAdapter(datas);
        vipInvitationAdapter.bindToRecyclerView(vip_type_list);


        appBar = (AppBarLayout) findViewById(R.id.appBar);
        cl_vip_home_toolbar = (ConstraintLayout) findViewById(R.id.cl_vip_home_toolbar);

        // attachListener dereferences appBar, cl_vip_home_toolbar (inside the lambda) and
        // vipInvitationAdapter, so it must run after all three are assigned above, or it throws
        // NullPointerException.
        attachListener();

        requestData();

        getCommissionRequest();
    }

    private void attachListener() {
        update_now.setOnClickListener(this);
        dt_vip.setOnClickListener(this);
        dt_vip_invitation.setOnClickListener(this);
        dt_vip_history.setOnClickListener(this);
        update_now_t.setOnClickListener(this);
        dt_vip_invitation_t.setOnClickListener(this);
        dt_vip_history_t.setOnClickListener(this);
        // An offset of 0 means fully expanded and hides the compact toolbar; an offset whose
        // magnitude reaches getTotalScrollRange means fully collapsed and shows it. Between the
        // two nothing changes. With a range of 300, an offset of -150 keeps the last state and
        // -300 makes the toolbar visible.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                //展开状态
                cl_vip_home_toolbar.setVisibility(View.GONE);
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                //折叠状态
                cl_vip_home_toolbar.setVisibility(View.VISIBLE);
            }
        });
        // Child clicks come only from btn_agree and btn_refuse, which convert registers with
        // addOnClickListener. A request is sent only for status 0, and convert also disables both
        // buttons for the other handled statuses. getItem can return null for an out-of-range
        // position, hence the null check.
        vipInvitationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            VIPInviteListResponse.ResultBean item = (VIPInviteListResponse.ResultBean) adapter.getItem(position);
            if (item != null) {
                switch (view.getId()) {
                    case R.id.btn_agree:
                        if (item.getStatus() == 0) {
                            agreeInvitation(item.getId());
                        }
                        break;
                    case R.id.btn_refuse:
                        if (item.getStatus() == 0) {
                            refuseInvitation(item.getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Null until a commission reply with code 200 arrives. onClick requires it to be non-null
     * before passing it as the "dataBean" extra, which compiles only because its type is
     * Serializable or Parcelable.
     */
    private GetCommissionResponse.DataBean dataBean;


    /**
     * onCompleted and onError are empty, so a failed request or a non-200 code leaves grade at 0
     * and dt_vip unchanged.
     */
    private void getCommissionRequest() {
        HttpMethods.getInstance().getCommission(new Subscriber<GetCommissionResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GetCommissionResponse getCommissionResponse) {
                if (getCommissionResponse != null && getCommissionResponse.getCode() == 200) {
                    dataBean = getCommissionResponse.getData();
                    grade = dataBean.getGrade();
                    // Grades 0 to 3 each get a label. Any other value hides dt_vip but is still
                    // stored in grade, so a grade such as 5 still passes the grade >= 1 check in
                    // onClick.
                    switch (grade) {
                        case 0:
                            dt_vip.setText("游客");
                            break;
                        case 1:
                            dt_vip.setText("VIP");
                            break;
                        case 2:
                            dt_vip.setText("群管家");
                            break;
                        case 3:
                            dt_vip.setText("合伙人");
                            break;
                        default:
                            dt_vip.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog, which both onSuccess and onFailure dismiss. On code 200 the list
     * is reloaded so the row's new status appears, and any other code shows the server message. A
     * null result only dismisses the dialog. Uses request code 274, the same code as
     * agreeInvitation.
     */
    private void refuseInvitation(String id) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id1) throws HttpException {
                return action.refuseVIPInvite(id);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(VIPHomeActivity.this);
                if (result != null) {
                    AgreeVIPInviteResponse response = (AgreeVIPInviteResponse) result;
                    if (response.getCode() == 200) {
                        showMsg("拒绝邀请");
                        requestData();
                    } else {
                        showMsg(response.getMessage());
                    }
                }
            }

            // On failure the loading dialog shown by refuseInvitation is dismissed and a message is shown.
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(VIPHomeActivity.this);
                showMsg("请求失败");
            }
        });
    }

    /**
     * Mirrors refuseInvitation but calls agreeVIPInvite with request code 274. On code 200 it
     * shows its own message and reloads the list through requestData.
     */
    private void agreeInvitation(String id) {
        LoadDialog.show(this);
        AsyncTaskManager.getInstance(this).request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id1) throws HttpException {
                return action.agreeVIPInvite(id);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                LoadDialog.dismiss(VIPHomeActivity.this);
                if (result != null) {
                    AgreeVIPInviteResponse response = (AgreeVIPInviteResponse) result;
                    if (response.getCode() == 200) {
                        showMsg("同意邀请");
                        requestData();
                    } else {
                        showMsg(response.getMessage());
                    }
                }
            }

            // On failure the loading dialog shown by agreeInvitation is dismissed and a message is shown.
            @Override
            public void onFailure(int requestCode, int state, Object result) {
                LoadDialog.dismiss(VIPHomeActivity.this);
                showMsg("请求失败");
            }
        });
    }

    /**
     * Loads the invitation list with request code 273, both when the screen opens and after each
     * successful accept or decline. A failure, a null result or a non-200 code leaves the current
     * rows unchanged.
     */
    private void requestData() {
        AsyncTaskManager.getInstance(VIPHomeActivity.this).request(273, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getVIPInviteList();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    VIPInviteListResponse response = (VIPInviteListResponse) result;
                    if (response.getCode() == 200) {
                        // setNewData replaces every row with the reply's result.
                        vipInvitationAdapter.setNewData(response.getResult());
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The update and history entries open their screens unconditionally, and dt_vip, which has
        // no toolbar twin, opens VIPLevelActivity. The invitation entries open
        // VIPInvitationActivity only when grade is at least 1 and dataBean has arrived; otherwise
        // they show a message.
        switch (v.getId()) {
            case R.id.update_now:
            case R.id.update_now_t:
                Intent intent = new Intent(this, VIPUpdateListActivity.class);
                startActivity(intent);
                break;
            case R.id.dt_vip_invitation:
            case R.id.dt_vip_invitation_t:
                if (grade >= 1 && dataBean != null) {
                    Intent intent1 = new Intent(this, VIPInvitationActivity.class);
                    intent1.putExtra("dataBean", dataBean);
                    startActivity(intent1);
                } else {
                    showMsg("请先购买VIP");
                }

                break;
            case R.id.dt_vip:
                startActivity(new Intent(this, VIPLevelActivity.class));
                break;
            case R.id.dt_vip_history:
            case R.id.dt_vip_history_t:
                Intent intent2 = new Intent(this, VIPRecordActivity.class);
                startActivity(intent2);
                break;
        }
    }


    /**
     * Static, so the adapter holds no reference to the activity; every row is inflated from
     * item_vip_home_list.
     */
    static class VIPInvitationAdapter extends BaseQuickAdapter<VIPInviteListResponse.ResultBean, BaseViewHolder> {

        public VIPInvitationAdapter(@Nullable List<VIPInviteListResponse.ResultBean> data) {
            super(R.layout.item_vip_home_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VIPInviteListResponse.ResultBean item) {
            // The time field is treated as seconds and multiplied by 1000L, which makes the
            // product a long. A value such as 1700000000 becomes 1700000000000 milliseconds
            // without overflowing int before it is formatted.
            helper.setText(R.id.name, item.getNickname())
                    .setText(R.id.time, DateUtil.ToYMDHMS_bySymbolDivide(item.getGet_time() * 1000L));

            ImageLoaderManager.getInstance().displayAvatar(item.getPortrait_uri(), (ImageView) helper.getView(R.id.mine_header));

            DrawableTextView dt_vip_type = helper.getView(R.id.dt_vip_type);
            // Recommend types 1 to 3 each set a label and an icon. Other values set neither, so a
            // recycled row keeps whatever it last showed.
            switch (item.getRecommend_type()) {
                case 1:
                    dt_vip_type.setText("VIP");
                    dt_vip_type.setLeftDrawable(R.mipmap.vip_fen);
                    break;
                case 2:
                    dt_vip_type.setText("群管家");
                    dt_vip_type.setLeftDrawable(R.mipmap.vip_group_manger);
                    break;
                case 3:
                    dt_vip_type.setText("合伙人");
                    dt_vip_type.setLeftDrawable(R.mipmap.vip_partner);
                    break;
            }
            TextView btn_agree = helper.getView(R.id.btn_agree);
            TextView btn_refuse = helper.getView(R.id.btn_refuse);
            // The buttons are registered on every bind so that the child click listener set in
            // attachListener fires for both of them.
            helper.addOnClickListener(R.id.btn_agree);
            helper.addOnClickListener(R.id.btn_refuse);
            // Status 0 enables both buttons with the accent backgrounds. Statuses 1 and 2 disable
            // both and grey them, changing the text only on the button that was chosen. Any other
            // status leaves the recycled row's buttons as they were.
            switch (item.getStatus()) {
                case 0:
                    btn_agree.setEnabled(true);
                    btn_refuse.setEnabled(true);
                    btn_agree.setText("同意");
                    btn_refuse.setText("拒绝");
                    btn_agree.setBackground(mContext.getDrawable(R.drawable.bg_fen_radius_5));
                    btn_refuse.setBackground(mContext.getDrawable(R.drawable.bg_fen_stroe_radius_5));
                    btn_refuse.setTextColor(mContext.getResources().getColor(R.color.more_sao_qi_fen));
                    break;
                case 1:
                    btn_agree.setEnabled(false);
                    btn_refuse.setEnabled(false);
                    btn_agree.setText("已同意");
                    btn_refuse.setText("拒绝");
                    btn_agree.setBackground(mContext.getDrawable(R.drawable.bg_gray_radius_5));
                    btn_refuse.setBackground(mContext.getDrawable(R.drawable.bg_gray_stroe_radius_5));
                    btn_refuse.setTextColor(mContext.getResources().getColor(R.color.gray));
                    break;
                case 2:
                    btn_agree.setEnabled(false);
                    btn_refuse.setEnabled(false);
                    btn_agree.setText("同意");
                    btn_refuse.setText("已拒绝");
                    btn_agree.setBackground(mContext.getDrawable(R.drawable.bg_gray_radius_5));
                    btn_refuse.setBackground(mContext.getDrawable(R.drawable.bg_gray_stroe_radius_5));
                    btn_refuse.setTextColor(mContext.getResources().getColor(R.color.gray));
                    break;
            }
        }
    }
}
