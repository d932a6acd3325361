/*
 * Uploads one video file to COS as an UploadTask. run makes two blocking service calls in order:
 * first it gets a temporary federation token, then a server-generated remote file name, and it
 * fails with -10205 or -10206 when either is missing. It then builds a CosXmlService from the
 * token's region and credentials and starts a TransferService upload. Progress and results arrive
 * asynchronously through SDK listeners, which forward them to onUploadProgress, onUploadSuccess
 * and onUploadFail. taskLock makes cancel and the start of the upload mutually exclusive.
 */
package video.upload.cos

import android.net.Uri
import org.json.JSONObject
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.cos.xml.transfer.COSUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferService
import com.ralsavex.module.media.upload.base.UploadException
import com.ralsavex.module.media.upload.base.UploadTask
import com.ralsavex.module.media.upload.video.cos.CosUploadException
import app.util3.AppUtils
import app.referer.lifecycle.LifecycleState
import im.common.ImHelper
import im.common.HttpApiBuilder
import media.upload.video.VideoUploadLauncher
import upload.base.UploadRequest
import upload.base.UploadResult

/**
 * 使用腾讯云的COS服务进行上传
 */
internal class VideoCosUploadTask(request: UploadRequest) :
    UploadTask<UploadRequest, UploadResult>(request) {

    private val TAG = "[MediaUpload-Video-Cos]"

    /**
     * The running COS transfer. It is assigned only inside taskLock once the upload starts, and
     * cancel uses it to stop the transfer.
     */
    private var uploadTask: COSUploadTask? = null
    private val taskLock = Object()

    /**
     * Holds taskLock, so it cannot interleave with the block in run that checks isCanceled and
     * creates uploadTask.
     */
    override fun cancel() {
        synchronized(taskLock) {
            super.cancel()
            uploadTask?.cancel()
        }
    }

    override fun run() {
        // 执行上传之前再次判断一下
        if (!isCanceled && !Thread.currentThread().isInterrupted) {
            val file = request.file
            // 判断文件是否存在
            if (!file.isFile || !file.exists()) {
                onUploadFail(UploadException("-10000", "file not exist"))
                return
            }
            // 首先获取临时密钥
            val token = try {
                HttpApiBuilder.create(MediaLogicApi::class.java)
                    .getTmpFederationToken("""{"pathSign":"${VideoUploadLauncher.cachedTag.let { if (it.isNullOrEmpty()) "1UMshEKfyQU" else it }}"}""")
                    .execute().body()?.respData
            } catch (e: Throwable) {
                AppUtils.logWarnError("VideoUploader -> ZZMediaApiService fetchFederationToken err", e)
                null
            }
            // 添加一道取消检查
            if (isCanceled) return

            if (null == token || !token.isValid()) {
                onUploadFail(UploadException("-10205", "get federation token failed"))
                return
            }
            val remoteFileName = try {
                HttpApiBuilder.create(MediaLogicApi::class.java)
                    .generateFileName("""{"fileName":${JSONObject.quote(file.name)},"size":${file.length()}}""")
                    .execute().body()?.respData?.fileName
            } catch (e: Throwable) {
                AppUtils.logWarnError("VideoUploader -> ZZMediaApiService fetchCosFileNameAsync err", e)
                null
            }
            // 还是添加一道取消检查
            if (isCanceled) return

            if (remoteFileName.isNullOrEmpty()) {
                onUploadFail(UploadException("-10206", "generate remote file name failed"))
                return
            }
            // 生成真实提交的文件Path
            val cosPath = token.generateCosPath(remoteFileName, file)
            // 开始上传流程
            val cosXmlServiceConfig = CosXmlServiceConfig.Builder()
                .setRegion(token.region)
                .isHttps(true)
                .addHeader("zzreferer", currentReferer())
                .addHeader("referer", currentReferer())
                .builder()
            // The provider gets credentials made from this same token. It hands them back while
            // they are valid and fetches new ones after that.
            val cosXmlService = CosXmlService(
                request.context, cosXmlServiceConfig,
                // 用来动态获取临时密钥
                FederationCredentialProvider(ImHelper.toCredentials(token))
            )
            val transferConfig = TransferConfig.Builder().build()
            val transferService = TransferService(cosXmlService, transferConfig)
            // 最后检查一下是不是可以执行上传
            val task = synchronized(taskLock) {
                if (isCanceled) return
                transferService.upload(
                    PutObjectRequest(token.bucket, cosPath, file.absolutePath)
                ).also { uploadTask = it }
            }
            // Reports a fraction, so 512 of 2048 bytes reports 0.25. Progress is suppressed after
            // cancel.
            task?.setCosXmlProgressListener { progress, max ->
                if (!isCanceled) onUploadProgress(progress * 1.0 / max)
            }
            uploadTask?.setCosXmlResultListener(object : CosXmlResultListener {
                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    // Results that arrive after cancel are dropped.
                    if (isCanceled) return
                    val accessUrl = result.accessUrl
                    if (accessUrl.isNullOrEmpty()) {
                        onUploadFail(UploadException("-10203", "accessUrl is empty"))
                    } else {
                        // 替换一下返回值前缀
                        val cosHost = Uri.parse(accessUrl).host
                        val originDomain = token.originDomain
                        // Swaps the COS host for the token's originDomain, and replace changes
                        // every occurrence of the host text in the URL. If either value is empty,
                        // the raw accessUrl is returned.
                        val newResult: UploadResult = if (cosHost.isNullOrEmpty()
                            || originDomain.isNullOrEmpty()
                        ) {
                            AppUtils.logWarn("$TAG ---> upload success, replace host: $cosHost -> $originDomain")
                            UploadResult(accessUrl)
                        } else {
                            UploadResult(accessUrl.replace(cosHost, originDomain))
                        }

                        onUploadSuccess(newResult)
                    }
                }

                override fun onFail(
                    request: CosXmlRequest, exception: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // 检查取消
                    if (isCanceled) return
                    // The client exception's message wins over the service exception's message,
                    // with "unknown" used when neither has one.
                    val exMsg = exception?.message ?: serviceException?.message ?: "unknown"
                    onUploadFail(
                        CosUploadException(
                            "-10203", exMsg,
                            exception, serviceException
                        )
                    )
                }

            })
        } else AppUtils.logWarn("$TAG ---> is canceled")
    }

    /** The app's referrer for the page on screen, as ReferrerInterceptor gives it (none in the background). */
    private fun currentReferer(): String {
        // Returns an empty string when no generator is set. While the app is stopped, the
        // generator is given a null activity.
        val generator = LifecycleState.generator ?: return ""
        val activity = if (LifecycleState.stopped) null else LifecycleState.currentActivity?.get()
        return generator.generate(activity)
    }
}
