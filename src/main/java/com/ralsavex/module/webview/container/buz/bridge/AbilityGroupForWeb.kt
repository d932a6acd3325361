package com.ralsavex.module.webview.container.buz.bridge

import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import webview.container.bridge.AppJsBridge
import kotlin.reflect.KClass

/**
 * Web能力分组：标记一个能力类，web/bridge/AbilityRegistry 按此注解登记，容器初始化时把它分给 bridge 指定的JS桥
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AbilityGroupForWeb(
    val bridge: KClass<out AbsJsBridge> = AppJsBridge::class
)
