/*
 * Exposes a web-callable method that loads a user's chat messages and answers the JS request with
 * them as a JSON string. getChatMsgList validates the id and queries the message loader.
 * ChatMsgListCallback then replies asynchronously, serializing each MessageVo through
 * MessageVoSerializer. Replies use code 0 on success and -1 on any failure.
 */
package app.im.bridge.chat

import com.google.gson.GsonBuilder
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import app.im.send.callback.ResultCallback
import app.im.bridge.chat.json.MessageVoSerializer
import im.common.ImHelper
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class ChatMsgBridge : WebContainerAbility() {

    @AbilityMethodForWeb(param = GetChatMsgListParam::class)
    fun getChatMsgList(req: WebViewJsRequest<GetChatMsgListParam>) {
        // userId arrives as a string. A non-numeric value such as "abc" gives null, and the
        // request is answered at once with -1 without any query.
        val userIdLong = req.data.userId.toLongOrNull()
        if (userIdLong != null) {
            // A missing firstMsgTime defaults to Long.MAX_VALUE and a missing size to 20. The
            // callback keeps req so the reply can be sent later.
            ImHelper.getMessageLoader().queryMessages(userIdLong, req.data.firstMsgTime ?: Long.MAX_VALUE, req.data.size ?: 20, ChatMsgListCallback(req))
        } else {
            req.respondWithCode(-1, "userId不合法", null)
        }
    }

    data class GetChatMsgListParam(
        @AbilityRequiredFiled
        val userId: String,
        val size: Int?,
        val firstMsgTime: Long?
    ) : WebInvokeParam()

    private class ChatMsgListCallback(private val req: WebViewJsRequest<GetChatMsgListParam>) : ResultCallback<List<MessageVo>?> {
        override fun onError(e: IException) {
            req.respondWithCode(-1, e.message, null)
        }

        override fun onSuccess(result: List<MessageVo>?) {
            // A null result is treated as empty, so the page receives "[]" rather than "null".
            val chatMsgList = if (result != null) result.toList() else emptyList<MessageVo>()
            val gson = GsonBuilder().registerTypeAdapter(MessageVo::class.java, MessageVoSerializer()).create()
            val chatMsgListJson = gson.toJson(chatMsgList)
            // The list travels as a JSON string under chatMsgListJson, which the page must parse
            // itself.
            req.respondWithCode(0, "success", mapOf("chatMsgListJson" to chatMsgListJson))
        }
    }
}
