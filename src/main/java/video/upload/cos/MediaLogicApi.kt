/*
 * Declares the Retrofit endpoints of the media logic service that are called before a COS upload.
 * Each is a form-encoded POST that takes one JSON string in the condition field and returns a
 * RespCall wrapping the typed response.
 */
package video.upload.cos

import com.ralsavex.module.media.upload.video.cos.CosFileName
import com.ralsavex.module.media.upload.video.cos.FederationToken
import app.network.call.RespCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface MediaLogicApi {
    /**
     * 获取文件的腾讯云COS服务需要的文件名
     */
    @FormUrlEncoded
    @POST("/zzopen/media_logic/generateFileName")
    fun generateFileName(@Field("condition") condition: String): RespCall<CosFileName>

    /**
     * 获取腾讯云COS临时访问权限认证
     */
    @FormUrlEncoded
    @POST("/zzopen/media_logic/getTmpFederationToken")
    fun getTmpFederationToken(@Field("condition") condition: String): RespCall<FederationToken>
}
