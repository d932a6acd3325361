/*
 * Sets the WebView's image loading from the disableLazyImage option, read from the URI first and
 * then from the bind arguments.
 */
package app.keyboard.layout

import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb

import im.common.ImHelper
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class LazyImageAbility : WebContainerAbility() {

    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        val disableLazyImage = ImHelper.getQueryParam(uri, "disableLazyImage")
                ?: arguments?.getString("disableLazyImage")
        val webSettings = webContainer.webView?.settings
        if (webSettings != null) {
            // "0" stops automatic image loading; "2" loads images but blocks network ones. Other
            // values and a missing WebView leave the settings unchanged.
            when (disableLazyImage) {
                "0" -> webSettings.setLoadsImagesAutomatically(false)
                "1" -> {
                    webSettings.setLoadsImagesAutomatically(true)
                    webSettings.blockNetworkImage = false
                }
                "2" -> {
                    webSettings.setLoadsImagesAutomatically(true)
                    webSettings.blockNetworkImage = true
                }
            }
        }
    }
}
