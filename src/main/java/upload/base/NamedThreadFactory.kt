/*
 * Thread factory that names each thread with the prefix plus a counter and gives it the configured
 * priority.
 */
package upload.base

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
    private val namePrefix: String,
    private val priority: Int
) : ThreadFactory {

    private val threadCount = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        // The counter starts at 1, so prefix "up-" yields up-1, up-2, and so on.
        val t = Thread(runnable, namePrefix + threadCount.getAndIncrement())
        t.priority = priority// 设置优先级
        return t
    }

}
