/*
 * Reports APM events for one module, merging the fixed commonParams into every event before
 * passing it to ApmLog. Map-based events go through sendEvent to log. Vararg events go through
 * trace to logWithParams. The info, infoWithParams and warn methods only choose the event id
 * ("apmInfo" or "apmWarn") and the path.
 */
package app.apm

import app.apm.ApmLog.log
import app.apm.ApmLog.logWithParams

class ApmReporter(val module: String, val commonParams: Map<String, String>) {

    fun info(event: String, map: Map<String, String?>?) {
        sendEvent("apmInfo", event, map)
    }

    fun infoWithParams(event: String, vararg parameters: String?) {
        trace("apmInfo", event, *parameters)
    }

    fun warn(event: String, vararg parameters: String?) {
        trace("apmWarn", event, *parameters)
    }

    /**
     * With commonParams non-empty, each entry is appended after the caller's parameters as key
     * then value. For example, ("a","1") with {m=x} becomes ("a","1","m","x"). The caller's array
     * is copied first, so it is left unchanged.
     */
    fun trace(eventId: String, event: String, vararg parameters: String?) {
        if (commonParams.isEmpty()) {
            logWithParams(module, eventId, event, *parameters)
        } else {
            // common params are appended as key, value pairs
            val commonParameters = parameters.toMutableList().apply {
                commonParams.forEach {
                    add(it.key)
                    add(it.value)
                }
            }
            logWithParams(module, eventId, event, *commonParameters.toTypedArray())
        }
    }

    fun sendEvent(eventId: String, event: String, map: Map<String, String?>?) {
        if (commonParams.isEmpty()) {
            log(module, eventId, event, map)
        } else if (map == null) {
            log(module, eventId, event, commonParams)
        } else {
            val finalMap = map.toMutableMap()
            // The caller's map is copied first and commonParams are written last, so they win on
            // duplicate keys. For example, map {m=y} with common {m=x} logs m=x.
            finalMap.putAll(commonParams)
            log(module, eventId, event, finalMap)
        }
    }

    companion object
}
