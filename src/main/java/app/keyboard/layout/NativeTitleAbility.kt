/*
 * Puts the nativeTitle option, taken from the URI or the arguments, as the title of both the title
 * bar and the outer title bar.
 */
package app.keyboard.layout

import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb

import im.common.ImHelper
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class NativeTitleAbility : WebContainerAbility() {
    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        // If both sources lack it, the method returns and leaves the titles unchanged.
        val nativeTitle = ImHelper.getQueryParam(uri, "nativeTitle")
                ?: arguments?.getString("nativeTitle")
                ?: return
        webContainer.titleBar?.setTitle(nativeTitle)
        webContainer.outerTitleBar?.setTitle(nativeTitle)
    }
}
