/*
 * Tracks which adapter positions of a RecyclerView have been on screen for at least a per-position
 * percentage of their area, and calls onShow once per position until its flag is cleared. The
 * shown array holds one flag per adapter position. AdapterObserver resizes, shifts or clears that
 * array on adapter notifications, then schedules a one-shot recheck after the next layout. Scroll
 * events from the bound list and from every enclosing RecyclerView drive reportExposure, which
 * measures each visible child against the list's visible rectangle. recyclerView must be assigned
 * before attachToRecyclerViews, and no position can report while shown is empty.
 */
package com.ralsavex.base.adapter.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralsavex.base.R
import h.d0.d.action.exposure.ExposureAttachListener

/**
 * ItemView 真实展示追踪.  即时滚动结束，可判定 Item 是否处于可见区域
 *
 * 可以对 RecyclerView 中的 Item 的展示进行追踪。当其至少展示出指定比例时回调。
 *
 * 注意：不接受 Adapter 非通过 [RecyclerView.Adapter.notifyItemRangeChanged] 系列方法更新通知的数据变化。
 */
class ItemShowTracker(
        /**
         * Item 展示的回调
         */
        val onShow: (position: Int) -> Unit,
        /**
         * Item 需要展示的百分比代理（少于总百分比 100 的百分比表示只要展示出指定比例时回调）
         *
         * 例如，返回 80 表示当前 Item 只需要展示出 80% 时就会回调
         *
         * 返回 0 时只要 Item 展示出哪怕一点时回调，返回 null 时不回调
         */
        val percentageDelegate: ((position: Int) -> Int?) = { 0 },
        /**
         * 当正在惯性滚动时是否推迟回调.
         */
        val deferWhileScrolling: Boolean = true,
        /**
         * Item 滚出可见范围时，将其重置为未展示过（下次若重新显示出来则将再次回调）
         */
        val resetOnDetach: Boolean = false
) : RecyclerView.OnScrollListener() {

    /**
     * 绑定的 RecyclerView
     */
    var recyclerView: RecyclerView? = null

    /**
     * 保存目前所有 Item 是否回调过的状态
     */
    var shown: BooleanArray = BooleanArray(0)
    /**
     * 记录是否正在惯性滚动
     */
    var isScrolling: Boolean = false

    /**
     * 附着到所有能滚动的 RecyclerView 上，以监听滚动事件
     */
    fun attachToRecyclerViews() {
        // Walks outward from the bound list. Each RecyclerView in the chain gets this listener, so
        // scrolling an outer list also rechecks the inner list's items. Each one stores its next
        // outer RecyclerView in a tag, so detach can replay the same chain later.
        var current: RecyclerView? = recyclerView
        var parent: RecyclerView?
        while (current != null) {
            current.addOnScrollListener(this)
            // 向上查找最近的外层 RecyclerView
            var viewParent: ViewParent? = current.parent
            // Plain ViewGroups are skipped. The climb ends at a parent that is not a ViewGroup or
            // is null; parent then becomes null and the outer loop stops.
            while (viewParent is ViewGroup && viewParent !is RecyclerView) {
                viewParent = viewParent.parent
            }
            parent = viewParent as? RecyclerView
            current.setTag(R.id.recyclerview, parent)
            current = parent
        }
    }

    /**
     * 从所有能滚动的 RecyclerView 上分离，用于释放内存
     */
    fun detachFromRecyclerViews() {
        var current: RecyclerView? = recyclerView
        var parent: RecyclerView?
        while (current != null) {
            current.removeOnScrollListener(this)
            // Follows the tag chain written by attach rather than the current parents, and clears
            // each tag, so a repeated detach stops at the bound list.
            parent = current.getTag(R.id.recyclerview) as? RecyclerView
            current.setTag(R.id.recyclerview, null)
            current = parent
        }
    }

    /**
     * Item 变化监听辅助变化
     */
    val dataObserver: AdapterObserver = AdapterObserver()

    /**
     * Item 状态监听辅助变化
     */
    val itemAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            if (resetOnDetach) {
                // A view without a position gives -1. Like null, that falls outside shown.indices
                // and is ignored.
                val position: Int? = recyclerView?.getChildLayoutPosition(view)
                val number: Int? = if (position in shown.indices) position else null
                number?.let {
                    shown[it] = false
                }
            }
        }

        override fun onChildViewAttachedToWindow(view: View) {
        }
    }

    val exposureAttachListener: ExposureAttachListener = ExposureAttachListener(this)

    /**
     * 主动触发曝光
     */
    fun reportExposure() {
        val recyclerView: RecyclerView = this.recyclerView ?: return
        val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager ?: return
        val visibleRect = Rect()
        // visibleRect is filled in the list's own coordinates, the same space as child.left and
        // child.top, so the clamping below compares like with like.
        if (!recyclerView.getLocalVisibleRect(visibleRect)) { // 若 recyclerView 不可见，则忽略
            return
        }
        var firstVisibleItemPosition = -1
        var lastVisibleItemPosition = -1
        // GridLayoutManager is a LinearLayoutManager and takes this branch. With any other layout
        // manager, or an empty list where the finders return -1, the range below is -1..-1, and
        // its single pass fails the indices check.
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val firstVisibleItemPositions = IntArray(layoutManager.spanCount)
            val lastVisibleItemPositions = IntArray(layoutManager.spanCount)
            layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions)
            layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions)
            // Across spans, the smallest first and largest last positions are kept. For example,
            // firsts [4, 3] and lasts [9, 10] give the range 3..10.
            firstVisibleItemPosition = firstVisibleItemPositions[0]
            lastVisibleItemPosition = lastVisibleItemPositions[0]
            for (i in 1 until firstVisibleItemPositions.size) {
                if (firstVisibleItemPosition > firstVisibleItemPositions[i]) {
                    firstVisibleItemPosition = firstVisibleItemPositions[i]
                }
            }
            for (i in 1 until lastVisibleItemPositions.size) {
                if (lastVisibleItemPosition < lastVisibleItemPositions[i]) {
                    lastVisibleItemPosition = lastVisibleItemPositions[i]
                }
            }
        }

        // 检查是否有新项展示
        for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
            val minPercentage: Int? = percentageDelegate(position)
            val child = layoutManager.findViewByPosition(position)
            if (position in shown.indices
                    && !shown[position]
                    && minPercentage != null) {
                // 可视化区域计算
                if (child != null) {
                    // Child bounds are clamped to the visible rect. Example: top -20, bottom 180
                    // (height 200), visible 0 to 400, full width 300 gives 180 * 300 * 100 / (300
                    // * 200) = 90, so a minimum of 80 passes and 95 does not.
                    val top = if (child.top < visibleRect.top) visibleRect.top else child.top
                    val bottom = if (child.bottom > visibleRect.bottom) visibleRect.bottom else child.bottom
                    val height = bottom - top
                    val left = if (child.left < visibleRect.left) visibleRect.left else child.left
                    val right = if (child.right > visibleRect.right) visibleRect.right else child.right
                    val width = right - left
                    // A negative height or width means the child lies wholly outside the visible
                    // rect. A zero-sized child gives 0/0, which is NaN and never passes. A child
                    // with zero visible area passes only when the minimum is 0.
                    if (height >= 0 && width >= 0
                            && height * width * 100.0f / (child.width * child.height) >= minPercentage) {
                        // The flag is set before onShow, so the position reports once until a
                        // change notification or a detach with resetOnDetach clears it.
                        shown[position] = true
                        onShow(position)
                    }
                }
            }
        }
    }

    /**
     * 数据变化监听辅助类
     */
    inner class AdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            // Rebuilds the array at the adapter's current size with every flag false. The
            // follow-up call mainly schedules the post-layout recheck.
            shown = BooleanArray(recyclerView?.adapter?.itemCount ?: 0)
            onItemRangeChanged(0, shown.size)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // Out-of-range notifications are dropped, leaving the flags unchanged and scheduling
            // no recheck.
            if (positionStart < 0 || positionStart + itemCount > shown.size) {
                return
            }
            try {
                shown.fill(false, positionStart, positionStart + itemCount)
            } catch (e: Exception) { // 防止数据错乱问题
                shown = BooleanArray(recyclerView?.adapter?.itemCount ?: 0)
            }
            // 有可能直接更新数据不滚动，就不会调这里发起查询了，在下次布局完成后重新检查下是否有原本不展示的卡片展示出来
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    reportExposure()
                }
            })
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // positionStart equal to size is allowed and appends. Flags after the insert point
            // shift right and the new slots start false. For example, [T, T] with one item
            // inserted at 1 becomes [T, F, T].
            if (positionStart < 0 || positionStart > shown.size) {
                return
            }
            val newShown = BooleanArray(shown.size + itemCount)
            System.arraycopy(shown, 0, newShown, 0, positionStart)
            System.arraycopy(shown, positionStart, newShown, positionStart + itemCount, shown.size - positionStart)
            shown = newShown
            // 有可能直接更新数据不滚动，就不会调这里发起查询了，在下次布局完成后重新检查下是否有原本不展示的卡片展示出来
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    reportExposure()
                }
            })
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Returning here also avoids building a progression with step 0, which fromClosedRange
            // rejects.
            if (fromPosition == toPosition) {
                return
            }
            if (fromPosition < 0 || toPosition < 0
                    || fromPosition >= shown.size || toPosition >= shown.size) {
                return
            }
            // 逐个相邻交换，将 fromPosition 处的状态移动到 toPosition
            var previous: Int = fromPosition
            // Only the flag at fromPosition is carried to toPosition, by adjacent swaps that shift
            // the flags in between by one. For example, [A, B, C, D] moved from 1 to 3 gives [A,
            // C, D, B].
            for (pos in IntProgression.fromClosedRange(fromPosition, toPosition, toPosition.compareTo(fromPosition))) {
                val temp = shown[previous]
                shown[previous] = shown[pos]
                shown[pos] = temp
                previous = pos
            }
            // 有可能直接更新数据不滚动，就不会调这里发起查询了，在下次布局完成后重新检查下是否有原本不展示的卡片展示出来
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    reportExposure()
                }
            })
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (positionStart < 0 || positionStart + itemCount > shown.size) {
                return
            }
            // Flags after the removed range shift left. For example, [A, B, C, D] with two removed
            // at 1 becomes [A, D].
            val newShown = BooleanArray(shown.size - itemCount)
            System.arraycopy(shown, 0, newShown, 0, positionStart)
            System.arraycopy(shown, (positionStart + itemCount), newShown, positionStart, shown.size - positionStart - itemCount)
            shown = newShown
            // 有可能直接更新数据不滚动，就不会调这里发起查询了，在下次布局完成后重新检查下是否有原本不展示的卡片展示出来
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    reportExposure()
                }
            })
        }
    }
    /*--------------------------------Scroll Features-----------------------------------------*/

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only SETTLING (a fling) counts as scrolling, so a touch drag still reports on each
        // scroll event. This listener is registered on every list in the chain, so the flag
        // reflects whichever list changed state last.
        isScrolling = newState == RecyclerView.SCROLL_STATE_SETTLING
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            reportExposure()
        }
    }

    // The recyclerView parameter may be an outer list. reportExposure always measures the bound
    // list, whose children move when an outer list scrolls.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 若设置了推迟回调，则在惯性滚动过程中直接返回，在停止后才进行回调检查
        if (deferWhileScrolling && isScrolling) {
            return
        }
        reportExposure()
    }

}
