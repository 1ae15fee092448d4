// Stand-in for the IM SDK (io.rong.*): the kit's application context, holding the item providers
// registered for message contents and for conversation types.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageProviders = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationProviders = new HashMap<>();

    private RongContext(Context base) {
        super(base);
    }

    /** A fresh kit context for this application; its providers are registered after init. */
    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        messageProviders.put(tag.messageContent(), provider);
    }

    void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        conversationProviders.put(tag.conversationType(), provider);
    }

    /** The provider registered for this content class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageProviders.get(type);
    }

    /** The provider registered for this conversation type name ("group", "private" ...), or null. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationProviders.get(conversationType);
    }
}
