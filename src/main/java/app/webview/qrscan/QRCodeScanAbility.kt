/*
 * Starts the QR scanner for a page. Scene authorisation settings from the request become scanner
 * permission configs, and the result comes back through ScanResultCallback, which completes the
 * same request.
 */
package app.webview.qrscan

import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.scanner.QRCodeScanner
import com.ralsavex.module.webview.common.model.SceneAuthForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class QRCodeScanAbility : WebContainerAbility() {

    /**
     * Every field is nullable; defaults are applied when the scanner is started.
     */
    data class GetQRCodeScanParam(
        val from: String?,
        val photoAlbumVisible: String?,
        val QRCodeTitle: String?,
        val QRCodeDes: String?,
        val cameraSceneAuth: SceneAuthForWeb?,
        val albumSceneAuth: SceneAuthForWeb?
    ) : InvokeParam()

    @AbilityMethodForWeb(param = GetQRCodeScanParam::class)
    fun getQRCodeScan(req: LegacyJsRequest<GetQRCodeScanParam>) {
        val params = req.data

        /**
         * The callback field comes from InvokeParam; without it the request ends with "-100" and
         * no scan starts.
         */
        if (params.callback.isNullOrEmpty()) {
            req.completeWithMessage("-100", "缺少参数callback")
            return
        }

        val activity: FragmentActivity? = this.hostActivity
        if (activity == null) {
            req.completeWithMessage("-100", "宿主Activity为空")
            return
        }

        /**
         * A scanner permission config is built only when the page supplied scene data; otherwise
         * null is passed.
         */
        val cameraSceneAuth = if (params.cameraSceneAuth != null)
            QRCodeScanner.PermissionConf(
                params.cameraSceneAuth.authScene,
                params.cameraSceneAuth.authSceneName,
                params.cameraSceneAuth.authAlertContent
            )
        else null

        val albumSceneAuth = if (params.albumSceneAuth != null)
            QRCodeScanner.PermissionConf(
                params.albumSceneAuth.authScene,
                params.albumSceneAuth.authSceneName,
                params.albumSceneAuth.authAlertContent
            )
        else null

        /**
         * from defaults to "3". The album stays visible unless photoAlbumVisible is exactly "0",
         * so null or "1" both show it.
         */
        QRCodeScanner.start(
            activity,
            params.from ?: "3",
            null,
            params.QRCodeTitle,
            params.QRCodeDes,
            "0" != params.photoAlbumVisible,
            null,
            null,
            cameraSceneAuth,
            albumSceneAuth,
            ScanResultCallback(req)
        )
    }
}
