/*
 * Renders red-packet chat messages and, when one is tapped, fetches the packet's current state
 * from the server to choose between the open dialog and the claim-detail screen. newView builds
 * the bubble and stores a ViewHolder as the view's tag, which bindView reads back, so bindView
 * only works on views made by newView. A tap runs onItemClick, then getRedPckInfo, then an
 * asynchronous subscriber whose onNext branches on packet type, sender id, the current user id
 * from the "config" preferences and the list of recipients. A successful lookup also sets the
 * message's red status to "1", which bindView later uses to show the pressed overlay.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.RedPackectMessage;
import com.valvatro.dexin.secondui.bean.response.GetRedPckInfoResponse1;
import com.valvatro.dexin.secondui.http.HttpMethods;
import com.valvatro.dexin.secondui.redpck.RedDialogEntity;
import com.valvatro.dexin.secondui.redpck.RedPacketOpenDialog;
import com.valvatro.dexin.secondui.redpck.RedPacketRobDetailActivity;
import com.valvatro.dexin.secondui.util.ToastHelper;
import com.valvatro.dexin.server.widget.LoadDialog;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.List;

import rx.Subscriber;

/**
 * 红包消息provider
 */
@ProviderTag(messageContent = RedPackectMessage.class)
public class RedPacketMessageProvider extends IContainerItemProvider.MessageProvider<RedPackectMessage> {

    /**
     * Views looked up once in newView and reused on every bind through the view's tag.
     */
    private static class ViewHolder {
        ImageView icPressed;
        TextView red_msg;
        View parent;
    }


    @Override
    public void bindView(View view, int i, RedPackectMessage message, UIMessage uiMessage) {

        ViewHolder vh = (ViewHolder) view.getTag();
        // Sent and received bubbles use mirrored background and overlay drawables, so the message
        // direction picks the pair.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            vh.parent.setBackgroundResource(R.drawable.red_pck_msg_bg);
            vh.icPressed.setBackgroundResource(R.drawable.red_pck_msg_pressed);
        } else {
            vh.parent.setBackgroundResource(R.drawable.red_pck_msg_bg_1);
            vh.icPressed.setBackgroundResource(R.drawable.red_pck_msg_pressed_1);
        }

