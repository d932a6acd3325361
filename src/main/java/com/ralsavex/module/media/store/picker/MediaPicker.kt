/*
 * MediaPicker opens a media-selection screen and delivers what the user picked back to the caller.
 * launch stores the caller's callback and options in two maps under one id and passes that id to
 * the screen in an Intent extra. The screen reads it back with getLaunchUniqueId and getOptions.
 * When the screen ends, invokeCallbackResult or invokeCallbackCancel does cleanup on the IO
 * dispatcher, then on the main thread removes both map entries and calls the callback. So each
 * id's entries live from launch until one of those two methods runs.
 */
package com.ralsavex.module.media.store.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import androidx.collection.ArrayMap
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.ralsavex.module.media.store.base.ImageFile
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.TemplateFile
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.picker.business.MediaStoreActivity
import com.ralsavex.module.media.store.picker.common.InternalCacheMgr
import app.media.store.BitmapUtils
import app.media.store.ContentUriUtils
import app.media.store.MediaStoreCache
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.MediaResult
import app.util3.AppUtils
import app.toast.ToastStyle
import app.library.media.picture.log.MediaLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

object MediaPicker {

    /**
     * Intent extra key that carries the launch id from launch to the picker screen.
     */
    private const val PARAM_LAUNCH_UNIQUE_ID = "PARAM_LAUNCH_UNIQUE_ID"

    /**
     * Per-launch request options keyed by launch id; entries are added in launch and removed on
     * the main thread by the invoke methods.
     */
    val mediaPickerOptions by lazy {
        return@lazy ArrayMap<Long, ImageRequest2>()
    }

    fun getOptionsMap(): ArrayMap<Long, ImageRequest2> {
        return mediaPickerOptions
    }

    /**
     * Falls back to a freshly built default request when the id is unknown, e.g. after the entry
     * was removed or when the id is 0.
     */
    fun getOptions(launchUniqueId: Long): ImageRequest2 {
        return getOptionsMap()[launchUniqueId] ?: ImageRequest2.Builder().build()
    }

    /**
     * Yields 0L when the intent has no extras, and Bundle.getLong also returns 0 when the key is
     * absent.
     */
    fun getLaunchUniqueId(intent: Intent): Long {
        return intent.extras?.getLong(PARAM_LAUNCH_UNIQUE_ID) ?: 0L
    }

    fun putLaunchUniqueId(intent: Intent, launchUniqueId: Long) {
        intent.putExtra(PARAM_LAUNCH_UNIQUE_ID, launchUniqueId)
    }

    /**
     * The count shown comes from the options for this launch, or from the default request if the
     * id is no longer registered.
     */
    fun showMaxSelectedTip(context: Context, launchUniqueId: Long) {
        AppUtils.makeToastWithType(
            context.resources.getString(
                R.string.media_store_image_max_selected_tip,
                getOptions(launchUniqueId).imageOptions.maxSelectedCount
            ),
            ToastStyle.DEFAULT
        ).show()
    }

    /**
     * Caller callbacks keyed by the same launch id as mediaPickerOptions.
     */
    val mediaPickerCallbacks by lazy {
        return@lazy ArrayMap<Long, ImageResultCallback>()
    }

    /**
     * Files that fail conversion are dropped by mapNotNull, so the result can hold fewer entries
     * than were selected; a null input gives a null list in MediaResult. clearExcept gets the
     * original unconverted list.
     */
    fun invokeCallbackResult(context: Context, launchUniqueId: Long, mediaFiles: List<MediaFile>?) {
        GlobalScope.launch(Dispatchers.IO) {
            val mediaFiles2 = mediaFiles?.mapNotNull { toMediaFile2(context, it) }
            mediaFiles2?.forEach {
                val message = "[MediaPicker] -> invokeCallbackResult file=$it"
                MediaLogger.debug()
            }
            InternalCacheMgr.clearExcept(mediaFiles)
            // Drop the cached directory references
            MediaStoreCache.imageDir = null
            MediaStoreCache.videoDir = null
            MediaStoreCache.rootDir = null
            withContext(Dispatchers.Main) {
                // remove returns the stored callback, so a second result or cancel for the same id
                // finds nothing and calls no callback.
                getOptionsMap().remove(launchUniqueId)
                mediaPickerCallbacks.remove(launchUniqueId)?.onSelected(MediaResult(mediaFiles2))
            }
        }
    }

