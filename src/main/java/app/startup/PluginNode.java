/*
 * Graph node for DependencySorter. It wraps a ModuleInitializer with visiting and visited flags
 * and prints as the initializer's name.
 */
package app.startup;

import app.core.module.api.ModuleInitializer;

public class PluginNode {
    public ModuleInitializer plugin;
    public boolean visiting;
    public boolean visited;

    public PluginNode(final ModuleInitializer plugin) {
        this.plugin = plugin;
    }

    @Override
    public String toString() {
        return plugin.getName();
    }
}
