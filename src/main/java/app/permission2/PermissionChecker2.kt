/*
 * Decides whether a permission is usable for a usage scene, and runs permission requests. A
 * permission counts as granted only when the system check passes and the ZZPrivacyUsageScene cache
 * also marks it granted for that scene. Location permissions also need the device location switch
 * to be on. requestPermission checks everything through checkPermissions first. If something is
 * missing, it records a PendingRequest and the callback in ResultHandler under a time-based token,
 * then starts ResultHandlerActivity carrying that token. Other helpers open settings screens, load
 * permission labels and group permission details.
 */
package app.permission2

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.SYSTEM_ALERT_WINDOW
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ralsavex.module.privacy.permission.PermissionDetail
import com.ralsavex.module.privacy.permission.RequestPermissionAction
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandler
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity

import privacy.permission.dialog.PermissionsCallback
import privacy.permission.dialog.ResultCallback

import policy.log.PolicyLogger

import resulthandler.overlay.PermissionComparator

/**
 * 检查权限状态，包括系统权限与使用场景授权的状态
 */
object PermissionChecker2 {
    @JvmField
    val logger: PolicyLogger = PolicyLogger("ZZPrivacy-Permission", null)
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context.applicationContext)
    /**
     * 系统权限已授予，且使用场景缓存中也已授权时才返回true
     */
    fun isGrantedForScene(context: Context, usageSceneId: String, permission: String): Boolean {
        // The scene cache is consulted only when the system check passes, because &&
        // short-circuits.
        return isGranted(context, permission) && isCachedGranted(usageSceneId, permission)
    }

    fun checkPermissions(
        context: Context,
        usageSceneId: String,
        permissions: Array<String>
    ): Map<String, Boolean> {
        // If a permission appears twice in the input, toMap keeps a single key for it. An empty
        // input gives an empty map.
        return permissions.map { permission ->
            permission to isGrantedForScene(context, usageSceneId, permission)
        }.toMap()
    }

    /**
     * 从ZZPrivacyUsageScene缓存中找到结果；缓存未初始化或场景未知时视为已授权
     */
    fun isCachedGranted(usageSceneId: String, permission: String): Boolean {
        if (!ZZPrivacyUsageScene.initialized.get()) return true
        if (usageSceneId == UsageScene.UNKNOWN_SCENE.id) return true

        val sceneGrantedMap = ZZPrivacyUsageScene.permissionWithSceneData[permission]
        // A missing permission entry, a missing scene entry or a null third element all count as
        // not granted. The third element of the stored entry is read as the grant flag.
        return sceneGrantedMap?.get(usageSceneId)?.third ?: false
    }

    /**
     * 检查系统权限的结果；定位权限还需要定位开关开启
     */
    fun isGranted(context: Context, permission: String): Boolean {
        val systemGranted = checkSystemPermission(context, permission)

        if (permission == ACCESS_COARSE_LOCATION || permission == ACCESS_FINE_LOCATION) {
            /* 系统权限开启并且定位开关开启才认为已经授权定位 */
            return systemGranted && isLocationEnabled(context)
        }
        return systemGranted
    }

    fun checkSystemPermission(context: Context, permission: String): Boolean {
        return when (permission) {
            // SYSTEM_ALERT_WINDOW is not reported through checkSelfPermission, so it is answered
            // by the overlay setting instead.
            SYSTEM_ALERT_WINDOW -> canDrawOverlays(context)
            else -> {
                try {
                    val permissionResult = ContextCompat.checkSelfPermission(context, permission)
                    return permissionResult == PackageManager.PERMISSION_GRANTED
                } catch (tr: Throwable) {
                    logger.error("checkSystemPermissionNoEffect error, permission=$permission", tr)
                }
                // Reached only when checkSelfPermission throws. The error is logged, and the
                // permission is then reported as granted.
                return true
            }
        }
    }

    fun isLocationEnabled(context: Context): Boolean {
        try {
            // Android 9 and later ask LocationManager directly; a missing service yields false.
            // Older versions read the secure LOCATION_MODE setting. Any exception from either path
            // falls through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //如果是Android 9.0以上的手机
                return ((context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled ?: false)
            } else {
                val locationMode = Settings.Secure.getInt(context.applicationContext.contentResolver, Settings.Secure.LOCATION_MODE)
                return locationMode != Settings.Secure.LOCATION_MODE_OFF
            }
        } catch (tr: Throwable) {
            logger.error("#isLocationEnabled error", tr)
        }
        return false
    }


    fun launchAppSettings(context: Context) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            logger.error("#launchAppSettings error", e)
        }
    }

    fun launchOverlaySettings(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.fromParts("package", activity.packageName, null)
        )
        try {
            activity.startActivity(intent)
        } catch (e: Throwable) {
            logger.error("#launchDrawOverlaysManager error", e)
            //无法打开悬浮窗设置时，改为打开应用详情页
            launchAppSettings(activity)
        }
    }

    fun getPermissionLabel(context: Context, permission: String): String {
        // An unknown permission makes getPermissionInfo throw. runCatching turns that into null,
        // so the caller gets an empty string rather than an exception.
        val packageManager = context.applicationContext.packageManager ?: return ""
        return kotlin.runCatching {
            packageManager.getPermissionInfo(permission, 0)
                ?.loadLabel(packageManager)
                ?.toString()
        }.getOrNull() ?: ""
    }

    /**
     * 按照权限group分组；没有group的权限单独成组
     */
    fun groupDetails(details: Array<PermissionDetail>?): Array<List<PermissionDetail>> {
        // mutableMapOf keeps insertion order, so groups come out in the order each was first seen.
        // For example, details (A, group g), (B, no group), (C, group g) give [[A, C], [B]]. A
        // null input gives an empty array.
        val groupDetails: MutableMap<String, MutableList<PermissionDetail>> = mutableMapOf()
        details?.forEach { detail ->
            val group = detail.group
            if (group.isNullOrEmpty()) {
                // Ungrouped details are keyed by their permission name. A later ungrouped detail
                // with the same permission replaces the earlier one.
                groupDetails[detail.permission] = mutableListOf(detail)
            } else {
                (groupDetails[group] ?: mutableListOf<PermissionDetail>().also {
                    groupDetails[group] = it
                }).add(detail)
            }
        }
        return groupDetails.values.toTypedArray()
    }

    fun requestPermission(
        activity: FragmentActivity,
        params: PermissionRequestBuilder,
        callback: ResultCallback<in Boolean>
    ) {
        // Wraps the caller's callback so that an array of states becomes one Boolean. A null or
        // empty permission list therefore reports true, since all over an empty array is true.
        val callback = PermissionChecker2.PermissionCallback(callback)
        val permissions = params.permissions
        if (permissions == null) {
            callback.onPermissions(arrayOf())
            return
        }
        if (permissions.isEmpty()) {
            callback.onPermissions(arrayOf())
            return
        }
        val scene = params.usageScene

        val reqCallback = RequestPermissionAction(params, callback, activity)
        // 如果当前Activity所有权限都已经授权，直接回调成功
        val granted = checkPermissions(
            activity,
            scene.id,
            permissions.map { it.permission }.toTypedArray()
        ).values.all { it }
        // reqCallback is invoked at once, and no activity or ResultHandler state is touched.
        if (granted) {
            reqCallback()
            return
        }

        val handler = ResultHandler
        // The key combines the activity class, the scene id and the permission names sorted with
        // PermissionComparator. For example, activity A, scene s and permissions p2, p1 become
        // "A#s#p1#p2" when the comparator puts p1 first.
        val requestFeature = "${activity.javaClass.canonicalName}#${scene.id}#${
            permissions.sortedWith(PermissionComparator()).map { it.permission }.joinToString("#")
        }"

        // Repeating the same request within 400 ms of the last one finishing is dropped, and its callback
        // is never called.
        if (requestFeature == handler.current?.label
            && System.currentTimeMillis() - (handler.current?.finishTime ?: 0L) < 400L
        ) {
            // 相同请求短时间内重复发起时忽略
            ResultHandler.logger.info("#requestPermissions ignore requestFeature=$requestFeature")
            return
        }

        // elapsedRealtime serves as the request token. The same value keys callbackMap, the
        // lifecycle observer and the intent extra, so ResultHandlerActivity can find the stored
        // callback.
        val token = SystemClock.elapsedRealtime()
        handler.current = ResultHandler.PendingRequest().apply {
            requestId = token
            label = requestFeature
        }
        handler.callbackMap[token] = reqCallback

        activity.lifecycle.addObserver(
            ResultHandler.RequestPermissionsObserver(
                activity,
                token
            )
        )

        val intent = Intent(activity, ResultHandlerActivity::class.java)
            .also { it.putExtra("handleToken", token) }
            .also { it.putExtra("scene", scene) }
            .also { it.putExtra("permission", permissions.map { it.convertToDetail() }.toTypedArray()) }
        // The intent carries the token, the scene and the details converted from each requested
        // permission.
        activity.startActivity(intent)
        // 不播放切换动画
        activity.overridePendingTransition(0, 0)

        ResultHandler.logger.info("#requestPermissions token=$token ${permissions.joinToString("")}")
    }

    private class PermissionCallback(private val callback: ResultCallback<in Boolean>) :
        PermissionsCallback {
        override fun onPermissions(status: Array<PermissionState>) {
            // Reports true only if every state has both its system grant and its scene grant set.
            // A single state with sceneGranted false makes the result false.
            callback.onResult(status.all { it.systemGranted && it.sceneGranted })
        }
    }
}
