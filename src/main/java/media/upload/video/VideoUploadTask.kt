/*
 * Uploads a video in two chained stages: it checks the file and stores its MD5 on the request,
 * then uploads a cover image, either the caller's or a frame taken from the video. Once the cover
 * succeeds, it uploads the video through a COS upload task. Control goes from run to
 * uploadVideoCover, then uploadVideoFile, then onUploadSuccess, and any failure ends in
 * onUploadFail. Progress is weighted 40 percent cover and 60 percent video. taskLock guards both
 * sub-task fields against cancel, and start records the time that both logs use.
 */
package media.upload.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.os.SystemClock
import app.apm.ApmLog
import app.base.device.Registry
import app.util3.AppUtils
import com.ralsavex.module.media.upload.base.UploadException
import com.ralsavex.module.media.upload.video.cos.CosUploadException
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import upload.base.UploadProgressListener
import upload.base.UploadRequest
import upload.base.UploadResult
import upload.base.UploadResultListener
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import media.upload.image.ImageUploadTask
import video.upload.cos.VideoCosUploadTask
import app.core.module.media.upload.video.util.VideoUtils

class VideoUploadTask(request: VideoUploadRequest) :
    com.ralsavex.module.media.upload.base.UploadTask<VideoUploadRequest, VideoUploadResult>(request) {

    private val TAG = "[MediaUpload-Video]"

    /**
     * Held while a sub-task is created and while cancelling, so a sub-task is either created
     * before cancel runs and then cancelled by it, or not created at all.
     */
    private val taskLock = Any()
    /**
     * Both sub-task fields are written only inside taskLock and stay null until their stage
     * begins; cancel skips a null one.
     */
    private var imageUploadTask: ImageUploadTask? = null
    private var fileUploadTask: VideoCosUploadTask? = null

    /**
     * Set by start; if start is never called it stays 0, and the logged time cost becomes the full
     * elapsed realtime since boot.
     */
    private var uploadStartTimestamp: Long = 0

    override fun run() {
        // Returns without reporting any result when the task is already cancelled or its thread is
        // interrupted.
        if (isCanceled || Thread.currentThread().isInterrupted) {
            AppUtils.logWarn("$TAG ---> is canceled")
            return
        }
        // 降低优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        // 校验视频
        val videoFile = request.videoFile
        // A missing path or a directory fails with -10000, and a null or empty MD5 fails with
        // -10204; in both cases no upload begins.
        if (videoFile.isFile && videoFile.exists()) {
            val md5 = Registry.fileOperator.md5(videoFile)
            if (md5 == null || md5.isEmpty()) {
                onUploadFail(UploadException("-10204", "video md5 is null"))
                return
            } else {
                // This MD5 is later copied into the VideoUploadResult built after the video stage
                // succeeds.
                request.videoMd5 = md5
            }
        } else {
            onUploadFail(UploadException("-10000", "video file not exist"))
            return
        }
        // 上传视频封面
        uploadVideoCover()
    }

    private fun uploadVideoCover() {
        var cover = request.coverFile
        // 有可能请求过程，业务方指定了一个自己的cover，这部分不需要再创建了
        if (cover == null) {
            val context = request.context
            val videoFile = request.videoFile
            // 视频上传缓存目录
            var cacheDir: File? = try {
                val mounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                val removable = Environment.isExternalStorageRemovable()
                if (mounted || !removable) {
                    context.externalCacheDir
                } else {
                    null
                }
            } catch (e: Exception) {
                AppUtils.logError("${VideoUtils.TAG} -> getExternalCacheDir err", e)
                null
            }
            if (cacheDir == null) {
                cacheDir = context.cacheDir
            }
            // Each level, the upload folder and then its image folder, becomes null if it cannot
            // be created; a null imageDir leaves cover null, so the task fails with -10201.
            var uploadDir: File?
            if (cacheDir == null) {
                AppUtils.logWarn("${VideoUtils.TAG} -> getVideoUploadCacheDir err, cacheDir is null")
                uploadDir = null
            } else {
                uploadDir = File(cacheDir, "zz_media_upload_video")
                uploadDir.mkdirs()
                if (!uploadDir.exists()) {
                    AppUtils.logWarn("${VideoUtils.TAG} -> getVideoUploadCacheDir err, videoUploadDir is null")
                    uploadDir = null
                }
            }
            var imageDir: File?
            if (uploadDir == null) {
                AppUtils.logWarn("${VideoUtils.TAG} -> getVideoUploadCacheImageDir err, videoUploadDir is null")
                imageDir = null
            } else {
                imageDir = File(uploadDir, "image")
                imageDir.mkdirs()
                if (!imageDir.exists()) {
                    AppUtils.logWarn("${VideoUtils.TAG} -> getVideoUploadCacheImageDir err, videoUploadCacheImageDir is null")
                    imageDir = null
                }
            }
            if (imageDir != null) {
                // 封面文件名：视频路径的MD5，结果为空时用当前时间
                val videoPath = videoFile.absolutePath
                var coverName: String? = videoPath
                try {
                    // Hashes the path string, not the file contents, so the same video path always
                    // maps to the same cover name and a later extraction replaces the earlier
                    // file.
                    val bytes = MessageDigest.getInstance("MD5").digest(videoPath.toByteArray(Charsets.UTF_8))
                    val builder = StringBuilder()
                    coverName = if (bytes != null && bytes.isNotEmpty()) {
                        val hexChars = charArrayOf(
                            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
                            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
                            'x', 'y', 'z'
                        )
                        // Each byte yields two characters, from its high and its low nibble; a
                        // nibble is 0 to 15, so only the first 16 table entries are reached.
                        // Example: byte 0x3c gives '3' then 'c'.
                        for (b in bytes) {
                            builder.append(hexChars[b.toInt() shr 4 and 0xf])
                            builder.append(hexChars[b.toInt() and 0xf])
                        }
                        builder.toString()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                }
                // A timestamp name is used when the digest produced no bytes.
                if (coverName == null) {
                    coverName = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
                        .format(System.currentTimeMillis())
                }
                cover = File(imageDir, "VIDEO_COVER_$coverName.jpg")
                // A leftover cover for the same path is removed before a fresh frame is taken.
                if (cover.exists()) {
                    VideoUtils.deleteRecursively(cover)
                }
                // 取视频帧作为封面
                val uri = Uri.fromFile(videoFile)
                // A negative time lets the retriever choose the frame. The retriever is released
                // in finally, and any Throwable, errors included, becomes a null frame instead of
                // escaping.
                val frame: Bitmap? = try {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(context, uri)
                        retriever.getFrameAtTime(-1L)
                    } finally {
                        retriever.release()
                    }
                } catch (e: Throwable) {
                    AppUtils.logError("${VideoUtils.TAG} -> createVideoFrame err", e)
                    null
                }
                if (frame != null) {
                    // saved stays false if the bitmap is recycled or writing throws; cover is then
                    // cleared, so the check below fails the upload.
                    var saved = false
                    if (!frame.isRecycled) {
                        var stream: FileOutputStream? = null
                        try {
                            VideoUtils.deleteRecursively(cover)
                            val parentFile = cover.parentFile
                            if (parentFile != null && !parentFile.mkdirs()) {
                                parentFile.exists()
                            }
                            stream = FileOutputStream(cover)
                            // Written as JPEG at quality 100; on failure the partial file is
                            // deleted, and the stream is always closed in finally.
                            frame.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            stream.flush()
                            saved = true
                        } catch (e: Throwable) {
                            VideoUtils.deleteRecursively(cover)
                            AppUtils.logError("${VideoUtils.TAG} -> saveBitmap err", e)
                        } finally {
                            VideoUtils.closeQuietly(stream)
                        }
                    }
                    if (!saved) {
                        cover = null
                    }
                } else {
                    cover = null
                }
            } else {
                cover = null
            }
        }
        // Reached with either the caller's cover or the extracted one, and the file is written
        // back so request.coverFile names what is uploaded.
        if (cover != null && cover.isFile && cover.exists()) {
            request.coverFile = cover
            val task = synchronized(taskLock) {
                // Returning from inside synchronized leaves uploadVideoCover without creating a
                // sub-task, so a cancelled task never starts the cover upload.
                if (isCanceled) {
                    return
                }
                ImageUploadTask(
                    ImageUploadRequest(
                        request.context,
                        request.scene,
                        cover
                    )
                ).also { imageUploadTask = it }
            }
            task.addUploadProgressListener(object : UploadProgressListener {
                override fun onProgress(progress: Double) {
                    // Cover progress fills the first 40 percent: image progress 0.5 is reported as
                    // 0.2 overall.
                    this@VideoUploadTask.onUploadProgress(progress * 0.4)
                }
            })
            imageUploadTask?.addUploadResultListener(object :
                UploadResultListener<ImageUploadRequest, ImageUploadResult> {
                // The image failure is rewrapped as -10201 with the image task's code and message
                // in the text, so the caller never receives the image exception itself.
                override fun onFailure(request: ImageUploadRequest, exception: UploadException) {
                    onUploadFail(
                        UploadException(
                            "-10201",
                            "视频封面图片上传失败:${exception.code},${exception.message}"
                        )
                    )
                }

                // Only a successful cover moves on to the video stage, carrying the image result
                // into the final VideoUploadResult.
                override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
                    uploadVideoFile(result)
                }
            })
            imageUploadTask?.start()
        } else {
            onUploadFail(UploadException("-10201", "视频封面图片上传失败:cover file not exist"))
        }
    }

    private fun uploadVideoFile(imageUploadResult: ImageUploadResult) {
        // This repeats the cancel check from the cover stage, so a cancel that arrives during the
        // cover upload stops the video task from being created.
        val task = synchronized(taskLock) {
            if (isCanceled) {
                return
            }
            VideoCosUploadTask(
                UploadRequest(
                    request.context,
                    request.scene,
                    request.videoFile
                )
            ).also { fileUploadTask = it }
        }
        task.addUploadProgressListener(object : UploadProgressListener {
            override fun onProgress(progress: Double) {
                // Video progress fills 0.4 to 1.0: video progress 0.5 gives 0.5 × 0.6 + 0.4 = 0.7
                // overall.
                this@VideoUploadTask.onUploadProgress(progress * 0.6 + 0.4)
            }
        })
        fileUploadTask?.addUploadResultListener(object : UploadResultListener<UploadRequest, UploadResult> {

            override fun onFailure(request: UploadRequest, exception: UploadException) {
                // Video-stage errors pass through unchanged, so a CosUploadException reaches
                // onUploadFail with its COS error details intact.
                onUploadFail(exception)
            }

            override fun onSuccess(request: UploadRequest, result: UploadResult) {
                // Joins the remote video URL, the MD5 computed in run and the cover image metadata
                // into one result.
                onUploadSuccess(
                    VideoUploadResult(
                        result.url,
                        this@VideoUploadTask.request.videoMd5,
                        imageUploadResult.url,
                        imageUploadResult.md5,
                        imageUploadResult.width,
                        imageUploadResult.height,
                        imageUploadResult.phash,
                        imageUploadResult.originMd5,
                        imageUploadResult.originPHash,
                        imageUploadResult.originWidth,
                        imageUploadResult.originHeight
                    )
                )
            }
        })
        fileUploadTask?.start()
    }

    override fun onUploadFail(exception: UploadException) {
        // The failure log holds the scene, local path and size, error code and message, network
        // state, and milliseconds since start.
        val uploadMap = mutableMapOf<String, String>(
            "scene" to request.scene,
            "localpath" to request.videoFile.absolutePath,
            "localsize" to request.videoFile.length().toString(),
            "errorcode" to exception.code,
            "errormsg" to exception.message.toString(),
            "network" to Registry.deviceInfo.netStateName,
            "timecost" to (SystemClock.elapsedRealtime() - uploadStartTimestamp).toString(),
            "newupload" to "1"
        )
        // For COS errors the client exception's code is taken first and the service exception's
        // second; the key is left out when both are null.
        if (exception is CosUploadException) {
            val errorCode = exception.clientException?.errorCode ?: exception.serviceException?.errorCode
            if (errorCode != null) {
                uploadMap.put("tencentcode", "$errorCode")
            }
        }
        ApmLog.log("zzvideo", "apmError", "uploadfail", uploadMap)
        // Logging happens before the base class reports the failure.
        super.onUploadFail(exception)
    }

    override fun cancel() {
        // super.cancel runs under the same lock as the isCanceled checks in both stages, and then
        // whichever sub-tasks already exist are cancelled.
        synchronized(taskLock) {
            super.cancel()
            imageUploadTask?.cancel()
            fileUploadTask?.cancel()
        }
    }

    override fun start() {
        // The timestamp is taken before super.start so that both timecost values are measured from
        // this point.
        uploadStartTimestamp = SystemClock.elapsedRealtime()
        ApmLog.logInfo(
            "zzvideo",
            "uploadstart",
            "scene", request.scene,
            "newupload", "1"
        )
        super.start()
    }

    override fun onUploadSuccess(uploadResult: VideoUploadResult) {
        // The success log repeats the failure log's fields, except the error details, and adds the
        // remote video URL.
        ApmLog.logInfo(
            "zzvideo",
            "uploadsuccess",
            "scene", request.scene,
            "localpath", request.videoFile.absolutePath,
            "localsize", "" + request.videoFile.length(),
            "remotepath", uploadResult.videoUrl,
            "network", Registry.deviceInfo.netStateName,
            "timecost", "${SystemClock.elapsedRealtime() - uploadStartTimestamp}",
            "newupload", "1"
        )
        super.onUploadSuccess(uploadResult)
    }

}
