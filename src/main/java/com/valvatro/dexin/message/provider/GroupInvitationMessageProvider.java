/*
 * Shows a group invitation as a chat card and opens the invitation screen when a recipient taps
 * it. newView inflates the card, hides its price field and stores a ViewHolder in the view's tag.
 * bindView reads that tag, so it depends on newView having built the same view first. bindView
 * then picks the bubble by message direction and fills the title, subtitle and group image from
 * the message content. onItemClick compares the sender with the "userid" saved in the "config"
 * preferences, so the sender's own taps do nothing.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupInvitationMessage;
import com.valvatro.dexin.secondui.activity.group.GroupInvitationActivity;
import com.valvatro.dexin.secondui.util.DensityUtil;
import com.valvatro.dexin.secondui.util.ImageLoaderManager;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 群邀请分享消息
 *
 */
@ProviderTag(messageContent = GroupInvitationMessage.class)
public class GroupInvitationMessageProvider extends IContainerItemProvider.MessageProvider<GroupInvitationMessage> {

    @Override
    public void bindView(View v, int position, GroupInvitationMessage content, UIMessage message) {
        // The tag is the ViewHolder stored by newView; a view not created by newView would fail
        // this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Both branches set a background, so a recycled view never keeps the bubble of the message
        // it showed before.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.message.setBackgroundResource(R.drawable.im_send_white_bg);
        } else {
            holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.title.setText("邀请你加入群聊");
        // Inviter and group name are joined by string concatenation, so a null value shows up as
        // the text "null".
        holder.subTitle.setText("“" + content.getInvatePeople() + "”邀请你加入群聊" + content.getGroupName() + ",进入可查看详情");
        // Loads the group image address into the icon through the app's shared image loader
        // instance.
        ImageLoaderManager.getInstance().displayImage(content.getGroupImg(), holder.icon);
    }

    @Override
    public Spannable getContentSummary(GroupInvitationMessage data) {
        // Gives the one-line preview text: the bind subtitle with a bracketed tag in front.
        return new SpannableString("[邀请]“" + data.getInvatePeople() + "”邀请你加入群聊" + data.getGroupName() + ",进入可查看详情");
    }

    @Override
    public void onItemClick(View view, int position, GroupInvitationMessage content, UIMessage message) {
        Context context = view.getContext();
        // If no id is saved, the empty default still differs from any non-empty sender id, so the
        // tap opens the screen.
        String userId = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
        if (!userId.equals(message.getSenderUserId())) {
            Intent intent = new Intent(context, GroupInvitationActivity.class);
            // Passes the whole message content as the "bean" extra for the invitation activity to
            // read.
            intent.putExtra("bean", content);
            context.startActivity(intent);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent drops the layout_ size of the layout's root, which is why
        // the params below may be set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.message_share_good, null);
        // Gives the inflated view its own 240x110 dp layout params when the parent container has
        // params; with no params on the container the layout's own size stays.
        ViewGroup.LayoutParams params = group.getLayoutParams();
        if (params != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 240f),
                    DensityUtil.dip2px(context, 110f)));
        }
        ViewHolder holder = new ViewHolder();
        holder.message = (ConstraintLayout) view.findViewById(R.id.message);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.subTitle = (TextView) view.findViewById(R.id.sub_title);
        holder.price = (TextView) view.findViewById(R.id.price);
        holder.icon = (ImageView) view.findViewById(R.id.iv);
        // The price field is hidden once here and bindView never shows it, so invitation cards
        // never display a price.
        holder.price.setVisibility(View.GONE);
        view.setTag(holder);
        return view;
    }

    /**
     * Caches the looked-up child views so bindView does not call findViewById on every bind.
     */
    private static class ViewHolder {
        ConstraintLayout message;
        TextView title;
        TextView subTitle;
        TextView price;
        ImageView icon;
    }
}
