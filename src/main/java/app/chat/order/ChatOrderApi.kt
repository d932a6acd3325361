/*
 * Retrofit endpoint that fetches the home-pickup orders tied to one chat partner, chosen by the
 * targetUid query.
 */
package app.chat.order

import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfo
import app.network.call.RespCall
import retrofit2.http.GET
import retrofit2.http.Query

interface ChatOrderApi {
    @GET("/zzopen/recycle_superman/getEngineerOrderByChatUser")
    fun getOrdersByChatUser(@Query("targetUid") targetUid: Long): RespCall<List<HomePickupOrderInfo>>
}
