package com.ralsavex.module.webview.container.buz.bridge

import kotlin.reflect.KClass

/**
 * 提供给任意JS容器调用的能力方法，方法唯一的参数为 BridgeInvocation。
 * name 为空时以方法名登记，param 为页面 JSON 解析成的参数类型。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AbilityMethodForJs(
    val param: KClass<out InvokeParam> = InvokeParam::class,
    val name: String = ""
)
