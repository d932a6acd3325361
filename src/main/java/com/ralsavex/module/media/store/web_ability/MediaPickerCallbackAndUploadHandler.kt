/*
 * Handles the result of a media picker opened for a web request: it turns the chosen images,
 * videos and template images into upload entries, reports them with small base64 thumbnails, then
 * uploads each one and reports progress, success and failure through Callback2. onSelected drives
 * the whole flow. It numbers the files, emits the start event, and sends each file to uploadImage
 * or uploadVideo. Large videos not taken by the camera are first re-encoded on an IO coroutine and
 * handed back on the main thread. Both upload methods register their tasks through enqueueTask,
 * and every event passes through notifyCallback, which attaches a text state to each code.
 */
package com.ralsavex.module.media.store.web_ability

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Size

import androidx.annotation.RestrictTo

import app.util3.AppUtils
import app.media.store.BitmapUtils
import app.media.store.MediaStoreCache
import upload.entity.UploadEntity
import app.media.store.model.LoadOptions
import app.video.VideoCompressor
import app.video.VideoSource
import app.media.store.model.ImageResultCallback
import app.media.store.model.MediaResult
import upload.base.UploadProgressListener
import upload.base.UploadResultListener
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import media.upload.image.ImageUploader
import media.upload.video.VideoUploadLauncher
import media.upload.video.VideoUploadRequest
import media.upload.video.VideoUploadResult

