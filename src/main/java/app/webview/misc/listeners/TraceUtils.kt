/*
 * Builds a key/value map from vararg strings and reports it, with the page and action type,
 * through the container bridge's report delegate.
 */
package app.webview.misc.listeners

import android.text.TextUtils
import app.util3.AppUtils
import com.ralsavex.module.webview.container.WebContainer
import java.util.HashMap

internal object TraceUtils {
    @JvmStatic
    fun track(pageType: String, actionType: String, vararg params: String) {
        // params are passed as key/value pairs
        if (WebContainer.isInit && params.size % 2 == 1) {
            AppUtils.isAvailable()
        }
        val map = HashMap<String, String>()
        if (params.isNotEmpty()) {
            // An odd trailing key is ignored, so five params yield only pairs (0,1) and (2,3);
            // pairs with an empty key or value are left out.
            for (i in 0 until params.size - 1 step 2) {
                val key = params[i]
                val value = params[i + 1]
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map[key] = value
                }
                // In an initialised container, a uid key in any letter case throws before anything
                // is reported.
                if (WebContainer.isInit && "uid".equals(key, true)) {
                    throw RuntimeException(
                        "lego trace key 'uid' is sensitive, please replace with other key"
                    )
                }
            }
        }
        WebContainer.getBridge().reportDelegate.onTrack(pageType, actionType, map)
    }
}
