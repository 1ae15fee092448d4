// Stand-in for the IM SDK (io.rong.*): the conversation list adapter. Each item is drawn by the
// provider registered for its conversation type (RongIM.registerConversationTemplate), or else by
// a plain row: title (UIConversation's, else the target id), summary of the latest message from the
// message provider of its content, and the unread mark the item's UnreadRemindType asks for.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.Spannable;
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
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> conversations) {
        items.clear();
        items.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /** A holder into which bindView puts the provider's item view. */
    protected View newView(Context context, int position, ViewGroup group) {
        FrameLayout holder = new FrameLayout(context);
        holder.setTag(new HashMap<Object, View>());
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIConversation data) {
        FrameLayout holder = (FrameLayout) v;
        IContainerItemProvider.ConversationProvider provider =
                RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());
        Object key = provider != null ? provider : DefaultRow.class;
        Map<Object, View> views = (Map<Object, View>) holder.getTag();
        View child = views.get(key);
        if (child == null) {
            child = provider != null ? provider.newView(context, holder) : DefaultRow.newView(context);
            views.put(key, child);
        }
        if (holder.getChildCount() != 1 || holder.getChildAt(0) != child) {
            holder.removeAllViews();
            holder.addView(child);
        }
        if (provider != null) {
            provider.bindView(child, position, data);
        } else {
            DefaultRow.bind(child, data);
        }
    }

    /** The summary the content's message provider gives, or "" without one. */
    @SuppressWarnings("unchecked")
    public static CharSequence summaryOf(Context context, MessageContent content) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        Spannable summary = provider == null ? null : provider.getContentSummary(context, content);
        return summary == null ? "" : summary;
    }

    private static class DefaultRow {
        static View newView(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            return row;
        }

        static void bind(View view, UIConversation data) {
            LinearLayout row = (LinearLayout) view;
            LinearLayout texts = (LinearLayout) row.getChildAt(0);
            String title = data.getUIConversationTitle();
            ((TextView) texts.getChildAt(0)).setText(title != null ? title : data.getConversationTargetId());
            ((TextView) texts.getChildAt(1)).setText(summaryOf(view.getContext(), data.getMessageContent()));
            TextView unread = (TextView) row.getChildAt(1);
            int count = data.getUnReadMessageCount();
            if (count <= 0 || data.getUnReadType() == UIConversation.UnreadRemindType.NO_REMIND) {
                unread.setText("");
            } else if (data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY) {
                unread.setText("●");
            } else {
                unread.setText(String.valueOf(count));
            }
        }
    }
}
