// Stand-in for the IM SDK (io.rong.*): the module RongIM.init registers by default, offering the
// file plugin.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

    public DefaultExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        // Only the file plugin here; the SDK's default module also offers the image plugin.
        plugins.add(new FilePlugin());
        return plugins;
    }
}
