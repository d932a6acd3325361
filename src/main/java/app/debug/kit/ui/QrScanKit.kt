/*
 * Debug kit, reported as a plugin kit, that starts QRCodeScanner when attached with a non-null
 * context. It treats each scanned text as a route: the text is parsed with
 * AppUtils.parseRouteString and the resulting postcard is navigated with the same context.
 */
package app.debug.kit.ui

import android.content.Context
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import app.util3.AppUtils
import com.ralsavex.module.scanner.QRCodeScanner
import com.ralsavex.zzkit.core.kit.KitType

/**
 * 描述单个 Kit [com.ralsavex.zzkit.core.annotation.WelsaTix]
 */
@com.ralsavex.zzkit.core.annotation.WelsaTix(
    group = RootKitGroup::class,
    name = "扫描二维码",
    sortNum = 1,
    type = KitType.MORE
)
class QrScanKit : BaseKit() {

    /**
     * 判断一个 kit 是否是插件式
     */
    override fun isPluginKit(): Boolean {
        return true
    }

    override fun onAttach(context: Context?) {
        context?.apply {
            //调用QRCodeScanner.start启动扫描二维码
            QRCodeScanner.start(
                context,
                null, 100,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                object : QRCodeScanner.ResultCallback {

                    // Ready events are ignored, and only results trigger any action.
                    override fun onScanReady() {
                    }

                    override fun onResult(result: String?) {
                        // result may be null and is passed to the parser unchanged.
                        val postcard = AppUtils.parseRouteString(result)
                        postcard.navigation(context)
                    }

                })
        }
    }

}
