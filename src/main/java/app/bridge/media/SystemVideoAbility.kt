package app.bridge.media

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
@AbilityGroupForKraken
class SystemVideoAbility : BaseAbility() {
    data class PlayVideoBySystemParam(
        val url: String?
    ) : InvokeParam()

    @AbilityMethodForJs(param = PlayVideoBySystemParam::class)
    fun playVideoBySystem(req: BridgeInvocation<PlayVideoBySystemParam>) {
        /**
         * A null url becomes "", which still builds an intent. If hostActivity is null, no
         * activity is started, and the request still completes.
         */
        val url = req.data.url ?: ""
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Lets the receiving player read the URI if it points at content this app grants
            // access to.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            setDataAndType(Uri.parse(url), "video/*")
        }
        try {
            hostActivity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no installed app can play this uri
        }
        req.complete()
    }
}
