/*
 * Contract for producing an AbilityResult from a given WebView.
 */
package webview.container.bridge

import android.webkit.WebView

interface WebViewAbilityFactory {
    fun provideAbility(webView: WebView): AbilityResult
    class AbilityResult
}
