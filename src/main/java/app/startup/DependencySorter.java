/*
 * Orders plugin nodes so that each node's dependencies are appended before the node itself, using
 * a depth-first visit into a caller-supplied list. Nodes are looked up by name in the map, and the
 * provider chooses which dependency list is followed.
 */
package app.startup;

import androidx.annotation.NonNull;

import app.core.module.api.ModuleInitializer;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class DependencySorter {

    /**
     * 深度优先遍历依赖，依赖先于自身加入 stackList；遇到正在访问的节点说明有环，抛出异常
     */
    public static void visit(
            final PluginNode pluginNode,
            @NonNull final DependencyProvider provider,
            final ArrayList<PluginNode> stackList,
            final HashMap<String, PluginNode> map
    ) {
        // A null dependency list makes the node a leaf, appended at once.
        if (provider.resolve(pluginNode.plugin) == null) {
            pluginNode.visited = true;
            pluginNode.visiting = false;
            stackList.add(pluginNode);
            return;
        }

        for (String key : provider.resolve(pluginNode.plugin)) {
            // Names missing from the map are skipped rather than failing, and so are nodes already
            // appended.
            if (map.get(key) == null || map.get(key).visited) {
                continue;
            }
            // A dependency still marked visiting is on the current recursion path, so reaching it
            // again means a cycle.
            if (map.get(key).visiting) {
                throw new IllegalStateException(new StringBuilder("plugin初始化依赖出现了环")
                        .append(pluginNode.plugin)
                        .append(" name:")
                        .append(key).toString());
            }

            // Example: A depends on B and B on C; visit(A) appends C, then B, then A.
            map.get(key).visiting = true;
            visit(map.get(key), provider, stackList, map);
        }

        pluginNode.visited = true;
        pluginNode.visiting = false;
        stackList.add(pluginNode);
    }

    public interface DependencyProvider {
        ArrayList<String> resolve(ModuleInitializer initializer);
    }
}
