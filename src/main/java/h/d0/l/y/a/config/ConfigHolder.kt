/*
 * Holds the WebConfig most recently passed to initialize; null before that.
 */
package h.d0.l.y.a.config

internal object ConfigHolder {

    @JvmField
    var config: WebConfig? = null

}
