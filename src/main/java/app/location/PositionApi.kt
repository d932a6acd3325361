/*
 * Declares a Retrofit form-encoded POST that uploads one position as longitude, latitude, speed,
 * angle and device id, each nullable, with the reply wrapped in RespCall.
 */
package app.location

import app.network.call.RespCall

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PositionApi {
    @FormUrlEncoded
    @POST("/zzopen/recycle_superman/engineerSavePosition")
    fun savePosition(
        @Field("lng") lng: Double?, //经度
        @Field("lat") lat: Double?, //纬度
        @Field("speed") speed: Float?, //速度
        @Field("angle")
        angle: Float?, //角度
        @Field("deviceId") deviceId: String? //设备号
    ): RespCall<Any?>
}
