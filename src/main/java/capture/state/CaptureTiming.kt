/*
 * Holds a mutable start time and a count, both starting at zero.
 */
package capture.state

class CaptureTiming {
    @JvmField
    var startTime: Long = 0
    @JvmField
    var count = 0
}
