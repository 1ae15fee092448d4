/*
 * Lists shared goods and poster messages from one conversation and opens each one on tap. onCreate
 * turns on EventBus and builds the RecyclerView and its adapter. initData then gives the adapter
 * the group member list set by the sticky subscriber, starts the history fetch and installs the
 * click handler. getData turns each ShareGoodMessage into a goods bean and each SharePosterMessage
 * with non-empty content into a poster bean of type "2", then resets the adapter data. Taps on
 * types "0" and "1" build two web-page URLs for ShoppingWebActivity, while type "2" hands the
 * parsed poster model to CommonManager.
 */
package com.valvatro.dexin.secondui.activity.searchchat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.message.ShareGoodMessage;
import com.valvatro.dexin.message.SharePosterMessage;
import com.valvatro.dexin.model.SealSearchConversationResult;
import com.valvatro.dexin.secondui.activity.shop.ShoppingWebActivity;
import com.valvatro.dexin.secondui.adapter.LinkRecordAdapter;
import com.valvatro.dexin.secondui.bean.GroupMemberInfoRecordsBean;
import com.valvatro.dexin.secondui.bean.LinkRecordBean;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.http.util.SpUtils;
import com.valvatro.dexin.secondui.util.ItemDivider;
import com.valvatro.dexin.secondui.util.Resolution;
import com.valvatro.dexin.secondui.util.preview.CommonManager;
import com.valvatro.dexin.server.utils.NToast;
import com.valvatro.dexin.ui.activity.BaseActivity;

import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索聊天记录-更多-链接
 */
