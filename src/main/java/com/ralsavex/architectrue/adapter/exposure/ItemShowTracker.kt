/*
 * Tracks which RecyclerView items have been shown over a per-position area percentage, calling
 * onShow once per adapter position until that position's flag is cleared. attach registers the
 * tracker as a scroll listener on recyclerView and on each enclosing RecyclerView, so scrolling
 * any of them re-checks items. reportVisibleItems takes the visible position range from the layout
 * manager, clips each child to the list's visible rect and marks shownFlags. AdapterObserver keeps
 * shownFlags lined up with adapter positions and re-checks after the next layout. Until that
 * observer sets a size, shownFlags is empty and no item is reported.
 */
package com.ralsavex.architectrue.adapter.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.adapter.exposure.ExposureAttachListener
import com.ralsavex.architecture.adapter.R
import java.util.Arrays

/**
 * Item可见
 */
class ItemShowTracker(
    val onShow: (Int) -> Unit,
    val percentageDelegate: (Int) -> Int? = { 0 },
    val skipWhileScrolling: Boolean = true,
    val resetOnDetach: Boolean = false
) : RecyclerView.OnScrollListener() {
    // Must be set before attach, detach or any report; all of them start from this view.
    var recyclerView: RecyclerView? = null
    // True only while the list is settling after a fling. With skipWhileScrolling, onScrolled
    // still reports during finger drags but not during flings.
    var isScrolling = false

    // Indexed by adapter position. A true entry means onShow already fired for that position.
    // Positions outside the array are never reported.
    var shownFlags: BooleanArray = booleanArrayOf()

    val adapterObserver = AdapterObserver()
    val itemAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            if (resetOnDetach) {
                // A null recycler, or a view with no known layout position (NO_POSITION, -1),
                // falls outside the indices check and leaves every flag as it is.
                var index: Int? = recyclerView?.getChildLayoutPosition(view)
                if (index !in shownFlags.indices) {
                    index = null
                }
                if (index != null) {
                    shownFlags[index] = false
                }
            }
        }

        override fun onChildViewAttachedToWindow(view: View) {}
    }
    val viewHelper = ExposureAttachListener(this)

    /**
     * 绑定RecyclerView
     */
    fun attach() {
        // Each pass tags the current recycler with the next enclosing RecyclerView, so detach can
        // follow the same chain later.
        var lastTarget: RecyclerView? = recyclerView
        while (lastTarget != null) {
            lastTarget.addOnScrollListener(this)

            var pp: ViewParent? = lastTarget.parent
            var findFather: RecyclerView? = null
            while (pp is ViewGroup) {
                if (pp is RecyclerView) {
                    findFather = pp
                    break
                }
                pp = pp.parent
            }
            // A null tag ends the chain both here and in detach.
            lastTarget.setTag(R.id.architecture_adapter_recyclerview, findFather)
            lastTarget = findFather
        }
    }

    /**
     * 检查和记录可见的Item
     */
    fun reportVisibleItems() {
        val recyclerView = this.recyclerView ?: return
        val lm = recyclerView.layoutManager ?: return

        val rvRect = Rect()
        // Returns false when the list has no visible area. rvRect and the child bounds share the
        // list's local coordinates, so they can be compared directly.
        if (!recyclerView.getLocalVisibleRect(rvRect)) {
            return
        }

        val startIndex: Int
        val endIndex: Int
        when (lm) {
            is LinearLayoutManager -> {
                // An empty list gives -1 for both, and -1 then fails the indices check below.
                startIndex = lm.findFirstVisibleItemPosition()
                endIndex = lm.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val startIndexList = IntArray(lm.spanCount)
                val endIndexList = IntArray(lm.spanCount)

                lm.findFirstVisibleItemPositions(startIndexList)
                lm.findLastVisibleItemPositions(endIndexList)

                // Uses the smallest first position and the largest last position across spans.
                // Example: firsts [3,1,2] and lasts [7,9,8] give the range 1..9.
                startIndex = startIndexList[0].let {
                    var minIndex = it
                    for (i in 1..startIndexList.lastIndex) {
                        if (minIndex > startIndexList[i]) {
                            minIndex = startIndexList[i]
                        }
                    }
                    return@let minIndex
                }

                endIndex = endIndexList[0].let {
                    var maxIndex = it
                    for (i in 1..endIndexList.lastIndex) {
                        if (maxIndex < endIndexList[i]) {
                            maxIndex = endIndexList[i]
                        }
                    }
                    return@let maxIndex
                }
            }
            else -> {
                // 其他的都不考虑
                startIndex = -1
                // The range -1..-1 runs once with -1, which the indices check skips, so nothing is
                // reported.
                endIndex = -1
            }
        }

        (startIndex..endIndex).forEach { i ->
            val isShowPer = percentageDelegate(i)
            // percentageDelegate is called for every position in range, including ones already
            // shown. A null threshold means the position is never reported. Positions without a
            // laid-out view are skipped.
            val child = lm.findViewByPosition(i)
            if (
                i in shownFlags.indices
                && !shownFlags[i]
                && isShowPer != null
                && child != null
            ) {
                //子view可视区域，计算子View在RecyclerView中的可见区域
                val visibleBottom = if (child.bottom > rvRect.bottom) rvRect.bottom else child.bottom
                // Clips the child to the list's visible rect. Example: rect top 0, bottom 1000 and
                // child top 900, bottom 1100 give a visible height of 100.
                val visibleTop = if (child.top < rvRect.top) rvRect.top else child.top
                val visibleHeight = visibleBottom - visibleTop

                val visibleRight = if (child.right > rvRect.right) rvRect.right else child.right
                val visibleLeft = if (child.left < rvRect.left) rvRect.left else child.left
                val visibleWidth = visibleRight - visibleLeft

                //根据计算结果，判断该子View显示的面积是否超过
                val isItemShow = if (visibleHeight < 0 || visibleWidth < 0) {
                    false
                } else {
                    //根据面积大小计算显示比例
                    val rate = (visibleHeight * visibleWidth * 100f) / (child.width * child.height)
                    rate >= isShowPer
                }

                if (isItemShow) {
                    // The flag is set before the callback, so a later scroll will not report this
                    // position again.
                    shownFlags[i] = true
                    onShow(i)
                }
            }
        }
    }

    /**
     * 解绑
     */
    fun detach() {
        // Removes the listener from each recycler in the tagged chain and clears each tag.
        var lastTarget: RecyclerView? = recyclerView
        while (lastTarget != null) {
            lastTarget.removeOnScrollListener(this)

            val father = lastTarget.getTag(R.id.architecture_adapter_recyclerview) as? RecyclerView
            lastTarget.setTag(R.id.architecture_adapter_recyclerview, null)
            lastTarget = father
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Any state other than settling, including dragging, clears the flag.
        isScrolling = newState == RecyclerView.SCROLL_STATE_SETTLING
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportVisibleItems()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!skipWhileScrolling || !isScrolling) {
            reportVisibleItems()
        }
    }

    inner class AdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Drops every flag and resizes to the adapter's current count, so all items can report
            // again.
            shownFlags = BooleanArray(recyclerView?.adapter?.itemCount ?: 0)
            onItemRangeChanged(0, shownFlags.size)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // Ranges that don't fit the array are ignored without a re-check.
            if (positionStart < 0 || (positionStart + itemCount) > shownFlags.size) {
                return
            }

            // 这里设置为 false，再重新检测一次
            try {
                // Clearing the flags lets changed items report again on the re-check after layout.
                Arrays.fill(shownFlags, positionStart, positionStart + itemCount, false)
            } catch (ex: Exception) {
                // 出现异常时按adapter的数量重新创建
                shownFlags = BooleanArray(recyclerView?.adapter?.itemCount ?: 0)
            }

            // 布局完成后重新检测可见的Item
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // One-shot listener: it removes itself, so the re-check runs only once, after the
                // layout that reflects the new data. Each notification adds its own listener.
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    reportVisibleItems()
                }
            })
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // positionStart equal to the size is allowed, which covers appending at the end.
            if (positionStart < 0 || positionStart > shownFlags.size) {
                return
            }
            // Example: size 5 with 2 inserted at 1 gives size 7. Old index 0 stays, old 1..4 move
            // to 3..6, and new slots 1..2 start false.
            val newArray = BooleanArray(shownFlags.size + itemCount)
            System.arraycopy(shownFlags, 0, newArray, 0, positionStart)
            System.arraycopy(shownFlags, positionStart, newArray, positionStart + itemCount, shownFlags.size - positionStart)
            shownFlags = newArray

            // 布局完成后重新检测可见的Item
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    reportVisibleItems()
                }
            })
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            if (fromPosition == toPosition) {
                return
            }
            // Only the two end positions are checked. itemCount is not used, so a single flag is
            // moved.
            if (fromPosition !in shownFlags.indices || toPosition !in shownFlags.indices) {
                return
            }

            // 逐个交换，把fromPosition的状态移动到toPosition
            var lastIndex = fromPosition
            // The step is +1 or -1. Example from 1 to 4: the swaps carry flag 1 to index 4 and
            // shift flags 2..4 down to 1..3.
            for (i in IntProgression.fromClosedRange(fromPosition, toPosition, toPosition.compareTo(fromPosition))) {
                val tempValue = shownFlags[lastIndex]
                shownFlags[lastIndex] = shownFlags[i]
                shownFlags[i] = tempValue
                lastIndex = i
            }

            // 布局完成后重新检测可见的Item
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    reportVisibleItems()
                }
            })
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (positionStart < 0 || (positionStart + itemCount) > shownFlags.size) {
                return
            }

            // Example: size 6 with 2 removed at 1 keeps index 0, moves old 3..5 to 1..3, and gives
            // size 4.
            val newArray = BooleanArray(shownFlags.size - itemCount)
            System.arraycopy(shownFlags, 0, newArray, 0, positionStart)
            System.arraycopy(shownFlags, positionStart + itemCount, newArray, positionStart, shownFlags.size - positionStart - itemCount)
            shownFlags = newArray

            // 布局完成后重新检测可见的Item
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)

                    reportVisibleItems()
                }
            })
        }
    }
}
