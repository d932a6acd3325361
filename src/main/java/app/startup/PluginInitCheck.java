/*
 * ModuleCallback that receives a plugin's init result and throws IllegalStateException naming the
 * plugin when success is false.
 */
package app.startup;

import app.core.module.api.ModuleCallback;

public class PluginInitCheck implements ModuleCallback {

    public final long startTime;
    public final PluginNode plugin;

    public PluginInitCheck(final long startTime, final PluginNode plugin) {
        this.startTime = startTime;
        this.plugin = plugin;
    }

    @Override
    public void checkInit(final boolean success) {
        long useTime = (System.currentTimeMillis()- startTime);
        String pluginName = plugin.plugin.getName();
        // The exception propagates out of checkInit to whoever invoked the callback.
        if (!success) {
            throw new IllegalStateException(new StringBuilder("初始化失败plugin:").append(plugin.plugin.getName()).toString());
        }
    }
}
