// Stand-in for the IM SDK (io.rong.*): keeps the registered extension modules, whose plugins the
// input bar (RongExtension) shows.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    /** The registered modules in registration order (a copy). */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}
