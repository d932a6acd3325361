/*
 * Applies list updates to a ListUpdateCallback, either as one whole-range insert or remove, or as
 * a DiffUtil diff. It also wraps this in strategies that turn a Result2 state into a list to
 * submit. submitList is the single entry point, and every strategy calls it. It shares currentList
 * and a generation counter with those strategies. A diff runs in a coroutine on coroutineScope and
 * then switches to the main thread, where only the result of the newest call is applied.
 */
package com.ralsavex.base.adapter

import androidx.annotation.MainThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.ralsavex.architectrue.adapter.StateChangePolicy
import h.d0.d.action.Model
import h.d0.d.action.Result2
import h.d0.d.action.holder.ClickAction
import h.d0.d.action.holder.LongClickAction
import h.d0.d.action.holder.SwipeAction
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用于差量更新数据
 *
 * @param coroutineScope 协程作用域，用于在计算差量时启动协程
 * @param updateCallback 用于接受差量结果的回调
 */
class StateModelDiffer(
    private val coroutineScope: CoroutineScope,
    private val updateCallback: ListUpdateCallback,
    stateChangePolicy: StateChangePolicy
) {
    /**
     * The last list committed to updateCallback. It is replaced only on the main thread; a running
     * diff reads a captured snapshot instead of this field.
     */
    var currentList: List<Model> = emptyList()
    /**
     * Every submitList call increments this counter, so a finished diff can tell whether a later
     * call has happened. For example, if calls 1 and 2 are made in quick succession, the result of
     * diff 1 is discarded.
     */
    private var generation: AtomicInteger = AtomicInteger(0)
    /**
     * Chosen once at construction: each StateChangePolicy maps to one of the four inner
     * strategies.
     */
    val strategy: NotifyCallback = when (stateChangePolicy) {
        StateChangePolicy.IMMEDIATELY -> ImmediateStrategy()
        StateChangePolicy.DELAY_LOADING -> DelaySubmitLadingStrategy()
        StateChangePolicy.CHANGE_ALL_NOT_DIFF -> ClearingStrategy()
        StateChangePolicy.SYNC_DIFF -> DirectStrategy()
    }

    /**
     * 提交差量数据
     *
     * @param newList 要提交的数据
     * @param diffOnBackground 差量更新时是否在后台计算；默认 true
     * @param commitCallback 在列表更新完成以后回调
     */
    @MainThread
    fun submitList(
        newList: List<Model>?,
        commitCallback: (() -> Unit)? = null,
        diffOnBackground: Boolean = true,
    ) {
        // Taken before any branch, so even the synchronous branches invalidate a diff that is
        // still running.
        val runGeneration = generation.incrementAndGet()
        when {
            // This is an identity check only; an equal but distinct list instance still goes on to
            // diffing.
            newList === currentList -> {
                commitCallback?.invoke()
            }
            // A null newList throws here. An empty one is applied as a single removal of the whole
            // old range, with no diff.
            newList!!.isEmpty() -> {
                val countRemoved: Int = currentList.size
                currentList = newList
                updateCallback.onRemoved(0, countRemoved)
                commitCallback?.invoke()
            }
            // With nothing to diff against, the whole new list is reported as one insertion.
            currentList.isEmpty() -> {
                currentList = newList
                updateCallback.onInserted(0, newList.size)
                commitCallback?.invoke()
            }
            else -> {
                // Captured so the diff works on a fixed snapshot even if currentList is replaced
                // while it runs.
                val oldList = currentList
                // With Main.immediate the diff runs on the main thread, starting at once without
                // posting when the caller is already on it.
                val countDown = if (diffOnBackground) Dispatchers.Default else Dispatchers.Main.immediate
                coroutineScope.launch(countDown) {
                    val result: DiffUtil.DiffResult =
                        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                            override fun getOldListSize(): Int {
                                return oldList.size
                            }

                            override fun getNewListSize(): Int {
                                return newList.size
                            }

                            // Items count as the same when their runtime class matches and their
                            // data is equal, so a row keeps its identity while its other fields
                            // change.
                            override fun areItemsTheSame(
                                oldItemPosition: Int,
                                newItemPosition: Int,
                            ): Boolean {
                                val oldModel = oldList[oldItemPosition]
                                val newModel = newList[newItemPosition]
                                return if (oldModel.javaClass == newModel.javaClass)
                                    oldModel.data == newModel.data
                                else false
                            }

                            // Uses full equality, so any difference between two same-identity
                            // items is reported as a change.
                            override fun areContentsTheSame(
                                oldItemPosition: Int,
                                newItemPosition: Int,
                            ): Boolean {
                                val oldModel = oldList[oldItemPosition]
                                val newModel = newList[newItemPosition]
                                return oldModel == newModel
                            }
                        })

                    withContext(Dispatchers.Main.immediate) {
                        // If another submitList call has happened since this diff started, the
                        // result and the commitCallback are both dropped.
                        if (generation.get() == runGeneration) {
                            currentList = newList
                            result.dispatchUpdatesTo(updateCallback)
                            commitCallback?.invoke()
                        }
                    }
                }

            }
        }
    }

    /**
     * 状态变化时立即提交对应的数据
     */
    inner class ImmediateStrategy : NotifyCallback {
        /**
         * Each non-success state becomes a one-item list, while Success2 passes its data; the diff
         * uses the default background dispatch.
         */
        override fun onStateChanged(state: Result2<List<Model>>, callback: (() -> Unit)?) {
            val data: List<Model>? = when (state) {
                Result2.Error -> listOf(ClickAction)
                Result2.Loading -> listOf(LongClickAction)
                Result2.Idle -> listOf(SwipeAction)
                is Result2.Success2 -> state.data
            }
            submitList(data, commitCallback = callback)
        }
    }

    /**
     * 加载项延迟 350ms 显示；加载项显示后，其他数据至少在其显示 350ms 后才提交
     */
    inner class DelaySubmitLadingStrategy : NotifyCallback {
        private var loadingJob: Job? = null
        private var dataJob: Job? = null
        /**
         * Stays -1 until a loading item has shown, so the first showData call sees a gap far above
         * 350 and submits at once.
         */
        private var loadingStartTime: Long = -1
        override fun onStateChanged(state: Result2<List<Model>>, callback: (() -> Unit)?) {
            when (state) {
                Result2.Error -> showData(listOf(ClickAction), callback)
                Result2.Loading -> showData(listOf(LongClickAction), callback)
                Result2.Idle -> {
                    val loading = SwipeAction
                    // A further Idle while the loading job is still pending does not restart the
                    // 350 ms wait.
                    if (loadingJob == null || !loadingJob!!.isActive) {
                        // Cancels delayed data so it cannot replace the loading item after that
                        // item appears.
                        dataJob?.cancel()
                        loadingJob = coroutineScope.launch {
                            delay(350)
                            loadingStartTime = System.currentTimeMillis()
                            submitList(listOf(loading), commitCallback = callback)
                        }
                    }
                }
                is Result2.Success2 -> showData(state.data, callback)
            }
        }

        /**
         * Example: if loading showed at 1000 ms and data arrives at 1200, diff is 200 and the data
         * is submitted 150 ms later. If data arrives at 1400, it is submitted at once.
         */
        private fun showData(data: List<Model>?, callback: (() -> Unit)?) {
            // A loading item whose delay has not yet passed never appears.
            loadingJob?.cancel()
            val now = System.currentTimeMillis()
            val diff = now - loadingStartTime
            if (diff >= 350) submitList(data, commitCallback = callback)
            else {
                // Only the most recent delayed data survives.
                dataJob?.cancel()
                dataJob = coroutineScope.launch {
                    delay(350 - diff)
                    submitList(data, commitCallback = callback)
                }
            }
        }
    }

    /**
     * 先清空列表，再提交对应的数据
     */
    inner class ClearingStrategy : NotifyCallback {
        override fun onStateChanged(state: Result2<List<Model>>, callback: (() -> Unit)?) {
            // Clears the list with no callback. The next call then finds currentList empty and
            // takes the insert branch, or the removal branch if data is empty, so no diff is
            // computed.
            submitList(emptyList())
            val data = when (state) {
                Result2.Error -> listOf(ClickAction)
                Result2.Loading -> listOf(LongClickAction)
                Result2.Idle -> listOf(SwipeAction)
                is Result2.Success2 -> state.data
            }
            submitList(data, commitCallback = callback)
        }
    }

    /**
     * 状态变化时在主线程计算差量并直接提交对应的数据
     */
    inner class DirectStrategy : NotifyCallback {
        override fun onStateChanged(state: Result2<List<Model>>, callback: (() -> Unit)?) {
            val data: List<Model>? = when (state) {
                Result2.Error -> listOf(ClickAction)
                Result2.Loading -> listOf(LongClickAction)
                Result2.Idle -> listOf(SwipeAction)
                is Result2.Success2 -> state.data
            }
            // Passes diffOnBackground as false, so the diff is computed on the main thread.
            submitList(data, callback, false)
        }
    }

    /**
     * The callback is forwarded as submitList's commitCallback. It runs after the list is
     * committed, or is dropped if a later call supersedes it.
     */
    interface NotifyCallback {
        fun onStateChanged(state: Result2<List<Model>>, callback: (() -> Unit)? = null)
    }
}
