/*
 * Sets the WebView background from the bgARGB option, given as eight hex digits with or without a
 * leading '#'.
 */
package app.keyboard.layout

import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb

import im.common.ImHelper
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class SetBgColorAbility : WebContainerAbility() {

    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        val bgColor = ImHelper.getQueryParam(uri, "bgARGB")
                ?: arguments?.getString("bgARGB")
                ?: return

        var bgARGB = bgColor
        // "FF336699" becomes "#FF336699", length 9; a six-digit "336699" stays at length 6 and is
        // rejected below.
        if (bgARGB.length == 8) {
            bgARGB = "#$bgARGB"
        }
        if (bgARGB.length != 9) {
            return
        }

        // Non-hex text makes parseColor throw; the trace is printed and the background stays
        // unchanged.
        val color: Int = try {
            Color.parseColor(bgARGB)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return
        }
        webContainer.setWebViewBackgroundColor(color)
    }
}
