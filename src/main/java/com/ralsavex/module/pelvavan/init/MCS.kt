/*
 * Process-wide singleton that runs a quality-inspection session. init is called once from the
 * Application: it registers a remote service implementation, configures the shared network client,
 * starts the inspection tools and sets up the tracking SDK. After init, start or reCheck store the
 * session's CSParams, and activities passed to add stay on a stack until they are destroyed or
 * until onComplete notifies the remote result listener and close finishes them and clears session
 * state. installOneLineIPA moves installIPAStatus through its codes in listener callbacks, and
 * each callback sends trace events built from the current session parameters.
 */
package com.ralsavex.module.pelvavan.init

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.caller.RemoteCaller
import app.pelvavan.di.DefaultCallback
import app.pelvavan.di.DefaultHandler
import app.util3.AppUtils
import app.network.core.callback.CookieProvider
import app.network.core.callback.FailureListener
import app.network.core.callback.NetworkStateProvider
import app.network.config.ClientConfig
import app.util.common.ToastUtil
import com.tencent.bugly.crashreport.CrashReport
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.listener.InstallAppListener
import com.ralsavex.module.pelvavan.api.CSCheckResultData
import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanResultListener
import com.ralsavex.module.pelvavan.common.network.BaseHeaderInterceptor
import com.ralsavex.module.pelvavan.common.network.SystemUtil
import com.ralsavex.module.pelvavan.common.utils.DeviceUtils
import com.ralsavex.module.pelvavan.track.ISuperCallLegoInitConfig
import com.ralsavex.module.pelvavan.track.OneLineTrace
import com.ralsavex.module.pelvavan.track.SuperCallLegoManager
import okhttp3.Cookie
import okhttp3.Interceptor
import org.json.JSONException
import java.io.File
import java.util.HashMap
import java.util.Stack

/**
 * 质检精灵sdk类
 */
class MCS private constructor() {

    /**
     * Set only inside the synchronized init and never reset in this class; start and reCheck throw
     * IllegalStateException while it is false.
     */
    @Volatile
    private var hasInit = false // 是否已经初始化

    /**
     * Null until start or reCheck runs, and set back to null by close; while it is null,
     * traceBaseParams returns an empty map, so traces sent then carry no order fields.
     */
    internal var initData: CSParams? = null // 初始化CSParams

    internal var isDebug = false // 是否是调试模式

    val TAG = "MCS" //MCS

    /**
     * Holds strong references to the activities until they are destroyed or close pops them.
     */
    internal var mStack = Stack<AppCompatActivity>()

    /**
     * Written only by saveOnelineToken and cleared by close; a non-empty value at close time is
     * what makes close send the close-one-line trace.
     */
    internal var oneLineToken: String? = null // 一行线token
        private set

    /**
     * Backing field for onelineUpdoorCheckUrl, which never returns null; close clears it.
     */
    private var mOneLineUpdoorCheckUrl: String? = null

    //IPA安装状态：0 空闲，1 安装中，2 安装成功，3 安装失败，4 授权失败
    internal var installIPAStatus = 0

    //一行线数据
    internal var oneLineData: String? = null
        /**
         * Written only through saveOneLineData and cleared by closeOneLineCheck.
         */
        private set

    /**
     * Set from the msg of the parsed failure JSON on install or auth failure, and cleared on
     * install success; it stays null after a failure when the parsed object or its msg is null.
     */
    internal var installIPAFailReason: String? = null
        private set

    /**
     * Assigned only in init; installOneLineIPA, the cookie provider and the tracking config read
     * it, so calling installOneLineIPA before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var mApp: Application

    companion object {

        /**
         * The single MCS is created when Holder is first initialized, which JVM class
         * initialization performs once even under concurrent access.
         */
        val instance = Holder.holder

        @JvmStatic
        fun isHandledError(permission: String, targetHost: Any?): Boolean {
            return false
        }

