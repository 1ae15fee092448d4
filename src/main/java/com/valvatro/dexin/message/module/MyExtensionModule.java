/*
 * Customises the chat extension panel: it takes the SDK's default plugin list, drops each
 * FilePlugin, adds RtcPlugin only for private conversations, then appends RedPlugin,
 * SecondSightPlugin and SecondCollectionPlugin in that order.
 */
package com.valvatro.dexin.message.module;

import com.valvatro.dexin.anxinui.webrtc.RtcPlugin;
import com.valvatro.dexin.secondui.redpck.RedPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    public MyExtensionModule() {
        super();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Matches are collected first and removed after the loop, since removing from a list while
        // iterating it can throw ConcurrentModificationException.
        List<IPluginModule> toRemove = new ArrayList<>();
        for (IPluginModule pluginModule : pluginModules) {
            if (pluginModule instanceof FilePlugin) {
                toRemove.add(pluginModule);
            }
        }
        if (!toRemove.isEmpty()) {
            pluginModules.removeAll(toRemove);
        }
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            RtcPlugin rtcPlugin = new RtcPlugin();
            pluginModules.add(rtcPlugin);
        }
        // Appended for every conversation type; this relies on the list returned by super being
        // modifiable.
        pluginModules.add(new RedPlugin());
        pluginModules.add(new SecondSightPlugin());
        pluginModules.add(new SecondCollectionPlugin());
        return pluginModules;
    }
}
