/*
 * Renders the centered notice shown when a red packet is claimed, and its conversation-list
 * summary. bindView and getContentSummary both read the current user id from the application's
 * "config" preferences. They compare it with the notice's sender and receiver ids to choose
 * between a "you claimed X's packet" line, an "X claimed your packet" line, or no text. bindView
 * relies on newView having stored the ViewHolder as the view's tag.
 */
package com.valvatro.dexin.message.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatro.dexin.R;
import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.message.RedPckNotificationMessage;
import com.valvatro.dexin.secondui.view.DrawableTextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Notices are drawn without a portrait or progress, centered horizontally, and their summary gets
 * no sender-name prefix.
 */
@ProviderTag(messageContent = RedPckNotificationMessage.class,
        showPortrait = false,
        centerInHorizontal = true,
        showProgress = false, showSummaryWithName = false)
/**
 * 红包领取通知消息provider
 */
public class RedPckNoticeMessageProvider extends IContainerItemProvider.MessageProvider<RedPckNotificationMessage> {

    @Override
    public void bindView(View v, int position, RedPckNotificationMessage content, UIMessage message) {
        RedPckNoticeMessageProvider.ViewHolder viewHolder = (RedPckNoticeMessageProvider.ViewHolder) v.getTag();

        // The tag is read first, but nothing is touched until both arguments are known to be
        // non-null.
        if (content == null || message == null) {
            return;
        }
        SharedPreferences sp = SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        // 复用的视图可能之前被隐藏
        viewHolder.contentTextView.setVisibility(View.VISIBLE);
        // In the sent direction the text always says the current user claimed the named sender's
        // packet.
        if (Message.MessageDirection.SEND == message.getMessageDirection()) {
            viewHolder.contentTextView.setText(String.format("你领取了%s发的红包", content.getSend_user_name()));
        } else {
            // A received notice is shown only when the current user sent the packet; otherwise the
            // row is set to GONE so it takes no space.
            if (userid.equals(content.getSend_im_id())) {
                viewHolder.contentTextView.setText(content.getReceiveName() + "领取了你的红包");
            } else {
                viewHolder.contentTextView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public Spannable getContentSummary(RedPckNotificationMessage data) {
        // Order of checks: the sender sees who claimed; otherwise type "1" or a receiver id
        // matching the current user gives the "you claimed" text; anything else, or a null notice,
        // gives an empty summary. Example: A sends and B claims, so A sees "B claimed your
        // packet", while a third user with a type other than "1" sees nothing.
        if (data != null) {
            SharedPreferences sp = SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
            String userid = sp.getString("userid", "");
            if (userid.equals(data.getSend_im_id())) {
                return new SpannableString(data.getReceiveName() + "领取了你的红包");
            } else {
                if ("1".equals(data.getType())) {
                    return new SpannableString(String.format("你领取了%s发的红包", data.getSend_user_name()));
                } else {
                    if (userid.equals(data.getReceiveId())) {
                        return new SpannableString(String.format("你领取了%s发的红包", data.getSend_user_name()));
                    } else {
                        return new SpannableString("");
                    }
                }
            }
        } else {
            return new SpannableString("");
        }
    }

    private static class ViewHolder {
        DrawableTextView contentTextView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_pck_notification, null);

        RedPckNoticeMessageProvider.ViewHolder viewHolder = new RedPckNoticeMessageProvider.ViewHolder();
        viewHolder.contentTextView = (DrawableTextView) view.findViewById(R.id.rc_msg);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Taps on the notice are ignored.
     */
    @Override
    public void onItemClick(View v, int position, RedPckNotificationMessage data, UIMessage message) {

    }
}
