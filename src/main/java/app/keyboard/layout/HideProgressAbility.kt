/*
 * Turns the web container's progress display off when the hiddenProgress option from the URI or
 * the arguments is "1".
 */
package app.keyboard.layout

import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb

import im.common.ImHelper
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class HideProgressAbility : WebContainerAbility() {

    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        val hiddenProgressFromUri = ImHelper.getQueryParam(uri, "hiddenProgress")
                ?: arguments?.getString("hiddenProgress")
        // Any other value, including a missing one, enables progress.
        webContainer.setProgressEnable("1" != hiddenProgressFromUri)
    }
}