    /**
     * Same cleanup as the result path, but passes null to clearExcept and calls onCancel instead
     * of onSelected.
     */
    fun invokeCallbackCancel(launchUniqueId: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            MediaLogger.debug()
            InternalCacheMgr.clearExcept(null)
            // Drop the cached directory references
            MediaStoreCache.imageDir = null
            MediaStoreCache.videoDir = null
            MediaStoreCache.rootDir = null
            withContext(Dispatchers.Main) {
                getOptionsMap().remove(launchUniqueId)
                mediaPickerCallbacks.remove(launchUniqueId)?.onCancel()
            }
        }
    }

    /**
     * Turns one picked file into its result type according to its concrete class; any failed step
     * returns null, and unknown types also return null.
     */
    private fun toMediaFile2(context: Context, file: MediaFile): MediaResult.MediaFile2? {
        if (file is VideoFile) {
            val path = ContentUriUtils.getPathFromUri(context.contentResolver, file.uri) ?: return null
            // Per Android's MediaMetadataRetriever, a negative time lets it return any frame it
            // treats as representative; release runs in finally even when extraction throws.
            val frame = try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, file.uri)
                    retriever.getFrameAtTime(-1L)
                } finally {
                    retriever.release()
                }
            } catch (e: Throwable) {
                MediaLogger.error("[MediaStoreVideoUtils] -> createVideoFrame err", e)
                null
            } ?: return null
            val imageDir = MediaStoreCache.getImageDir(context) ?: return null
            val pathBytes = path.toByteArray()
            // The thumbnail name uses the path's MD5 as 32 zero-padded hex digits, so the same
            // video path always maps to the same file and a repeat overwrites it; a timestamp is
            // used if hashing fails.
            val md5 = try {
                val digest = MessageDigest.getInstance("MD5").digest(pathBytes)
                String.format("%032x", BigInteger(1, digest))
            } catch (e: Exception) {
                MediaLogger.error("[MediaStoreFileUtils] -> getMd5 err", e)
                null
            } ?: MediaStoreCache.createTimestamp()
            val targetFile = File(imageDir, "MEDIA_STORE_VIDEO_THUMBNAIL_$md5.jpg")
            BitmapUtils.saveBitmap(frame, Bitmap.CompressFormat.JPEG, 100, targetFile)
            // Success of saveBitmap is judged only by whether the target file exists afterwards.
            if (targetFile.exists().not()) {
                return null
            }
            return MediaResult.VideoFile2(
                path,
                targetFile.absolutePath,
                file.duration,
                frame.width,
                frame.height,
                file.sizeInBytes,
                file.fromCamera,
                file.createTime
            )
        } else if (file is ImageFile) {
            val path = ContentUriUtils.getPathFromUri(
                context.contentResolver,
                InternalCacheMgr.resolveUri(file)
            ) ?: return null
            // With inJustDecodeBounds the decode reads only the dimensions; the value kept here is
            // the Options object from also, not a Bitmap, and its outWidth and outHeight feed the
            // result.
            val bitmap = try {
                BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }.also {
                    NBSBitmapFactoryInstrumentation.decodeFile(path, it)
                }
            } catch (e: Throwable) {
                MediaLogger.debug()
                null
            } ?: return null
            return MediaResult.ImageFile2(
                path,
                bitmap.outWidth,
                bitmap.outHeight,
                file.sizeInBytes,
                file.fromCamera,
                file.createTime
            )
        } else if (file is TemplateFile) {
            // A template with no image yields a null image, but if its image's path or bounds
            // cannot be read, the return inside let exits toMediaFile2 with null for the whole
            // template.
            return MediaResult.ImageTemplateFile(
                file.templateId,
                file.imageFile?.let { imageFile ->
                    val path = ContentUriUtils.getPathFromUri(
                        context.contentResolver,
                        InternalCacheMgr.resolveUri(imageFile)
                    ) ?: return null
                    val bitmap = try {
                        BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }.also {
                            NBSBitmapFactoryInstrumentation.decodeFile(path, it)
                        }
                    } catch (e: Throwable) {
                        MediaLogger.debug()
                        null
                    } ?: return null
                    MediaResult.ImageFile2(
                        path,
                        bitmap.outWidth,
                        bitmap.outHeight,
                        imageFile.sizeInBytes,
                        imageFile.fromCamera,
                        imageFile.createTime
                    )
                },
                file.realImg,
                file.md5
            )
        } else {
            return null
        }
    }

    fun launch(
        context: Context,
        options: ImageRequest2,
        callback: ImageResultCallback
    ) {
        // The id is nanoseconds since boot from a monotonic clock, and both maps are filled before
        // the activity starts so the screen can look them up.
        val launchUniqueId = SystemClock.elapsedRealtimeNanos()
        mediaPickerCallbacks[launchUniqueId] = callback
        getOptionsMap()[launchUniqueId] = options
        try {
            MediaLogger.debug()
            val intent = Intent(context, MediaStoreActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context is Activity) {
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            putLaunchUniqueId(intent, launchUniqueId)
            context.startActivity(intent)
        } catch (e: Throwable) {
            invokeCallbackCancel(launchUniqueId)
        }
    }

}
