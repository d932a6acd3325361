package com.ralsavex.module.core

import app.boot.BootManager
import com.ralsavex.module.core.boot.BootTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs the currently executable boot tasks batch by batch until none are left.
 */
internal suspend fun CoroutineScope.executeBootTask() {
    var tasks: List<BootTask>
    // Re-collected after each batch; ends only on an empty list, so tasks still executable after
    // running repeat forever.
    while (BootManager.collectExecutableTasks(BootManager.INSTANCE).also { tasks = it }.isNotEmpty()) {
        coroutineScope {
            for (task in tasks) {
                task.run(this)
            }
        }
    }
}
