/*
 * Wraps a ConfigCallback with its Boot annotation, runs it on a coroutine dispatcher chosen by
 * that annotation, and records timing and outcome. run stamps the pending time, then either
 * launches execute in the given scope or runs it on the main thread and waits for it. execute
 * calls onConfigure with BootManager's module config, possibly gated by a main-process check, and
 * marks the task finished even when the callback throws.
 */
package com.ralsavex.module.core.boot

import android.os.Looper
import app.boot.BootManager
import app.boot.callback.ConfigCallback
import process.check.ProcessCheckHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BootTask(val task: ConfigCallback, val info: Boot) {

    val taskName get() = info.name

    var pendingStartTime = 0L

    var startTime = 0L

    var finishTime = 0L

    var finished = false

    var succeeded = false

    val dependencies: MutableSet<BootTask> = linkedSetOf()

    val dependents: MutableSet<BootTask> = linkedSetOf()

    suspend fun run(scope: CoroutineScope) {
        pendingStartTime = System.currentTimeMillis()
        "[$taskName] [pending] thread=${Thread.currentThread().name}".log()
        // 按 BootDispatcher 的声明顺序分派
        when (info.dispatcher.ordinal) {
            // Ordinals 0 and 1 launch a child coroutine and return at once, so run does not wait
            // for the task; ordinal 2 suspends until execute returns.
            0 -> scope.launch(Dispatchers.Default) { execute(this@BootTask) }
            1 -> scope.launch(Dispatchers.IO) { execute(this@BootTask) }
            // Already on the main thread, Unconfined runs execute right here without a dispatch;
            // otherwise Dispatchers.Main hands it to the main looper.
            2 -> withContext(
                if (Looper.getMainLooper().thread == Thread.currentThread())
                    Dispatchers.Unconfined else Dispatchers.Main
            ) { execute(this@BootTask) }
        }
    }

    companion object {
        internal fun execute(task: BootTask) {
            try {
                // pendingTime is the wait since run, e.g. pending at 1000 and start at 1012 logs
                // 12ms.
                task.startTime = System.currentTimeMillis()
                "[${task.taskName}] [start] thread=${Thread.currentThread().name} pendingTime=${task.startTime - task.pendingStartTime}ms".log()
                // 按 BootProcess 的声明顺序判断
                when (task.info.process.ordinal) {
                    // Ordinal 0 runs in any process, 1 only where the checker reports the main
                    // process, 2 only where it does not.
                    0 -> {
                        task.task.onConfigure(BootManager.moduleConfig)
                    }
                    1 -> {
                        val checker = ProcessCheckHolder.checker
                        if (checker.isMainProcess(BootManager.getModuleConfig().application)) {
                            task.task.onConfigure(BootManager.moduleConfig)
                        }
                    }
                    2 -> {
                        val checker = ProcessCheckHolder.checker
                        if (!checker.isMainProcess(BootManager.getModuleConfig().application)) {
                            task.task.onConfigure(BootManager.moduleConfig)
                        }
                    }
                }
                // Also set when the process check skipped onConfigure, so it means no exception
                // was thrown, not that the callback ran.
                task.succeeded = true
            } catch (e: Throwable) {
                task.succeeded = false
                val message = "${task.taskName} execute error"
                // When BootManager reports debug the error is rethrown wrapped, after finally has
                // still stamped finishTime and finished.
                if (BootManager.isDebug()) throw BootException(message, e) else message.log()
            } finally {
                task.finishTime = System.currentTimeMillis()
                task.finished = true
                "[${task.taskName}] [finish] succeeded=${task.succeeded} thread=${Thread.currentThread().name} costTime=${task.finishTime - task.startTime}ms".log()
            }
        }

    }
}
