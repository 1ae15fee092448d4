/*
 * Draws group system notices as centered rows with no portrait. The wording comes from the
 * notice's string type code, the message direction, and whether the local user (the "userid" in
 * "config" preferences) is the notice's creator. newView inflates the row and stores a ViewHolder.
 * bindView first resets the user icon, confirm button and row container to their default
 * visibility. A switch then sets the text, and may hide the whole row or show the approval
 * controls. The context-aware getContentSummary adds a red-prefixed request summary for type "13"
 * creators. onItemClick opens detail screens only for types "13" and "14".
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.GroupNotificationMessage;
import com.valvatro.dexin.secondui.activity.group.InviteDetailsActivity;
import com.valvatro.dexin.secondui.activity.group.PersonalApplyDetailsActivity;
import com.valvatro.dexin.secondui.util.DateUtil;
import com.valvatro.dexin.secondui.util.KeywordUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 群系统消息
 *
 */
@ProviderTag(messageContent = GroupNotificationMessage.class, showProgress = false, showPortrait = false, showSummaryWithName = false, centerInHorizontal = true)
public class GroupNoticeMessageProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {

    @Override
    public void bindView(View view, int position, GroupNotificationMessage content, UIMessage message) {
        // Holder created in newView; the cast fails for views built elsewhere.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Rows are recycled, so every bind starts from this baseline. Only cases "13" and "14"
        // show the icon and button. Only cases "7", "8" and "14" may hide the row.
        holder.mIvUser.setVisibility(View.GONE);
        holder.mBtnAffirm.setVisibility(View.GONE);
        holder.ll.setVisibility(View.VISIBLE);

        // Null content or message, or a null type below, returns with only the visibility reset
        // applied.
        if (content == null || message == null) {
            return;
        }

        if (null == content.getType()) {
            return;
        }
        // Codes are compared as strings, so "01" does not match "1". A code with no case here sets
        // no text.
        switch (content.getType()) {
            case "1":
                // The sender name is quoted and the operator name is not, so the operator field is
                // placed into the sentence as it is.
                holder.contentTextView.setText(String.format("\"%s\"邀请了%s加入群聊", content.getSendName(), content.getOperatorName()));
                break;
            case "2":
                holder.contentTextView.setText(String.format("\"%s\"修改群名称为\"%s\"", content.getSendName(), content.getTargetGroupName()));
                break;
            case "4":
                holder.contentTextView.setText(String.format("\"%s\"创建了群聊\"%s\"", content.getSendName(), content.getTargetGroupName()));
                break;
            case "3":
                holder.contentTextView.setText("群主修改了群头像");
                break;
            case "6":
                holder.contentTextView.setText(String.format("\"%s\"已退出群聊", content.getSendName()));
                break;
            case "5":
                holder.contentTextView.setText(String.format("\"%s\"加入了群聊", content.getSendName()));
                // The red-packet wording replaces the plain join text only when the local user is
                // the notice's creator. Every other viewer keeps the plain join text.
                if (content.getIsSquareRedPacket()) {
                    Context context = view.getContext();
                    String myId = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
                    if (content.getCreatorId().equals(myId)) {
                        holder.contentTextView.setText(String.format("\"%s\"通过广场红包加入了群聊", content.getSendName()));
                    }
                }
                break;
            case "7":
                // Received notices are worded to the person affected; sent ones to the user who
                // did the action.
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("您已被移除群聊");
                } else {
                    if (TextUtils.isEmpty(content.getOperatorName())) {
                        // Hiding ll is undone at the start of bindView, so a recycled row hidden here
                        // is shown again for later messages.
                        holder.ll.setVisibility(View.GONE);
                    } else {
                        holder.contentTextView.setText(String.format("您已将%s移出群聊", content.getOperatorName()));
                    }

                }
                break;
            case "8":
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("您已被群主解除禁言");
                } else {
                    // As in case "7", a sent notice with an empty operator name hides the row
                    // instead of showing a half-empty sentence.
                    if (TextUtils.isEmpty(content.getOperatorName())) {
                        holder.ll.setVisibility(View.GONE);
                    } else {
                        holder.contentTextView.setText(String.format("%s被你解除禁言", content.getOperatorName()));
                    }

                }
                break;
            case "10":
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("群主解除了全员禁言");
                } else {
                    holder.contentTextView.setText("您已解除了全员禁言");
                }
                break;

            case "9":
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("群主开启了全员禁言");
                } else {
                    holder.contentTextView.setText("您已开启了全员禁言");
                }
                break;
            case "12":
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("群主已启用“群聊邀请确认”,群成员需群主确认才能邀请朋友进群");
                } else {
                    holder.contentTextView.setText("您已启用“群聊邀请确认”,群成员需群主确认才能邀请朋友进群");
                }
                break;
            case "11":
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    holder.contentTextView.setText("群主已恢复默认进群方式");
                } else {
                    holder.contentTextView.setText("您已恢复默认进群方式");
                }
                break;
            case "13":
                if (view != null || view.getContext() != null) {
                    Context context = view.getContext();
                    SharedPreferences sharedOutSharePreperence = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                    // The saved id decides the view. Anyone but the creator sees the waiting text.
                    // The creator sees the request and the approve controls.
                    String userId = sharedOutSharePreperence.getString("userid", "");
                    if (!userId.equals(content.getCreatorId())) {
                        holder.contentTextView.setText("群聊邀请已发送给群主，请等待群主确认");
                    } else {
                        // The second slot is filled from getOperatorName, which in this sentence
                        // stands where the count of invited friends goes.
                        holder.contentTextView.setText(String.format("\"%s\"想邀请%s位朋友加入群聊", content.getSendName(), content.getOperatorName()));
                        holder.mIvUser.setVisibility(View.VISIBLE);
                        holder.mBtnAffirm.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case "14":
                if (view != null || view.getContext() != null) {
                    Context context = view.getContext();
                    SharedPreferences sharedOutSharePreperence = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                    String userId = sharedOutSharePreperence.getString("userid", "");
                    // Type "14" join requests are hidden completely for everyone except the
                    // creator.
                    if (!userId.equals(content.getCreatorId())) {
                        holder.ll.setVisibility(View.GONE);
                    } else {
                        holder.contentTextView.setText(String.format("\"%s\"想加入群聊", content.getSendName()));
                        holder.mIvUser.setVisibility(View.VISIBLE);
                        holder.mBtnAffirm.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case "15":
                // The braceless if/else covers one statement per branch. Received notices use
                // getMessage's highlighted text; sent ones name the muted member and give the mute
                // length from DateUtil.getBannedDes.
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE)
                    holder.contentTextView.setText(getMessage(content));
                else
                    holder.contentTextView.setText(String.format("\"%s\"被你禁言%s", content.getOperatorName(), DateUtil.getBannedDes(content.getBannedTime())));
                break;
        }
    }

    /**
     * Builds the "muted by the owner" text. When a sender name exists, it is colored #0196FE
     * through KeywordUtil.matcherSearchTitle.
     */
    private Spannable getMessage(GroupNotificationMessage message) {
        // With no sender name the sentence leaves the name out and has no highlight.
        if (TextUtils.isEmpty(message.getSendName())) {
            return new SpannableString(String.format("你被群主禁言%s", DateUtil.getBannedDes(message.getBannedTime())));
        }

        String name = message.getSendName();
        String s = String.format("你被群主%s禁言%s", name, DateUtil.getBannedDes(message.getBannedTime()));
        // The offsets depend on the fixed prefix "你被群主", which is four characters long. For the
        // name "ab" the span runs from 4 to 6 and covers just "ab". Changing the prefix text means
        // changing these numbers.
        int start = 4;
        int end = name.length() + 4;
        int color = Color.parseColor("#0196FE");
        return KeywordUtil.matcherSearchTitle(color, s, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public Spannable getContentSummary(Context context, GroupNotificationMessage message) {
        // The saved user id is read on every call, so a change of logged-in user shows up in the
        // next summary.
        SharedPreferences sharedOutSharePreperence = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String userId = sharedOutSharePreperence.getString("userid", "");
        // A message with no type falls through to the plain summary.
        if ("13".equals(message.getType())) {
            // The red span 0 to 8 covers the bracketed prefix when the count has one digit, as in
            // "[3条进群申请]", which is exactly eight characters.
            if (userId.equals(message.getCreatorId())) {
                String s = String.format("[%s条进群申请]\"%s\"想邀请%s位朋友加入群聊", message.getShenNum(), message.getSendName(), message.getOperatorName());
                int color = 0xffff0000;
                return KeywordUtil.matcherSearchTitle(color, s, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Everyone except the creator sees the same waiting text that bindView shows them.
                return new SpannableString("群聊邀请已发送给群主，请等待群主确认");
            }
        }

        // Every type except "13" gets the plain system-notice label.
        return new SpannableString("[群系统消息]");
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        // The overload without a context cannot read the saved user id, so it always returns the
        // plain label.
        return new SpannableString("[群系统消息]");
    }

    private static class ViewHolder {
        /**
         * Text, confirm button, user icon and the wrapper whose visibility hides or shows the
         * whole row.
         */
        TextView contentTextView, mBtnAffirm;
        ImageView mIvUser;
        LinearLayoutCompat ll;

    }

    @Override
    public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {
        // Types "13" and "14" open different screens but pass the same three extras: sender id,
        // count and group id. Taps on any other type do nothing.
        if ("13".equals(content.getType())) {
            Intent intent = new Intent(view.getContext(), InviteDetailsActivity.class);
            intent.putExtra("inviteUserId", content.getSendId());
            intent.putExtra("count", content.getCount());
            intent.putExtra("groupId", content.getGroupId());
            view.getContext().startActivity(intent);
        } else if ("14".equals(content.getType())) {
            Intent intent = new Intent(view.getContext(), PersonalApplyDetailsActivity.class);
            intent.putExtra("inviteUserId", content.getSendId());
            intent.putExtra("count", content.getCount());
            intent.putExtra("groupId", content.getGroupId());
            view.getContext().startActivity(intent);
        }

    }

    @Override
    public View newView(Context context, final ViewGroup viewGroup) {
        // Inflated without a parent, so the root's layout_ params from the XML are not applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_group_notification, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        holder.mIvUser = (ImageView) view.findViewById(R.id.iv_user);
        holder.mBtnAffirm = (TextView) view.findViewById(R.id.btn_affirm);
        holder.ll = (LinearLayoutCompat) view.findViewById(R.id.ll);
        // Lets clickable spans in the notice text respond to taps; it also makes the TextView
        // handle touch on its text.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }
}
