/*
 * Runs two background jobs for a FragmentActivity on its lifecycleScope with the IO dispatcher:
 * shrinking a video by an integer divisor and turning a video's first frame into a watermarked,
 * uploaded image. Each job reads metadata or a frame with MediaMetadataRetriever and releases it
 * in a finally block. It traces each stage through the Lego client when one exists, then reports
 * to a Func2 callback on the Main dispatcher, keyed by the caller's index. Failures are caught and
 * reported as -1.0f for compression or a null path for the frame. Because both jobs run in the
 * activity's lifecycleScope, they stop when that activity is destroyed.
 */
package com.welbelix.supermancall.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.common.ToastUtil
import app.image.util.ProgressListener
import app.lego.client.LegoInitializer
import app.util3.AppUtils
import app.video.VideoCompressor
import app.video.VideoSource
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.functions.Func2

object VideoUtil {

    /**
     * Traces under this object's simple class name with a null third argument; when the client is
     * null, nothing is sent.
     */
    fun trackEvent(eventName: String, eventInfo: Map<String, String>) {
        LegoInitializer.instance.client?.trace(this.javaClass.simpleName, eventName, null, eventInfo)
    }

    fun compressVideo(
        videoPath: String,
        compressType: Int,
        context: FragmentActivity,
        videoOutCompressPath: String,
        index: Int,
        func: Func2<Int, Float, Unit>
    ) {
        context.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val retriever = MediaMetadataRetriever()
                val originWidth: Int
                val originHeight: Int
                val originBitrate: Int
                try {
                    retriever.setDataSource(videoPath)
                    // A missing metadata key makes the !! throw, which the outer catch turns into
                    // a failure callback and trace.
                    originWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
                    originHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
                    originBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()
                } finally {
                    retriever.release()
                }
                var compressSize = compressType
                // The divisor is at least 2, so types 0 and 1 both halve the video: 1920x1080 at
                // 8000000 bps becomes 960x540 at 4000000. Integer division truncates, so a width
                // of 1281 becomes 640.
                if (compressSize <= 1) {
                    compressSize = 2
                }
                ToastUtil.getInstance().d("dev", "originWidth=${originWidth} originHeight==${originHeight} bitrate==${originBitrate} compress==${compressSize}")
                val compressor = VideoCompressor(context)
                compressor.source = VideoSource(videoPath)
                compressor.outPath = videoOutCompressPath
                compressor.width = originWidth / compressSize
                compressor.height = originHeight / compressSize
                compressor.bitrate = originBitrate / compressSize
                compressor.frameRate = 30
                // Progress for this index goes to func through ProgressListener, not through this
                // method.
                compressor.listener = ProgressListener(index, context, func)
                compressor.start()
                // The success event is sent as soon as start() returns without throwing. Its
                // compressed values are recomputed with the same divisor, so they match what was
                // set on the compressor.
                LegoInitializer.instance.client?.trace(
                    this@VideoUtil.javaClass.simpleName, "video_compress_success",
                    null, mapOf("index" to index.toString(), "video_path" to videoPath, "out_path" to videoOutCompressPath
                        , "origin_width" to originWidth.toString(), "origin_height" to originHeight.toString()
                        , "compressed_width" to (originWidth / compressSize).toString(), "compressed_height" to (originHeight / compressSize).toString()
                        , "origin_bitrate" to originBitrate.toString(), "compressed_bitrate" to (originBitrate / compressSize).toString()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LegoInitializer.instance.client?.trace(
                    this@VideoUtil.javaClass.simpleName, "video_compress_fail",
                    null, mapOf("index" to index.toString(), "error" to e.message.toString(), "video_path" to videoPath)
                )
                // On any failure, the callback gets -1.0f on the main thread as the progress value
                // for this index.
                withContext(Dispatchers.Main) {
                    func.call(index, -1.0f)
                }
            }
        }
    }

    fun getVideoFirstFrame(
        context: FragmentActivity,
        index: Int,
        videoPath: String,
        frameOutCompressPath: String,
        func2: Func2<Int, String?, Unit>
    ) {
        trackEvent( "video_frame_start", mapOf("index" to index.toString(), "video_path" to videoPath, "out_path" to frameOutCompressPath))
        context.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val mMediaMetadataRetriever = MediaMetadataRetriever()
                val mBitmap = try {
                    mMediaMetadataRetriever.setDataSource(videoPath)
                    mMediaMetadataRetriever.getFrameAtTime()
                } finally {
                    mMediaMetadataRetriever.release()
                }
                // The frame is written only when getFrameAtTime returned a bitmap. It is saved as
                // a JPEG at quality 100 to the path that the compression step reads next.
                frameOutCompressPath?.let { path ->
                    mBitmap?.let {
                        val file = File(path)
                        val out = BufferedOutputStream(FileOutputStream(file))
                        mBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.flush()
                        out.close()
                    }
                }
                delay(1000)

                trackEvent("video_frame_compress", mapOf("index" to index.toString(), "path" to frameOutCompressPath))
                // The continuation is handed to AppUtils.compressImage, and the coroutine resumes
                // with the path it delivers, which becomes resultPath.
                var resultPath: String = suspendCoroutineUninterceptedOrReturn { AppUtils.compressImage(frameOutCompressPath, context, it) }
                delay(1000)

                /**
                 * 图片加水印
                 */
                var dateStr : String? = null
                // The watermark date comes from the video file's last-modified time, formatted in
                // the default time zone. File.lastModified returns 0 for a missing file, which
                // gives the epoch date rather than an error. A format failure yields "-".
                try {
                    val file = File(videoPath)
                    val lastModified = file.lastModified()
                    val date = Date(lastModified)
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    dateStr = try {
                        sdf.format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        "-"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    trackEvent("video_frame_watermark", mapOf("index" to index.toString(), "error" to e.message.toString()))
                }
                trackEvent("video_frame_watermark", mapOf("index" to index.toString(), "date_str" to (dateStr ?: "null"), "path" to resultPath))
                // The text is dateStr, or the current epoch milliseconds when dateStr is null. The
                // string this call resumes with is discarded, so the upload below uses the path
                // from the compression step.
                suspendCoroutineUninterceptedOrReturn<String> { AppUtils.addTextWatermark(resultPath, dateStr ?: System.currentTimeMillis().toString(), it) }
                delay(1000)

                trackEvent("video_frame_upload", mapOf("index" to index.toString(), "path" to resultPath))
                // resultPath is replaced by the value the upload resumes with, and that value is
                // what func2 receives.
                resultPath = suspendCoroutineUninterceptedOrReturn { AppUtils.uploadImage(resultPath, it) }

                trackEvent("video_frame_success", mapOf("index" to index.toString(), "result_path" to resultPath))
                withContext(Dispatchers.Main) {
                    func2.call(index, resultPath)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                trackEvent(
                    "video_frame_fail",
                    mapOf("index" to index.toString(), "error" to throwable.message.toString(), "video_path" to videoPath)
                )
                // Any Throwable from any stage above ends here, and func2 gets null for this index
                // on the main thread.
                withContext(Dispatchers.Main) {
                    func2.call(index, null)
                }
            }
        }
    }
}
