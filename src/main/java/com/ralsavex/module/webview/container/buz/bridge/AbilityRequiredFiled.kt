package com.ralsavex.module.webview.container.buz.bridge

/**
 * 参数类中的必传字段：页面未传时，桥以缺少参数的错误回调页面，不调用能力方法
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class AbilityRequiredFiled
