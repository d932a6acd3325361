/*
 * Turns a MessageVo into a JSON object holding only clientId, type and time, so every other field
 * is left out. ChatMsgBridge registers it on its Gson instance.
 */
package app.im.bridge.chat.json

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.ralsavex.im.sdk.db.bean.MessageVo
import java.lang.reflect.Type

class MessageVoSerializer : JsonSerializer<MessageVo> {
    override fun serialize(src: MessageVo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("clientId", src.clientId)
            addProperty("type", src.type)
            addProperty("time", src.time)
        }
    }
}
