package app.lego.client

import android.content.Context
import com.ralsavex.module.lego.logic.core.LegoClient

/**
 * Lego构建器
 *
 * @property appContext 应用上下文
 * @property appId 应用名
 * @property productId 产品号
 * @property dirName 缓存目录名
 * @property channel 渠道号
 * @property sendUrlOpenClient blood地址
 * @property sendUrl coke地址
 * @property logEnable 是否启用日志
 * @property uploadException 是否启用异常上报功能
 * @property reportImmediately 是否实时上报
 * @property uploadInterval 上报间隔
 * @property immediatelyEndTimestamp 实时上报截止时间
 * @property uid 用户ID
 * @property deviceId 设备号
 * @property deviceQId 设备QId
 * @property isDebug 是否为调试模式
 * @property latitude 纬度
 * @property longitude 经度
 * @property useSecure 是否使用安全模式
 */
class LegoBuilder(@JvmField val appContext: Context) {
    @JvmField
    var appId: String? = null
    @JvmField
    var productId: String? = null
    @JvmField
    var dirName: String? = null
    @JvmField
    var channel: String? = null
    @JvmField
    var sendUrlOpenClient: String? = null
    @JvmField
    var sendUrl: String? = null
    @JvmField
    var logEnable: Boolean = false
    @JvmField
    var uploadException: Boolean = false
    @JvmField
    var reportImmediately: Boolean = false
    /**
     * A zero timeout or retry interval is kept as is; nothing here substitutes a default.
     */
    @JvmField
    var uploadInterval: Long = 0
    @JvmField
    var immediatelyEndTimestamp: Long = 0
    @JvmField
    var uid: String? = null
    @JvmField
    var deviceId: String? = null
    @JvmField
    var deviceQId: String? = null
    @JvmField
    var isDebug = false
    @JvmField
    var latitude: Double? = null
    @JvmField
    var longitude: Double? = null
    @JvmField
    var useSecure = false
    @JvmField
    var usePrivacyInfo = false
    @JvmField
    var requestRemoveLatlon = false

    /**
     * Unlike the nullable fields, this setter takes non-null values and returns this for chaining.
     */
    fun setLocation(latitude: Double, longitude: Double): LegoBuilder {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    fun build(): LegoClient {
        productId?.length
        dirName?.length
        sendUrl?.length
        // A null dirName throws at !!, and any value outside letters, digits and underscore fails
        // require with IllegalArgumentException. An empty string fails too. For example, "lego_v2"
        // passes and "lego-v2" fails.
        require("^[a-zA-Z0-9_]+$".toRegex().matches(dirName!!)) { "dirName can only contain letters, numbers and underscores" }

        return LegoClient(this)
    }
}
