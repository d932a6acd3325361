/*
 * Boot step, run on the main process and dispatcher, that decides at start-up whether the debug
 * entry is enabled. The first onConfigure stores the application, debug flag and preferences,
 * registers ExpiryResetListener, and loads or seeds the expiry time. Every call then compares the
 * current time with the expiry. When it has not expired, ZZKit is installed. A debug build then
 * extends the expiry by 30 days, while other builds ask the backend through Retrofit and let
 * CheckEggCallback decide.
 */
package h.d0.zzkit.trigger

import android.app.Application
import android.content.Context

import com.ralsavex.module.core.boot.Boot
import com.ralsavex.module.core.boot.BootDispatcher
import com.ralsavex.module.core.boot.BootProcess
import com.ralsavex.zzkit.entry.ZZKit
import com.ralsavex.zzkit.entry.trigger.OkHttpClientFactory
import com.ralsavex.zzkit.entry.trigger.RequestGetCheckEgg
import com.ralsavex.zzkit.entry.viewmanager.ZZKitManager

import app.util3.AppUtils
import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import app.network.call.RespCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Boot(
    process = BootProcess.MAIN,
    name = "ZZKitEntryTrigger初始化",
    dispatcher = BootDispatcher.MAIN,
)
class EntryTriggerBoot : ConfigCallback {

    override fun onConfigure(config: ModuleConfig) {
        EntryManager.apply {
            val application: Application = config.application
            val debug = config.debug
            // 只初始化一次
            if (initialized.compareAndSet(false, true)) {
                // 保存 ZZKit 初始化需要用到的变量
                appContext = application
                isDebug = debug
                // 初始化配置文件
                prefs = application.getSharedPreferences(
                    "zzkit_entry_trigger",
                    Context.MODE_PRIVATE
                )

                /**
                 * ZZKit 全局开关回调
                 */
                val listener = ExpiryResetListener()
                // The listener is registered before the expiry is read. If ZZKit is already
                // installed, the listener is told the current mode at once. A false resets the
                // stored expiry to 0, and the read below then picks that 0 up.
                ZZKit.entryVisibleListeners.add(listener)
                if (ZZKit.isInitialized) {
                    try {
                        listener.onVisibleChanged(ZZKitManager.isDebugMode)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                prefs?.let {
                    // 调试包第一次启动，默认设置30天内启动 ZZKit 全局开关
                    if (isDebug && it.getBoolean("zzkit_is_first_launch_app", true)) {
                        // 30 days is 2,592,000,000 ms. The 1000L keeps the product in Long,
                        // because it exceeds Int's 2,147,483,647.
                        val expiryTime = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30
                        it.edit()
                            .putBoolean("zzkit_is_first_launch_app", false)
                            .putLong("zzkit_entry_expiry_time", expiryTime)
                            .apply()
                        EntryManager.expiryTime = expiryTime
                    } else {
                        // Non-debug builds, and debug builds after their first launch, use the
                        // stored value. It is 0 when nothing was saved, which makes the check
                        // below false.
                        expiryTime = it.getLong("zzkit_entry_expiry_time", 0)
                    }
                    AppUtils.logDebug()
                }
            }

            // This runs on every call, not just the first. For example, an expiry of 0 or a past
            // timestamp gives false, so nothing is installed and no request is sent.
            val available = System.currentTimeMillis() < expiryTime

            // 未过期时初始化 ZZKit
            if (available) {
                // Installs ZZKit with the current expiry before either branch. The debug branch
                // calls it again after extending the expiry, which re-runs only the show-entry
                // part.
                initZZKit()

                // 调试包直接把过期时间延到30天后并初始化
                if (isDebug) {
                    saveExpiryTime(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 30)
                    initZZKit()
                } else {
                    appContext?.let {
                        // 发起网络请求查询是否显示调试工具
                        val retrofit = Retrofit.Builder()
                            .baseUrl("https://backend.example/")
                            .addCallAdapterFactory(RespCallAdapterFactory())
                            .client(OkHttpClientFactory.sOkHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                        // The arguments are the package name, the version name (or an empty string
                        // when the lookup throws or yields null), a build flag and the platform.
                        // CheckEggCallback handles the reply asynchronously.
                        retrofit.create(RequestGetCheckEgg::class.java)
                            .checkEgg(
                                it.packageName,
                                try {
                                    it.packageManager?.getPackageInfo(
                                        it.packageName,
                                        0
                                    )?.versionName
                                } catch (e: Throwable) {
                                    null
                                } ?: "",
                                if (isDebug) "0" else "1",
                                "android"
                            )
                            .enqueue(CheckEggCallback())
                    }
                }
            }
        }
    }
}
