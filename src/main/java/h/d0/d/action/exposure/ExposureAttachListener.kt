/*
 * Ties an ItemShowTracker to a view's window attachment. On attach, it hooks the tracker to its
 * RecyclerViews and reports exposure at once. On detach, it can first clear the shown flags of
 * visible children, then unhook the tracker.
 */
package h.d0.d.action.exposure

import android.view.View
import androidx.core.view.children
import com.ralsavex.base.adapter.exposure.ItemShowTracker

class ExposureAttachListener(private val tracker: ItemShowTracker) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        tracker.attachToRecyclerViews()
        tracker.reportExposure()
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (tracker.resetOnDetach) {
            // 清除当前可见子view的曝光标记
            tracker.recyclerView?.let { rv ->
                rv.children.forEach {
                    val position = rv.getChildLayoutPosition(it)
                    // The bounds check skips children whose position falls outside shown, such as
                    // RecyclerView's -1 for a child with no layout position.
                    if (position in tracker.shown.indices) {
                        tracker.shown[position] = false
                    }
                }
            }

        }
        tracker.detachFromRecyclerViews()
    }

}
