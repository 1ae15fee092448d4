/*
 * Shows the details of one red packet, either as the sender or as a receiver, and lists its claim
 * records. onCreate reads the packet id, an optional group chat id and a flag for the record
 * button from the Intent, then builds the views. It then asks HttpMethods for the packet info, and
 * setRedPckInfoView fills a header view and the shared `datas` list that MyAdapter displays. Which
 * header texts show depends on the packet type and on whether the stored user id matches the
 * sender. Pressing back can reopen the group chat named in the Intent.
 */
package com.valvatro.dexin.secondui.redpck;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.secondui.activity.my.wallet.MyChangeActivity;
import com.valvatro.dexin.secondui.bean.response.GetRedPckInfoResponse1;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;
import com.valvatro.dexin.server.widget.LoadDialog;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.widget.CenterCropRoundCornerTransform;
import com.valvatro.dexin.utils.StatusBarUtil;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 红包领取详情与红包记录
 */
public class RedPacketRobDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_close;
    private TextView txt_right;
    private TextView tv_tip_bottom;
    private RecyclerView rl_rob_list;
    private MyAdapter myAdapter;
    //红包id
    private String red_packet_id;
    private String mark_group_id; //群聊id
    /**
     * MyAdapter holds this same list instance, so updates must clear and refill it, then notify
     * the adapter; assigning a new list would leave the adapter showing the old one.
     */
    private List<GetRedPckInfoResponse1.DataBean.DetailsBean> datas = new ArrayList<GetRedPckInfoResponse1.DataBean.DetailsBean>();
    //是否显示红包记录按钮
    private boolean isShowRight = true;

    //头部填上view
    ImageView head_iv_shop;
    TextView head_tv_shop_name;
    TextView head_tv_red_commend;
    TextView head_tv_red_price;
    TextView head_tv_tips;
    TextView head_tv_rob_tips;
    TextView head_tv_unit;
    View head_line;
    View ll_price;

    /**
     * Used by MyAdapter to format each claim time as month-day and hour:minute.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Stays 0 until data arrives; MyAdapter reads it so the best-luck badge only appears for type
     * 2.
     */
    private int redpckType;//1专属红包;2拼手气红包;3普通红包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFF35543"));
        setTitleHide();
        setContentView(R.layout.activity_red_packet_rob_detail);
        // The Intent extras must be read before initView, because initView uses isShowRight to set
        // the record button's visibility.
        red_packet_id = getIntent().getStringExtra("im_red_pck_id");
        mark_group_id = getIntent().getStringExtra("to_im_id");
        isShowRight = getIntent().getBooleanExtra("isShowRight", true);
        initView();
        attachListener();

        // With no packet id no request is made, and the header stays blank.
        if (!TextUtils.isEmpty(red_packet_id))
            getRedPckInfo();
    }

    private void getRedPckInfo() {
        LoadDialog.show(this);
        // The loading dialog is closed in both onCompleted and onError, so it is closed on success
        // and on failure.
        HttpMethods.getInstance().getRedPckInfo1(red_packet_id, new Subscriber<GetRedPckInfoResponse1>() {
            @Override
            public void onCompleted() {
                LoadDialog.dismiss(RedPacketRobDetailActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(RedPacketRobDetailActivity.this);
            }

            @Override
            public void onNext(GetRedPckInfoResponse1 getRedPckInfoResponse1) {
                // Only code 200 updates the views; any other code leaves the screen as it was.
                if (getRedPckInfoResponse1.getCode() == 200) {
                    GetRedPckInfoResponse1.DataBean datas  = getRedPckInfoResponse1.getData();
                    setRedPckInfoView(datas);
                }
            }
        });

    }

    private void setRedPckInfoView(GetRedPckInfoResponse1.DataBean data) {
        // Null data is ignored, so the header keeps its layout defaults.
        if (data != null) {
            //设置头像和标题
            ImageLoaderManager.getInstance().displayImage(data.getSend_user_portrait_uri(), head_iv_shop, RequestOptions.bitmapTransform(new CircleCrop()));
            // The header title is the sender name followed by 的红包.
            head_tv_shop_name.setText(data.getSend_user_name() + "的红包");
            //红包
            head_tv_red_commend.setText(TextUtils.isEmpty(data.getRemark()) ? "恭喜发财，大吉大利" : data.getRemark());
            this.redpckType = data.getPacket_type();
            switch (redpckType) {
                //专属
                case 1:
                    // The sender of a type 1 packet sees a status line instead of an amount, so
                    // the tips link and the price row are hidden.
                    if (isSend(data.getSend_im_id())) {   //如果是我发的单列红包
                        head_tv_tips.setVisibility(View.GONE);
                        ll_price.setVisibility(View.GONE);
                        // The two values are compared as strings, so a match means nothing has
                        // been taken only when both are formatted the same way.
                        if (data.getTotal_money().equals(data.getBalance())) {
                            //说明是已过期
                            if (data.getStatus() == 3) {
                                head_tv_rob_tips.setText(String.format("该红包已过期,一个红包共%s元", data.getTotal_money()));
                                tv_tip_bottom.setVisibility(View.VISIBLE);
                            } else {
                                // If the packet is unclaimed and its status is not 3, the sender
                                // is told to wait for the other side.
                                head_tv_rob_tips.setText(String.format("红包金额%s元,等待对方领取", data.getTotal_money()));
                            }
                        } else {
                            // Once part of the money is gone, the sender sees the total and the
                            // claim records.
                            head_tv_rob_tips.setText(String.format("一个红包共%s元", data.getTotal_money()));
                            datas.clear();
                            datas.addAll(data.getDetails());
                            myAdapter.notifyDataSetChanged();
                        }
                    } else { //单列专属详情
                        // For a receiver of a type 1 packet, the divider is hidden and the header
                        // shows only the amount from the first claim record.
                        head_line.setVisibility(View.GONE);
                        // The receiver view reads the first claim record when details holds
                        // at least one entry.
                        if (!data.getDetails().isEmpty()) {
                            head_tv_red_price.setText(data.getDetails().get(0).getMoney());
                        }
                    }
                    break;
                // Types 2 and 3 share one layout. For example, 3 details, total_num 5, total_money
                // "10.00" and balance "4.00" produce 已领取3/5，共10.00/4.00元.
                case 2:case 3:
                    if(data.getStatus() == 3){//已过期
                        head_tv_tips.setVisibility(View.VISIBLE);
                        head_tv_rob_tips.setText(String.format("该红包已过期,已领取%s/%s，共%s/%s元",data.getDetails().size(), data.getTotal_num(), data.getTotal_money(), data.getBalance()));
                        tv_tip_bottom.setVisibility(View.VISIBLE);
                    }else{
                        head_tv_tips.setVisibility(View.VISIBLE);
                        head_tv_rob_tips.setText(String.format("已领取%s/%s，共%s/%s元",data.getDetails().size(), data.getTotal_num(), data.getTotal_money(), data.getBalance()));
                    }

                    // receive_money must parse as a number. A positive value shows the user's own
                    // amount and the link to the change wallet; zero or less hides both.
                    if (Double.valueOf(data.getReceive_money()) > 0) {
                        head_tv_red_price.setText(data.getReceive_money());
                    }else{
                        ll_price.setVisibility(View.GONE);
                        head_tv_tips.setVisibility(View.GONE);
                    }

                    // The claim list is refreshed on every type 2 or 3 response, whatever the
                    // status.
                    datas.clear();
                    datas.addAll(data.getDetails());
                    //刷新adapter
                    myAdapter.notifyDataSetChanged();
                    break;
            }

        }

    }

    /**
     * The user is treated as the sender when the "userid" stored in the "config" preferences
     * equals the sender's IM id. A missing id reads as "", so it matches only an empty sender id.
     */
    private boolean isSend(String send_im_id) {
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        String id = sharedPreferences.getString("userid", "");
        return id.equals(send_im_id);
    }

    /**
     * The header is inflated without a parent and looked up through headView, because its views
     * are not part of the activity layout until the adapter adds it.
     */
    private void initView() {
        tv_close = findViewById(R.id.tv_close);
        txt_right = findViewById(R.id.txt_right);
        tv_tip_bottom = findViewById(R.id.tv_tip_bottom);
        txt_right.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        //初始化头布局
        View headView = LayoutInflater.from(this).inflate(R.layout.head_red_pck_detail, null);
        //下
        ll_price = headView.findViewById(R.id.ll_price);
        head_line = headView.findViewById(R.id.line);
        head_tv_unit = headView.findViewById(R.id.tv_unit);
        //上
        head_iv_shop = headView.findViewById(R.id.iv_shop);
        head_tv_shop_name = headView.findViewById(R.id.tv_shop_name);
        head_tv_red_commend = headView.findViewById(R.id.tv_red_commend);
        head_tv_red_price = headView.findViewById(R.id.tv_red_price);
        head_tv_tips = headView.findViewById(R.id.tv_tips);
        head_tv_rob_tips = headView.findViewById(R.id.tv_rob_tips);

        rl_rob_list = findViewById(R.id.rl_rob_list);
        rl_rob_list.setLayoutManager(new LinearLayoutManager(this));
        // The tips line under the amount links to the change wallet screen.
        head_tv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPacketRobDetailActivity.this, MyChangeActivity.class));
            }
        });

        // The adapter is bound to the RecyclerView before addHeaderView, and the header then sits
        // above every claim row.
        myAdapter = new MyAdapter(datas);
        myAdapter.bindToRecyclerView(rl_rob_list);
        myAdapter.addHeaderView(headView);
    }


    private void attachListener() {
        tv_close.setOnClickListener(this);
        txt_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close text acts like the back key, and the right text opens the user's red packet
        // record.
        switch (v.getId()) {
            case R.id.tv_close:
                onBackPressed();
                break;
            case R.id.txt_right:
                startActivity(new Intent(RedPacketRobDetailActivity.this, MyRedPckRecordActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a group id, a cached group reopens its chat after this screen finishes. A group not
        // found in the cache goes through joinGroup, which finishes this screen only in onFail.
        // super.onBackPressed then runs in every case.
        if (!TextUtils.isEmpty(mark_group_id)) {
            SecondGroupEntity groupEntity = SecondUserInfoManger.getInstance().getGroupEntityByID(mark_group_id);
            if (groupEntity == null) {
                joinGroup(mark_group_id, new JoinGroupResult() {
                    @Override
                    public void onFail() {
                        RedPacketRobDetailActivity.this.finish();
                    }
                });
            } else {
                finish();
                RongIM.getInstance().startGroupChat(mContext, groupEntity.getGroupId(), groupEntity.getName());
            }
        }
        super.onBackPressed();
    }

    /**
     * Binds each claim record to item_red_pck_rob, using the list passed in from `datas`.
     */
    class MyAdapter extends BaseQuickAdapter<GetRedPckInfoResponse1.DataBean.DetailsBean, BaseViewHolder> {

        public MyAdapter(List<GetRedPckInfoResponse1.DataBean.DetailsBean> datas) {
            super(R.layout.item_red_pck_rob, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, GetRedPckInfoResponse1.DataBean.DetailsBean item) {
            helper.setText(R.id.tv_price, String.format("%.2f", Math.random() * 5));
            helper.setVisible(R.id.tv_best, item.getIs_best() == 1 && redpckType == 2);

            ImageLoaderManager.getInstance().displayImage(item.getPortrait_uri(), (ImageView) helper.getView(R.id.iv_head), RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(10)));
            // created_at is read as seconds and multiplied by 1000 before formatting; for example,
            // "60" becomes 60000 ms. It must parse as a long.
            helper.setText(R.id.tv_group_detail_name, item.getNickname())
                    .setText(R.id.tv_time, simpleDateFormat.format(new Date(Long.valueOf(item.getCreated_at()) * 1000L)))
                    .setText(R.id.tv_price, item.getMoney());
        }
    }

}
