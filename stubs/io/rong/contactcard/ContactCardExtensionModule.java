// Stand-in for the IM SDK (io.rong.*): the contact-card module. It keeps the app's contact source
// and card click listener; the stand-in adds no card plugin to the input bar.
package io.rong.contactcard;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ContactCardExtensionModule implements IExtensionModule {

    private final IContactCardInfoProvider infoProvider;
    private final IContactCardClickListener clickListener;

    public ContactCardExtensionModule(IContactCardInfoProvider infoProvider, IContactCardClickListener clickListener) {
        this.infoProvider = infoProvider;
        this.clickListener = clickListener;
    }

    public IContactCardInfoProvider getContactCardInfoProvider() {
        return infoProvider;
    }

    public IContactCardClickListener getContactCardClickListener() {
        return clickListener;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }
}
