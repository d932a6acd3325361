/*
 * Reads the Chrome version out of the WebView user agent and caches it, and shows a non-cancelable
 * dialog when a page is blocked. getChromeVersion fills UserAgentHolder.userAgent on first use if
 * it is empty, then parses the version from it; getMajorChromeVersion takes the leading number of
 * that version. showForbiddenDialog needs a live FragmentActivity. Without one it shows a toast
 * and closes the page. Otherwise it wires the dialog buttons to the two nested click actions, one
 * closing the page through the host and one running the caller's callback.
 */
package app.webview.misc.listeners

import android.content.Context
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.webview.container.listeners.ClickAction
import app.webview.container.listeners.DialogParams
import app.webview.container.listeners.LegacyWebContainerHost
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import com.ralsavex.module.webview.container.widget.InternalCommonDialog
import com.ralsavex.module.webview.lib.webcontainer.R

object ForbiddenPageHandler {
    var cachedUserAgent: String? = null
    private var chromeVersion: String? = null
    /**
     * Takes the text before the first dot, so "120.0.6099.43" gives 120; an empty or non-numeric
     * version gives null.
     */
    fun getMajorChromeVersion(context: Context): Int? =
        try {
            getChromeVersion(context).split(".")[0].toIntOrNull()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    /**
     * The result stays cached in chromeVersion only once it is non-empty, so a user agent without
     * "Chrome/" is parsed again on every call.
     */
    fun getChromeVersion(context: Context): String {
        if (chromeVersion.isNullOrEmpty()) {
            try {
                if (UserAgentHolder.userAgent.isNullOrEmpty()) {
                    // Failures of getDefaultUserAgent are swallowed here and leave
                    // UserAgentHolder.userAgent unset; each non-empty whitelist entry is appended
                    // after a space.
                    kotlin.runCatching {
                        var userAgent = WebSettings.getDefaultUserAgent(context)
                        if (!userAgent.isNullOrEmpty()) {
                            WebContainer.getWhitelist().forEach {
                                if (!TextUtils.isEmpty(it)) {
                                    userAgent = "$userAgent $it"
                                }
                            }
                        }
                        UserAgentHolder.userAgent = userAgent
                    }
                }
                // Takes the text after "Chrome/" up to the next space: "... Chrome/120.0.6099.43
                // Mobile ..." gives "120.0.6099.43".
                chromeVersion = (UserAgentHolder.userAgent ?: "")
                    .split("Chrome/")
                    .getOrNull(1)
                    ?.split(" ")
                    ?.getOrNull(0)
                    ?: ""
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return chromeVersion ?: ""
    }

    internal fun showForbiddenDialog(
        host: LegacyWebContainerHost,
        webView: WebView?,
        dialog: ValidateResult.Dialog?,
        callback: (() -> Unit)?,
    ) {
        var activity = webView?.context
        if (activity !is FragmentActivity) {
            activity = host.getHostActivity()
        }
        if (activity !is FragmentActivity || activity.isFinishing || activity.isDestroyed) {
            WebContainer.getBridge().toastDelegate.showToast(dialog?.content ?: "暂不支持打开")
            host.closeWebPage()
            return
        }

        var content = dialog?.content ?: "暂不支持打开"
        // Long messages are cut to 500 characters plus an ellipsis, so a 620-character text is
        // shown as 503 characters.
        if (content.length > 500) {
            content = content.substring(0, 500) + "..."
        }

        val params = DialogParams<Any?>()
        params.title = dialog?.title ?: "安全提示"
        params.message = content

        // Only an initialised container offers the second button, which runs callback; otherwise
        // the dialog has just the close button.
        if (WebContainer.isInit) {
            params.setButtonTexts(listOf(dialog?.buttonTitle ?: "关闭页面", "继续访问"))
            params.onLeftButtonClickListener = DialogCloseListener(host)
            params.onRightButtonClickListener = CallbackClickListener(callback)
        } else {
            params.setButtonTexts(listOf(dialog?.buttonTitle ?: "关闭页面"))
            params.onLeftButtonClickListener = DialogCloseListener(host)
        }

        val dialogFragment =
            InternalCommonDialog(params).apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.webcontainer_base_dialog_theme)
                isCancelable = false
            }
        dialogFragment.show(activity.supportFragmentManager, "DomainForbiddenDialog")
    }

    internal class CallbackClickListener(private val callback: (() -> Unit)?) : ClickAction {
        override fun onClick() {
            callback?.invoke()
        }
    }

    internal class DialogCloseListener(private val host: LegacyWebContainerHost) : ClickAction {
        override fun onClick() {
            host.closeWebPage()
        }
    }
}
