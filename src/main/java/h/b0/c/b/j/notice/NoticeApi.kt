/*
 * Declares Retrofit calls that report the start and end of a broadcast for a given message id, and
 * that fetch the notice list. startBroadcast and endBroadcast both send form-encoded POST fields,
 * while getNoticeList is a GET with no parameters.
 */
package h.b0.c.b.j.notice

import app.network.call.RespCall
import com.welbelix.supermancall.core.notification.NoticeItem
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit leaves null fields out of the form body, so a null ringerMode, currentVolume,
 * phoneModel or errorMsg is not sent. isBattOptIgnored travels as an Int, not a Boolean.
 */
interface NoticeApi {

    /**
     * 上报开始广播
     */
    @FormUrlEncoded
    @POST("/zzopen/recycle_superman/startBroadcast")
    fun startBroadcast(
        @Field("messageId") messageId: Long,
        @Field("ringerMode") ringerMode: Int?,  //当前铃声模式
        @Field("currentVolume") currentVolume: Int?,  //当前音量
        @Field("isBattOptIgnored") isBattOptIgnored: Int,  //是否忽略电池优化
        @Field("phoneModel") phoneModel: String?,  //手机型号
        @Field("lastBootTime") lastBootTime: Long,  //最后一次重启时间
        @Field("smOrderId") smOrderId: Long  //订单ID
    ): RespCall<Any>

    /**
     * 上报结束广播
     */
    @FormUrlEncoded
    @POST("/zzopen/recycle_superman/endBroadcast")
    fun endBroadcast(
        @Field("messageId") messageId: Long,
        @Field("broadcastStatus") broadcastStatus: Int,
        @Field("errorMsg") errorMsg: String?
    ): RespCall<Any>

    /**
     * 获取通知列表
     */
    @GET("/zzopen/recycle_superman/getNoticeList")
    fun getNoticeList(): RespCall<List<NoticeItem>>

}
