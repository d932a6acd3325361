/*
 * Holds one mutable elapsed-time value in milliseconds or other units, starting at 0.
 */
package app.network.call

class TimeHolder {
    @JvmField
    var elapsedTime: Long = 0
}
