package com.ralsavex.zzkit.core.annotation

import com.ralsavex.zzkit.core.kit.KitType
import kotlin.reflect.KClass

/**
 * Marks a debug kit: the group it is listed under, its name, its place in the list and how its
 * entry behaves. BaseKit reads it when the kit is created.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class WelsaTix(
    val group: KClass<*>,
    val name: String = "",
    val sortNum: Int = 0,
    val type: KitType = KitType.UNKNOW
)
