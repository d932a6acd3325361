/*
 * On construction, exposes each bridge to the layout's WebView under its own interface name and
 * collects those of the bridges' abilities that implement WebViewAbilityFactory.
 */
package webview.container.bridge

import app.webview.ability2.AbilityClassRegistry
import app.webview.ability2.JsBridgeManager
import com.ralsavex.module.webview.container.buz.bridge.protocol.AbsJsBridge
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import java.util.concurrent.atomic.AtomicBoolean

class WebContainerBridgeManager(
    webContainerLayout: WebContainerLayout,
    jsBridges: List<AbsJsBridge>
) :
    JsBridgeManager(jsBridges) {

    companion object {
        /**
         * Companion fields are shared by every manager instance.
         */
        val sharedRegistry = AbilityClassRegistry()
        val initialized: AtomicBoolean = AtomicBoolean(false)
    }


    @JvmField
    val webViewAbilityProviders: MutableList<WebViewAbilityFactory>

    init {
        webViewAbilityProviders = mutableListOf()
        jsBridges.forEach { bridge ->
            val interfaceName = bridge.getJavascriptInterfaceName()
            // With no WebView, nothing is registered, yet abilities are still gathered below.
            webContainerLayout.webView?.addJavascriptInterface(bridge, interfaceName)
            // Abilities that do not implement WebViewAbilityFactory are skipped.
            bridge.abilityGroupList.forEach { ability ->
                if (ability is WebViewAbilityFactory) {
                    webViewAbilityProviders.add(ability)
                }
            }
        }
    }

}
