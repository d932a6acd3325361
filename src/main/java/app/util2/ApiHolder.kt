/*
 * Singleton whose single member is a TAG taken from its own simple class name.
 */
package app.util2

internal object ApiHolder {
    private val TAG = ApiHolder::class.java.simpleName
}
