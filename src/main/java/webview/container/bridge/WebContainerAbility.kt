/*
 * Base class for abilities bound to a WebContainerLayout, where attach stores the layout and the
 * two host accessors cast the host taken from BaseAbility to the legacy or current host interface.
 */
package webview.container.bridge

import app.webview.ability2.BaseAbility
import app.webview.ability2.JsContainer
import app.webview.container.listeners.LegacyWebContainerHost
import app.webview.container.listeners.WebContainerHost
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * 能力，实现自己的业务方法。
 */
open class WebContainerAbility : BaseAbility() {

    /**
     * @return 当前容器
     */
    lateinit var webContainer: WebContainerLayout
        private set

    /**
     * The cast throws ClassCastException for any other JsContainer, and webContainer is set before
     * super.attach runs, so it is already readable during that call.
     */
    internal override fun attach(jsContainer: JsContainer) {
        (jsContainer as WebContainerLayout).let {
            this.webContainer = it
            super.attach(it)
        }
    }

    /**
     * 用于获取当前容器宿主。
     *
     * @return [LegacyWebContainerHost]如果JS容器的宿主实现了该接口则返回否则返回NULL
     */
    @Deprecated(
        replaceWith = ReplaceWith(
            "getWebViewContainerHost()"
        ),
        message = "use getWebViewContainerHost"
    )
    val host: LegacyWebContainerHost?
        get() = jsContainerHost as? LegacyWebContainerHost

    fun getWebViewContainerHost() : WebContainerHost? {
        val host = jsContainerHost
        // Throws only when WebContainer is initialized and a non-null host lacks WebContainerHost;
        // before initialization such a host yields null instead.
        if(WebContainer.isInitialized && host!=null && host !is WebContainerHost) {
            throw ClassCastException("${host.javaClass.name}需要实现WebViewContainerHost接口，如果正在实现WebContainerHost接口，请使用WebViewContainerHost代替它")
        }
        return host as? WebContainerHost
    }
}
