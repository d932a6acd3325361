package app.upload.progress

import app.network2.request.multipart.MultipartUploadBody
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/**
 * Wraps a multipart body so each chunk written to the network reports cumulative progress to the
 * optional listener.
 */
class ProgressRequestBody(val multipartBody: MultipartUploadBody, val listener: ProgressListener?) : RequestBody() {
    interface ProgressListener {
        fun onProgress(totalLength: Long, currentLength: Long)
    }

    private var bufferedSink: BufferedSink? = null

    override fun contentLength(): Long {
        return multipartBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return multipartBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // A new counting sink is built on every call, so each write wraps the sink given to that
        // call and counts from zero.
        val bufferedSink = Okio.buffer(CountingSink(sink, this))
        this.bufferedSink = bufferedSink
        multipartBody.writeOrCountBytes(bufferedSink, false)

        // 确保所有的缓冲区数据都写入
        bufferedSink.flush()
    }
}
