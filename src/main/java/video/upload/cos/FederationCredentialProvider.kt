/*
 * Supplies the COS SDK with temporary credentials. It returns the credentials it was built with
 * while they are still valid, and otherwise fetches a fresh federation token and converts it with
 * ImHelper.toCredentials.
 */
package video.upload.cos

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import app.util3.AppUtils
import im.common.ImHelper
import im.common.HttpApiBuilder
import media.upload.video.VideoUploadLauncher

/**
 * 用来动态获取临时密钥
 */
internal class FederationCredentialProvider(val credentials: QCloudLifecycleCredentials) :
    BasicLifecycleCredentialProvider() {

    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        return if (credentials.isValid()) credentials
        else {
            // Blocking call whose failures, of any Throwable type, are logged and become null. The
            // pathSign comes from cachedTag, or a fixed default when that is null or empty.
            val token = try {
                HttpApiBuilder.create(MediaLogicApi::class.java)
                    .getTmpFederationToken("""{"pathSign":"${VideoUploadLauncher.cachedTag.let { if (it.isNullOrEmpty()) "1UMshEKfyQU" else it }}"}""")
                    .execute().body()?.respData
            } catch (e: Throwable) {
                AppUtils.logWarnError("VideoUploader -> ZZMediaApiService fetchFederationToken err", e)
                null
            }
            ImHelper.toCredentials(token)
        }
    }
}
