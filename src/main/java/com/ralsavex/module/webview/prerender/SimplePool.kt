/*
 * Open base pool that holds a lazily created LinkedList and a maximum size the constructor
 * requires to be positive.
 */
package com.ralsavex.module.webview.prerender

import androidx.annotation.RestrictTo
import java.util.LinkedList

/**
 * 简单的链表池，[T] 是和池子对应的缓存类型.
 *
 * @param T 和池子对应的缓存类型.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class SimplePool<T>(initMaxPoolSize: Int) {

    val pool: LinkedList<T> by lazy {
        LinkedList<T>()
    }

    /**
     * 池子的最大容量.
     */
    var maxPoolSize: Int

    init {
        // A zero or negative size throws IllegalArgumentException at construction.
        require(initMaxPoolSize > 0) { "The max pool size must be > 0" }
        maxPoolSize = initMaxPoolSize
    }
}
