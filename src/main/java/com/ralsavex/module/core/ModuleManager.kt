package com.ralsavex.module.core

import android.app.Application
import app.boot.BootManager
import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import com.ralsavex.module.core.boot.Boot
import com.ralsavex.module.core.boot.BootTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the app's boot tasks (the classes annotated @Boot): each once the tasks it depends on have
 * finished, on the dispatcher and in the process its annotation names.
 */
object ModuleManager {

    fun start(application: Application, debug: Boolean, properties: Map<String, Any>, taskClasses: Collection<Class<*>>) {
        val builder = ModuleConfig.Builder()
        builder.application = application
        builder.debug = debug
        builder.properties.putAll(properties)
        BootManager.moduleConfig = ModuleConfig(builder, null)
        for (cls in taskClasses) {
            val info = cls.getAnnotation(Boot::class.java) ?: continue
            val task = (cls.kotlin.objectInstance ?: cls.getDeclaredConstructor().newInstance()) as ConfigCallback
            // A task that names another to override takes that one's place, whichever comes first.
            val key = if (info.override == ConfigCallback::class) cls else info.override.java
            if (key != cls || BootManager.tasks[key]?.info?.override?.java != cls) BootManager.tasks[key] = BootTask(task, info)
        }
        for (task in BootManager.tasks.values) {
            for (dependency in task.info.dependencies) {
                BootManager.tasks[dependency.java]?.let {
                    task.dependencies.add(it)
                    it.dependents.add(task)
                }
            }
        }
        val tags = HashMap<BootTask, Int>()
        for (task in BootManager.tasks.values) {
            if (tags[task] == null) {
                BootManager.INSTANCE.visit(task, tags)
            }
        }
        BootManager.initialized = true
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { executeBootTask() }
    }
}
