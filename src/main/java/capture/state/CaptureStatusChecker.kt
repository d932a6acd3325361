/*
 * Lets callers ask whether a capture is recording or paused.
 */
package capture.state

interface CaptureStatusChecker {
    fun isRecording(): Boolean
    fun isPaused(): Boolean
}
