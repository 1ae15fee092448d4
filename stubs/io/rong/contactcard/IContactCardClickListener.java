// Stand-in for the IM SDK (io.rong.*): told when a contact card in the message list is clicked.
package io.rong.contactcard;

import android.view.View;

import io.rong.contactcard.message.ContactMessage;

public interface IContactCardClickListener {
    void onContactCardClick(View view, ContactMessage content);
}
