package com.ralsavex.module.kraken.container

import app.kraken.bridge.KrakenJsBridge
import com.ralsavex.lib.autofound.AutoFoundMark
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * Container能力分组
 */
@AutoFoundMark
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AbilityGroupForKraken(
    val bridge: KClass<out AbsJsBridge> = KrakenJsBridge::class
)
