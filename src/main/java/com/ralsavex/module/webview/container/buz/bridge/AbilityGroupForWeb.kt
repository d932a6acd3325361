package com.ralsavex.module.webview.container.buz.bridge

/**
 * Web能力分组：标记一个能力类，web/bridge/AbilityRegistry 按此注解登记，容器初始化时据此创建能力
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AbilityGroupForWeb
