/*
 * Runs a full-screen pass that asks for the permissions passed in the intent, first from the
 * system and then for the usage scene, and reports back through ResultHandler. onCreate reads the
 * token, scene and PermissionDetail array, requests still-denied system permissions, holds the
 * overlay permission aside in systemAlertPermission, and routes every outcome, including empty or
 * failed requests, into onRequestPermissionsResult. That method caches system results through
 * ZZPrivacyUsageScene, asks for scene consent on permissions the system grants but the cache
 * lacks, and passes the choice to onRequestPermissionForScene. There, optional dialogs send the
 * user to app, overlay or location settings, with the follow-up parked in resumeAction or
 * activityResultAction and run once on return. The last step stamps the matching ResultHandler
 * record, invokes and removes the callback for the token, and finishes without animation.
 */
package com.ralsavex.module.privacy.permission.resulthandler

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.ralsavex.module.privacy.permission.PermissionDetail
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.common.MultiPermissionRequestDialog

import app.permission2.PermissionChecker2
import privacy.permission.dialog.PermissionDialogConfig
import privacy.permission.dialog.PermissionRequestState
import resulthandler.overlay.OpChangedListener
import resulthandler.overlay.OpWatchStopper
import resulthandler.overlay.OverlayRecheckRunnable
import policy.log.PolicyLogger

/**
 * 权限请求结果接收页
 */
internal class ResultHandlerActivity : FragmentActivity() {
    companion object {
        /**
         * Tags the system permission request and every direct call into onRequestPermissionsResult
         * made from this class.
         */
        private const val REQUEST_CODE_PERMISSION = 17
        /**
         * Tags the location settings launch, the only request code onActivityResult acts on.
         */
        private const val REQUEST_CODE_LOCATION_SERVICE = 18
        @JvmField
        val logger = PolicyLogger("ZZPrivacy-" + "ResultHandlerActivity", null)
        /**
         * Kept in the companion, so once loaded the label is shared by every instance; empty means
         * not yet loaded or loading failed, which makes the location dialog try again.
         */
        private var appLabel = ""
    }

    // 请求token
    private var handleToken: Long = -1L
    // 权限场景信息
    private lateinit var scene: UsageScene
    // 请求的权限信息
    private lateinit var permissions: List<PermissionDetail>
    // 未授权的悬浮窗权限详情
    private var systemAlertPermission: PermissionDetail? = null
    // 是否应该给出请求原因弹层
    private var shouldShowRationale: Boolean = false

    // 权限请求期间是否经历过onPause
    private var pausedDuringRequest = false

    // 是否正在等待系统权限请求结果
    private var requestingPermissions = false
    // 系统权限弹层期间展示的权限说明层
    private var systemPromptView: View? = null

    // 记录权限请求开始时间, 用于判断请求结果是否过快返回
    private var requestStartTime: Long = 0L

