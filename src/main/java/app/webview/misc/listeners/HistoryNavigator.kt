/*
 * Goes back in a WebView's history, skipping entries marked by their URLs, and closes the page
 * through the host when no entry is left to return to.
 */
package app.webview.misc.listeners

import android.webkit.WebView
import app.webview.ability2.WebPageHost

object HistoryNavigator {
    @JvmStatic
    fun navigateBack(host: WebPageHost, webView: WebView) {
        val historyList = webView.copyBackForwardList()
        val curIndex = historyList.currentIndex
        var index = curIndex - 1
        var item = historyList.getItemAtIndex(curIndex)
        var url: String? = item?.url
        // While the examined URL ends with isReplaced=1, the earlier entry is read and index drops
        // once more; if current entry 3 is replaced and entry 2 is not, index ends at 1.
        while (true) {
            if (url.isNullOrEmpty() || !url.endsWith("isReplaced=1")) {
                break
            }
            item = historyList.getItemAtIndex(index--)
            url = item?.url
        }
        while (true) {
            if (index < 0) {
                break
            }
            item = historyList.getItemAtIndex(index)
            url = item?.url
            if (!url.isNullOrEmpty() && (url.endsWith("isGoBack=1") || url.startsWith("data:text/html"))) {
                if (index == 0 && host.getHostActivity() != null) {
                    host.closeWebPage()
                    return
                }
                --index
                continue
            }
            break
        }
        if (index < 0) {
            host.closeWebPage()
            return
        }
        // The step count is negative and relative to the current entry; current 4 and target 2
        // give -2.
        webView.goBackOrForward(-curIndex + index)
    }
}
