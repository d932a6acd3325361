/*
 * Ties an ItemShowTracker to a view's window attachment. On attach it starts tracking and reports
 * the items already visible. On detach, if resetOnDetach is set, it first clears the shown flag of
 * each child currently laid out, so those items can be reported again, and then detaches the
 * tracker.
 */
package app.ui.adapter.exposure

import android.view.View
import androidx.core.view.children
import com.ralsavex.architectrue.adapter.exposure.ItemShowTracker

class ExposureAttachListener(private val tracker: ItemShowTracker): View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        tracker.attach()
        tracker.reportVisibleItems()
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (tracker.resetOnDetach) {
            tracker.recyclerView?.children?.forEach { view ->
                tracker.recyclerView?.getChildLayoutPosition(view)?.takeIf {
                    // Positions outside shownFlags, such as RecyclerView's -1 for a child without
                    // a position, are skipped to avoid index errors.
                    tracker.shownFlags.indices.contains(it)
                }?.let {
                    tracker.shownFlags[it] = false
                }
            }
        }
        tracker.detach()
    }
}
