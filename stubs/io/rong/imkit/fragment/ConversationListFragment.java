// Stand-in for the IM SDK (io.rong.*): the conversation list screen. It lists the stored
// conversations (RongIMClient) through its adapter (ConversationListAdapter unless one is set),
// reloads when a message is stored, redraws when a user's info is cached, and opens a conversation
// on click, clearing its unread count, unless the app's ConversationListBehaviorListener (RongIM)
// handles the click itself.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends UriFragment {

    private ConversationListAdapter adapter;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new ConversationListAdapter(getContext());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                if (listener != null && listener.onConversationClick(getContext(), view, item)) {
                    return;
                }
                RongIM.getInstance().clearMessagesUnreadStatus(item.getConversationType(), item.getConversationTargetId(), null);
                RongIM.getInstance().startConversation(getContext(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        return listView;
    }

    @Override
    protected void initFragment(Uri uri) {
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        load();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** A message was stored or settled. */
    public void onEventMainThread(Message message) {
        load();
    }

    /** A user's info came in: the rows are drawn again with the name. */
    public void onEventMainThread(UserInfo userInfo) {
        adapter.notifyDataSetChanged();
    }

    /** A group's info came in: the rows are drawn again with its name. */
    public void onEventMainThread(Group group) {
        adapter.notifyDataSetChanged();
    }

    private void load() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> items = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    items.add(UIConversation.obtain(conversation));
                }
                adapter.setItems(items);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
