/*
 * Retrofit endpoints that list the saved quick-reply phrases and post a new phrase.
 */
package app.chat.quickreply

import com.welbelix.supermancall.features.im.chat.quickreply.AddQuickReplyBody
import com.welbelix.supermancall.features.im.chat.quickreply.NetQuickReply
import app.network.call.RespCall
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface QuickReplyApi {
    @GET("/zzopen/recycle_superman/getCommonPhrasesList")
    fun getPhrasesList(): RespCall<List<NetQuickReply>>

    /**
     * AddQuickReplyBody is sent as the request body, and the reply is a single Boolean.
     */
    @POST("/zzopen/recycle_superman/addImCommonPhrases")
    fun addPhrase(@Body request: AddQuickReplyBody): RespCall<Boolean>
}
