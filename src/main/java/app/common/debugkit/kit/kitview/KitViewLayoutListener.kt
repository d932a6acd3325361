package app.common.debugkit.kit.kitview

import android.view.ViewTreeObserver
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView

/**
 * Keeps a kit view's size current as its floating layout is laid out.
 */
class KitViewLayoutListener(private val kitView: AbsZZKitView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        kitView.floatingLayout?.let {
            kitView.kitWidth = it.width
            kitView.kitHeight = it.height
        }
    }
}
