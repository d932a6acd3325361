/*
 * Holds an optional LegoClient and forwards location, user id and event writes to it; while client
 * is null, each of these calls does nothing.
 */
package app.lego.client

import com.ralsavex.module.lego.logic.core.LegoClient

/**
 * 持有LegoClient，并把调用转发给它
 */
abstract class LegoClientHolder {

    /**
     * Lego客户端
     */
    @JvmField
    var client: LegoClient? = null

    val legoClient: LegoClient?
        get() = client

    fun setLocation(latitude: Double?, longitude: Double?) {
        client?.setLocation(latitude, longitude)
    }

    fun setUserId(uid: String?) {
        client?.setUid(uid)
    }

    /**
     * log is another name for sendEvent, and both pass null as the third writeLog argument.
     */
    fun log(action: String?, grandId: String?, eventMap: Map<String, String>?) = sendEvent(action, grandId, eventMap)

    fun sendEvent(action: String?, grandId: String?, eventMap: Map<String, String>?) {
        client?.writeLog(action, grandId, null, eventMap)
    }
}
