package app.webview

import android.content.Context
import android.widget.Toast
import app.webview.cookie.CookieProvider
import com.welbelix.supermancall.core.App
import com.ralsavex.module.webview.netproxy.WebNetProxy
import webview.delegate.h_2
import webview.delegate.i_2
import app.webview.container.listeners.q_2

class WebViewConfigurator : h.d0.l.y.a.b.a.c_2(
    object : h_2 {
        override fun a(text: String) {
            Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show()
        }

        override fun b(text: String) {
            Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show()
        }
    },
    object : h.d0.l.y.b.f.e_2 {
        override fun a(tag: String, msg: String) {
        }

        override fun b(tag: String, msg: String) {
        }

        override fun c(tag: String, msg: String) {
        }

        override fun d(tag: String, msg: String, t: Throwable?) {
        }
    },
    object : h.d0.l.y.b.f.c_2 {
        override fun a(detail: String, t: Throwable?) {
        }
    },
    object : h.d0.l.y.b.f.a {
        val reporter = h.d0.l.c.a.c_2(
            "WebViewBuryingPointDelegate",
            emptyMap<String, String>().toMutableMap(),
            null
        )

        override fun a(pageType: String, actionType: String, params: Map<String, String>?) {
            String.format("pageType=%s actionType=%s params=%s", pageType, actionType, params?.toString() ?: "")
            val finalParams = mutableMapOf<String, String>()
            finalParams["pageType"] = pageType
            params?.let {
                finalParams.putAll(it)
            }
            reporter.a(actionType, WebNetProxy.a_5.d(finalParams))
        }
    },
    object : i_2 {
        override fun a(host: q_2, url: String): String {
            return url
        }

        override fun b(userAgent: String) {
        }
    },
    CookieProvider(),
    object : h.d0.l.y.b.f.f_2 {
        override fun c(): Boolean {
            return false
        }

        override fun d(): Boolean {
            return false
        }

        override fun a(): String? {
            return null
        }

        override fun b(): String? {
            return null
        }
    },
    object : h.d0.l.y.b.f.d_2 {
        override fun a(): Array<Double> {
            return arrayOf(35.0, 114.2)
        }
    },
    object : h.d0.l.y.a.b.a.b {
        override fun a(context: Context, routeUrl: String, params: Map<String, String>?) {
            val busLocal = h.d0.l.z.e.c.d_2.G(routeUrl)
            params?.forEach {
                busLocal.putParams(it.key, it.value)
            }
            busLocal.navigation(context)
        }
    }
)
