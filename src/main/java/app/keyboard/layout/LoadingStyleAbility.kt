/*
 * Asks the host to show its loading view when the loadingStyle option is "1".
 */
package app.keyboard.layout

import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb

import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class LoadingStyleAbility : WebContainerAbility() {
    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        // Reads the query with Uri.getQueryParameter, falling back to the bundle argument; a null
        // host skips the call.
        var loadingStyle = uri.getQueryParameter("loadingStyle")
        if (loadingStyle == null) {
            loadingStyle = arguments?.getString("loadingStyle")
        }
        if ("1" == loadingStyle) {
            host?.showLoading(loadingStyle)
        }
    }
}
