/*
 * Turns a script result holding a JSON array of iframe src strings into a List and resumes the
 * waiting coroutine with it. The value may arrive as a quoted string with escaped quotes, so these
 * are stripped before Gson parses it using StringListTypeToken. A null, empty or "null" result, or
 * a parse failure, resumes with null.
 */
package app.webcontainer.client

import android.webkit.ValueCallback
import android.webkit.WebView
import app.util3.AppUtils
import com.google.gson.Gson
import com.ralsavex.module.webview.container.WebContainer
import kotlinx.coroutines.CancellableContinuation

/**
 * Iframe src callback
 */
class IframeSrcCallback<T>(private val continuation: CancellableContinuation<List<String?>?>,
    private val webView: WebView) : ValueCallback<Any?> {
    override fun onReceiveValue(result: Any?) {
        // result must be a String or null; any other type fails this cast.
        var sourcesData = result as String?
        var sources: List<String?>? = null
        if (!sourcesData.isNullOrEmpty() && "null" != sourcesData) {
            // For example, a value wrapped in outer quotes containing [\"a.html\"] becomes
            // ["a.html"] after this and the replace below.
            if (sourcesData.length > 1 && sourcesData[0] == '"' && sourcesData[sourcesData.length - 1] == '"') {
                sourcesData = sourcesData.substring(1, sourcesData.length - 1)
            }
            sourcesData = sourcesData.replace("\\\"", "\"")
            // Convert to list.
            try {
                val gson = Gson()
                sources = gson.fromJson(sourcesData, StringListTypeToken().type)
            } catch (exception: Exception) {
                AppUtils.logInfo("iframes json parse fail e:${exception.message} json:$sourcesData")
                // The page url and the cleaned json are logged so that failing pages can be
                // matched to their payload.
                WebContainer.apmLogger.infoWithParams("iframeSrcCheckJsonException",
                    "url", webView.url,
                    "message", exception.message,
                    "json", sourcesData)
            }
        }
        continuation.resumeWith(Result.success(sources))
    }


}