public class LinkRecordsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private LinearLayout mNoData;
    private SealSearchConversationResult mResult;
    private int mFlag;
    /**
     * Collected link rows; after the fetch, setNewData makes this list the adapter's data.
     */
    private List<LinkRecordBean> mLinkRecordBeans;
    private LinkRecordAdapter linkRecordAdapter;
    private int mMatchCount;
    /**
     * Assigned only by getGroupsMembers; it is null until a sticky list is delivered.
     */
    private List<GroupMemberInfoRecordsBean> groupsMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_records);
        // Turned on before initData, which reads groupsMembers, the field the sticky subscriber
        // below sets.
        setOpenEventBus(true);
        initView();
        initData();
    }

    private void initView() {
        setTitle("链接");
        mRecyclerView = findViewById(R.id.rv_link);
        mNoData = findViewById(R.id.no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 配置间隔线
        ItemDivider decoration = new ItemDivider()
                .setDividerWith(Resolution.getInstance().dp2px(7))
                .setDividerColor(Color.parseColor("#f4f4f4"));
        mRecyclerView.addItemDecoration(decoration);

        mLinkRecordBeans = new ArrayList<>();
        linkRecordAdapter = new LinkRecordAdapter(mLinkRecordBeans);
        linkRecordAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Being sticky, a list posted before this screen subscribed is still delivered, and MAIN runs
     * it on the UI thread, the same thread as initData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getGroupsMembers(List<GroupMemberInfoRecordsBean> entity) {
        groupsMembers = entity;
    }

    private void initData() {
        Intent intent = getIntent();
        mResult = intent.getParcelableExtra("searchConversationResult");
        mFlag = intent.getIntExtra("flag", -1);

        // Passes whatever value the field holds at this moment; a list delivered later is not
        // forwarded to the adapter.
        linkRecordAdapter.setGroupsMembers(groupsMembers);


        getData();

        linkRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter's data is the list set by setNewData, so position maps directly to a
                // LinkRecordBean.
                LinkRecordBean linkRecordBean = (LinkRecordBean) adapter.getData().get(position);
                Intent intent = new Intent(mContext, ShoppingWebActivity.class);
                // Goods detail: weburl carries the cached access token, the goods id and both pid
                // values, while weburl1 carries only the id.
                if (linkRecordBean.getType().equals("0")) {
                    //商品详情h5
                    intent.putExtra("weburl", "https://h5.mall.example/#/details?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&id=" + encodeParam(linkRecordBean.getGoodId()) + "&pidId1=" + encodeParam(linkRecordBean.getPidId1()) + "&pidId2=" + encodeParam(linkRecordBean.getPidId2()));
                    intent.putExtra("weburl1", "http://h5.mall.example/#/details?id=" + encodeParam(linkRecordBean.getGoodId()));
                    mContext.startActivity(intent);
                } else if (linkRecordBean.getType().equals("1")) {
                    //拼团详情
                    intent.putExtra("weburl", "https://h5.mall.example/#/groupShop/home?token=" + SpUtils.getCache(SecondApplication.mContext, "access_token") + "&shop_id=" + encodeParam(linkRecordBean.getGoodId()) + "&pidId1=" + encodeParam(linkRecordBean.getPidId1()) + "&pidId2=" + encodeParam(linkRecordBean.getPidId2()));
                    // Group-buy pages use a shop_id parameter, and as in the goods case, weburl1
                    // omits the token and pid values.
                    intent.putExtra("weburl1", "http://h5.mall.example/#/groupShop/home?shop_id=" + encodeParam(linkRecordBean.getGoodId()));
                    mContext.startActivity(intent);
                } else if (linkRecordBean.getType().equals("2")) {
                    //预览海报
                    PosterItemModel posterItemModel = linkRecordBean.getPosterItemModel();
                    // When the bean holds no poster model, a toast is shown instead of opening a
                    // preview.
                    if (posterItemModel != null) {
                        CommonManager.click(view.getContext(), posterItemModel);
                    } else {
                        NToast.shortToast(view.getContext(), "链接出错");
                    }
                }
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null" before escaping, and Uri.encode
     * percent-escapes reserved characters, so "a&b" becomes "a%26b" and cannot start another query
     * parameter.
     */
    private static String encodeParam(Object value) {
        return Uri.encode(String.valueOf(value));
    }

    private void getData() {
        Conversation conversation = mResult.getConversation();

        // Requests up to 1000 goods and poster messages; unlike the image screen, no loading
        // dialog is shown here.
        RongIMClient.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), Arrays.asList("second:shareGood", "second:sharePoster"), 0, 1000, RongCommonDefine.GetMessageDirection.FRONT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (null != messages && messages.size() > 0) {
                    // Messages are added in the order returned, without the reversal used for
                    // images and videos.
                    for (Message message : messages) {

                        if (message.getContent() instanceof ShareGoodMessage) {
                            ShareGoodMessage shareGoodMessage = (ShareGoodMessage) message.getContent();
                            mLinkRecordBeans.add(new LinkRecordBean(shareGoodMessage.getGoodTitle(), shareGoodMessage.getGoodSubTitle(), shareGoodMessage.getGoodPicUrl(), shareGoodMessage.getGoodPrice(), shareGoodMessage.getGoodId(), shareGoodMessage.getType(), message.getReceivedTime(), message.getSenderUserId(), shareGoodMessage.getPid1(), shareGoodMessage.getPid2()));
                        } else if (message.getContent() instanceof SharePosterMessage) {
                            SharePosterMessage sharePosterMessage = (SharePosterMessage) message.getContent();

                            String content = sharePosterMessage.getContent();
                            // A poster message with empty content is skipped entirely, so it never
                            // appears in the list.
                            if (!TextUtils.isEmpty(content)) {
                                PosterItemModel posterItemModel = JSON.parseObject(content, PosterItemModel.class);

                                // Poster beans use the constructor that takes the type, time,
                                // sender and model; the click handler checks for this "2".
                                mLinkRecordBeans.add(new LinkRecordBean("2", message.getReceivedTime(), message.getSenderUserId(), posterItemModel));
                            }

                        }

                    }

                    // Resetting with the filled list refreshes the rows that were bound to an
                    // empty list in initView.
                    linkRecordAdapter.setNewData(mLinkRecordBeans);
                } else {
                    // A null or empty result swaps the list for the no-data layout.
                    mRecyclerView.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }
}
