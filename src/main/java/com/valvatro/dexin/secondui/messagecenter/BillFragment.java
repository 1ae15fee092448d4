/*
 * Shows the bill notifications of one IM conversation as a list, with one card for each message
 * whose content is a BillSystemNotifationMessage. The target id comes in through the fragment
 * arguments, and a starting message id comes from SPUtils. getDatas loads that message and its
 * history through RongIMClient and appends the matches to the adapter. Messages carried by
 * MsgCenterEvent on the EventBus are inserted at the top as they arrive. Tapping a card opens
 * WithdrawalDetailsActivity for that bill, and the adapter lays out each card by notification
 * type.
 */
package com.valvatro.dexin.secondui.messagecenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvatro.dexin.R;
import com.valvatro.dexin.message.BillSystemNotifationMessage;
import com.valvatro.dexin.secondui.activity.my.wallet.WithdrawalDetailsActivity;
import com.valvatro.dexin.secondui.frag.BaseFragment;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.MyUtils;
import com.valvatro.dexin.secondui.view.BaseEmptyView;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.utils.SPUtils;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class BillFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private BillMessageAdapter billMessageAdapter;
    private BaseEmptyView emptyView;
    /**
     * Backing list handed to the adapter; getDatas clears it before reloading.
     */
    private List<Message> messageList = new ArrayList<>();
    private String targetId;
    /**
     * A value of -1 means no starting message is known, and getDatas then shows the empty view
     * instead of querying.
     */
    private int lastMessageId;
    private boolean hasChange;

    /**
     * Puts the conversation target id in the arguments, where onActivityCreated reads it back,
     * including after the system recreates the fragment.
     */
    public static BillFragment newInstance(String targetId) {
        BillFragment fragment = new BillFragment();
        Bundle args = new Bundle();
        args.putString("targetId",targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_publish,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        recyclerView = getView().findViewById(R.id.recyclerview);
        recyclerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        billMessageAdapter = new BillMessageAdapter(messageList);
        emptyView = new BaseEmptyView(getContext(),R.drawable.rc_conversation_list_empty,"暂无通知");
        // The empty view is attached before binding, so it is what the list shows while no data
        // has arrived.
        billMessageAdapter.setEmptyView(emptyView);
        billMessageAdapter.bindToRecyclerView(recyclerView);
        billMessageAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // targetId and lastMessageId must be set before getDatas, which checks both.
        targetId = getArguments().getString("targetId");
        // The stored value is cast to int, so the preference must hold an integer; -1 is the
        // default when it was never written.
        lastMessageId = (int) SPUtils.get(getContext(),"lastMessageId",-1);
        getDatas();
        // The check prevents a second registration of the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        attachListener();
    }

    private void attachListener() {
        // Only rows whose content is a bill notification open the details screen, with the bill id
        // and type passed as the extras "id" and "type".
        billMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Message message = (Message) adapter.getItem(position);
                if (message.getContent() instanceof BillSystemNotifationMessage){
                    BillSystemNotifationMessage messageContent = (BillSystemNotifationMessage) message.getContent();
                    Intent intent = new Intent(getActivity(),WithdrawalDetailsActivity.class);
                    intent.putExtra("id",messageContent.getBillId());
                    intent.putExtra("type",messageContent.getType());
                    startActivity(intent);
                }
            }
        });
    }


    public void onEventMainThread(MsgCenterEvent event){
        // The method name onEventMainThread has EventBus deliver each posted MsgCenterEvent on the
        // main thread, so the adapter can be changed here. Events without a message are ignored.
        // Any other message goes to index 0 without a content-type check, and the list scrolls
        // there.
        if (event.getMessage() != null){
            //通知接收
            billMessageAdapter.addData(0,event.getMessage());
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated, so the bus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getDatas() {
        // With no target id or no stored message id there is nothing to query, so only the empty
        // view's type is set to 3.
        if (TextUtils.isEmpty(targetId) || lastMessageId == -1){
            if (emptyView != null){
                emptyView.setType(3);
            }
        }else{
            // Cleared so that a second call does not append the same messages twice.
            if (messageList.size()>0){
                messageList.clear();
            }
            // Both requests are asynchronous and independent, and each callback appends to the
            // end, so row order follows the order in which the callbacks run. This one fetches the
            // stored message itself and adds it only if its content is a bill notification.
            RongIMClient.getInstance().getMessage(lastMessageId, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    NLog.e("getMessage", "onSuccess");
                    if (message != null && message.getContent() != null &&message.getContent() instanceof BillSystemNotifationMessage){
                        billMessageAdapter.addData(message);
                        if (hasChange){
                        }
                    }
                }
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    NLog.e("getMessage", "onError");
                }
            });
            // Queries the private conversation with targetId for messages with object name
            // "second:billNotify", starting from lastMessageId and passing Integer.MAX_VALUE as
            // the count.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "second:billNotify", lastMessageId, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> list) {
                    if (list != null && list.size()>0){
                        // Messages with other content in the result are skipped, as in the
                        // single-message callback.
                        for (Message message : list){
                            if (message.getContent() instanceof BillSystemNotifationMessage){
                                billMessageAdapter.addData(message);
                            }
                        }
                    }
                    if (hasChange){
                    }
                }

                // A failed history query leaves the list with whatever the other request added.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    /**
     * Binds Message rows to item_system_bill_layout and draws only BillSystemNotifationMessage
     * content; rows with other content are left as inflated.
     */
    static class BillMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder>{

        public BillMessageAdapter(List<Message> data) {
            super(R.layout.item_system_bill_layout,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Message item) {
            if (item.getContent() instanceof BillSystemNotifationMessage){
                BillSystemNotifationMessage content = (BillSystemNotifationMessage) item.getContent();
                if (content != null){
                    TextView title =  helper.getView(R.id.title);
                    TextView type_title =  helper.getView(R.id.type_title);
                    TextView price =  helper.getView(R.id.price);
                    TextView sub_1 =  helper.getView(R.id.sub_1);
                    TextView sub_2 =  helper.getView(R.id.sub_2);
                    TextView sub_3 =  helper.getView(R.id.sub_3);
                    LinearLayout sub_4 =  helper.getView(R.id.sub_4);
                    TextView sub_4_1 =  helper.getView(R.id.sub_4_1);
                    TextView sub_4_2 =  helper.getView(R.id.sub_4_2);
                    // Each case sets the visibility of all four detail rows because recycled rows
                    // would otherwise keep the previous card's visibility. Types other than 1 to 6
                    // change no view.
                    switch (content.getType()){
                        case 1:{
                            title.setText("余额提现发起");
                            type_title.setText("提现金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("当前状态："+content.getChannel()));
                            // The create time is treated as seconds and multiplied by 1000 to get
                            // milliseconds before formatting; for example, 60 becomes 60000.
                            sub_2.setText(getSpannableString("申请时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getCreateTime())*1000)));
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.VISIBLE);
                            sub_3.setVisibility(View.GONE);
                            sub_4.setVisibility(View.GONE);
                        }
                            break;
                        // Type 2 is the only type that shows sub_1, sub_2 and sub_3 together,
                        // using the end time as the arrival time.
                        case 2:{
                            title.setText("余额提现到账");
                            type_title.setText("提现金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("提现银行："+content.getChannel()));
                            sub_2.setText(getSpannableString("申请时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getCreateTime())*1000)));
                            sub_3.setText(getSpannableString("到账时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getEndTime())*1000)));
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.VISIBLE);
                            sub_3.setVisibility(View.VISIBLE);
                            sub_4.setVisibility(View.GONE);
                        }
                            break;
                        // Type 3 shows the reason row sub_4 and sets its label here; type 4 below
                        // is the same card without the reason row.
                        case 3:{
                            title.setText("余额提现审核失败");
                            type_title.setText("提现金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("提现银行："+content.getChannel()));
                            sub_2.setText(getSpannableString("申请时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getCreateTime())*1000)));
                            sub_4_1.setText("失败原因：");
                            sub_4_2.setText(content.getReason());
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.VISIBLE);
                            sub_3.setVisibility(View.GONE);
                            sub_4.setVisibility(View.VISIBLE);
                        }
                            break;
                        case 4:{
                            title.setText("余额提现失败");
                            type_title.setText("提现金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("提现银行："+content.getChannel()));
                            sub_2.setText(getSpannableString("申请时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getCreateTime())*1000)));
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.VISIBLE);
                            sub_3.setVisibility(View.GONE);
                            sub_4.setVisibility(View.GONE);
                        }
                            break;
                        // Types 5 and 6 hide the application-time row sub_2, leave its text unset,
                        // and show the end time and the reason; the two differ only in title.
                        case 5:{
                            title.setText("红包退还通知");
                            type_title.setText("退款金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("退款方式："+content.getChannel()));
                            sub_3.setText(getSpannableString("到账时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getEndTime())*1000)));
                            sub_4_1.setText("退款原因：");
                            sub_4_2.setText(content.getReason());
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.GONE);
                            sub_3.setVisibility(View.VISIBLE);
                            sub_4.setVisibility(View.VISIBLE);
                        }
                            break;
                        case 6:{
                            title.setText("广场红包退还通知");
                            type_title.setText("退款金额");
                            price.setText(MyUtils.getRMBSignal()+content.getMoney());
                            sub_1.setText(getSpannableString("退款方式："+content.getChannel()));
                            sub_3.setText(getSpannableString("到账时间："+DateUtil.ToYMDHMS_bySymbolDivide(Long.valueOf(content.getEndTime())*1000)));
                            sub_4_1.setText("退款原因：");
                            sub_4_2.setText(content.getReason());
                            sub_1.setVisibility(View.VISIBLE);
                            sub_2.setVisibility(View.GONE);
                            sub_3.setVisibility(View.VISIBLE);
                            sub_4.setVisibility(View.VISIBLE);
                        }
                            break;
                    }
                }
            }
        }


        /**
         * Colours the first four characters grey and the rest black, so "申请时间：…" gets "申请时间" in
         * grey and the colon onward in black. Text shorter than four characters makes setSpan
         * throw, and every caller passes a longer label.
         */
        private SpannableString getSpannableString(String text){
            SpannableString ss = new SpannableString(text);
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end takes that span's
            // colour.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF929292")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return ss;
        }

    }
}
