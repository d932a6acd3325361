/*
 * Keeps boot tasks registered per component class and decides which may run next. visit walks a
 * task's dependents depth-first, tagging each task 0 while in progress and 1 when done. Meeting a
 * task still tagged 0 means a cycle, and visit throws BootException. collectExecutableTasks picks
 * unfinished tasks whose dependencies have all finished. isDebug and getModuleConfig need
 * moduleConfig to be assigned first and throw otherwise.
 */
package app.boot;

import com.ralsavex.module.core.boot.BootException;
import com.ralsavex.module.core.boot.BootTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BootManager {
    @NotNull
    public static ModuleConfig moduleConfig;

    public static boolean initialized;

    public static final BootManager INSTANCE = new BootManager();

    /**
     * 按组件类型登记的任务
     */
    public static final Map<Class<?>, BootTask> tasks = new LinkedHashMap<>();

    public static final Map<Class<?>, Class<?>> taskDependencies = new LinkedHashMap<>();

    /**
     * 深度遍历依赖任务，检查环形依赖（0：遍历中，1：已遍历）
     */
    public final void visit(BootTask task, Map<BootTask, Integer> tagMap) {
        // Marking 0 before descending is what lets a path leading back to this task be recognised
        // as a cycle.
        tagMap.put(task, 0);

        // 遍历子节点
        final Iterator itr = task.getDependents().iterator();
        while (itr.hasNext()) {
            BootTask dependentTask = (BootTask) itr.next();
            final Integer temp = tagMap.get(dependentTask);
            // A task tagged 1 was fully explored earlier and is skipped, so shared dependents are
            // walked once. With A→B→A, B finds A still at 0 and the exception is thrown.
            if (temp != null) {
                if (temp == 0) {
                    // 环状依赖
                    String canonicalName = dependentTask.getTask().getClass().getCanonicalName();
                    throw new BootException(new StringBuilder("组件存在环形依赖，请检查组内任务依赖关系！")
                            .append("当前遍历节点：").append(
                                    canonicalName != null ? canonicalName : dependentTask.getTaskName())
                            .toString());
                }
                continue;
            }
            // 递归查询
            INSTANCE.visit(dependentTask, tagMap);
        }
        tagMap.put(task, 1);
    }

    /**
     * Scans tasks in the insertion order kept by the LinkedHashMap. A task with no dependencies
     * qualifies at once. For example, if B depends on A, only A is returned until A reports
     * finished, after which B appears.
     */
    public static final List<BootTask> collectExecutableTasks(BootManager manager) {
        final List executableTasks = new ArrayList();
        Iterator itr = tasks.values().iterator();

        while (itr.hasNext()) {
            final BootTask task = (BootTask) itr.next();
            // 未执行
            if (!task.getFinished()) {
                // 无前置依赖，或前置依赖均已完成
                boolean pre = true;
                final boolean empty = task.getDependencies().isEmpty();
                if (!empty) {
                    final Iterator itr2 = task.getDependencies().iterator();
                    while (itr2.hasNext()) {
                        final BootTask task2 = (BootTask) itr2.next();
                        // A single unfinished dependency is enough to exclude the task in this
                        // pass.
                        if (!task2.getFinished()) {
                            pre = false;
                            break;
                        }
                    }
                }
                // 添加到可执行集合
                if (pre) {
                    executableTasks.add(task);
                }
            }
        }

        // 调试模式下拼接可执行任务名
        if (isDebug()) {
            final ArrayList taskNames = new ArrayList(executableTasks.size());
            final Iterator itr2 = executableTasks.iterator();

            while (itr2.hasNext()) {
                final Object item = itr2.next();
                taskNames.add(((BootTask) item).getTaskName());
            }
            final String msg = "find executable tasks: " + String.valueOf(CollectionsKt.toList(taskNames));
        }
        return executableTasks;
    }

    @JvmStatic
    public static final boolean isDebug() {
        ModuleConfig config = moduleConfig;
        if (config != null) {
            return config.debug;
        }
        // Throws UninitializedPropertyAccessException when moduleConfig was never assigned.
        Intrinsics.throwUninitializedPropertyAccessException("moduleConfig");
        throw null;
    }

    @NotNull
    public static final ModuleConfig getModuleConfig() {
        ModuleConfig config = moduleConfig;
        if (config != null) {
            return config;
        }
        Intrinsics.throwUninitializedPropertyAccessException("moduleConfig");
        throw null;
    }
}
