/*
 * Abstract sink that names a key and takes typed values per key.
 */
package h.d0.im.listener.base

abstract class KeyedValueSink<T> {

    abstract fun getKey(): String

    abstract fun put(key: String?, value: T)
}
