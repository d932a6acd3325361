/*
 * Turns an UnreadCount into a JSON object with uid as a string, count, and reserve2 published
 * under the name lastMsgTime. A null uid is written as JSON null.
 */
package app.im.bridge.chat.json

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.ralsavex.im.sdk.db.bean.UnreadCount

class UnreadCountSerializer : JsonSerializer<UnreadCount> {
    override fun serialize(src: UnreadCount, typeOfSrc: java.lang.reflect.Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("uid", src.uid?.toString())
            addProperty("count", src.count)
            addProperty("lastMsgTime", src.reserve2)
        }
    }
}
