/*
 * Singleton whose single member is a TAG taken from its own simple class name.
 */
package app.util2

internal object ConfigHolder {
    private val TAG = ConfigHolder::class.java.simpleName
}
