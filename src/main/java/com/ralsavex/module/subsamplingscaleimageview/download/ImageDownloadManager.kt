/*
 * Downloads images into a size-capped disk cache and passes progress to one weakly held listener
 * per URL. download() finds the cache file, then registers or reuses a DownloadTask in TaskCache
 * keyed by the URL. It checks the file on an IO thread and, back on the main thread, uses the task
 * state to report completion, replay progress, replay a failure or start a new transfer. A new
 * transfer writes to a temp file through AppContextHolder.startTask, copies it into the cache and
 * updates the cache size under the cacheManager lock. It then reports completion through
 * TaskCache.cancel, which also drops the task.
 */
package com.ralsavex.module.subsamplingscaleimageview.download

import app.base.device.Registry
import app.cache2.CacheManager
import app.filetransfer.AppContextHolder
import app.filetransfer.task.listener.DownloadListener2
import app.util3.AppUtils
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel
import java.io.File
import java.lang.ref.WeakReference
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ImageDownloadManager {

    /**
     * Shared by every call to download(); its map holds at most one task per URL, so a later call
     * for the same URL reuses that task and its state.
     */
    val taskCache = TaskCache()

    /**
     * Per-URL record of the target cache file, the current listener and the last reported byte
     * counts; state moves from 0 to STATE_DOWNLOADING, then to STATE_DONE or STATE_FAILED.
     */
    class DownloadTask(
        val url: String,
        var file: File,
        var listener: WeakReference<DownloadListener2>?
    ) {
        // Copied from the downloader's onProgress model so that toLaunchModel can replay the last
        // known counts to later callers.
        var soFar = 0L
        var total = 0L
        // 0 until the first download attempt starts
        var state = 0

        // Builds a fresh model from the task's fields; cancel and notifyFailed pass it to
        // listeners, and a caller joining a running download gets it as an immediate progress
        // report.
        fun toLaunchModel() = LaunchDownloadModel().apply {
            url = this@DownloadTask.url
            localPath = file.absolutePath
            sofar = this@DownloadTask.soFar
            total = this@DownloadTask.total
        }

        companion object {
            const val STATE_DOWNLOADING = 1
            const val STATE_FAILED = 2
            const val STATE_DONE = 3
        }
    }

    /**
     * The cache root is the external cache path when it is non-null and non-empty, otherwise the
     * internal one, with an imagepreviewer subfolder and a limit of 100 * 1024 * 1024 =
     * 104,857,600 bytes. The instance is also the lock around size bookkeeping.
     */
    internal val cacheManager: CacheManager by lazy {
        val contextProvider = Registry.contextProvider
        val externalPath = contextProvider.externalCachePath
        val filePath = if (externalPath.isNullOrEmpty()) contextProvider.cachePath else externalPath
        CacheManager(File(filePath, "imagepreviewer"), (100 * 1024 * 1024).toLong())
    }


    class TaskCache {
        /**
         * Removes the task before reporting onComplete with its last counts, so the next
         * download() for this URL starts from a new task; an unknown URL only logs.
         */
        fun cancel(url: String) {
            val task = tasks.remove(url)
            if (task != null) {
                val ref = task.listener
                val listener = ref?.get()
                listener?.onComplete(task.toLaunchModel())
                AppUtils.logDebug()
            } else {
                AppUtils.logDebug()
            }
        }

        fun notifyProgress(
            url: String,
            downloadModel: LaunchDownloadModel
        ) {
            // Forwards the caller's model, not the task's, and does nothing when the URL has no
            // task or its listener has been collected.
            tasks[url]?.apply {
                val listener = this.listener?.get()
                listener?.onProgress(downloadModel)
            }
        }

        fun notifyFailed(url: String) {
            val task = tasks[url]
            if (task != null) {
                val listener: DownloadListener2? = task.listener?.get()
                // Reports error code -1000 with a null exception and leaves the entry and its
                // state in place.
                listener?.onError(task.toLaunchModel(), null, -1000)
                AppUtils.logDebug()
            } else {
                AppUtils.logDebug()
            }
        }


        val tasks = HashMap<String, DownloadTask>()
        /**
         * Set at construction, so the first sweep can only happen 5 minutes after the object is
         * created.
         */
        var lastCleanTime = System.currentTimeMillis()

        fun cleanExpired() {
            val now = System.currentTimeMillis()
            // Runs at most once per 5 * 60 * 1000 = 300,000 ms and only drops entries whose
            // listener has been collected and which are not downloading.
            if (now - lastCleanTime < 5 * 60 * 1000) {
                AppUtils.logDebug()
                return
            }
            lastCleanTime = now
            tasks.size
            val iterator = tasks.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val listener = next.value.listener?.get()
                // A failed task whose listener is gone is dropped here, so the next download() for
                // its URL starts over.
                if (listener == null && next.value.state != DownloadTask.STATE_DOWNLOADING) {
                    iterator.remove()
                }
            }
            tasks.size
            AppUtils.logDebug()
        }
    }

    fun download(url: String, listener: DownloadListener2?) {
        // The path comes from the URL through the cache manager and is written back into a reused
        // task.
        val file = cacheManager.getCacheFile(url)
        // Sweeping before the lookup means a stale entry removed here is replaced by a fresh task
        // below.
        taskCache.cleanExpired()
        val existing = taskCache.tasks[url]
        val task = if (existing == null) {
            DownloadTask(url, file, WeakReference(listener)).also { taskCache.tasks[url] = it }
        } else {
            existing.file = file
            // The new caller replaces the previous listener; only the latest one receives
            // callbacks.
            existing.listener = WeakReference(listener)
            existing
        }

        Observable.just(task)
            .observeOn(Schedulers.io())
            .map {
                // Empty block that only waits until no other thread holds the cacheManager lock,
                // such as during the size update after a copy.
                synchronized(cacheManager) {}
                val exists = file.exists()
                if (exists) {
                    val now = System.currentTimeMillis()
                    val lastModified = file.lastModified()
                    // Only moves the timestamp forward; a file dated in the future keeps its time.
                    if (now > lastModified) {
                        try {
                            file.setLastModified(now)
                        } catch (e: Exception) {
                            AppUtils.logWarnError("ImageDownloadManager setLastModified Exception", e)
                        }
                    }
                }
                exists
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { exists ->
                if (exists) {
                    // A file on disk wins over any task state: the task is marked done and cancel
                    // reports onComplete and removes it.
                    task.state = DownloadTask.STATE_DONE
                    taskCache.cancel(url)
                    AppUtils.logDebug()
                } else {
                    // The task is done but the file is gone: completion is reported again and the
                    // entry removed, so the following call downloads anew.
                    if (task.state == DownloadTask.STATE_DONE) {
                        taskCache.cancel(url)
                        AppUtils.logDebug()
                    } else if (task.state == DownloadTask.STATE_DOWNLOADING) {
                        task.listener = WeakReference(listener)
                        // A caller joining a running download gets the stored counts at once;
                        // further updates come from the shared onProgress below.
                        taskCache.notifyProgress(url, task.toLaunchModel())
                        AppUtils.logDebug()
                    } else if (task.state == DownloadTask.STATE_FAILED) {
                        taskCache.notifyFailed(url)
                        AppUtils.logDebug()
                    } else {
                        // Set before the async work, so another download() for this URL in the
                        // meantime takes the DOWNLOADING branch instead of starting a second
                        // transfer.
                        task.state = DownloadTask.STATE_DOWNLOADING
                        // The temp name is the decimal String.hashCode() of the cache file's name,
                        // which can be negative; any file already at that path is deleted before
                        // the transfer starts.
                        Observable.just(task.file)
                            .observeOn(Schedulers.io())
                            .map { file ->
                                val tempFile =
                                    File(
                                        cacheManager.tempDir,
                                        "${file.name.hashCode()}"
                                    )
                                Registry.fileOperator.ensureParentDir(tempFile)
                                try {
                                    tempFile.delete()
                                } catch (e: Exception) {
                                    AppUtils.logWarnError("ImageDownloadManager delete temp Error1", e)
                                }
                                tempFile
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { tempFile ->
                                AppContextHolder.startTask(
                                    task.url, tempFile.absolutePath, object : DownloadListener2() {
                                        override fun onComplete(launchDownloadModel: LaunchDownloadModel) {
                                            // The copy, size accounting and temp cleanup run on an
                                            // IO thread; state and listener updates return to the
                                            // main thread.
                                            Observable.just(task.file).observeOn(Schedulers.io()).map { file ->
                                                Registry.fileOperator.ensureParentDir(file)
                                                Registry.fileOperator.copyFile(
                                                    tempFile.absolutePath,
                                                    file.absolutePath
                                                )
                                                synchronized(cacheManager) {
                                                    // A size of 0 is treated as unknown: it is set to 1
                                                    // and defragment runs before the new file's length
                                                    // is added.
                                                    if (cacheManager.currentSize == 0L) {
                                                        AppUtils.logDebug()
                                                        cacheManager.currentSize = 1
                                                        cacheManager.defragment()
                                                    }
                                                    cacheManager.currentSize += file.length()
                                                    AppUtils.logDebug()
                                                    // Example: at 104,000,000 bytes plus a
                                                    // 1,000,000-byte file the sum 105,000,000 exceeds
                                                    // 104,857,600, so the size is reset to 1 and
                                                    // defragment runs.
                                                    if (cacheManager.currentSize > cacheManager.cacheMaxBytes) {
                                                        cacheManager.currentSize = 1
                                                        cacheManager.defragment()
                                                    }
                                                }
                                                try {
                                                    tempFile.delete()
                                                } catch (e: Exception) {
                                                    AppUtils.logWarnError(
                                                        "ImageDownloadManager delete temp file Exception",
                                                        e
                                                    )
                                                }
                                                file
                                            }.observeOn(AndroidSchedulers.mainThread()).subscribe { file ->
                                                task.state = DownloadTask.STATE_DONE
                                                // Looks the task up by URL at this moment, so the
                                                // most recently registered listener receives
                                                // onComplete.
                                                taskCache.cancel(task.url)
                                                AppUtils.logDebug()
                                            }
                                        }

                                        override fun onProgress(launchDownloadModel: LaunchDownloadModel) {
                                            task.soFar = launchDownloadModel.sofar
                                            task.total = launchDownloadModel.total
                                            taskCache.notifyProgress(task.url, launchDownloadModel)
                                            AppUtils.logDebug()
                                        }

                                        override fun onError(
                                            launchDownloadModel: LaunchDownloadModel,
                                            exception: Exception,
                                            errorCode: Int
                                        ) {
                                            // The task stays as FAILED, so later download() calls
                                            // replay this error instead of retrying until
                                            // cleanExpired drops the entry.
                                            task.state = DownloadTask.STATE_FAILED
                                            taskCache.notifyFailed(task.url)
                                            AppUtils.logDebug()
                                        }
                                    }, false, false, null
                                )
                            }
                        AppUtils.logDebug()
                    }
                }
            }
    }
}
