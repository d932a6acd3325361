package com.ralsavex.module.core.boot

import app.boot.callback.ConfigCallback
import com.ralsavex.lib.autofound.AutoFoundMark
import kotlin.reflect.KClass

/**
 * 启动任务标记注解。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@AutoFoundMark
annotation class Boot(
    /**
     * 任务名称
     */
    val name: String,
    /**
     * 任务回调在哪个线程执行
     */
    val dispatcher: BootDispatcher = BootDispatcher.MAIN,
    /**
     * 任务在哪个进程执行
     */
    val process: BootProcess = BootProcess.MAIN,
    /**
     * 当前任务的依赖任务
     */
    val dependencies: Array<KClass<out ConfigCallback>> = [],
    /**
     * 要覆盖的任务
     */
    val override: KClass<out ConfigCallback> = ConfigCallback::class,
    )
