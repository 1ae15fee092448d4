// Stand-in for the IM SDK (io.rong.*): the message list adapter. Each message is drawn by the
// provider registered for its content class (RongIM.registerMessageTemplate), placed as its
// @ProviderTag says (centred, or by direction with the sender's name), and clicks and long clicks
// go to that provider. Messages with no provider or a hidden tag are drawn empty.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIMessage> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIMessage> messages) {
        items.clear();
        items.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getMessageId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(context));
            row.addView(new FrameLayout(context));
            row.setTag(new HashMap<Object, View>());
        }
        TextView name = (TextView) row.getChildAt(0);
        FrameLayout container = (FrameLayout) row.getChildAt(1);
        container.removeAllViews();
        name.setVisibility(View.GONE);

        final UIMessage message = getItem(position);
        final IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                : RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        if (provider == null || tag.hide()) {
            return row;
        }

        Map<Object, View> views = (Map<Object, View>) row.getTag();
        View child = views.get(provider);
        if (child == null) {
            child = provider.newView(context, container);
            views.put(provider, child);
        }
        container.addView(child);
        provider.bindView(child, position, message);

        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        row.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : (sent ? Gravity.END : Gravity.START));
        if (tag.showPortrait() && !tag.centerInHorizontal()) {
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            name.setText(sender != null ? sender.getName() : message.getSenderUserId());
            name.setVisibility(View.VISIBLE);
        }

        final View itemView = child;
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onItemClick(itemView, position, message.getContent(), message);
            }
        });
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                provider.onItemLongClick(itemView, position, message.getContent(), message);
                return true;
            }
        });
        return row;
    }
}
