/*
 * Dialog click handler that detaches the overlay root view from the decor view of the activity
 * held by the given VisibleOverlay.
 */
package app.zpm.debugdialog

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ralsavex.zpm.visible.R

class VisibleOverlayDismissListener(
    private val owner: VisibleOverlay,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val activity = owner.activity
        val content = activity.window.decorView as FrameLayout
        val rootView = content.findViewById<FrameLayout>(R.id.zpm_visible_root_view)
        // An absent or already detached overlay is left alone, so repeating the click changes
        // nothing.
        if (rootView != null && rootView.parent is ViewGroup) {
            (rootView.parent as ViewGroup).removeView(rootView)
        }
    }
}
