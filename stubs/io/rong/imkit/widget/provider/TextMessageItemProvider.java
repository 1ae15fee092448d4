// Stand-in for the IM SDK (io.rong.*): the kit's own provider for text messages, which RongIM.init
// registers. It shows the text; a click on a text holding a web link opens that link through the
// kit's web view action (io.rong.imkit.intent.action.webview, "url" extra) in this app.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    public static final String ACTION_WEBVIEW = "io.rong.imkit.intent.action.webview";

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        Matcher link = Patterns.WEB_URL.matcher(content.getContent() == null ? "" : content.getContent());
        if (link.find()) {
            Context context = view.getContext();
            Intent intent = new Intent(ACTION_WEBVIEW);
            intent.setPackage(context.getPackageName());
            intent.putExtra("url", link.group());
            context.startActivity(intent);
        }
    }
}
