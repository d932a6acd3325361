/*
 * Decides whether a newer APK build should be offered to the user, then downloads, verifies and
 * installs it. checkUpdate fetches a JSON update config on the IO scope while deleting stale
 * cached APKs. resolveUpdate then picks a gray version the current user qualifies for, or else the
 * release version. checkNeedUpdate checks whether the cached file already matches the expected MD5
 * and shows the dialog in install or download mode. Downloads run in the foreground with a
 * progress notification, or in the background, which can wait for Wi-Fi through pendingVersionInfo
 * and networkCallback; every step is reported through trackEvent.
 */
package com.welbelix.supermancall.core.update

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import app.util3.AppUtils
import app.ui.throttle.Md5Utils
import app.lifecycle.AppLifecycleManager
import app.update.ui.CancelDialogListener
import app.update.ui.DownloadDialogListener
import app.update.ui.DownloadState2 as DownloadState
import app.update.ui.InstallDialogListener
import app.update.ui.showDownloadCompleteNotification
import app.update.model.UpdateConfig
import app.lego.client.DefaultLegoClientHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.config.ApolloConfigService
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.core.update.ui.UpdateDialog
import com.welbelix.supermancall.core.user.UserManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppUpdateManager : DefaultLifecycleObserver {

    /**
     * Shared by every progress notification; it is created on Android O and later before each
     * progress notification is posted.
     */
    private const val CHANNEL_ID = "app_update_download"

    /**
     * One fixed id, so each progress update replaces the previous notification, and cancelling
     * this id removes the download notification.
     */
    private const val NOTIFICATION_ID = 10001

    /**
     * 缓存apk路径
     */
    private val apkDownloadPath by lazy { "${App.instance.externalCacheDir}/download/" }

    /**
     * Every coroutine in this object runs here. SupervisorJob keeps a failed child, such as one
     * download, from cancelling the scope and its other jobs. Work starts on IO and moves to Main
     * with withContext or launch(Dispatchers.Main); nothing here cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The single version waiting for Wi-Fi. waitForWifiAndDownload sets it and networkCallback
     * reads and clears it. A second wait before Wi-Fi arrives replaces the earlier version.
     */
    private var pendingVersionInfo: VersionInfo? = null

    /**
     * registerWifiCallback registers this with a Wi-Fi-only request. onAvailable runs on a
     * ConnectivityManager thread, so it checks the transport itself and moves the work to Main.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val connectivityManager =
                App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            // If the network is already gone, getNetworkCapabilities can return null, and that
            // counts as not Wi-Fi.
            val isWifi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

            if (isWifi && pendingVersionInfo != null) {
                trackEvent("wifi_connected", mapOf(
                    "version" to (pendingVersionInfo?.version ?: "unknown"),
                    "pending_version_info" to (pendingVersionInfo != null).toString()
                ))
                // pendingVersionInfo is read again inside the coroutine. If an earlier onAvailable
                // already used and cleared it, the let block is skipped.
                scope.launch(Dispatchers.Main) {
                    pendingVersionInfo?.let {
                        downloadApkInBackground(it)
                        try {
                            val cm = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            // Unregistering after the first Wi-Fi hit makes each wait one-shot, so
                            // a later wait has to register again. If unregistering throws, the
                            // failure is only tracked, and the download started above keeps
                            // running.
                            cm.unregisterNetworkCallback(this@AppUpdateManager.networkCallback)
                            trackEvent("unregister_wifi_callback", mapOf(
                                "success" to "true"
                            ))
                        } catch (e: Exception) {
                            trackEvent("unregister_wifi_callback", mapOf(
                                "success" to "false",
                                "error" to (e.message ?: "unknown error")
                            ))
                            e.printStackTrace()
                        }
                    }
                    // Cleared whether or not a download was started, so a repeated onAvailable for
                    // the same wait starts nothing.
                    pendingVersionInfo = null
                }
            }
        }
    }

    private val updateConfigService by lazy { ApolloConfigService() }

    /**
     * Returns at once; all the work runs on the IO scope. The activity is held until the dialog is
     * shown. Any failure in version lookup or dialog setup is tracked, and no dialog appears.
     */
    fun checkUpdate(activity: FragmentActivity) {
        scope.launch {
            try {
                // Cleanup runs as a child coroutine while the config is fetched. The join below
                // makes sure stale APKs are gone before checkNeedUpdate inspects the cache.
                val cleanJob = launch { cleanOutdatedApk() }
                val updateConfig = try {
                    val json = updateConfigService.configService.getConfig("zhuanzhuanfe.updoor", "app_update_config")?.string()
                    val type = object : TypeToken<ApolloConfigService.ApolloConfigResp<UpdateConfig>>() {}.type
                    // If the config body is null, Gson returns null here, and the explicit
                    // non-null type makes Kotlin throw. The catch below turns that, like any
                    // network or parse error, into a failure.
                    val response: ApolloConfigService.ApolloConfigResp<UpdateConfig> = Gson().fromJson(json, type)
                    val data = response.body
                    // Only respCode "0" with a non-null body counts as success. For example,
                    // respCode "500" becomes a ResponseFiled failure. getOrNull collapses every
                    // failure to null, so only config_fetch_failed is tracked.
                    if (response.respCode != "0") {
                        Result.failure<UpdateConfig>(ApolloConfigService.ResponseFiled(response.respCode))
                    } else if (data == null) {
                        Result.failure<UpdateConfig>(ApolloConfigService.ResponseDataIsNull)
                    } else {
                        Result.success(data)
                    }
                } catch (e: Exception) {
                    Result.failure<UpdateConfig>(e)
                }.getOrNull()
                // Waits for the cache cleanup to finish before the cached file is checked.
                cleanJob.join()

                if (updateConfig == null) {
                    trackEvent("config_fetch_failed", mapOf(
                        "activity" to activity.javaClass.simpleName
                    ))
                    return@launch
                }
                // The installed version name is the string that every VersionInfo comparison below
                // is made against.
                val currentVersion = AppUtils.getVersionName(activity)
                trackEvent("check_update_start", mapOf(
                    "current_version" to currentVersion,
                    "activity" to activity.javaClass.simpleName
                ))
                checkNeedUpdate(activity, updateConfig, currentVersion)
            } catch (e: Exception) {
                trackEvent("check_update_start", mapOf(
                    "success" to "false",
                    "error" to (e.message ?: "unknown error"),
                    "activity" to activity.javaClass.simpleName
                ))
                e.printStackTrace()
            }
        }
    }

    /**
     * 删除不高于当前版本的已下载apk
     */
    private fun cleanOutdatedApk() {
        // A missing cache directory means nothing to clean. Only files ending in .apk are looked
        // at; other files are left alone. Example with current version 2.3.0:
        // supermancall_2.3.0.apk is deleted, supermancall_2.4.1.apk is kept, and foo.apk is
        // deleted as unknown.
        val apkDir = File(apkDownloadPath)
        if (apkDir.exists() && apkDir.isDirectory) {
            val currentVersion = AppUtils.getVersionName(App.instance)
            trackEvent("clean_outdated_apk_start", mapOf(
                "current_version" to currentVersion
            ))
            // Needs exactly three numeric parts. find is not anchored, so the pattern may appear
            // anywhere in the name. A name like supermancall_2.4.apk does not match and falls into
            // the unknown branch below.
            val regex = Regex("supermancall_(\\d+\\.\\d+\\.\\d+)\\.apk")
            apkDir.listFiles()?.forEach { file ->
                if (file.isFile && file.name.endsWith(".apk")) {
                    val matchResult = regex.find(file.name)
                    if (matchResult != null) {
                        val fileVersion = matchResult.groupValues[1]
                        val fileVersionInfo = VersionInfo(fileVersion)
                        // Files whose version is equal to or not higher than the installed one are
                        // deleted. Only newer builds survive, and those may be reused as already
                        // downloaded.
                        if (!fileVersionInfo.isHigherThan(currentVersion)) {
                            val fileSize = file.length()
                            val deleteSuccess = file.delete()
                            trackEvent("clean_outdated_apk_delete", mapOf(
                                "file_name" to file.name,
                                "file_version" to fileVersion,
                                "current_version" to currentVersion,
                                "delete_success" to deleteSuccess.toString(),
                                "file_size" to fileSize.toString()
                            ))
                        } else {
                            trackEvent("clean_outdated_apk_keep", mapOf(
                                "file_name" to file.name,
                                "file_version" to fileVersion,
                                "current_version" to currentVersion,
                                "file_size" to file.length().toString()
                            ))
                        }
                    } else {
                        // The result of delete is only tracked; a file that cannot be deleted
                        // stays in place.
                        val fileSize = file.length()
                        val deleteSuccess = file.delete()
                        trackEvent("clean_outdated_apk_delete_unknown", mapOf(
                            "file_name" to file.name,
                            "delete_success" to deleteSuccess.toString(),
                            "file_size" to fileSize.toString()
                        ))
                    }
                }
            }
        }
    }

    /**
     * Runs on IO and switches to Main only to show the dialog.
     */
    private suspend fun checkNeedUpdate(activity: FragmentActivity, updateConfig: UpdateConfig, currentVersion: String) {
        val resultInfo = resolveUpdate(updateConfig, currentVersion)
        if (resultInfo == null) {
            trackEvent("no_new_version", mapOf(
                "current_version" to currentVersion,
                "activity" to activity.javaClass.simpleName
            ))
        } else {
            val apkFile = getApkFile(resultInfo)
            // A cached file counts as downloaded only if it exists and its MD5 matches the config.
            // A config with no md5 always yields false, so the download dialog is shown.
            val isApkDownloaded = verifyApkMd5(apkFile, resultInfo.md5)

            // Fragment transactions must run on the main thread, hence the switch before
            // showUpdateDialog.
            withContext(Dispatchers.Main) {
                showUpdateDialog(
                    activity,
                    resultInfo,
                    isApkDownloaded
                )
            }
        }
    }

    /**
     * Gray versions win over the release version. Example with current version 2.3.0: gray 2.4.0
     * is eligible, gray 2.5.0 is not, and release is 2.6.0. Only 2.4.0 is collected, so 2.4.0 is
     * returned. The release is returned only when no gray version qualifies and it is higher than
     * the current version.
     */
    private fun resolveUpdate(updateConfig: UpdateConfig, currentVersion: String): VersionInfo? {
        var finalVersion: VersionInfo? = null
        val requestParams = mutableListOf<VersionInfo>()

        val grayVersions = updateConfig.grayVersions
        if (!grayVersions.isNullOrEmpty()) {
            for (grayVersion in grayVersions) {
                val isVip = grayVersion != null && isInGrayVersionList(grayVersion)
                // Eligibility is checked before the version, so every non-null gray entry emits
                // its tracking events even when it is not newer. Null entries are skipped.
                if (isVip && grayVersion!!.isHigherThan(currentVersion)) {
                    requestParams.add(grayVersion)
                }
            }
        }

        // Picks the highest of the qualifying gray versions by compareVersion.
        finalVersion = if (requestParams.isNotEmpty()) requestParams.maxWith { a, b -> a.compareVersion(b.version) } else null

        if (finalVersion != null) {
            trackEvent("need_gray_update", mapOf(
                "current_version" to currentVersion,
                "target_version" to finalVersion.version,
                "gray_version_count" to requestParams.size.toString()
            ))
            return finalVersion
        }

        // This fallback is reached only when no gray version qualifies.
        val versionInfo = updateConfig.releaseVersion
        if (versionInfo != null && versionInfo.isHigherThan(currentVersion)) {
            finalVersion = versionInfo
            trackEvent("need_release_update", mapOf(
                "current_version" to currentVersion,
                "target_version" to versionInfo.version
            ))
            return finalVersion
        }

        return null
    }

    /**
     * An already-verified file gets the install dialog with only an install listener. Otherwise
     * the download dialog gets download and cancel listeners. The two modes use different fragment
     * tags.
     */
    private fun showUpdateDialog(activity: FragmentActivity, newVersion: VersionInfo, isApkDownloaded: Boolean) {
        if (isApkDownloaded) {
            val updateDialog = UpdateDialog.newInstance(newVersion, true)
            updateDialog.installListener = InstallDialogListener(newVersion, activity)
            updateDialog.show(activity.supportFragmentManager, "install_dialog")
        } else {
            val updateDialog = UpdateDialog.newInstance(newVersion, false)
            updateDialog.updateListener = DownloadDialogListener(activity, newVersion)
            updateDialog.cancelListener = CancelDialogListener(newVersion)
            updateDialog.show(activity.supportFragmentManager, "update_dialog")
        }
    }

    /**
     * A user qualifies only inside the time window. If listed by adminName, the user always
     * qualifies. Otherwise the uid must fall into the percentage bucket. A logged-out user never
     * qualifies.
     */
    private fun isInGrayVersionList(grayVersion: VersionInfo): Boolean {
        // 1. 检查时间范围
        // 获取当前时间
        val currentTime = System.currentTimeMillis()
        // Times are parsed in the device's default locale and time zone. An empty start or end
        // leaves that side open: the start defaults to 0 and the end to Long.MAX_VALUE.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        var inTimeRange = false
        try {
            // 解析开始时间
            var startTime = 0L
            if (!grayVersion.startTime.isNullOrEmpty()) {
                startTime = sdf.parse(grayVersion.startTime ?: "")?.time ?: 0L
            }
            // If the current time is before the start, endTime is never parsed and inTimeRange
            // stays false. Both bounds are inclusive.
            if (currentTime >= startTime) {
                // 解析结束时间
                var endTime = Long.MAX_VALUE
                if (!grayVersion.endTime.isNullOrEmpty()) {
                    endTime = sdf.parse(grayVersion.endTime ?: "")?.time ?: Long.MAX_VALUE
                }
                inTimeRange = currentTime <= endTime
            }
        } catch (e: Exception) {
            trackEvent("gray_time_error", mapOf(
                "version" to grayVersion.version,
                "start_time" to (grayVersion.startTime ?: "null"),
                "end_time" to (grayVersion.endTime ?: "null"),
                "error" to (e.message ?: "unknown error")
            ))
            e.printStackTrace()
            // 时间解析失败时不限制时间范围
            inTimeRange = true
        }
        // Outside the window the user checks are skipped, even for whitelisted users.
        if (!inTimeRange) {
            trackEvent("gray_time_range_check", mapOf(
                "version" to grayVersion.version,
                "in_range" to "false"
            ))
            return false
        }
        // 2. 检查用户
        val userInfo = UserManager.loginState.value.userInfo
        // A matching adminName returns true before the percentage check. A grayPercent of 0 or
        // less skips the percentage check, so only whitelisted users qualify.
        if (userInfo != null) {
            // 白名单检查
            if (!grayVersion.userNameList.isNullOrEmpty() && grayVersion.userNameList.contains(userInfo.adminName)) {
                trackEvent("gray_user_name_check", mapOf(
                    "version" to grayVersion.version,
                    "user_name" to userInfo.adminName,
                    "in_list" to "true"
                ))
                return true
            }
            // 百分比检查
            if (grayVersion.grayPercent > 0) {
                // The bucket is the uid modulo 100, so it stays the same for a given user.
                // Example: uid 12345 gives 45. With grayPercent 50, 45 < 50 and the user
                // qualifies; with grayPercent 30, the user does not.
                val remainder = (userInfo.uid % 100).toInt()
                val inPercent = remainder < grayVersion.grayPercent
                trackEvent("gray_percent_check", mapOf(
                    "version" to grayVersion.version,
                    "user_id" to userInfo.uid.toString(),
                    "gray_percent" to grayVersion.grayPercent.toString(),
                    "in_percent" to inPercent.toString()
                ))
                return inPercent
            }
        }
        return false
    }

    /**
     * apk在本应用内部的缓存路径
     */
    fun getApkFile(version: VersionInfo): File {
        // This name pattern matches the regex in cleanOutdatedApk, so downloaded files are later
        // recognized by their version. The directory is created here as a side effect, and the
        // result of mkdirs is ignored.
        val fileName = "supermancall_${version.version}.apk"
        val apkDir = File(apkDownloadPath)
        if (!apkDir.exists()) {
            apkDir.mkdirs()
        }
        return File(apkDir, fileName)
    }

    /**
     * 前台下载apk，通知栏显示下载进度，下载完成后安装
     */
    fun downloadApk(activity: Activity, versionInfo: VersionInfo) {
        // The foreground path: progress is shown in a notification. After a verified download, the
        // APK is installed directly if the app is in the foreground; otherwise a completion
        // notification is shown.
        scope.launch {
            val apkFile = getApkFile(versionInfo)
            // States emitted by downloadTo are handled one by one, in order, on the collecting IO
            // coroutine.
            flow { downloadTo(versionInfo.downloadUrl, apkFile) }
                .collect { state ->
                    when (state) {
                        is DownloadState.InProgress -> {
                            val progress = state.progress
                            // Recreating a channel that already exists with the same id does not
                            // add a duplicate, so calling this on every update is harmless.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val channel = NotificationChannel(CHANNEL_ID, "应用更新",
                                    NotificationManager.IMPORTANCE_LOW)
                                val notificationManager =
                                    App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                notificationManager.createNotificationChannel(channel)
                            }
                            // Ongoing with the fixed id: each update replaces the previous one,
                            // and the user cannot swipe it away while the download runs.
                            val builder = NotificationCompat.Builder(App.instance, CHANNEL_ID)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("正在下载更新")
                                .setContentText("下载进度: $progress%")
                                .setProgress(100, progress, false)
                                .setPriority(NotificationCompat.PRIORITY_LOW)
                                .setOngoing(true)
                            NotificationManagerCompat.from(App.instance).notify(NOTIFICATION_ID, builder.build())
                        }
                        // Idle is treated as download finished, and the file is verified before
                        // anything is installed. On an MD5 mismatch the notification is removed
                        // but the file stays in the cache. A later checkNeedUpdate then fails
                        // verification and offers the download again.
                        DownloadState.Idle -> {
                            if (verifyApkMd5(apkFile, versionInfo.md5)) {
                                withContext(Dispatchers.Main) {
                                    // Starting the installer while the app is in the background is
                                    // avoided; the completion notification is left for the user
                                    // instead.
                                    if (AppLifecycleManager.inForeground) {
                                        NotificationManagerCompat.from(App.instance).cancel(NOTIFICATION_ID)
                                        installApk(activity, apkFile)
                                    } else {
                                        showDownloadCompleteNotification(versionInfo, apkFile)
                                    }
                                }
                            } else {
                                NotificationManagerCompat.from(App.instance).cancel(NOTIFICATION_ID)
                            }
                        }
                        is DownloadState.Error -> {
                            // Errors are tracked and the progress notification is removed; the
                            // download is not retried here.
                            val throwable = state.throwable
                            trackEvent("download_error", mapOf(
                                "version" to versionInfo.version,
                                "url" to versionInfo.downloadUrl,
                                "error" to (throwable.message ?: "unknown error")
                            ))
                            throwable.printStackTrace()
                            NotificationManagerCompat.from(App.instance).cancel(NOTIFICATION_ID)
                        }
                    }
                }
        }
    }

    /**
     * A silent download with no progress notification; InProgress states are ignored. A completion
     * notification is shown only if the file passes the MD5 check. Errors are only tracked.
     */
    private fun downloadApkInBackground(version: VersionInfo) {
        scope.launch {
            try {
                trackEvent("background_download_start", mapOf(
                    "version" to version.version,
                    "url" to version.downloadUrl
                ))
                val apkFile = getApkFile(version)
                flow { downloadTo(version.downloadUrl, apkFile) }
                    .collect { state ->
                        when (state) {
                            is DownloadState.Error -> {
                                trackEvent("background_download_error", mapOf(
                                    "version" to version.version,
                                    "url" to version.downloadUrl,
                                    "error" to (state.throwable.message ?: "unknown error")
                                ))
                            }
                            DownloadState.Idle -> {
                                val md5Valid = verifyApkMd5(apkFile, version.md5)
                                trackEvent("background_download_success", mapOf(
                                    "version" to version.version,
                                    "file_path" to apkFile.absolutePath,
                                    "file_size" to apkFile.length().toString(),
                                    "md5_valid" to md5Valid.toString()
                                ))
                                if (md5Valid) {
                                    showDownloadCompleteNotification(version, apkFile)
                                }
                            }
                            else -> {}
                        }
                    }
            } catch (e: Exception) {
                trackEvent("background_download_error", mapOf(
                    "version" to version.version,
                    "error" to (e.message ?: "unknown error")
                ))
                e.printStackTrace()
            }
        }
    }

    /**
     * Downloads at once if the active network is Wi-Fi. Otherwise it stores the version and waits
     * for networkCallback to start the background download.
     */
    fun waitForWifiAndDownload(version: VersionInfo) {
        scope.launch {
            try {
                val context = App.instance
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetwork is null when the device is offline, which counts as not Wi-Fi and
                // leads to waiting.
                val network = connectivityManager.activeNetwork
                val networkCapabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
                val isWifi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

                if (isWifi) {
                    downloadApkInBackground(version)
                } else {
                    trackEvent("wait_wifi_download", mapOf(
                        "version" to version.version,
                        "is_wifi_connected" to "false"
                    ))
                    // Set before registering, because registerNetworkCallback can call onAvailable
                    // right away for an existing Wi-Fi network.
                    pendingVersionInfo = version
                    registerWifiCallback()
                }
            } catch (e: Exception) {
                trackEvent("wait_wifi_download_error", mapOf(
                    "version" to version.version,
                    "error" to (e.message ?: "unknown error")
                ))
                e.printStackTrace()
            }
        }
    }

    private fun registerWifiCallback() {
        try {
            val connectivityManager = App.instance.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Limited to Wi-Fi transport, so onAvailable fires only for Wi-Fi networks; the
            // callback still checks the transport itself.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            trackEvent("register_wifi_callback", mapOf(
                "success" to "true"
            ))
        } catch (e: Exception) {
            trackEvent("register_wifi_callback", mapOf(
                "success" to "false",
                "error" to (e.message ?: "unknown error")
            ))
            e.printStackTrace()
        }
    }

    /**
     * Used both after a foreground download and from the install dialog. A failure to resolve the
     * URI or to start the installer is tracked, not thrown.
     */
    fun installApk(context: Context, apkFile: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK is needed when the context is not an Activity. The assignment replaces any
            // existing flags, and addFlags then adds the read grant.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // getUriForFile throws IllegalArgumentException if the file is not under a path
            // configured for this provider authority. The catch below handles that.
            val uri: Uri = FileProvider.getUriForFile(context, "com.welbelix.supermancall.fileprovider", apkFile)
            // Lets the package installer read the content URI without file permissions of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {
            trackEvent("install_error", mapOf(
                "file_path" to apkFile.absolutePath,
                "file_exists" to apkFile.exists().toString(),
                "file_size" to (if (apkFile.exists()) apkFile.length().toString() else "0"),
                "context" to context.javaClass.simpleName,
                "error" to (e.message ?: "unknown error")
            ))
            e.printStackTrace()
        }
    }

    /**
     * Returns false if no MD5 is expected, the file is missing, or hashing throws. Otherwise it
     * compares the file's digest with the expected value, ignoring case, so uppercase and
     * lowercase hex both match.
     */
    private fun verifyApkMd5(file: File, expectedMd5: String?): Boolean {
        if (expectedMd5.isNullOrEmpty() || !file.exists()) {
            trackEvent("apk_md5_verify", mapOf(
                "file_path" to file.absolutePath,
                "file_exists" to file.exists().toString(),
                "md5_empty" to (expectedMd5.isNullOrEmpty()).toString(),
                "result" to "false"
            ))
            return false
        }
        return try {
            val fileMd5 = Md5Utils.md5(file)
            val result = fileMd5.equals(expectedMd5, ignoreCase = true)
            trackEvent("apk_md5_verify", mapOf(
                "file_path" to file.absolutePath,
                "file_size" to file.length().toString(),
                "file_md5" to fileMd5,
                "expected_md5" to expectedMd5,
                "result" to result.toString()
            ))
            result
        } catch (e: Exception) {
            trackEvent("apk_md5_verify", mapOf(
                "file_path" to file.absolutePath,
                "file_exists" to file.exists().toString(),
                "file_size" to (if (file.exists()) file.length().toString() else "0"),
                "expected_md5" to (expectedMd5 ?: "null"),
                "error" to (e.message ?: "unknown error"),
                "result" to "false"
            ))
            e.printStackTrace()
            false
        }
    }

    /**
     * Sends every event under the AppUpdateManager tag. If the client is null, the event is
     * dropped without error.
     */
    fun trackEvent(eventName: String, params: Map<String, String>) {
        DefaultLegoClientHolder.instance.client?.trace("AppUpdateManager",
            eventName,
            null,
            params
        )
    }
}
