/*
 * Carries temporary COS credentials together with the region, bucket and path prefix for an
 * upload. The prefix and a generated name combine into the object path, and isValid checks that
 * the required fields are set.
 */
package com.ralsavex.module.media.upload.video.cos

import androidx.annotation.Keep
import java.io.File

@Keep
class FederationToken {
    /**
     * 连接 COS 的临时密钥 ID
     */
    var tmpSecretId: String? = null

    /**
     * 连接 COS 的临时密钥 Key
     */
    var tmpSecretKey: String? = null

    /**
     * 临时密钥申请的 token
     */
    var token: String? = null

    /**
     * 临时密钥生效时间，Unix 时间戳
     */
    var startTime: Long? = null

    /**
     * 临时密钥过期时间，Unix 时间戳
     */
    var expiredTime: Long? = null

    /**
     * 上传的地域
     */
    var region: String? = null

    /**
     * 上传的桶名称
     */
    var bucket: String? = null

    /**
     * 上传的文件的路径的前缀，拼接在上传文件名前面
     */
    var pathPrefix: String? = null

    /**
     * 源站域名
     */
    var originDomain: String? = null

    /**
     * 生成上传 cos 的路径
     */
    fun generateCosPath(cosFileName: String, videoFile: File): String {
        val sb = StringBuilder(pathPrefix ?: "")
        // Adds one separator when the prefix lacks a trailing slash; a null prefix gives a leading
        // slash. For example, "videos" + "abc" + a.mp4 gives "videos/abc.mp4".
        if (!sb.endsWith("/")) {
            sb.append("/")
        }
        sb.append(cosFileName)
        val extension = videoFile.extension
        // A file without an extension gives the bare name with no trailing dot.
        if (extension.isNotEmpty()) {
            sb.append(".$extension")
        }
        return sb.toString()
    }

    fun isValid(): Boolean {
        // originDomain is not checked; the two times only need to be non-null, not within any
        // range.
        return !tmpSecretId.isNullOrEmpty() &&
                !tmpSecretKey.isNullOrEmpty() &&
                !token.isNullOrEmpty() &&
                startTime != null &&
                expiredTime != null &&
                !region.isNullOrEmpty() &&
                !bucket.isNullOrEmpty() &&
                !pathPrefix.isNullOrEmpty()
    }
}
