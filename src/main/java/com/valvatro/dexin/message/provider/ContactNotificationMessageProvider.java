/*
 * Renders friend-request notices as a borderless, centred grey text line without a portrait. The
 * same textOf rule feeds both the chat row and the conversation-list summary, so the two always
 * show the same text. Tapping the row does nothing.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * Shows a friend-request notice as a centred grey line: the server's text, or a default one for
 * an accepted request.
 */
@ProviderTag(messageContent = ContactNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {

    /**
     * A bare TextView is the whole item view, and bindView casts it back to TextView. A different
     * view type here would break that cast.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }

    @Override
    public void bindView(View v, int position, ContactNotificationMessage content, UIMessage message) {
        ((TextView) v).setText(textOf(content));
    }

    /**
     * A null message gives an empty summary. textOf dereferences its argument, so this null check
     * has to stay here.
     */
    @Override
    public Spannable getContentSummary(ContactNotificationMessage data) {
        return new SpannableString(data == null ? "" : textOf(data));
    }

    @Override
    public void onItemClick(View view, int position, ContactNotificationMessage content, UIMessage message) {
    }

    /**
     * Non-empty server text always wins. Otherwise an accept-response operation gets the "already
     * friends" line. Every other operation, including a null one, gets the "wants to add you"
     * line, because equals on the constant returns false for null.
     */
    private String textOf(ContactNotificationMessage content) {
        if (!TextUtils.isEmpty(content.getMessage())) {
            return content.getMessage();
        }
        if (ContactNotificationMessage.CONTACT_OPERATION_ACCEPT_RESPONSE.equals(content.getOperation())) {
            return "你们已经是好友了，可以开始聊天了";
        }
        return "请求添加你为好友";
    }
}
