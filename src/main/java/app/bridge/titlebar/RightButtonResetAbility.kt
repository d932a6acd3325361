/*
 * Clears every custom right-side control from both the outer and the inner title bar in one bridge
 * call, so a page can set up its buttons from scratch.
 */
package app.bridge.titlebar

import android.view.View
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class RightButtonResetAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun resetRightAllButton(req: LegacyJsRequest<InvokeParam>) {
        // For each bar, the search and text buttons are hidden and stripped of icon, text and
        // click listener, and the buttons added to the container are removed; each block is
        // skipped when its bar is absent.
        req.webContainer.getTitleBar()?.let {
            it.searchButton.visibility = View.GONE
            it.searchButton.setImageDrawable(null)
            it.searchButton.setOnClickListener(null)
        }
        req.webContainer.getTitleBar()?.let {
            it.rightButton.visibility = View.GONE
            it.rightButton.text = ""
            it.rightButton.setOnClickListener(null)
        }
        req.webContainer.getTitleBar()?.let {
            it.buttonContainer.removeAllViews()
        }
        // The inner bar gets the same reset, but its button container is reached through its
        // binding.
        req.webContainer.getInnerTitleBar()?.let {
            it.searchButton.visibility = View.GONE
            it.searchButton.setImageDrawable(null)
            it.searchButton.setOnClickListener(null)
        }
        req.webContainer.getInnerTitleBar()?.let {
            it.rightButton.visibility = View.GONE
            it.rightButton.text = ""
            it.rightButton.setOnClickListener(null)
        }
        req.webContainer.getInnerTitleBar()?.let {
            it.binding.innerTitlebarButtonContainer.removeAllViews()
        }
        req.complete()
    }

}