import com.ralsavex.module.media.upload.base.UploadException
import com.ralsavex.module.media.upload.base.UploadTask

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多媒体选择回调 && 上传回调
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MediaPickerCallbackAndUploadHandler @JvmOverloads constructor(private val context: Context,
                                                                    private val jsRequestId: String,
                                                                    private val imageQuality: Int?,
                                                                    private val compressConfig: LoadOptions?,
                                                                    private val progressEnabled: Boolean? = false,
                                                                    internal var callback: Callback2?) : ImageResultCallback {

    /** The event codes the page receives (one respond per event). */
    companion object {
        const val CHOOSE_MEDIA_START = 1
        const val CHOOSE_MEDIA_UPLOAD = 2
        const val CHOOSE_MEDIA_UPLOAD_SUCCESS = 3
        const val CHOOSE_MEDIA_UPLOAD_FAIL = 4
        const val CHOOSE_MEDIA_CLOSE = 5
    }

    /**
     * Receiver of every event this handler emits; result is null for events sent without a map,
     * such as the close event sent when nothing usable was picked or the picker was cancelled.
     */
    interface Callback2 {
        fun onResult(code: Int, state: String, result: Map<String, Any?>?)
    }

    /**
     * 上传中的任务
     */
    internal val uploadTasks by lazy { mutableListOf<UploadTask<*, *>>() }

    /**
     * 上传进度回调时间戳
     */
    private val uploadProgressTimestamps by lazy { ConcurrentHashMap<UploadEntity, Long>() }

    /**
     * 成功或者失败回调数量
     */
    private var completedCount = AtomicInteger(0)

    /**
     * Read under lock in enqueueTask; once it is true, any task enqueued afterwards is cancelled
     * instead of being stored.
     */
    internal var cancelled = AtomicBoolean(false)

    /**
     * Guards the check of cancelled and the add to uploadTasks as one step, so a task cannot be
     * added after the cancelled check has already been done.
     */
    internal val lock = Any()

    /**
     * 多媒体总数量
     */
    private var totalCount: Int = 0

    /**
     * Runs in two phases. It first reports every picked file at once with a thumbnail, then starts
     * one upload per file; totalCount is set before any upload starts, so image listeners can
     * compare against it.
     */
    override fun onSelected(result: MediaResult) {
        // 1. 回显 ChooseComplete
        val mUploadList = result.files
            ?.filter { (it is MediaResult.ImageFile2 || it is MediaResult.VideoFile2 || it is MediaResult.ImageTemplateFile) }
            ?.mapIndexed { index, item ->
                val type = if (item is MediaResult.VideoFile2) "video" else "photo"
                // 构建唯一ID
                val uid = "${jsRequestId}_${index}_${type}"
                // The index comes from mapIndexed after filtering, so ids count only image, video
                // and template files: with request "r1", a second kept file that is a video gets
                // "r1_1_video".
                UploadEntity(uid, type, item!!)
            }
        // A null file list or one with no supported types closes the flow with no result map and
        // starts no uploads.
        if (mUploadList.isNullOrEmpty()) {
            notifyCallback(CHOOSE_MEDIA_CLOSE)
            return
        }

        // 1. 回显 onChooseComplete
        val mChooseMedias = mutableListOf<Map<String, String>>()
        for (media in mUploadList) {
            val evalMedia = media.toMap()
            // 构建小缩略图
            var thumbnailBase64 = ""
            // For template files the thumbnail comes from source.filePath, the same as for plain
            // images; only videos use their cover image instead.
            val source = media.file
            var tmpBitmap: Bitmap? = null
            try {
                val videoCoverImg =
                    if (source is MediaResult.VideoFile2) source.coverFilePath else source.filePath

                // 加载图片返回
                tmpBitmap = BitmapUtils.loadBitmap(
                    videoCoverImg,
                    Size(80, 80),
                    Bitmap.Config.RGB_565
                )

                // 转换为base64
                thumbnailBase64 = tmpBitmap?.let { BitmapUtils.toBase64DataUrl(it) } ?: ""

                // Setting tmpBitmap to null after recycleBitmap keeps the finally block from
                // recycling it a second time; if loadBitmap or toBase64DataUrl throws, finally
                // recycles the bitmap and the exception still leaves onSelected.
                BitmapUtils.recycleBitmap(tmpBitmap)
                tmpBitmap = null

            } finally {
                // 回收bitmap
                if (tmpBitmap?.isRecycled == false) {
                    tmpBitmap.recycle()
                }
            }

            // An empty string is sent when the bitmap could not be loaded, so the key is always
            // present in each start entry.
            evalMedia["thumbnailBase64"] = thumbnailBase64
            if (source is MediaResult.ImageTemplateFile) {
                if (source.templateId.isNotEmpty()) {
                    evalMedia["templateId"] = source.templateId
                }
            }
            mChooseMedias.add(evalMedia)
        }

        // All picked media are sent in one start event under "mediaList" before any upload begins,
        // so the page sees every uid before any progress or result for it.
        notifyCallback(CHOOSE_MEDIA_START, result = mapOf(Pair("mediaList", mChooseMedias)))

        // 2. 上传多媒体中
        totalCount = mUploadList.size
        for (media in mUploadList) {
            // 这里包含3种类型
            val source = media.file
            when (source) {
                is MediaResult.ImageFile2 -> {
                    uploadImage(media, source, null)
                }

                is MediaResult.VideoFile2 -> {
                    // A null compressConfig, or needCompress not true, sends the video straight to
                    // uploadVideo with no size check.
                    val needCompress = compressConfig?.needCompress == true
                    AppUtils.logDebug("chooseMedia ->compressIfNeed needCompress=${compressConfig?.needCompress}, minCompressSize=${compressConfig?.minCompressSize}MB, fromCamera=${source.fromCamera}")
                    if (needCompress && compressConfig != null) {
                        // The threshold is turned into bytes before comparing with sizeInBytes: a
                        // minCompressSize of 10 gives 10 × 1024 × 1024 = 10485760, so a 12 MB file
                        // reaches the compress branch and an 8 MB file uploads as is.
                        val minCompressSize = compressConfig.minCompressSize * 1024 * 1024
                        if (source.sizeInBytes >= minCompressSize) {
                            // Camera videos at or above the threshold are uploaded without being
                            // re-encoded.
                            if (source.fromCamera) {
                                uploadVideo(media, source)
                            } else {
                                // 协程中执行视频压缩
                                GlobalScope.launch(Dispatchers.IO) {
                                    try {
                                        // Metadata is read on Dispatchers.IO; a missing width,
                                        // height, bitrate or duration becomes 0, and a non-numeric
                                        // value throws into the catch below, which uploads the
                                        // original.
                                        val retriever = MediaMetadataRetriever()
                                        val videoWidth: Int
                                        val videoHeight: Int
                                        val videoSize: Int
                                        val duration: Long
                                        try {
                                            retriever.setDataSource(source.filePath)
                                            videoWidth =
                                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                                            videoHeight =
                                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                                            videoSize =
                                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toInt() ?: 0
                                            // duration
                                            duration =
                                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                                        } finally {
                                            retriever.release()
                                        }
                                        AppUtils.logDebug("chooseMedia ->compressIfNeed video=${source})")
                                        // The output path is created before the checks; a null or
                                        // empty path forces the original file to be uploaded.
                                        val outputPath = MediaStoreCache.createVideoFilePath(context)
                                        // 如果分辨率小于720*720直接传输
                                        val isInvalidResolution = videoWidth <= 0 && videoHeight <= 0
                                        val isInvalidDuration = duration < 0
                                        // 码率未超过上限时不压缩
                                        val isLowBitrate = videoSize <= (compressConfig?.bitrate ?: 1200)
                                        // Any one of these conditions keeps the original;
                                        // isLowBitrate compares the bitrate key with maxSize, or
                                        // 1200 when compressConfig is null, so a bitrate of 900
                                        // with no config skips re-encoding.
                                        val invalidFile = isInvalidResolution || isInvalidDuration || isLowBitrate
                                        // Example: 1280×640 with bitrate 1000 and no maxSize has a
                                        // side under 720 and a bitrate within 1200, so
                                        // resolutionLimit holds and the original is sent.
                                        val resolutionLimit =
                                            (videoWidth < 720 || videoHeight < 720) && videoSize <= (compressConfig?.bitrate ?: 1200)
                                        val needOriginVideo =
                                            invalidFile || resolutionLimit || outputPath.isNullOrEmpty() // 无效视频
                                        // Uploads always start on Dispatchers.Main, whether the
                                        // coroutine keeps the original or builds a new source.
                                        if (needOriginVideo) {
                                            withContext(Dispatchers.Main) {
                                                uploadVideo(media, source)
                                            }
                                        } else {
                                            val scaleWidth: Int
                                            val scaleHeight: Int
                                            // Both sides must exceed 720 to scale, and the larger
                                            // of the two ratios is used. For 1920×1080, scaleW =
                                            // 0.375 and scaleH ≈ 0.667, so realScale ≈ 0.667 and
                                            // the width becomes 1280. Otherwise the width is kept.
                                            scaleWidth = if (videoWidth > 720 && videoHeight > 720) {
                                                val newMaxWidth = 720
                                                val scale = 1.0.toFloat()
                                                val scaleW = newMaxWidth.toFloat() / videoWidth
                                                val scaleH = newMaxWidth.toFloat() / videoHeight
                                                val realScale =
                                                    if (scaleW < 1 || scaleH < 1) Math.max(
                                                        scaleW,
                                                        scaleH
                                                    ) else scale
                                                val tVideoWidth = (videoWidth * realScale).toInt()
                                                tVideoWidth
                                            } else {
                                                videoWidth
                                            }
                                            // Same ratio as the width, so the aspect is kept: 1080
                                            // × 0.667 gives 720, making 1920×1080 into 1280×720.
                                            scaleHeight = if (videoWidth > 720 && videoHeight > 720) {
                                                val newMaxWidth = 720
                                                val scale = 1.0.toFloat()
                                                val scaleW = newMaxWidth.toFloat() / videoWidth
                                                val scaleH = newMaxWidth.toFloat() / videoHeight
                                                val realScale =
                                                    if (scaleW < 1 || scaleH < 1) Math.max(
                                                        scaleW,
                                                        scaleH
                                                    ) else scale
                                                val tVideoHeight = (videoHeight * realScale).toInt()
                                                tVideoHeight
                                            } else {
                                                videoHeight
                                            }

                                            // maxSize is raised to at least 1200 before it is
                                            // used: 800 gives 1200, and 2000 stays 2000.
                                            val bitrate =
                                                compressConfig.bitrate.let {
                                                    if (it >= 1200) it else 1200
                                                }
                                            AppUtils.logDebug("chooseMedia ->compressIfNeed videoSize=${videoSize}), bitrate=${bitrate}")
                                            // The source path, output path, scaled size, a zero,
                                            // the duration as Int and bitrate are assigned before start()
                                            // is called on this thread.
                                            val transcoder = VideoCompressor(context)
                                            transcoder.source = VideoSource(source.filePath)
                                            transcoder.outPath = outputPath
                                            transcoder.width = scaleWidth
                                            transcoder.height = scaleHeight
                                            transcoder.startMs = 0
                                            transcoder.endMs = duration
                                            transcoder.bitrate = bitrate // 码率
                                            // 压缩视频文件
                                            transcoder.start()
                                            // After start() returns, the output file is measured; a
                                            // missing or empty file gives size 0, and the original
                                            // video is uploaded instead.
                                            val compressedFile = File(outputPath)
                                            // 压缩文件不存在或为空时大小记为0
                                            val compressedSize =
                                                if (compressedFile.exists() && compressedFile.length() > 0L) {
                                                    compressedFile.length()
                                                } else {
                                                    0L
                                                }
                                            withContext(Dispatchers.Main) {
                                                AppUtils.logDebug("chooseMedia ->compressIfNeed scaleWidth=${scaleWidth}), scaleHeight=${scaleHeight}")
                                                if (compressedSize == 0L) {
                                                    uploadVideo(media, source)
                                                    return@withContext
                                                }
                                                // The new source keeps the original cover path and
                                                // camera flag but takes the new path, the scaled
                                                // size and the measured size, so uploadVideo and its
                                                // size field work on the output file.
                                                val finalSource = MediaResult.VideoFile2(
                                                    outputPath,
                                                    source.coverFilePath,
                                                    duration,
                                                    scaleWidth,
                                                    scaleHeight,
                                                    compressedSize,
                                                    source.fromCamera,
                                                    System.currentTimeMillis()
                                                )
                                                uploadVideo(media, finalSource)
                                            }
                                        }
                                    } catch (exception: Exception) {
                                        // Any exception during reading or re-encoding falls back
                                        // to uploading the original video on the main thread, so
                                        // each picked video still gets an upload attempt.
                                        AppUtils.logWarn("chooseMedia ->compressError${exception} video${source}")
                                        exception.printStackTrace()
                                        // 不抛异常了
                                        withContext(Dispatchers.Main) {
                                            uploadVideo(media, source)
                                        }
                                    }
                                }
                            }
                        } else {
                            uploadVideo(media, source)
                        }
                    } else {
                        uploadVideo(media, source)
                    }
                }

                is MediaResult.ImageTemplateFile -> {
                    // A template whose realImage is already set counts as uploaded: success is
                    // reported at once with realImage as imageUrl and no upload task.
                    val realImage = source.realImage
                    if (!realImage.isNullOrEmpty()) {
                        // 成功回调
                        val evalMedias = media.toMap()
                        evalMedias["templateId"] = source.templateId
                        evalMedias["imageUrl"] = realImage
                        evalMedias["md5"] = source.md5 ?: ""
                        evalMedias["fromMediaStore"] = if (source.fromCamera) "0" else "1"
                        if (source.templateId.isNotEmpty()) {
                            evalMedias["templateId"] = source.templateId
                        }

                        evalMedias["isLastComplete"] = if (completedCount.incrementAndGet() == totalCount) "1" else "0"
                        notifyCallback(CHOOSE_MEDIA_UPLOAD_SUCCESS, result = evalMedias)
                    } else {
                        // Without realImage, the template's image is uploaded and templateId is
                        // added to its events; if image is null, nothing more is sent for this
                        // file.
                        source.image?.let { uploadImage(media, it, source.templateId) }
                    }
                }
            }
        }
    }

    /**
     * 加入任务
     */
    fun enqueueTask(task: UploadTask<*, *>) {
        // Called from both upload methods right after startUpload returns, so uploadTasks holds
        // every task started while not cancelled.
        synchronized(lock) {
            if (cancelled.get()) {
                // 立即取消刚加入的任务
                task.cancel()
            } else {
                uploadTasks.add(task)
            }
        }
    }

    /**
     * 上传图片
     * @param media 资源多媒体文件
     * @param source 图片文件
     * @param templateId 模板iD
     */
    private fun uploadImage(
        media: UploadEntity,
        source: MediaResult.ImageFile2,
        templateId: String?,
    ) {
        // 上传
        val uploadRequest =
            ImageUploadRequest(context, "jssdk_chooseMedia", File(source.filePath), imageQuality?.toFloat())
        // Image uploads use the imageQuality given to the constructor, turned to Float, or null
        // when it was not given.
        val task =
            ImageUploader.startUpload(uploadRequest, object : UploadProgressListener {
                override fun onProgress(progress: Double) {
                    // Only an explicit false turns progress off; a null progressEnabled still
                    // reports progress.
                    if (progressEnabled == false) return
                    // 节流 500ms回调一次数据
                    val currentTime = System.currentTimeMillis()
                    // Throttling is per media entry. The first event has no stored time and is
                    // sent at once. Further events are dropped until more than 500 ms have passed
                    // since the last one sent, so events at 0, 300 and 600 ms send the first and
                    // the third.
                    val lastCallTime = uploadProgressTimestamps[media] ?: 0L
                    if (currentTime - lastCallTime <= 500) {
                        return
                    }

                    // 进度回调
                    val evalMedias = media.toMap()
                    evalMedias["progress"] = progress.toString()
                    if (!templateId.isNullOrEmpty()) {
                        evalMedias["templateId"] = templateId
                    }
                    notifyCallback(CHOOSE_MEDIA_UPLOAD, result = evalMedias)

                    // 推进最后回调时间
                    uploadProgressTimestamps[media] = System.currentTimeMillis()
                }
            }, object : UploadResultListener<ImageUploadRequest, ImageUploadResult> {
                // completedCount is shared across all result listeners, and the atomic increment
                // gives each finishing image its own count even when callbacks arrive on different
                // threads.
                override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
                    val curCount = completedCount.incrementAndGet()
                    val evalMediaInfo = media.toMap()
                    evalMediaInfo["imageUrl"] = result.url
                    evalMediaInfo["fromMediaStore"] = if (source.fromCamera) "0" else "1"
                    evalMediaInfo["imageMD5"] = result.md5
                    if (!templateId.isNullOrEmpty()) {
                        evalMediaInfo["templateId"] = templateId
                    }
                    // With totalCount 3, the image finishing third, by success or failure, gets
                    // "1" and earlier ones get "0".
                    evalMediaInfo["isLastComplete"] = if (curCount == totalCount) "1" else "0"

                    // 成功回调
                    notifyCallback(CHOOSE_MEDIA_UPLOAD_SUCCESS, result = evalMediaInfo)
                }

                // A failure advances the same counter as a success, so isLastComplete still marks
                // the final result.
                override fun onFailure(request: ImageUploadRequest, exception: UploadException) {
                    val curCount = completedCount.incrementAndGet()
                    val evalMediaInfo = media.toMap()
                    evalMediaInfo["isLastComplete"] = if (curCount == totalCount) "1" else "0"
                    // 失败回调
                    notifyCallback(CHOOSE_MEDIA_UPLOAD_FAIL, result = evalMediaInfo)
                }
            })

        enqueueTask(task)
    }

    /**
     * 上传视频
     * @param media 资源多媒体文件
     * @param source 视频文件
     */
    private fun uploadVideo(media: UploadEntity, source: MediaResult.VideoFile2) {
        // 上传视频
        val mediaVideoFile = File(source.filePath)
        // The cover always comes from source.coverFilePath, which a re-encoded source copies from
        // the original.
        val mediaVideoCoverFile = File(source.coverFilePath)
        val uploadRequest =
            VideoUploadRequest(
                context,
                "jssdk_chooseMedia",
                mediaVideoFile,
                mediaVideoCoverFile
            )
        val task =
            VideoUploadLauncher.startUpload(uploadRequest, object : UploadProgressListener {
                // Video progress follows the same 500 ms per-entry throttle as images but never
                // adds templateId.
                override fun onProgress(progress: Double) {
                    if (progressEnabled == false) return
                    // 节流 500ms回调一次数据
                    val currentTime = System.currentTimeMillis()
                    val lastCallTime = uploadProgressTimestamps[media] ?: 0L
                    // 500ms调用一次数据
                    if (currentTime - lastCallTime <= 500) {
                        // 时间间隔不超过500ms跳过本次调用
                        return
                    }

                    // 进度回调
                    val evalMedias = media.toMap()
                    evalMedias["progress"] = progress.toString()
                    notifyCallback(CHOOSE_MEDIA_UPLOAD, result = evalMedias)

                    // 推进最后回调时间
                    uploadProgressTimestamps[media] = System.currentTimeMillis()
                }
            }, object : UploadResultListener<VideoUploadRequest, VideoUploadResult> {
                override fun onSuccess(request: VideoUploadRequest, result: VideoUploadResult) {
                    val evalMediaInfo = media.toMap()
                    evalMediaInfo["duration"] = source.duration.toString()
                    // Size is read from the uploaded file when success arrives, so for a
                    // re-encoded video it is the size of the output file.
                    evalMediaInfo["size"] = mediaVideoFile.length().toString()
                    evalMediaInfo["videoUrl"] = result.videoUrl
                    evalMediaInfo["videoMD5"] = result.videoMd5
                    evalMediaInfo["videoCoverUrl"] = result.coverUrl
                    evalMediaInfo["coverMD5"] = result.coverMd5
                    evalMediaInfo["coverWidth"] = result.coverWidth.toString()
                    evalMediaInfo["coverHeight"] = result.coverHeight.toString()
                    evalMediaInfo["fromMediaStore"] = if (source.fromCamera) "0" else "1"
                    evalMediaInfo["isLastComplete"] = if (completedCount.incrementAndGet() == totalCount) "1" else "0"

                    // 成功回调
                    notifyCallback(CHOOSE_MEDIA_UPLOAD_SUCCESS, result = evalMediaInfo)
                }

                // A video failure sends the entry's base fields and isLastComplete with no error
                // details.
                override fun onFailure(request: VideoUploadRequest, exception: UploadException) {
                    val evalMediaInfo = media.toMap()
                    evalMediaInfo["isLastComplete"] = if (completedCount.incrementAndGet() == totalCount) "1" else "0"
                    // 失败回调
                    notifyCallback(CHOOSE_MEDIA_UPLOAD_FAIL, result = evalMediaInfo)
                }
            })

        enqueueTask(task)
    }

    /**
     * Sent when the picker is dismissed; it uses the same close code as an empty selection.
     */
    override fun onCancel() {
        notifyCallback(CHOOSE_MEDIA_CLOSE)
    }

    /**
     * Does nothing when callback is null; otherwise it maps the code to a fixed text state and
     * passes the result map through unchanged.
     */
    private fun notifyCallback(
        code: Int,
        extra: String? = null,
        result: Map<String, Any>? = null,
    ) {
        callback?.let {
            // Any code outside the five handled ones gets an empty state string but is still
            // delivered.
            val state = when (code) {
                CHOOSE_MEDIA_START -> {
                    "开始上传"
                }

                CHOOSE_MEDIA_UPLOAD -> {
                    "上传中"
                }

                CHOOSE_MEDIA_UPLOAD_SUCCESS -> {
                    "上传成功"
                }

                CHOOSE_MEDIA_UPLOAD_FAIL -> {
                    "上传失败"
                }

                CHOOSE_MEDIA_CLOSE -> {
                    "用户取消"
                }


                else -> ""
            }

            it.onResult(code, state, result)
        }
    }
}
