package com.ralsavex.module.webview.container.buz.bridge

/**
 * 能力中保存 requestCode 的 Int 字段，由 JsBridgeManager 赋值；wantCode 未指定时自动分配
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class AbilityActivityRequestCode(val wantCode: Int = Int.MIN_VALUE)
