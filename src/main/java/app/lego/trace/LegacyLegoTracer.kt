/*
 * Writes one log entry under the fixed tag LegacyLegoTrace, first copying data and description
 * into params.
 */
package app.lego.trace

import app.lego.client.LegoInitializer
import java.util.HashMap

object LegacyLegoTracer {
    @Deprecated("废弃，请使用Lego4Biz或Lego4Apm")
    fun trace(eventName: String?, description: String?, data: String? = "", params: HashMap<String, String> = HashMap()) {
        try {
            // A null argument is stored as the text "null", and a map passed in by the caller is
            // changed in place.
            params["data"] = data.toString()
            params["description"] = description.toString()
            LegoInitializer.instance.client?.writeLog("LegacyLegoTrace", eventName, null, params)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
