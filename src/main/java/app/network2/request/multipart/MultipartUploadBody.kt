package app.network2.request.multipart

import okhttp3.MediaType
import okhttp3.MultipartBody
import okio.BufferedSink

/** A multipart upload body that ProgressRequestBody can write through its counting sink. */
class MultipartUploadBody(private val body: MultipartBody) {
    fun contentLength(): Long = body.contentLength()

    fun contentType(): MediaType? = body.contentType()

    /** Writes the parts to [sink], or with [countBytes] only returns their length. */
    fun writeOrCountBytes(sink: BufferedSink?, countBytes: Boolean): Long {
        if (countBytes || sink == null) return body.contentLength()
        body.writeTo(sink)
        return body.contentLength()
    }
}
