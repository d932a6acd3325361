/*
 * Finds the nearest DialogStyleLayout enclosing a web container by walking up its parent chain.
 */
package app.webview.dialog

import android.view.View
import android.view.ViewParent
import com.ralsavex.module.dialog_style_layout.DialogStyleLayout
import com.ralsavex.module.webview.container.widget.WebContainerLayout

object DialogLayouts {
    /**
     * 沿父视图链向上查找所在的[DialogStyleLayout]，找不到时返回null
     */
    @JvmStatic
    fun findDialogStyleLayout(webContainerLayout: WebContainerLayout): DialogStyleLayout? {
        var parent: ViewParent? = webContainerLayout.parent
        while (parent != null) {
            if (parent is DialogStyleLayout) {
                return parent
            }
            // Only View parents are followed further; a non-View parent ends the walk, so null is
            // returned.
            parent = if (parent is View) parent.parent else null
        }
        return null
    }
}
