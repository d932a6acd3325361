package app.webview.misc.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.webview.container.listeners.ClickAction
import app.webview.container.listeners.LegacyWebContainerHost

internal class OpenMarketListener(
    private val activity: FragmentActivity,
    private val host: LegacyWebContainerHost,
) : ClickAction {
    override fun onClick() {
        val url = "market://details?id=com.google.android.webview"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only ActivityNotFoundException is caught; any other exception from startActivity
        // propagates and skips closeWebPage.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the listing; the page still closes.
        }
        host.closeWebPage()
    }
}
