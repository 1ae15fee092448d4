package com.valvatro.dexin.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.fragment.ConversationFragmentEx;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Chat screen, opened by the conversation link
 * rong://com.valvatro.dexin/conversation/<type>?targetId=..&title=.. (RongIM.startConversation).
 * The title bar shows the link's title and, on its right, the way to the conversation's settings;
 * the conversation itself is a ConversationFragmentEx.
 */
public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        // getData is used without a null check, so this screen works only when opened through the
        // conversation link.
        Uri uri = getIntent().getData();
        setTitle(uri.getQueryParameter("title"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadLeftButtonClick();
            }
        });

        // The last path segment names the type, e.g. "group" -> GROUP. Locale.US keeps the
        // upper-casing independent of the device language, and an unknown segment makes valueOf
        // throw.
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        // Only GROUP marks the chat as a group; every other type passes false.
        final ConversationFragmentEx fragment = ConversationFragmentEx.newInstance(uri.getQueryParameter("targetId"),
                type == Conversation.ConversationType.GROUP);
        fragment.setUri(uri);
        setRightButton(getResources().getDrawable(R.drawable.m_three_more), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onHeadRightButtonClick();
            }
        });
        // replace, not add, so a recreated activity ends with a single conversation fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation, fragment).commit();
    }

    /** Back from the title bar or the shop header: closes the chat with the keyboard hidden. */
    public void onHeadLeftButtonClick() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        hideKeyboard(getWindow().getDecorView());
        finish();
    }
}
