package media.upload.image

import android.graphics.Bitmap
import android.net.Uri
import android.os.Process
import app.base.device.ImageHasher
import app.base.device.Registry
import app.media.image.CompressOptions
import app.media.image.ImageCompressor
import app.media.image.ImageUtils
import app.media.image.LocalImageCache
import app.upload.cache.ImageCacheDatabaseHolder
import com.ralsavex.module.media.upload.base.UploadException
import com.ralsavex.module.media.upload.base.UploadTask
import java.io.File
import java.io.FileOutputStream
import upload.base.UploadProgressListener
import upload.base.UploadRequest
import upload.base.UploadResult
import upload.base.UploadResultListener
import video.upload.cos.VideoCosUploadTask

/**
 * Uploads one image. With a compress ratio the image is scaled down to the size boundary and
 * re-encoded at that JPEG quality first. The file to send and the source each get their md5,
 * perceptual hash and size; a file uploaded before is answered from the local cache, any other goes
 * to the object store and is cached. The result's url is the object's path, which the image host
 * serves (MsgUploadHelper and AppUtils.buildResizedImageUrl put that host before it).
 */
class ImageUploadTask(request: ImageUploadRequest) : UploadTask<ImageUploadRequest, ImageUploadResult>(request) {

    private val taskLock = Any()
    private var fileUploadTask: VideoCosUploadTask? = null

    override fun run() {
        if (isCanceled || Thread.currentThread().isInterrupted) return
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        val origin = request.file
        if (!origin.isFile) {
            onUploadFail(UploadException("-10000", "image file not exist"))
            return
        }
        val file = compress(origin) ?: origin
        val md5 = Registry.fileOperator.md5(file)
        val originMd5 = if (file == origin) md5 else Registry.fileOperator.md5(origin)
        if (md5.isNullOrEmpty() || originMd5.isNullOrEmpty()) {
            onUploadFail(UploadException("-10204", "image md5 is null"))
            return
        }
        val hasher = ImageHasher()
        val phash = hasher.computeHash(file.absolutePath, false) ?: ""
        val originPHash = if (file == origin) phash else hasher.computeHash(origin.absolutePath, false) ?: ""
        val size = ImageUtils.getImageOptions(file.absolutePath)
        val originSize = ImageUtils.getImageOptions(origin.absolutePath)

        val cached = try {
            ImageCacheDatabaseHolder.getDatabase(request.context.applicationContext).cacheDao()
                .findByCacheKey("save_file_key_modulemediaupload_$md5")
        } catch (e: Throwable) {
            null
        }
        if (cached != null && cached.isClean()) {
            onUploadProgress(1.0)
            onUploadSuccess(
                ImageUploadResult(
                    cached.url, cached.md5, cached.phash, cached.width, cached.height,
                    cached.originMd5, cached.originPHash, cached.originWidth, cached.originHeight
                )
            )
            return
        }

        val task = synchronized(taskLock) {
            if (isCanceled) return
            VideoCosUploadTask(UploadRequest(request.context, request.scene, file)).also { fileUploadTask = it }
        }
        task.addUploadProgressListener(object : UploadProgressListener {
            override fun onProgress(progress: Double) {
                this@ImageUploadTask.onUploadProgress(progress)
            }
        })
        task.addUploadResultListener(object : UploadResultListener<UploadRequest, UploadResult> {
            override fun onSuccess(request: UploadRequest, result: UploadResult) {
                val imageResult = ImageUploadResult(
                    Uri.parse(result.url).path.orEmpty().removePrefix("/"), md5, phash, size?.outWidth ?: 0, size?.outHeight ?: 0,
                    originMd5, originPHash, originSize?.outWidth ?: 0, originSize?.outHeight ?: 0
                )
                LocalImageCache.saveToLocalCache(this@ImageUploadTask.request, imageResult)
                onUploadSuccess(imageResult)
            }

            override fun onFailure(request: UploadRequest, exception: UploadException) {
                onUploadFail(exception)
            }
        })
        task.start()
    }

    /** The compressed copy in the cache directory, or null to send the source as it is. */
    private fun compress(origin: File): File? {
        val ratio = request.compressRatio ?: return null
        val bitmap = ImageCompressor.compress(CompressOptions().apply {
            path = origin.absolutePath
            scene = request.scene
            sizeBoundary = SIZE_BOUNDARY
        }) ?: return null
        val dir = File(request.context.cacheDir, "zz_media_upload_image").apply { mkdirs() }
        val out = File(dir, "IMAGE_${origin.nameWithoutExtension}_${Integer.toHexString(origin.absolutePath.hashCode())}_${(ratio * 100).toInt()}.jpg")
        return try {
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, (ratio * 100).toInt().coerceIn(1, 100), it) }
            out
        } catch (e: Exception) {
            null
        } finally {
            bitmap.recycle()
        }
    }

    override fun cancel() {
        synchronized(taskLock) {
            super.cancel()
            fileUploadTask?.cancel()
        }
    }

    private companion object {
        const val SIZE_BOUNDARY = 1280f
    }
}
