// Stand-in for the IM SDK (io.rong.*): draws a contact card message (the contact's name over
// "个人名片"); a click goes to the app's card click listener.
package io.rong.contactcard.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.contactcard.IContactCardClickListener;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = ContactMessage.class)
public class ContactMessageItemProvider extends IContainerItemProvider.MessageProvider<ContactMessage> {

    private final IContactCardClickListener clickListener;

    public ContactMessageItemProvider(IContactCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.addView(new TextView(context));
        TextView label = new TextView(context);
        label.setText("个人名片");
        card.addView(label);
        return card;
    }

    @Override
    public void bindView(View v, int position, ContactMessage content, UIMessage message) {
        ((TextView) ((ViewGroup) v).getChildAt(0)).setText(content.getName());
    }

    @Override
    public Spannable getContentSummary(ContactMessage data) {
        return new SpannableString("[名片] " + data.getName());
    }

    @Override
    public void onItemClick(View view, int position, ContactMessage content, UIMessage message) {
        if (clickListener != null) {
            clickListener.onContactCardClick(view, content);
        }
    }
}
