// Stand-in for the IM SDK (io.rong.*): the contact-card module. It registers the contact card
// message with the provider that draws it (a click goes to the app's card click listener) and
// offers the card plugin, which lists the app's contacts.
package io.rong.contactcard;

import java.util.ArrayList;
import java.util.List;

import io.rong.contactcard.message.ContactMessage;
import io.rong.contactcard.message.ContactMessageItemProvider;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ContactCardExtensionModule implements IExtensionModule {

    private final IContactCardInfoProvider infoProvider;

    public ContactCardExtensionModule(IContactCardInfoProvider infoProvider, IContactCardClickListener clickListener) {
        this.infoProvider = infoProvider;
        RongIM.registerMessageType(ContactMessage.class);
        RongIM.registerMessageTemplate(new ContactMessageItemProvider(clickListener));
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ContactCardPlugin(infoProvider));
        return plugins;
    }
}
