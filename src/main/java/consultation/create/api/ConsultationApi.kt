/*
 * Declares the Retrofit endpoints for consultations, all under one path prefix, and each returns a
 * RespCall wrapper for the caller to execute. Creating a form posts a plain string map. Listing
 * types and checking eligibility are GETs with no parameters. Querying, evaluating and closing
 * post typed request bodies, and evaluating and closing return only a Boolean.
 */
package consultation.create.api

import app.network.call.RespCall
import com.welbelix.supermancall.features.im_faq.data.CheckCanCreateConsultationResp
import com.welbelix.supermancall.features.im_faq.data.CreateConsultationResp
import com.welbelix.supermancall.features.im_faq.data.EndConsultationReq
import com.welbelix.supermancall.features.im_faq.data.EvaluateConsultationReq
import com.welbelix.supermancall.features.im_faq.data.GetConsultationInfoReq
import com.welbelix.supermancall.features.im_faq.data.GetConsultationInfoResp
import com.welbelix.supermancall.features.im_faq.data.GetQuestionTypeResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations; the leading slash in each path makes
 * it resolve from the host root of the base URL, dropping any base path.
 */
interface ConsultationApi {
    /**
     * 提交咨询表单
     */
    @POST("/zzopen/recycle_superman/submitQuestionForm")
    fun submitConsultationForm(@Body map: Map<String, String>): RespCall<CreateConsultationResp>

    /**
     * 查询咨询类别
     */
    @GET("/zzopen/recycle_superman/queryQuestionType")
    fun queryConsultationTypes(): RespCall<List<GetQuestionTypeResp>>

    /**
     * 检查是否可以创建咨询
     */
    @GET("/zzopen/recycle_superman/checkCanCreateQuestionForm")
    fun checkCanCreateConsultation(): RespCall<CheckCanCreateConsultationResp>

    /**
     * 查询咨询信息
     */
    @POST("/zzopen/recycle_superman/queryQuestionForm")
    fun queryConsultationInfo(@Body queryReq: GetConsultationInfoReq): RespCall<GetConsultationInfoResp>

    /**
     * 提交评价
     */
    @POST("/zzopen/recycle_superman/evaluateQuestionForm")
    fun evaluateConsultation(@Body evaluateReq: EvaluateConsultationReq): RespCall<Boolean>

    /**
     * 结束会话
     */
    @POST("/zzopen/recycle_superman/closeSession")
    fun endConsultation(@Body endConsultationReq: EndConsultationReq): RespCall<Boolean>
}
