package com.ralsavex.module.webview.container.buz.bridge

import kotlin.reflect.KClass

/**
 * 提供给web调用的能力方法，方法唯一的参数为 WebViewJsRequest/LegacyJsRequest。
 * name 为空时以方法名登记，param 为页面 JSON 解析成的参数类型。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AbilityMethodForWeb(
    val param: KClass<out InvokeParam> = InvokeParam::class,
    val name: String = ""
)