        @JvmStatic
        fun addInterceptors(interceptors: MutableList<Interceptor>) {
            interceptors.add(BaseHeaderInterceptor())
        }
    }


    /**
     * Shape used to parse the result strings of the install and auth failure callbacks; only msg
     * is read here.
     */
    data class OneLineData(
            var code: String? = "0",
            var data: String? = null,
            var msg: String? = null
    )

    object Holder {
        val holder = MCS()
    }
    /**
     * 质检精灵启动
     *
     * @param initData 初始化CSParams
     */
    internal fun start(initData: CSParams) {
        // reCheck uses the same guard and assignment; neither method touches the activity stack,
        // the token or the install status.
        if (!hasInit) {
            throw IllegalStateException("请先在Application里面调用init方法进行初始化")
        }
        this.initData = initData
    }

    /**
     * 重新质检，需要传入新的质检条码等参数
     *
     * @param reCheck
     */
    internal fun reCheck(reCheck: CSParams) {
        if (!hasInit) {
            throw IllegalStateException("请先在Application里面调用init方法进行初始化")
        }
        this.initData = reCheck
    }

    internal fun add(activity: AppCompatActivity) {
        // Pushed here and removed by the ON_DESTROY observer, so a destroyed activity leaves the
        // stack even when it is not on top.
        mStack.push(activity)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mStack.remove(activity)
            }
        })
    }

    /**
     * 设置onelineToken
     */
    internal fun saveOnelineToken(onelineToken: String?) {
        oneLineToken = onelineToken
    }

    /**
     * 质检完成，关闭质检精灵
     */
    internal fun onComplete() {
        try {
            // close runs only after the proxy call returns. If either step throws, the exception
            // is printed and posted to crash reporting with orderNo, adminId and adminName from
            // initData, which close may already have cleared.
            RemoteCaller.getInstance().createProxy(MAPIPelvaVanResultListener::class.java).onComplete()
            close()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(Throwable(
                    StringBuilder("ONELINE_complete关闭异常，orderNo=").append(initData?.orderNo)
                            .append(",adminId= + ").append(initData?.adminId).append(",adminName=").append(initData?.adminName)
                            .append(",reason:").append(e.message).toString()))
        }

    }

    /**
     * 关闭质检精灵Activity，清除易地验机相关信息
     */
    private fun close() {
        // The trace is sent before initData and the token are cleared, because traceBaseParams
        // reads both.
        if (!oneLineToken.isNullOrEmpty()) {
            //追踪关闭一行code信息
            OneLineTrace.traceCloseOneLine(traceBaseParams)
        }
        // The Lego config reads isDebug on every call, so it is kept as init set it.
        initData = null
        oneLineToken = null
        mOneLineUpdoorCheckUrl = null
        // 关闭所有activity
        while (!mStack.isEmpty()) {
            // Each finished activity later fires ON_DESTROY, whose remove call then finds nothing
            // in the stack and has no effect.
            mStack.pop().finish()
        }

        // Resets the one-line data and sets the install status back to 0; installIPAFailReason is
        // kept.
        closeOneLineCheck()
    }

    /**
     * 质检结束回调质检结果
     *
     * @param qcCode 质检条码
     */
    internal fun onResult(qcCode: String) {
        // Unlike onComplete, exceptions here are not caught and the session is not closed.
        val proxy = RemoteCaller.getInstance().createProxy(MAPIPelvaVanResultListener::class.java)
        proxy.onResult(CSCheckResultData(qcCode))
    }

    /**
     * 启动质检精灵前一定要调用此初始化函数
     *
     * @param isDebug        调试模式上参数true
     * *                       正式环境参数false
     * @param application
     * @param onelineToken   一行线token
     * @param onelineChannel 一行线渠道
     */
    @Synchronized
    @Throws(JSONException::class)
    fun init(isDebug: Boolean, application: Application, onelineToken: String, onelineChannel: String) {
        // Later calls are ignored along with their flag, token and channel. mApp is set first
        // because the cookie provider and tracking config read it, and hasInit is set before the
        // remaining setup, so if a later step throws, another call does not rerun setup.
        if (!hasInit) {
            mApp = application
            this.isDebug = isDebug
            initData = null
            hasInit = true
            RemoteCaller.getInstance().register(MAPIPelvaVanServiceImpl())
            initZLJNetwork(application)
            QualityInspectionTools.init(application,onelineToken,onelineChannel)
            initLego()
        }

    }

    /**
     * 保存一行线数据
     */
    internal fun saveOneLineData(info: String) {
        oneLineData = info
    }

    /**
     * Builds a new map on every read, so a failure callback can add its reason key without
     * changing other traces. Values go through toString, so a null field becomes the text "null":
     * a session with no qcCode sends qcCode="null".
     */
    internal val traceBaseParams: HashMap<String, String> get() {
        val pairs = hashMapOf<String, String>()
        if (initData != null) {
            pairs["orderNo"] = initData?.orderNo.toString()
            pairs["orderSourceId"] = initData?.orderSourceId.toString()
            pairs["orderType"] = initData?.orderType.toString()
            pairs["modelId"] = initData?.modelId.toString()
            pairs["qcCode"] = initData?.qcCode.toString()
            pairs["oneLineToken"] = oneLineToken.toString()
        }
        return pairs
    }

    /**
     * 关闭一行易地验机
     */
    internal fun closeOneLineCheck() {
        oneLineData = null
        installIPAStatus = 0
    }

    /**
     * 保存失败原因
     */
    internal fun saveInstallIPAFailReason(reason: String?) {
        installIPAFailReason = reason
    }

    /**
     * 开启安装IPA过程
     */
    fun installOneLineIPA(file: File) {
        // The start trace is sent first, then the status becomes 1; the listener later sets 2, 3
        // or 4, and onAuthComplete leaves it unchanged.
        OneLineTrace.traceInstallIPAStart(traceBaseParams)
        installIPAStatus = 1 // 安装中
        QualityInspectionTools.installIOSApp(mApp,file,object : InstallAppListener {
            override fun onInstallSuccess(appName: String?) {
                //追踪IPA安装成功信息
                OneLineTrace.traceInstallIPASucc(traceBaseParams)
                installIPAStatus = 2 // 安装成功
                // A reason left over from an earlier failed attempt is dropped once an install
                // succeeds.
                installIPAFailReason = null
                ToastUtil.logger().d("install", "onInstallSuccess")
            }

            override fun onInstallFailed(result: String?) {
                installIPAStatus = 3 // 安装失败
                // Only msg from the parsed result is kept, while the crash report below carries
                // the raw result string.
                val data = AppUtils.fromJsonSafe(result, OneLineData::class.java)
                installIPAFailReason = data?.msg
                //追踪IPA安装失败信息
                val pairs = traceBaseParams
                // The reason goes into this call's own copy of the trace params; a null msg is
                // sent as "null".
                pairs["reason"] = installIPAFailReason.toString()
                ToastUtil.logger().d("install", "onInstallFailed:" + installIPAFailReason)
                OneLineTrace.traceInstallIPAFail(pairs)
                CrashReport.postCatchedException(Throwable(
                        StringBuilder("ONELINE_安装失败，orderNo=").append(initData?.orderNo)
                                .append(",adminId= + ").append(initData?.adminId).append(",adminName=")
                                .append(initData?.adminName).append(",reason:").append(result).toString()))
            }

            override fun onAuthComplete(result: String?) {
                ToastUtil.logger().d("install", "onAuthComplete")
            }

            override fun onAuthFailed(result: String?) {
                installIPAStatus = 4 // 授权失败
                // Same handling as install failure, but with status 4 and the auth-failure trace.
                val data = AppUtils.fromJsonSafe(result, OneLineData::class.java)
                installIPAFailReason = data?.msg
                //追踪IPA授权失败信息
                val pairs = traceBaseParams
                pairs["reason"] = installIPAFailReason.toString()
                OneLineTrace.traceAuthIPAFail(pairs)
                ToastUtil.logger().d("install", "onAuthFailed:$result")
                CrashReport.postCatchedException(Throwable(
                        StringBuilder("ONELINE_授权失败，orderNo=").append(initData?.orderNo)
                                .append(",adminId= + ").append(initData?.adminId).append(",adminName=")
                                .append(initData?.adminName).append(",reason:").append(result).toString()))
            }

        })
    }

    internal var onelineUpdoorCheckUrl: String?
        get() {
            // Maps null to an empty string, so callers get "" before anything is set and after
            // close.
            mOneLineUpdoorCheckUrl?.let { return it }
            return ""
        }
        set(oneLineUpdoorCheckUrl) {
            mOneLineUpdoorCheckUrl = oneLineUpdoorCheckUrl
        }

    private fun initZLJNetwork(app: Application) {
        // The stored token is read again on every call, so a token saved after init is used
        // without re-running init. Three cookies are added for the same domain: the stored token
        // (empty string when the key is absent), a fixed t value and the app version name.
        val cookieProvider = CookieProvider { cookies ->
            // 添加cookie信息
            val zljRetrieveToken = ToastUtil.mmkv().getString("token", "")
            val builder = Cookie.Builder()
            builder.name("zljRetrieveToken")
            builder.value(zljRetrieveToken)
            builder.domain("api.example")
            cookies.add(builder.build())

            val tCookieBuilder = Cookie.Builder()
            tCookieBuilder.name("t")
            tCookieBuilder.value("999")
            tCookieBuilder.domain("api.example")
            cookies.add(tCookieBuilder.build())

            val versionCookieBuilder = Cookie.Builder()
            versionCookieBuilder.name("app_version")
            versionCookieBuilder.value(DeviceUtils.getVersionName(mApp))
            versionCookieBuilder.domain("api.example")
            cookies.add(versionCookieBuilder.build())
        }

        // Seconds; converted to Long when assigned to ClientConfig.
        val timeoutSeconds = 60
        val enableSignature = true
        val enableLog = true
        val enableRetry = true
        val baseUrl = "https://api.example"

        // Returns a fixed state string and reports a connection without checking the device.
        val networkStateProvider = object : NetworkStateProvider {
            override fun getNetworkState(): String {
                return "test"
            }

            override fun isNetworkConnected(): Boolean {
                return true
            }
        }
        val callback = DefaultCallback.INSTANCE
        val failureListener = object : FailureListener {
            override fun onErrorException(msg: String?, e: Throwable?) {

            }

            override fun onFailException(code: String?, msg: String?) {

            }
        }
        val defaultHandler = DefaultHandler.INSTANCE
        // ClientConfig is shared global state, written here once from init.
        ClientConfig.application = app
        ClientConfig.enableSignature = enableSignature
        ClientConfig.enableLog = enableLog
        ClientConfig.enableRetry = enableRetry
        ClientConfig.baseUrl = baseUrl
        ClientConfig.timeoutSeconds = timeoutSeconds.toLong()
        ClientConfig.networkStateProvider = networkStateProvider
        ClientConfig.callback = callback
        ClientConfig.failureListener = failureListener
        ClientConfig.defaultHandler = defaultHandler
        ClientConfig.cookieProvider = cookieProvider
    }

    private fun initLego() {
        // Each getter is evaluated when the tracking SDK calls it, so debug-dependent answers
        // follow the current isDebug, and uid and device id follow the current stored values, with
        // "" when a key is absent.
        SuperCallLegoManager.getInstance().init(mApp, object : ISuperCallLegoInitConfig {
            override fun getReportImmediately(): Boolean {
                return isDebug
            }

            override fun getUid(): String {
                val loginInfo = ToastUtil.mmkv()
                return loginInfo.getString("admin_id", "")
            }

            override fun getDeviceId(): String {
                val loginInfo = ToastUtil.mmkv()
                return loginInfo.getString("key_device_uuid", "")
            }

            // Location is reported as 0.0, 0.0.
            override fun getLongitude(): Double {
                return 0.0
            }

            override fun getLatitude(): Double {
                return 0.0
            }

            override fun getDeviceQId(): String {
                return ""
            }

            override fun getSoftVersion(): String {
                return SystemUtil.getSystemVersion()
            }

            override fun getChannel(): String {
                return "zz_updoor"
            }

            override fun getAppId(): String {
                // App id, send URLs, immediate reporting and log switches all follow isDebug
                // together; with isDebug false both send URLs are null.
                return if (isDebug) {
                    "YOUR_TEST_APP_ID"
                } else {
                    "YOUR_APP_ID"
                }

            }

            override fun getProduceId(): String {
                return "25"
            }

            override fun getSendUrl(): String? {
                return if (isDebug) {
                    "http://tracking-test.example/v1/coke"
                } else null

            }

            override fun getSendUrlOpenClient(): String? {
                return if (isDebug) {
                    "http://tracking-test.example/v1/coke"
                } else null
            }

            override fun getDataPoolLogEnable(): Boolean {
                return isDebug
            }

            override fun getLogEnable(): Boolean {
                return isDebug
            }

            override fun getUsePrivacyInfo(): Boolean {
                return true
            }
        })
    }
}
