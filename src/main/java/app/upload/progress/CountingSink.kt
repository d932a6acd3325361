/*
 * Forwards each write to the wrapped sink, then reports the running byte count against the body's
 * total to the listener.
 */
package app.upload.progress

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

class CountingSink(sink: BufferedSink, val requestBody: ProgressRequestBody) : ForwardingSink(sink) {

    private var totalLength: Long = 0

    private var bytesWritten: Long = 0

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)

        // The total is read on the first write and cached; if it is zero, it is asked for again on
        // later writes.
        if (totalLength == 0L) {
            totalLength = requestBody.contentLength()
        }

        bytesWritten += byteCount

        requestBody.listener?.onProgress(totalLength, bytesWritten)
    }
}
