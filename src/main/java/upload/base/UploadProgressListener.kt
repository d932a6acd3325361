/*
 * Callback through which an upload reports its progress as a Double.
 */
package upload.base

interface UploadProgressListener {
    fun onProgress(progress: Double)
}
