/*
 * Object pool whose methods all synchronize on one lock. addEvicting never grows the pool past
 * maxPoolSize; it drops the front element to make room.
 */
package app.webview.prerender

import androidx.annotation.RestrictTo
import com.ralsavex.module.webview.prerender.SimplePool

/**
 * 线程安全、固定容量的对象池，扩展了[SimplePool]，
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class BoundedPool<T>(initMaxPoolSize: Int) : SimplePool<T>(initMaxPoolSize) {
    /**
     * The lock is internal, so other code in the module can hold the same monitor as the pool.
     */
    internal val lock = Any()

    open fun drainAll(): List<T> = synchronized(lock) {
        // The copy is taken before clearing, so the returned list does not change with the pool.
        pool.toList().also { pool.clear() }
    }

    open fun filterItems(condition: (T) -> Boolean): List<T> = synchronized(lock) {
        pool.filterTo(mutableListOf(), condition)
    }

    open fun addEvicting(instance: T): Boolean = synchronized(lock) {
        // With maxPoolSize 2 and pool [a, b], adding c removes a and leaves [b, c]. The result is
        // that of add.
        if (pool.size >= maxPoolSize) pool.removeFirst()
        pool.add(instance)
    }

    open fun removeItem(item: T): Boolean = synchronized(lock) { pool.remove(item) }

    open fun getSize(): Int = synchronized(lock) { pool.size }
}
