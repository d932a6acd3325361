/*
 * Holds one global, mutable, nullable provider of header maps, exposed to Java as a static field;
 * callers must set it before reading headers.
 */
package app.common

object CommonParams {
    @JvmField
    var provider: Provider? = null

    fun interface Provider {
        fun getHeaders(): Map<String, String>
    }
}
