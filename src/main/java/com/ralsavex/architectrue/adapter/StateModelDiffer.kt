/*
 * Turns each ViewState into an item list and reports the change to a ListUpdateCallback, keeping
 * currentList equal to what the callback was last told. The policy passed to the constructor picks
 * one of four SubmitStrategy objects. Each maps Empty, Idle and Loading to a single placeholder
 * item and Success to its data, then calls submitListInternal. That method handles a same-instance
 * list, an empty new list or an empty old list at once, and otherwise computes a DiffUtil result
 * in a coroutine and applies it on the main dispatcher. A shared generation counter lets only the
 * newest submission apply its diff.
 */
package com.ralsavex.architectrue.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.ui.adapter.ItemModel
import app.ui.adapter.ViewState
import app.ui.adapter.view.EmptyItem
import app.ui.adapter.view.FooterItem
import app.ui.adapter.view.HeaderItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

class StateModelDiffer(
    private val coroutineScope: CoroutineScope,
    private val updateCallback: ListUpdateCallback,
    stateChangePolicy: StateChangePolicy
) {
    var currentList: List<ItemModel> = emptyList()
        private set
    /**
     * Every submitListInternal call increments this, including calls that return early. Example:
     * call A takes 1 and starts diffing, then call B takes 2; when A's diff finishes the counter
     * reads 2, so A's result is dropped.
     */
    private val runGeneration = AtomicInteger(0)

    // 根据 StateChangePolicy 选择的列表提交策略
    interface SubmitStrategy {
        fun submit(state: ViewState<out List<ItemModel>>, callback: (() -> Unit)? = null)
    }

    private inner class ImmediateSubmitStrategy : SubmitStrategy {
        override fun submit(state: ViewState<out List<ItemModel>>, callback: (() -> Unit)?) {
            val list = when (state) {
                ViewState.Empty -> listOf(HeaderItem)
                ViewState.Idle -> listOf(FooterItem)
                ViewState.Loading -> listOf(EmptyItem)
                is ViewState.Success -> state.data
            }
            submitListInternal(list, callback)
        }
    }

    private inner class ClearThenSubmitStrategy : SubmitStrategy {
        override fun submit(state: ViewState<out List<ItemModel>>, callback: (() -> Unit)?) {
            // Clearing first leaves the old list empty, so a non-empty result is applied as one
            // insertion through the initial-load path instead of being diffed.
            submitListInternal(emptyList())
            val list = when (state) {
                ViewState.Empty -> listOf(HeaderItem)
                ViewState.Idle -> listOf(FooterItem)
                ViewState.Loading -> listOf(EmptyItem)
                is ViewState.Success -> state.data
            }
            submitListInternal(list, callback)
        }
    }

    private inner class DirectSubmitStrategy : SubmitStrategy {
        override fun submit(state: ViewState<out List<ItemModel>>, callback: (() -> Unit)?) {
            val list = when (state) {
                ViewState.Empty -> listOf(HeaderItem)
                ViewState.Idle -> listOf(FooterItem)
                ViewState.Loading -> listOf(EmptyItem)
                is ViewState.Success -> state.data
            }
            // Passing false runs the diff on Dispatchers.Main.immediate rather than
            // Dispatchers.Default, so a call made on the main thread computes it without being
            // dispatched.
            submitListInternal(list, callback, false)
        }
    }

    // Loading 延迟 350ms 才显示；显示后其余内容至少等到 loading 出现 350ms 后再提交
    private inner class DelaySubmitLadingStrategy : SubmitStrategy {
        private val MIN_DELAY_MS = 350L
        private var loadingJob: Job? = null
        private var dataJob: Job? = null
        /**
         * A value of -1 means no loading item has been shown yet, so the elapsed time in
         * submitDelayed is very large and content is submitted at once.
         */
        private var loadingStartTime = -1L

        override fun submit(state: ViewState<out List<ItemModel>>, callback: (() -> Unit)?) {
            when (state) {
                ViewState.Empty -> submitDelayed(listOf(HeaderItem), callback)
                ViewState.Idle -> submitDelayed(listOf(FooterItem), callback)

                ViewState.Loading -> {
                    val loading = EmptyItem

                    // While a loading job is still pending, repeated Loading states do not restart
                    // the timer. Starting a new one cancels any content that is waiting.
                    if (loadingJob?.isActive != true) {
                        dataJob?.cancel()
                        loadingJob = coroutineScope.launch {
                            delay(MIN_DELAY_MS)
                            // This records when the placeholder appeared so that submitDelayed can
                            // keep it on screen for at least MIN_DELAY_MS.
                            loadingStartTime = System.currentTimeMillis()
                            submitListInternal(listOf(loading), callback)
                        }
                    }
                }

                is ViewState.Success -> submitDelayed(state.data, callback)
            }
        }

        private fun submitDelayed(models: List<ItemModel>, callback: (() -> Unit)?) {
            // If content arrives before the 350 ms delay ends, cancelling this job means the
            // loading item is never shown.
            loadingJob?.cancel()
            val diff = System.currentTimeMillis() - loadingStartTime
            // Example: loading is shown at t=1000 and data arrives at t=1200, so diff is 200 and
            // the data waits 150 ms. Data arriving at t=1400 is submitted at once.
            if (diff >= MIN_DELAY_MS) {
                submitListInternal(models, callback)
                return
            }
            dataJob?.cancel()
            dataJob = coroutineScope.launch {
                delay(MIN_DELAY_MS - diff)
                submitListInternal(models, callback)
            }
        }
    }

    val submitStrategy: SubmitStrategy =
        when (stateChangePolicy) {
            StateChangePolicy.IMMEDIATELY -> ImmediateSubmitStrategy()
            StateChangePolicy.DELAY_LOADING -> DelaySubmitLadingStrategy()
            StateChangePolicy.CHANGE_ALL_NOT_DIFF -> ClearThenSubmitStrategy()
            StateChangePolicy.SYNC_DIFF -> DirectSubmitStrategy()
        }

    fun submitListInternal(
        newList: List<ItemModel>,
        commitCallback: (() -> Unit)? = null,
        animate: Boolean = true
    ) {
        val generation = runGeneration.incrementAndGet()
        // The generation was already incremented above, so even this no-op cancels any diff still
        // pending.
        if (newList === currentList) {
            commitCallback?.invoke()
            return
        }
        // Edge case 1: newList is empty
        if (newList.isEmpty()) {
            // The size is read before currentList is replaced, so the removal count covers every
            // old row.
            val previousSize = currentList.size
            currentList = newList
            updateCallback.onRemoved(0, previousSize)
            commitCallback?.invoke()
            return
        }
        // Edge case 2: oldList is empty (Initial load)
        if (currentList.isEmpty()) {
            currentList = newList
            updateCallback.onInserted(0, newList.size)
            commitCallback?.invoke()
            return
        }
        // The diff compares against this captured list, so a later change to currentList does not
        // affect a diff already running.
        val oldList = currentList

        //  Native DiffUtil calculation, with optional coroutine offloading
        scope@ coroutineScope.launch(if (animate) Dispatchers.Default else Dispatchers.Main.immediate) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldList.size
                override fun getNewListSize(): Int = newList.size

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val oldItem: ItemModel = oldList[oldItemPosition]
                    val newItem: ItemModel = newList[newItemPosition]
                    // 类型相同且 id 相等才视为同一项
                    return oldItem::class.java == newItem::class.java &&
                            oldItem.id == newItem.id
                }

                // This relies on ItemModel's equals, and a false result makes DiffUtil report a
                // change at that position.
                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
            })

            // Dispatch on the main thread only if no newer submission has started
            withContext(Dispatchers.Main.immediate) {
                if (runGeneration.get() == generation) {
                    // currentList is only replaced here, together with the dispatch, so it never
                    // runs ahead of what the callback has received.
                    currentList = newList
                    diffResult.dispatchUpdatesTo(updateCallback)
                    commitCallback?.invoke()
                }
            }
        }
    }
}
