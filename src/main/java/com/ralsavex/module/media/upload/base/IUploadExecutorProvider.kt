/*
 * Supplies one shared thread pool, built lazily on first use, that upload tasks run on unless they
 * choose another executor. It has a fixed size and an unbounded queue.
 */
package com.ralsavex.module.media.upload.base

import upload.base.NamedThreadFactory
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

interface IUploadExecutorProvider {

    companion object {

        /** 可用CPU */
        private val processorCount = Runtime.getRuntime().availableProcessors()
        /**
         * Used as both core and maximum size. With 8 CPUs the pool keeps exactly 9 threads, and
         * further tasks wait in the queue.
         */
        private val maxPoolSize = processorCount + 1

        /** 默认的线程池 */
        val defaultExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreadPoolExecutor(
                maxPoolSize,
                maxPoolSize,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(),
                NamedThreadFactory("ZZMediaUpload-", Thread.NORM_PRIORITY)
            )
        }
    }

}
