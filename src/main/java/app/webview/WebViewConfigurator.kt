/*
 * Builds the delegate set for the web container by passing fixed implementations to DelegateSet
 * positionally. Toasts show as short toasts. Logging and exception reporting discard their input.
 * Tracking events go to an APM reporter. URLs pass through unchanged, and PPU features report as
 * disabled. Location is a constant pair, and routes are opened through AppUtils' route parser.
 */
package app.webview

import android.content.Context
import android.widget.Toast
import app.webview.cookie.CookieProvider
import com.welbelix.supermancall.core.App
import com.ralsavex.module.webview.netproxy.WebNetProxy
import app.apm.ApmReporter
import app.util3.AppUtils
import app.webview.container.listeners.LegacyWebContainerHost
import h.d0.l.y.a.delegate.DelegateSet
import h.d0.l.y.a.delegate.RouteDelegate
import webview.delegate.BuryingPointDelegate
import webview.delegate.ExceptionDelegate
import webview.delegate.LocationDelegate
import webview.delegate.LogDelegate
import webview.delegate.PpuDelegate
import webview.delegate.ToastDelegate
import webview.delegate.WebDelegate

class WebViewConfigurator : DelegateSet(
    object : ToastDelegate {
        override fun showToast(text: String) {
            Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show()
        }

        /**
         * Error toasts look exactly like normal toasts.
         */
        override fun showErrorToast(text: String) {
            Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show()
        }
    },
    object : LogDelegate {
        override fun info(tag: String, msg: String) {
        }

        override fun debug(tag: String, msg: String) {
        }

        override fun warn(tag: String, msg: String) {
        }

        override fun error(tag: String, msg: String, throwable: Throwable?) {
        }
    },
    object : ExceptionDelegate {
        override fun report(detail: String, throwable: Throwable?) {
        }
    },
    object : BuryingPointDelegate {
        val reporter = ApmReporter(
            "WebViewBuryingPointDelegate",
            emptyMap<String, String>().toMutableMap()
        )

        override fun track(pageType: String, actionType: String, params: Map<String, String>?) {
            String.format("pageType=%s actionType=%s params=%s", pageType, actionType, params?.toString() ?: "")
            // pageType is added first, so a "pageType" key inside params overwrites it.
            val finalParams = mutableMapOf<String, String>()
            finalParams["pageType"] = pageType
            params?.let {
                finalParams.putAll(it)
            }
            // The action type names the reported event, and the merged map carries its fields.
            reporter.info(actionType, finalParams)
        }
    },
    object : WebDelegate {
        override fun resolveUrl(host: LegacyWebContainerHost, url: String): String {
            // URLs are returned unchanged, with no rewriting for the host.
            return url
        }

        override fun openUrl(userAgent: String) {
        }
    },
    CookieProvider(),
    object : PpuDelegate {
        override val isPpuMenuVisible: Boolean
            get() = false

        override val isPpuEnabled: Boolean
            get() = false

        override val ppuToken: String?
            get() = null

        override val ppuId: String?
            get() = null
    },
    object : LocationDelegate {
        override fun getLocation(): Array<Double?>? {
            // Returns the same two fixed values on every call rather than a device reading.
            return arrayOf(35.0, 114.2)
        }
    },
    object : RouteDelegate {
        override fun openRoute(context: Context, routeUrl: String, params: Map<String, String>?) {
            val busLocal = AppUtils.parseRouteString(routeUrl)
            // Each extra parameter is added to the parsed route before navigating; a null map adds
            // none.
            params?.forEach {
                busLocal.putParams(it.key, it.value)
            }
            busLocal.navigation(context)
        }
    }
)
