package com.valvatro.dexin.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.util.IMBackgroundUtils;
import com.valvatro.dexin.utils.SPUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The chat screen of one conversation, given by its link
 * rong://<package>/conversation/<type>?targetId=..&title=..: the stored messages in a list above
 * the input bar (RongExtension), which sends what is typed. The list is reloaded whenever a message
 * of this conversation is stored or changes, and the unread count is cleared while it is shown.
 * The background is the one chosen for this conversation, else the general one.
 * Subclasses handle the input bar's toggles and picked media (IExtensionClickListener).
 */
public abstract class MyConversationFragment extends UriFragment implements IExtensionClickListener {

    protected Conversation.ConversationType mConversationType;
    private String targetId;

    private RongExtension mRongExtension;
    private View mMsgListLayout;
    private AutoRefreshListView mListView;
    private MessageListAdapter mListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mRongExtension = findViewById(view, R.id.rc_extension);
        mMsgListLayout = findViewById(view, R.id.rc_layout_msg_list);
        mListView = findViewById(mMsgListLayout, R.id.rc_list);
        mListAdapter = new MessageListAdapter(getActivity());
        mListView.setAdapter(mListAdapter);
        // The extension needs the fragment so that pickers it starts return here through
        // onActivityResult.
        mRongExtension.setFragment(this);
        mRongExtension.setExtensionClickListener(this);
        return view;
    }

    /** Reads the conversation from the link (the type is its last path segment) and shows it. */
    @Override
    protected void initFragment(Uri uri) {
        if (uri == null) {
            return;
        }
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        // targetId is null when the link has no "targetId" parameter.
        targetId = uri.getQueryParameter("targetId");
        mRongExtension.setConversation(mConversationType, targetId);
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps one registration, and events
        // arrive only while the chat is visible.
        EventBus.getDefault().register(this);
        // This clears the unread count each time the chat comes back into view.
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, targetId, null);
        // Read again each time, since the background may have been changed in a detail screen.
        showBackground();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** A message was stored or its sending status changed. */
    public void onEventMainThread(Message message) {
        // Events from other conversations are ignored. TextUtils.equals also treats two null ids
        // as equal.
        if (message.getConversationType() == mConversationType && TextUtils.equals(message.getTargetId(), targetId)) {
            // The new message counts as read at once because the chat is on screen.
            RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, targetId, null);
            loadMessages();
        }
    }

    /** A user's info came in: the senders' names are drawn again. */
    public void onEventMainThread(UserInfo userInfo) {
        // Any user's update redraws every row, whether or not that user sent a message here.
        mListAdapter.notifyDataSetChanged();
    }

    /** The whole stored history (the list has no paging), oldest at the top, scrolled to the newest. */
    private void loadMessages() {
        // -1 and Integer.MAX_VALUE ask for the whole history at once, with no paging.
        RongIMClient.getInstance().getHistoryMessages(mConversationType, targetId, null, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<UIMessage> items = new ArrayList<>();
                        // The messages are added in reverse so that the oldest ends up at index 0.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            items.add(UIMessage.obtain(messages.get(i)));
                        }
                        mListAdapter.setItems(items);
                        // Scrolls to the last row, the newest message.
                        mListView.setSelection(mListAdapter.getCount() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void showBackground() {
        // This conversation's own background comes first. The general path is used only if its
        // file still exists.
        File file = IMBackgroundUtils.getInstance().getIMbg(targetId);
        if (file == null) {
            String general = (String) SPUtils.get(getActivity(), "generalIMbg", "");
            if (!TextUtils.isEmpty(general) && new File(general).exists()) {
                file = new File(general);
            }
        }
        // With no file, the background is cleared, so an image removed elsewhere does not linger.
        // A file that cannot be decoded also gives no background.
        mMsgListLayout.setBackground(file == null ? null : Drawable.createFromPath(file.getPath()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the input bar so its plugins receive the picked media.
        mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The input bar handles the permission requests it made; only the rest go to super.
        if (!mRongExtension.onRequestPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Shows a warning; confirming it closes the screen. */
    public void onWarningDialog(String msg) {
        // The dialog cannot be cancelled, so pressing OK, which closes the screen, is the only way
        // out.
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .show();
    }

    // Hooks for subclasses; the screen itself does nothing with them.

    /** The read-receipt state of a sent message was clicked. */
    public void onReadReceiptStateClick(Message message) {
    }

    /** Whether a message's long-click menu offers "more". */
    public boolean showMoreClickItem() {
        return false;
    }

    /** A group announcement is to be shown. */
    public void onShowAnnounceView(String content, String targetId) {
    }

    /** A customer-service session asks for the star rating dialog. */
    public void onShowStarAndTabletDialog(String dialogId) {
    }
}
