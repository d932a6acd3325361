/*
 * Queues prerender jobs per TemplateModel and runs at most maxRunning of them at a time through
 * the main-looper handler. enqueue adds a job to idleJobs and calls startNext. startNext moves the
 * oldest waiting job into runningMap and posts it. When that job finishes or throws, InnerRunnable
 * removes it from runningMap and calls startNext again, so waiting jobs start in FIFO order.
 */
package com.ralsavex.module.webview.prerender

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 空闲任务队列
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class IdleJobQueue {

    /**
     * Waiting jobs in arrival order; index 0 is always the next to start.
     */
    val idleJobs by lazy { mutableListOf<Pair<TemplateModel, InnerRunnable>>() }
    /**
     * Jobs that have been posted but have not yet completed; its size is what is checked against
     * maxRunning.
     */
    val runningMap by lazy { HashMap<TemplateModel, InnerRunnable>() }
    var handler: Handler = Handler(Looper.getMainLooper())
    var maxRunning = 2

    @MainThread
    fun enqueue(key: TemplateModel, job: PrerenderJob) {
        // 1、当前有此job或者正在渲染，不入队
        if (idleJobs.any { TemplateModel.areEqual(key, it.first) }) {
            return
        }
        // A key that TemplateModel.areEqual matches to a waiting or running entry is dropped, so a
        // template is queued at most once at a time.
        if (runningMap.filterKeys { TemplateModel.areEqual(key, it) }.isNotEmpty()) {
            return
        }
        // 2、加入等待队列，如果有空闲，直接执行
        job.totalStartMillis = System.currentTimeMillis()
        // totalStartMillis is stamped before queuing, so a duration measured from it includes time
        // spent waiting here.
        idleJobs.add(key to InnerRunnable(this, key, job))
        startNext()
    }

    fun startNext() {
        idleJobs.apply {
            // Each call starts at most one job: with maxRunning 2, two running and three waiting,
            // nothing starts until a completion calls back in.
            if (runningMap.size < maxRunning && isNotEmpty()) {
                val job = removeAt(0)
                runningMap[job.first] = job.second
                handler.post(job.second)
            }
        }
        // 回调给业务
        WebPrerenderCallbacks.callbacks.forEach {
            // Listeners are notified on every call, even when no job started; a throwing listener
            // is logged and the others still run.
            try {
                it.onPrepared()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    class InnerRunnable(
        private val queue: IdleJobQueue,
        private val key: TemplateModel,
        private val job: PrerenderJob,
    ) : Runnable {
        override fun run() {
            // 任务结束后移出运行表，并启动下一个任务
            val onComplete = {
                queue.runningMap.remove(key)
                queue.startNext()
            }
            // The slot in runningMap is freed only when job.run invokes the block or throws; both
            // paths then start the next waiting job.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    job.run {
                        onComplete()
                    }
                } catch (e: Throwable) {
                    onComplete()
                }
            }
        }
    }
}
