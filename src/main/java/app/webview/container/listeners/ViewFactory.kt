/*
 * Generic factory that builds an object of type T from a Context.
 */
package app.webview.container.listeners

import android.content.Context

/**
 * 根据Context构造对象的工厂方法
 */
interface ViewFactory<T> {
    fun create(context: Context): T
}
