/*
 * Base class for an upload job that runs itself as a Runnable and reports progress and results to
 * registered listeners on the main thread. Callers add listeners and then call start, which hands
 * this task to getExecutor. Subclasses implement run, and the open on* callbacks are there for
 * them to call or override. One shared cancel flag makes start and the three callbacks skip their
 * work once it is set.
 */
package com.ralsavex.module.media.upload.base

import android.os.Handler
import android.os.Looper

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect

import upload.base.UploadProgressListener
import upload.base.UploadRequest
import upload.base.UploadResult
import upload.base.UploadResultListener

import java.math.BigDecimal
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

@NBSInstrumented
abstract class UploadTask<T : UploadRequest, R : UploadResult>(val request: T) : IUploadExecutorProvider, Runnable {

    @Transient
    @JvmField
    var nbsHandler = NBSRunnableInspect()

    /**
     * The sets are lazy. Every add, remove and snapshot locks on the set itself, and adding the
     * same listener twice keeps only one entry.
     */
    private val progressListeners by lazy { mutableSetOf<UploadProgressListener>() }
    private val resultListeners by lazy { mutableSetOf<UploadResultListener<T, R>>() }
    private val canceled = AtomicBoolean(false)

    /**
     * The handler is created only the first time a callback has to be posted from a background
     * thread.
     */
    private val mainHandler = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Handler(Looper.getMainLooper()) }

    /**
     * On the main looper the callback runs at once. From any other thread it is posted to the main
     * queue and runs later.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            mainHandler.value.post(runnable)
        }
    }

    /**
     * 添加上传进度监听
     */
    fun addUploadProgressListener(listener: UploadProgressListener) {
        synchronized(progressListeners) {
            progressListeners.add(listener)
        }
    }

    /**
     * 添加上传结果监听
     */
    fun addUploadResultListener(listener: UploadResultListener<T, R>) {
        synchronized(resultListeners) {
            resultListeners.add(listener)
        }
    }

    /**
     * 取消上传任务
     */
    open fun cancel() {
        // This does not interrupt a run already in progress. It only makes start and the callbacks
        // do nothing from now on.
        canceled.set(true)
    }

    /**
     * 获取执行器
     */
    open fun getExecutor(): Executor = IUploadExecutorProvider.defaultExecutor

    /**
     * 当前是否取消
     */
    val isCanceled: Boolean get() = canceled.get()

    /**
     * 失败结果回调
     */
    open fun onUploadFail(exception: UploadException) {
        if (canceled.get()) return
        // Copies the listeners under the lock, so other threads can add or remove listeners while
        // the main-thread loop walks the copy.
        val listeners = synchronized(resultListeners) {
            resultListeners.toTypedArray()
        }
        runOnMainThread {
            listeners.forEach {
                it.onFailure(request, exception)
            }
        }
    }

    /**
     * 上传进度回调
     */
    open fun onUploadProgress(percent: Double) {
        if (canceled.get()) return
        val listeners = synchronized(progressListeners) {
            progressListeners.toTypedArray()
        }
        // Rounds half-up to four places through the decimal string, so binary error cannot flip
        // the rounding. For example, 0.123456 becomes 0.1235 and 0.33335 becomes 0.3334.
        val p = BigDecimal(percent.toString()).setScale(4, BigDecimal.ROUND_HALF_UP).toDouble()
        runOnMainThread {
            listeners.forEach {
                it.onProgress(p)
            }
        }
    }

    /**
     * 成功结果回调
     */
    open fun onUploadSuccess(uploadResult: R) {
        if (canceled.get()) return
        val listeners = synchronized(resultListeners) {
            resultListeners.toTypedArray()
        }
        runOnMainThread {
            listeners.forEach {
                it.onSuccess(request, uploadResult)
            }
        }
    }

    /**
     * 移除上传进度监听
     */
    fun removeUploadProgressListener(listener: UploadProgressListener) {
        synchronized(progressListeners) {
            progressListeners.remove(listener)
        }
    }

    /**
     * 移除上传结果监听
     */
    fun removeUploadResultListener(listener: UploadResultListener<T, R>) {
        synchronized(resultListeners) {
            resultListeners.remove(listener)
        }
    }

    /**
     * 开始执行上传任务
     */
    open fun start() {
        // A task cancelled before start is never handed to the executor.
        if (!canceled.get()) {
            getExecutor().execute(this)
        }
    }
}
