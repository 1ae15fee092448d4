// Stand-in for the IM SDK (io.rong.*): a module that adds plugins to the input bar.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    /** The plugins shown in conversations of this type; the list belongs to the caller. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
