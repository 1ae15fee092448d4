/*
 * Draws a TestMessage as a padded text bubble. newView builds one plain TextView, and bindView
 * picks its background by direction and fills in the text. getContentSummary gives the same text
 * for the conversation list.
 */
package com.valvatro.dexin.message.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatro.dexin.R;
import com.valvatro.dexin.message.TestMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Shows a TestMessage as its text in a chat bubble.
 */
@ProviderTag(messageContent = TestMessage.class)
public class TestMessageProvider extends IContainerItemProvider.MessageProvider<TestMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        // Converts 10 dp to pixels for the current screen. At a density of 2.0 that is 20 px, and
        // the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    @Override
    public void bindView(View v, int position, TestMessage content, UIMessage message) {
        TextView textView = (TextView) v;
        // Outgoing messages get the send bubble and incoming ones the left bubble. The background
        // is reset on every bind because recycled views may have shown the other direction.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            textView.setBackgroundResource(R.drawable.im_send_white_bg);
        } else {
            textView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        textView.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TestMessage data) {
        // A null message or null text shows an empty summary instead of failing.
        return new SpannableString(data == null || data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TestMessage content, UIMessage message) {
    }
}
