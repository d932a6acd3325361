package app.lego.client

import android.content.Context
import com.ralsavex.module.lego.logic.core.LegoClient

/**
 * Lego构建器
 *
 * @property appContext 应用上下文
 * @property appName 应用名
 * @property appVersion 应用版本
 * @property dirName 缓存目录名
 * @property channel 渠道号
 * @property bloodUrl blood地址
 * @property cokeUrl coke地址
 * @property enableLog 是否启用日志写入功能
 * @property enableUpload 是否启用日志上传功能
 * @property enableReport 是否启用异常上报功能
 * @property timeoutMs 超时时间
 * @property retryIntervalMs 重试间隔时间
 * @property extra 额外的信息
 * @property pageTag 页面标识
 * @property pageName 页面名称
 * @property isDebug 是否为调试模式
 * @property latitude 纬度
 * @property longitude 经度
 * @property useSecure 是否使用安全模式
 */
class LegoBuilder(@JvmField val appContext: Context) {
    @JvmField
    var appName: String? = null
    @JvmField
    var appVersion: String? = null
    @JvmField
    var dirName: String? = null
    @JvmField
    var channel: String? = null
    @JvmField
    var bloodUrl: String? = null
    @JvmField
    var cokeUrl: String? = null
    @JvmField
    var enableLog: Boolean = false
    @JvmField
    var enableUpload: Boolean = false
    @JvmField
    var enableReport: Boolean = false
    /**
     * A zero timeout or retry interval is kept as is; nothing here substitutes a default.
     */
    @JvmField
    var timeoutMs: Long = 0
    @JvmField
    var retryIntervalMs: Long = 0
    @JvmField
    var extra: String? = null
    @JvmField
    var pageTag: String? = null
    @JvmField
    var pageName: String? = null
    @JvmField
    var isDebug = false
    @JvmField
    var latitude: Double? = null
    @JvmField
    var longitude: Double? = null
    @JvmField
    var useSecure = false

    /**
     * Unlike the nullable fields, this setter takes non-null values and returns this for chaining.
     */
    fun setLocation(latitude: Double, longitude: Double): LegoBuilder {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    fun build(): LegoClient {
        appVersion?.length
        dirName?.length
        cokeUrl?.length
        // A null dirName throws at !!, and any value outside letters, digits and underscore fails
        // require with IllegalArgumentException. An empty string fails too. For example, "lego_v2"
        // passes and "lego-v2" fails.
        require("^[a-zA-Z0-9_]+$".toRegex().matches(dirName!!)) { "dirName can only contain letters, numbers and underscores" }

        return LegoClient(this)
    }
}
