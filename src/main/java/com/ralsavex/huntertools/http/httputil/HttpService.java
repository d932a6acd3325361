/*
 * Declares the HTTP endpoints as a Retrofit interface, and RetrofitUtils turns it into two live
 * clients, one for each base URL. Every method returns a Call, and no request is sent until the
 * caller executes or enqueues it. Most report, upload and version endpoints post one form field
 * named param and get back a BaseResponse wrapper that Gson fills from the JSON body. downloadFile
 * takes an absolute URL that replaces the base URL. Because it is streaming, the body is not
 * buffered, so the caller must read and close the ResponseBody.
 */
package com.ralsavex.huntertools.http.httputil;

import androidx.annotation.Keep;

import com.ralsavex.huntertools.vo.CheckApkUpdateResultVo;
import com.ralsavex.huntertools.vo.CheckTokenVo;
import com.ralsavex.huntertools.vo.CheckUidVo;
import com.ralsavex.huntertools.vo.CheckVerVo;
import com.ralsavex.huntertools.vo.DeviceModelVo;
import com.ralsavex.huntertools.vo.EarPhoneRespVo;
import com.ralsavex.huntertools.vo.ImeiCheckResultVo;
import com.ralsavex.huntertools.vo.IosReportDto;
import com.ralsavex.huntertools.vo.TransIpVo;
import com.ralsavex.huntertools.vo.UploadReportVo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Keep stops the shrinker from removing or renaming this interface, whose annotated methods
 * Retrofit reads at run time through a dynamic proxy. getIp has an empty path, so it resolves to
 * the base URL itself, and its target depends on which of the two clients it is called through.
 */
@Keep
public interface HttpService {
    //获取外网公网ip
    @GET("")
    Call<String> getIp();

    /**
     * The ip argument is URL-encoded and appended as the ip query parameter; Retrofit leaves the
     * parameter out when ip is null.
     */
    @GET("api/ip/ownerV2")
    Call<BaseResponse<TransIpVo>> transIpAddress(@Query("ip") String ip);

    //校验token
    @FormUrlEncoded
    @POST("hunter_merchant_service/checkSDKToken")
    Call<BaseResponse<CheckTokenVo>> checkTokenValidity(@Field("appPackageName") String appPackageName, @Field("token") String token);

    // 验证用户权限
    @FormUrlEncoded
    @POST("hunter_merchant_service/checkUserPermission")
    Call<BaseResponse<CheckUidVo>> checkUserPermission(@Field("uid") String uid, @Field("channel") String channel);

    /**
     * Same token check as checkTokenValidity, but it posts channel as an extra form field and goes
     * to a different path; Retrofit leaves a null field out of the form body.
     */
    @FormUrlEncoded
    @POST("hunter_merchant_service/checkSDKTokenZz")
    Call<BaseResponse<CheckTokenVo>> checkSDKTokenZz(@Field("channel") String channel, @Field("appPackageName") String appPackageName, @Field("token") String token);

    // 获取报告
    @FormUrlEncoded
    @POST("hunter_force_api/getOriginalReport")
    Call<BaseResponse<IosReportDto>> getOriginalReport(@Field("param") String param);

    // 获取 iOS 基础报告
    @FormUrlEncoded
    @POST("hunter_force_api/appearAndGetBaseForIOS")
    Call<BaseResponse<IosReportDto>> appearAndGetBaseForIOS(@Field("param") String param);

    // 获取报告
    @FormUrlEncoded
    @POST("hunter_force_api/appearAndGetAllForIOS")
    Call<BaseResponse<IosReportDto>> appearAndGetAllForIOS(@Field("param") String param);

    // 获取报告
    @FormUrlEncoded
    @POST("hunter_force_api/getAndroidReport")
    Call<BaseResponse<ImeiCheckResultVo>> getAndroidReport(@Field("param") String param);

    // 获取报告
    @FormUrlEncoded
    @POST("hunter_force_api/getAndroidSNReport")
    Call<BaseResponse<ImeiCheckResultVo>> getAndroidSNReport(@Field("param") String param);

    // 上传报告数据
    @FormUrlEncoded
    @POST("hunter_merchant_service/uploadReportData")
    Call<BaseResponse<UploadReportVo>> uploadReportData(@Field("param") String param);

    // 上传统计日志
    @FormUrlEncoded
    @POST("hunter_force_api/appearStatisticalInfo")
    Call<BaseResponse<UploadReportVo>> appearStatisticalInfo(@Field("param") String param);

    // 上传崩溃信息
    @FormUrlEncoded
    @POST("hunter_force_api/appearCrashInfo")
    Call<BaseResponse<UploadReportVo>> appearCrashInfo(@Field("param") String param);

    // 检测版本号
    @FormUrlEncoded
    @POST("hunter_force_api/checkVer")
    Call<BaseResponse<CheckVerVo>> checkVer(@Field("param") String param);

    /**
     * Returns CheckApkUpdateResultVo, unlike checkVer, which also posts a param field but returns
     * CheckVerVo, so the two results are not interchangeable.
     */
    @FormUrlEncoded
    @POST("hunter_force_api/appCheckUpdateV2")
    Call<BaseResponse<CheckApkUpdateResultVo>> appCheckUpdateV2(@Field("param") String param);

    //获取机型映射
    @GET("hunter_force_api/modelMapping")
    Call<BaseResponse<List<DeviceModelVo>>> getDeviceMapping();

    //下载文件(支持大文件下载)
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * Earphone report lookup; like the other report calls, its whole request travels in the single
     * param string.
     */
    @FormUrlEncoded
    @POST("hunter_force_api/getEarphoneReport")
    Call<BaseResponse<EarPhoneRespVo>> getEarphoneReport(@Field("param") String param);

    /**
     * The Java name and the server path differ: this posts to getOriginalAndroidReport, not
     * getAndroidReport, though it returns the same ImeiCheckResultVo type.
     */
    @FormUrlEncoded
    @POST("hunter_force_api/getOriginalAndroidReport")
    Call<BaseResponse<ImeiCheckResultVo>> getAndroidReportByIMEI(@Field("param") String param);

}