        // A null or empty remark falls back to the same fixed greeting that getContentSummary
        // uses.
        vh.red_msg.setText(TextUtils.isEmpty(message.getRemark()) ? "恭喜发财，大吉大利" : message.getRemark());
        // Status "1" is what a successful lookup in getRedPckInfo sets; any other value, including
        // null, hides the overlay with INVISIBLE, so it still keeps its space in the layout.
        if ("1".equals(message.getRedStatus())) {
            vh.icPressed.setVisibility(View.VISIBLE);
        } else {
            vh.icPressed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(RedPackectMessage message) {
        // Conversation-list preview is the bracketed label followed by the remark or the default
        // greeting; a null message still yields the label and greeting.
        String msg = (message != null && !TextUtils.isEmpty(message.getRemark())) ? message.getRemark() : "恭喜发财，大吉大利";
        return new SpannableString("[" + "安信红包" + "]" + msg);
    }

    @Override
    public Spannable getContentSummary(Context context, RedPackectMessage message) {
        // The context is not needed; the summary is built the same way as the one-argument
        // version.
        return getContentSummary(message);
    }

    @Override
    public void onItemClick(View view, int i, RedPackectMessage redPackectMessage, UIMessage uiMessage) {
        Context context = view.getContext();
        if (null != context) {
            // The conversation's target id is carried through to the dialog entity built in
            // onNext.
            getRedPckInfo(context, redPackectMessage, uiMessage.getTargetId());
        }
    }


    //获取红包信息
    private void getRedPckInfo(final Context context, RedPackectMessage redPackectMessage, String targetId) {
        // A null message returns before the loading dialog is shown, so no dialog is left open.
        if (redPackectMessage == null) {
            return;
        }
        final String redPckId = redPackectMessage.getRedPckId();
        final String msgType = redPackectMessage.getType();
        // The loading dialog is dismissed in onCompleted after a normal result or in onError on
        // failure, whichever ends the request.
        LoadDialog.show(context);
        HttpMethods.getInstance().getRedPckInfo1(redPckId, new Subscriber<GetRedPckInfoResponse1>() {

            @Override
            public void onCompleted() {
                if (null != context) {
                    LoadDialog.dismiss(context);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != context) {
                    LoadDialog.dismiss(context);
                    ToastHelper.showToast("获取红包信息失败", context);
                }
            }

            @Override
            public void onNext(GetRedPckInfoResponse1 getRedPckInfoResponse) {
                if (null == context) {
                    return;
                }
                // Only code 200 is acted on; for any other code nothing happens beyond the loading
                // dialog being dismissed when the stream completes.
                final int code = getRedPckInfoResponse.getCode();
                if (code == 200) {
                    // Sets this message object's status so that a later bindView of it shows the
                    // pressed overlay.
                    redPackectMessage.setRedStatus("1");
                    // The current user's id from the "config" preferences is compared below with
                    // the sender id and with each recipient id.
                    SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                    String userid = sp.getString("userid", "");
                    GetRedPckInfoResponse1.DataBean dataBean = getRedPckInfoResponse.getData();

                    int packet_type = dataBean.getPacket_type();
                    // Packet types 1, 2 and 3 are handled; any other type does nothing after the
                    // status update.
                    switch (packet_type) {
                        case 1:
                            String send_im_id = dataBean.getSend_im_id();
                            // For type 1 the sender always goes straight to the detail screen,
                            // with no remaining-count check.
                            if (send_im_id.equals(userid)) {
                                Intent intent1 = new Intent(context, RedPacketRobDetailActivity.class);
                                intent1.putExtra("im_red_pck_id", redPckId);
                                context.startActivity(intent1);
                            } else if (context instanceof FragmentActivity) {
                                List<GetRedPckInfoResponse1.DataBean.DetailsBean> details = dataBean.getDetails();
                                boolean isReceived = isReceived(details, userid);//判断是否已经领取该红包

                                if (isReceived) {
                                    Intent intent1 = new Intent(context, RedPacketRobDetailActivity.class);
                                    intent1.putExtra("im_red_pck_id", redPckId);
                                    context.startActivity(intent1);
                                } else {
                                    // The dialog entity carries the sender's portrait, name and im
                                    // id, the remark, packet id, message type, conversation target
                                    // and status from the response.
                                    RedPacketOpenDialog.newInstance(new RedDialogEntity(dataBean.getSend_user_portrait_uri(),
                                            dataBean.getSend_user_name(),
                                            dataBean.getRemark(), redPckId, msgType,
                                            targetId, dataBean.getSend_im_id(), dataBean.getStatus()))
                                            .show(((FragmentActivity) context).getSupportFragmentManager(), "show_redPacket");
                                }
                            }
                            break;
                        case 2:
                        case 3:
                            /**
                             * 如果红包没有剩余或已领取，跳转到红包详情，否则弹出拆红包对话框
                             * */
                            if (context instanceof FragmentActivity) {
                                List<GetRedPckInfoResponse1.DataBean.DetailsBean> details = dataBean.getDetails();
                                // Example: remaining 3 with the user absent from details opens the
                                // dialog; remaining 0, or the user listed as a recipient, opens
                                // the detail screen. Unlike type 1, the sender gets no special
                                // case here.
                                if ((dataBean.getRemaining_number() != 0) && !isReceived(details, userid)) {
                                    RedPacketOpenDialog.newInstance(new RedDialogEntity(dataBean.getSend_user_portrait_uri(),
                                            dataBean.getSend_user_name(),
                                            dataBean.getRemark(), redPckId, msgType,
                                            targetId, dataBean.getSend_im_id(), dataBean.getStatus()))
                                            .show(((FragmentActivity) context).getSupportFragmentManager(), "show_redPacket");
                                } else {
                                    Intent intent1 = new Intent(context, RedPacketRobDetailActivity.class);
                                    intent1.putExtra("im_red_pck_id", redPckId);
                                    context.startActivity(intent1);
                                }
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * 判断是否已经领取
     */
    private boolean isReceived(List<GetRedPckInfoResponse1.DataBean.DetailsBean> details, String imId) {
        // A linear scan that stops at the first detail whose receive id equals imId; a null or
        // empty list gives false.
        boolean isReceived = false;
        if (details != null && details.size() > 0) {
            for (GetRedPckInfoResponse1.DataBean.DetailsBean detailsBean : details) {
                if (imId.equals(detailsBean.getReceive_im_id())) {
                    isReceived = true;
                    break;
                }
            }
        }
        return isReceived;

    }


    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The holder is tagged on the view so bindView can skip findViewById when the row is
        // reused.
        View view = LayoutInflater.from(context).inflate(R.layout.red_pck_message_layout, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.red_msg = (TextView) view.findViewById(R.id.red_msg);
        viewHolder.icPressed = (ImageView) view.findViewById(R.id.ic_pressed);
        viewHolder.parent = view.findViewById(R.id.red_pck_parent);
        view.setTag(viewHolder);
        return view;
    }
}
