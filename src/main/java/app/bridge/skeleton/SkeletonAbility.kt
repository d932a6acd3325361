/*
 * Exposes one web bridge call with no parameters that hides the web container's skeleton view and
 * then completes the request without data.
 */
package app.bridge.skeleton

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class SkeletonAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun closeSkeleton(req: LegacyJsRequest<InvokeParam>) {
        req.webContainer.hideSkeletonView()
        req.complete()
    }

}