    // onResume时执行的操作
    private var resumeAction: (() -> Unit)? = null
    // 从定位服务设置页返回时执行的操作
    private var activityResultAction: (() -> Unit)? = null
    // 悬浮窗授权状态检测任务
    var overlayCheckRunnable: Runnable? = null
    /**
     * Posted with a 400 ms delay by showPermissionPrompt and removed in
     * setSystemPermissionPromptVisible. NONE mode does no locking, which holds only while every
     * access stays on one thread.
     */
    private val showPermissionPromptRunnable: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        OverlayRecheckRunnable(this)
    }
    /**
     * The no-argument Handler binds to the looper of the thread that first reads it; here that is
     * onResume, so the 500 ms overlay check posts to the main thread.
     */
    val lazyCheckOverlaysHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler()
    }
    /**
     * Assigned only on the Android 8.0/8.1 overlay path when the AppOps watch starts; otherwise it
     * stays null.
     */
    var appOpsManager: AppOpsManager? = null
    /**
     * Registered with startWatchingMode for OPSTR_SYSTEM_ALERT_WINDOW; lazy so it is created only
     * if that path runs.
     */
    val onOpChangedListener: AppOpsManager.OnOpChangedListener by lazy(LazyThreadSafetyMode.NONE) {
        OpChangedListener(this)
    }

    override fun finish() {
        super.finish()
        // Zero enter and exit animations after super.finish() close the page without a visible
        // transition.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The stored follow-up runs once and is cleared here, so onResume, which also checks
        // activityResultAction, does not run it a second time.
        when (requestCode) {
            REQUEST_CODE_LOCATION_SERVICE -> {
                activityResultAction?.invoke()
                activityResultAction = null
            }
        }
    }

    override fun onBackPressed() {
        if (overlayCheckRunnable != null) {
            // 检测悬浮窗授权状态期间拦截返回键
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_TRANSLUCENT_STATUS must be cleared for statusBarColor to take effect; together
        // these lay the content under a transparent status bar.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.statusBarColor = Color.TRANSPARENT
        // 获取token和场景参数
        handleToken = intent.getLongExtra("handleToken", -1L)
        // A missing scene falls back to UNKNOWN_SCENE, so later scene.id lookups always have a
        // value.
        scene = intent.getParcelableExtra("scene") ?: UsageScene.UNKNOWN_SCENE
        // 获取需要请求的权限信息
        permissions = intent.getParcelableArrayExtra("permission")?.filterIsInstance<PermissionDetail>() 
            ?: emptyList()
        // 请求权限为空时, 认为已经可以处理结果
        if (permissions.isEmpty()) {
            // With nothing requested, requestStartTime is still 0 and pausedDuringRequest false,
            // so the result step sets shouldShowRationale to true; no permission is denied, so the
            // flow goes straight to doNext and finishes.
            onRequestPermissionsResult(REQUEST_CODE_PERMISSION, emptyArray(), intArrayOf())
            // Returning keeps the result step from running a second time through the filter below.
            return
        }
        logger.info("#requestPermissionForSystem")
        // 筛选出系统尚未授权的权限, 悬浮窗权限不走系统请求, 单独记录
        val systemPermissions = permissions.filter {
            val granted = PermissionChecker2.checkSystemPermission(this, it.permission)
            // Example: with CAMERA denied, LOCATION granted and SYSTEM_ALERT_WINDOW denied, only
            // CAMERA goes to the system, the overlay detail is stored in systemAlertPermission and
            // LOCATION is dropped.
            if (it.permission == Manifest.permission.SYSTEM_ALERT_WINDOW) {
                if (!granted) systemAlertPermission = it
                false
            } else {
                !granted
            }
        }
        // With every system permission already granted, the result step gets empty arrays, writes
        // nothing from the system step and goes on to the scene check.
        if (systemPermissions.isEmpty()) {
            // 没有需要系统弹层请求的权限, 直接处理结果
            onRequestPermissionsResult(REQUEST_CODE_PERMISSION, emptyArray(), intArrayOf())
        } else {
            val systemPermissionStrings = systemPermissions.map { it.permission }.toTypedArray()
            try {
                // 拉起系统权限弹层前展示权限用途说明
                showPermissionPrompt(systemPermissions)
                // 拉起系统权限请求弹层
                ActivityCompat.requestPermissions(this, systemPermissionStrings, REQUEST_CODE_PERMISSION)
                // Both are set only after requestPermissions returns; they feed the pause tracking
                // in onPause and the 400 ms timing test in the result step.
                requestingPermissions = true
                requestStartTime = SystemClock.uptimeMillis()
            } catch (e: Exception) {
                // 请求异常时按全部拒绝处理
                val results = systemPermissionStrings.map { -1 }.toIntArray()
                // -1 equals PERMISSION_DENIED, so each permission sent to the system is cached as
                // refused.
                onRequestPermissionsResult(REQUEST_CODE_PERMISSION, systemPermissionStrings, results)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a pause while the system request is pending counts, and the flag is never cleared
        // afterwards.
        if (requestingPermissions) {
            pausedDuringRequest = true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, internalPermissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, internalPermissions, grantResults)
        // Clearing the pending flag first stops later pauses, such as opening settings pages, from
        // setting pausedDuringRequest; the prompt is hidden and its delayed show cancelled.
        requestingPermissions = false
        setSystemPermissionPromptVisible(false)
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                // A missing grant entry defaults to -1, so a shorter grantResults array counts as
                // denied; duplicate names keep the last entry in toMap.
                val permissionResults = internalPermissions.mapIndexed { index, permission ->
                    permission to (grantResults.getOrElse(index) { -1 } == PackageManager.PERMISSION_GRANTED)
                }.toMap()
                // Example: a result 150 ms after requestStartTime gives dangerTime true, so
                // shouldShowRationale is true even after a pause; a result after 2 s with a pause
                // gives false; a result with no pause gives true at any time.
                val dangerTime = (SystemClock.uptimeMillis() - requestStartTime) < 400L
                shouldShowRationale = !pausedDuringRequest || dangerTime
                logger.info("#onRequestPermissionsResult token=$handleToken ${permissionResults.entries.joinToString(" ") { "${it.key}=${it.value}" }} shouldShowRationale=$shouldShowRationale")
                // Only details whose permission appears in this system result are written; an
                // empty result writes nothing.
                permissions.filter { it.permission in permissionResults }.forEach { permissionDetail ->
                    val granted = permissionResults[permissionDetail.permission] ?: false
                    // 更新系统结果到缓存中
                    ZZPrivacyUsageScene.insertOrUpdate(scene, permissionDetail, granted)
                }
                logger.info("#requestPermissionForScene")
                // 系统已授权但场景尚未授权的权限
                val sceneForbiddenPermissions = permissions
                    .filter {
                        // A detail needs both a live system grant and no cached grant for scene.id
                        // to be asked about again.
                        val systemGranted = PermissionChecker2.checkSystemPermission(this, it.permission)
                        val cacheGranted = PermissionChecker2.isCachedGranted(scene.id, it.permission)
                        systemGranted && !cacheGranted
                    }
                    .toTypedArray()
                if (sceneForbiddenPermissions.isEmpty()) {
                    // 没有需要场景授权的权限, 直接处理结果
                    onRequestPermissionForScene(emptyMap())
                } else {
                    // The count is the number of groups groupDetails returns, not the number of
                    // permissions.
                    val permissionCount = PermissionChecker2.groupDetails(sceneForbiddenPermissions).size
                    // 弹出场景权限确认弹层
                    MultiPermissionRequestDialog.newInstance(PermissionDialogConfig<PermissionRequestState>().apply {
                        title = "权限管理"
                        message = buildPermissionSummary(permissionCount)
                        items = arrayOf("拒绝", "同意")
                        // Not cancelable, so only one of the two buttons moves the flow on;
                        // accepting with null permissionStates passes an empty map, which caches
                        // nothing but still continues.
                        cancelable = false
                        payload = PermissionRequestState().apply {
                            details = sceneForbiddenPermissions.map { it.convertToDetail() }.toTypedArray()
                            selectable = false
                        }
                        // 拒绝时, 按全部拒绝处理
                        negativeAction = {
                            onRequestPermissionForScene(sceneForbiddenPermissions.map { it.permission }.associateWith { false })
                        }
                        // 同意时, 按弹层中各权限的选择结果处理
                        positiveAction = {
                            onRequestPermissionForScene(payload?.permissionStates ?: emptyMap())
                        }
                    }).showDialog(supportFragmentManager)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each stored action runs at most once per assignment, since it is cleared right after it
        // runs.
        resumeAction?.also {
            it.invoke()
            resumeAction = null
        }
        // Runs here only when onActivityResult has not already consumed and cleared it.
        activityResultAction?.also {
            it.invoke()
            activityResultAction = null
        }
    }

    private fun buildPermissionSummary(permissionCount: Int): String {
        // Example: 3 gives 本场景需申请如下3个权限：, while 1 or 0 leaves the count out.
        return "本场景需申请如下${if (permissionCount > 1) "${permissionCount}个" else ""}权限："
    }

    @SuppressLint("InflateParams")
    private fun showPermissionPrompt(permissionDetails: List<PermissionDetail>) {
        // Re-checks live state, so only permissions still denied now are listed; if all are
        // granted no layout is set and the page stays empty.
        val onlySystemPermissionDetails = permissionDetails.filter {
            !PermissionChecker2.checkSystemPermission(this, it.permission)
        }
        if (onlySystemPermissionDetails.isEmpty()) return
        // 显示权限说明层
        setContentView(R.layout.privacy_activity_result_handler)
        val promptContainer = findViewById<LinearLayout>(R.id.permission_prompt_container)
        promptContainer.removeAllViews()
        // 6 dp in pixels; at density 3.0 this is 18 px.
        val promptTopMarginPx = (resources.displayMetrics.density * 6).toInt()
        val promptDetails = PermissionChecker2.groupDetails(onlySystemPermissionDetails.toTypedArray())
        // 插入权限数量说明
        promptContainer.addView(AppCompatTextView(this).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(Color.parseColor("#FF111111"))
            text = buildPermissionSummary(promptDetails.size)
        })
        // 插入各组权限的说明
        promptDetails.forEach { details ->
            val promptView = LayoutInflater.from(this).inflate(R.layout.privacy_view_result_handler_permission_prompt, null)
            val permissionTitle = promptView.findViewById<TextView>(R.id.permission_prompt_title)
            // Each group is described by its first detail, falling back to the system label when
            // that name is empty; the description comes from the same detail.
            permissionTitle.text = details.first().name.ifEmpty {
                PermissionChecker2.getPermissionLabel(this, details.first().permission)
            }
            promptView.findViewById<TextView>(R.id.permission_prompt_description).text = details.first().description
            promptContainer.addView(promptView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = promptTopMarginPx
            })
        }
        // 先隐藏说明层, 延迟400ms后再显示
        systemPromptView = findViewById<View>(R.id.result_handler_container)?.apply {
            visibility = View.INVISIBLE
            postDelayed(showPermissionPromptRunnable, 400L)
        }
    }
    
    private fun onRequestPermissionForScene(status: Map<String, Boolean>) {
        /**
         * 缓存权限结果
         */
        fun cacheAllPermission() {
            // Only permissions present in status are written; an empty map leaves the cache
            // unchanged.
            permissions.filter { it.permission in status }.forEach { permissionDetail ->
                val granted = status[permissionDetail.permission] ?: false
                // 更新结果到缓存中
                ZZPrivacyUsageScene.insertOrUpdate(scene, permissionDetail, granted)
            }
        }

        // Caching comes first so the location and settings checks below run after the scene result
        // is stored.
        cacheAllPermission()
        /**
         * 按需引导开启定位服务, 之后回调请求结果并结束当前Activity.
         */
        val doNext = {
            // 标记请求完成, 回调请求结果并结束当前Activity
            val nextBlock = {
                val record = ResultHandler.current
                if (record != null && record.requestId == handleToken) {
                    // Stamped only when the current record carries this activity's token, so a
                    // record from another request is left alone.
                    record.finishTime = System.currentTimeMillis()
                }
                val callback = ResultHandler.callbackMap[handleToken]
                if (callback != null) {
                    // Callback errors are printed and swallowed so the callback is still removed
                    // and the activity still finishes.
                    try {
                        callback.invoke()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                ResultHandler.callbackMap.remove(handleToken)
                finish()
            }
            logger.info("#requestLocationServiceIfNeed")
            val locationDetails = permissions.filter {
                // Fine and coarse both count; all of them must pass the system and cache checks
                // before location services are looked at.
                it.permission == Manifest.permission.ACCESS_COARSE_LOCATION || it.permission == Manifest.permission.ACCESS_FINE_LOCATION
            }
            val needJumpLocationSettings = if (locationDetails.isNotEmpty()) {
                val allGranted = locationDetails.all {
                    val systemGranted = PermissionChecker2.checkSystemPermission(this, it.permission)
                    val cacheGranted = PermissionChecker2.isCachedGranted(scene.id, it.permission)
                    systemGranted && cacheGranted
                }
                // 如果位置权限都允许了, 但是定位服务没开启引导开启
                allGranted && !PermissionChecker2.isLocationEnabled(this)
            } else {
                false
            }
            // 位置权限已授权但定位服务未开启时, 提示开启定位服务
            if (needJumpLocationSettings) {
                MultiPermissionRequestDialog.newInstance(PermissionDialogConfig<PermissionRequestState>().apply {
                    title = "位置服务已关闭"
                    // On a lookup failure the previous, empty value is kept, so the message has no
                    // app name and the next dialog tries again.
                    message = "请开启位置服务，以允许" + (appLabel.ifEmpty {
                        appLabel = try {
                            packageManager.getPackageInfo(packageName, 0).applicationInfo.loadLabel(packageManager).toString()
                        } catch (e: Throwable) {
                            appLabel
                        }
                        appLabel
                    }) + "访问您的位置信息"
                    items = arrayOf("取消", "去开启")
                    cancelable = false
                    // 取消时直接结束
                    negativeAction = nextBlock
                    // 拉起定位服务设置页, 返回后结束当前activity
                    positiveAction = {
                        // 从定位服务设置页返回后继续
                        activityResultAction = nextBlock
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        try {
                            // activityResultAction is set before launching so the return runs
                            // nextBlock; if no settings page can start, it is cleared and
                            // nextBlock runs at once so the flow still ends.
                            startActivityForResult(intent, REQUEST_CODE_LOCATION_SERVICE)
                        } catch (e: Throwable) {
                            PermissionChecker2.logger.error("#launchLocationSettings error", e)
                            activityResultAction = null
                            nextBlock()
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else {
                // No location prompt needed, so the request completes at once.
                nextBlock()
            }
        }
        logger.info("#showRationaleDialogIfNeed")
        // 系统权限被拒绝或悬浮窗权限未授权时, 引导去设置页开启
        if (shouldShowRationale || (systemAlertPermission != null)) {
            // Any requested permission the system does not grant, overlay included, is collected;
            // when none are left, doNext runs even if shouldShowRationale was set.
            val forbiddenSystemPermissions = permissions.filter {
                !PermissionChecker2.checkSystemPermission(this, it.permission)
            }.toTypedArray()
            /**
             * 设置页返回后, 缓存已开启的权限并继续
             */
            val checkAndDoNext = {
                val rejectGrantedDetails = forbiddenSystemPermissions.filter {
                    // Runs after returning from settings: permissions the system now grants are
                    // cached as granted, while ones still denied keep their earlier cache state.
                    PermissionChecker2.checkSystemPermission(this, it.permission)
                }
                rejectGrantedDetails.forEach { permissionDetail ->
                    ZZPrivacyUsageScene.insertOrUpdate(scene, permissionDetail, true)
                }
                doNext()
            }
            if (forbiddenSystemPermissions.isNotEmpty()) {
                // Counted by groups, matching the summary used in the other dialogs.
                val permissionCount = PermissionChecker2.groupDetails(forbiddenSystemPermissions).size
                MultiPermissionRequestDialog.newInstance(PermissionDialogConfig<PermissionRequestState>().apply {
                    title = "温馨提示"
                    message = buildPermissionSummary(permissionCount)
                    items = arrayOf("暂不开启", "去设置")
                    cancelable = false
                    // Not selectable, so the list only informs; the buttons decide the flow.
                    payload = PermissionRequestState().apply {
                        details = forbiddenSystemPermissions.map { it.convertToDetail() }.toTypedArray()
                        selectable = false
                        title = "去\"设置-权限管理\"中开启相关权限？"
                    }
                    // 暂不开启时直接进入下一步
                    negativeAction = doNext
                    // 去设置时拉起系统设置页
                    positiveAction = {
                        // 从设置页返回后在onResume中检查授权结果
                        resumeAction = resume@{
                            // resumeAction is set before settings open, so the onResume on return
                            // runs it.
                            logger.info("#onShowRationaleDialogResult")
                            // On 8.0 and 8.1 the check is deferred 500 ms through OpWatchStopper,
                            // which also blocks the back key while overlayCheckRunnable is set,
                            // and an AppOps watch is added; returning skips the immediate
                            // checkAndDoNext.
                            if (systemAlertPermission != null && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
                                // Android 8.0/8.1 上延迟检查悬浮窗授权结果, 并监听悬浮窗权限的AppOps变化
                                overlayCheckRunnable = OpWatchStopper(this@ResultHandlerActivity, checkAndDoNext).also {
                                    lazyCheckOverlaysHandler.postDelayed(it, 500L)
                                }
                                try {
                                    logger.info("#startWatchingAppOps")
                                    // The safe cast yields null when the service is not an
                                    // AppOpsManager, and startWatchingMode is then skipped; a
                                    // failed watch is only logged, leaving the delayed check.
                                    appOpsManager = applicationContext.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
                                    appOpsManager?.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, onOpChangedListener)
                                } catch (e: Throwable) {
                                    logger.error("#startWatchingAppOps error", e)
                                }
                                return@resume
                            }
                            // 其余情况直接检查授权结果并继续
                            checkAndDoNext()
                        }
                        if (forbiddenSystemPermissions.size == 1 && forbiddenSystemPermissions[0].permission == Manifest.permission.SYSTEM_ALERT_WINDOW) {
                            // Overlay settings open only when the overlay permission is the sole
                            // denied one; any other mix goes to the app settings page.
                            PermissionChecker2.launchOverlaySettings(this@ResultHandlerActivity)
                        } else {
                            PermissionChecker2.launchAppSettings(this@ResultHandlerActivity)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else {
                // Nothing is denied at system level, so no settings prompt is needed.
                doNext()
            }
        } else {
            // No rationale needed and no overlay pending, so the flow moves straight to the
            // location step.
            doNext()
        }
    }

    fun setSystemPermissionPromptVisible(visible: Boolean) {
        // Does nothing until showPermissionPrompt has found the container; removing the callback
        // on every call means a hide cannot be undone by the pending 400 ms runnable.
        systemPromptView?.let {
            logger.info("#setSystemPermissionPromptVisible visible=$visible")
            it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            it.removeCallbacks(showPermissionPromptRunnable)
        }
    }
}
