/*
 * Runs the main page: once storage and runtime permissions are in place, initData registers
 * LiveData observers on the activity-scoped state and the app-wide appData, then fires the user
 * base, business data, config and init-config requests whose callbacks fill those LiveData. Each
 * repository observer unwraps its response with dispatchResponse, copies the data into state and
 * appData, and passes error Params to redirectToLogin. The user-info result picks a header web
 * fragment by current role, and the business-data result restarts the order-code countdown. The
 * shared isFirstLoad flag makes onResume skip refreshData until initData has finished once.
 * DrawerEventHandler and IncrementCodeHandler let the layout trigger reloads.
 */
package com.welbelix.supermancall.features.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.kunminx.architecture.ui.page.DataBindingConfig
import app.log.AppLog
import app.update.UpdateChecker
import app.lego.client.LegoInitializer
import app.util3.AppUtils.dispatchResponse
import app.util3.AppUtils.getVersionName
import app.util3.AppUtils.isLocationEnabled
import app.util.common.ToastUtil
import app.main.core.hardware.camera.record.VideoRecordManager
import app.image.util.DialogHelper2
import com.welbelix.zlj_permission.helper.AppPermissionDelegate
import app.grade.binding.MainPermissionCallback
import app.viewmodel.LiveDataResultCallback
import app.common.model.Params
import app.util3.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R
import com.welbelix.supermancall.common.dialog.UnReadMessageDialog
import com.welbelix.supermancall.core.GlobalInfoViewModel
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.data.repository.DataRepository
import com.welbelix.supermancall.data.repository.IncrementCodeCallback
import com.welbelix.supermancall.data.repository.InitConfigDataCallback
import com.welbelix.supermancall.data.repository.UserBaseInfoCallback
import com.welbelix.supermancall.data.repository.UserConfigInfoCallback
import com.welbelix.supermancall.data.repository.UserDataInfoCallback
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import com.welbelix.supermancall.utils.LifeCycleCountdownTimer
import com.ralsavex.module.webview.prefetch.WebPrefetch
import com.ralsavex.module.webview.prerender.WebPrerender

@NBSInstrumented
class MainActivity : BaseActivity() {

    /**
     * Checked together by hasPermissions and requested in one call from onCreate when
     * hasPermissions returns false.
     */
    val requiredPermissions = arrayOf(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS)

    /**
     * Held so a new countdown can cancel the previous one before it starts; the timer is also
     * added as an observer of this activity's lifecycle.
     */
    var incrementCodeTimer: LifeCycleCountdownTimer? = null

    fun startIncrementCodeCountdown() {
        // expireTime is a string of seconds; a missing, unparsable or non-positive value leaves
        // any running timer and the current text untouched.
        val time = state.dialogEvent.value?.expireTime?.toLongOrNull() ?: 0L
        if (time > 0) {
            val countdownView: TextView? = findViewById(R.id.order_take_code)
            // The old timer is cancelled first so it does not keep writing to the same view
            // alongside the new one.
            incrementCodeTimer?.cancel()
            incrementCodeTimer = null
            // Counts down time*1000 ms with a tick every 30000 ms; the first lambda formats the
            // remaining milliseconds it receives, and the trailing lambda sets the expired text.
            val timer = LifeCycleCountdownTimer(time * 1000, 30000, {
                // Under one minute, a fixed one-minute text is shown instead of a breakdown.
                val text = if (it < 60000) {
                    "下单码1分钟后失效"
                } else {
                    val remainText = if (it == 0L) {
                        "0秒"
                    } else {
                        // Splits the remaining time into days, hours and minutes. For 90,061,000
                        // ms this gives day 1, dayRest 3,661,000, hour 1, hourRest 61,000 and
                        // minute 1, so the text reads 1天1时1分钟. Zero parts are left out, so
                        // 3,600,000 ms shows only 1时.
                        val day = it / 86400000
                        val dayRest = it - 86400000 * day
                        val hour = dayRest / 3600000
                        val hourRest = dayRest - 3600000 * hour
                        val minute = hourRest / 60000
                        val second = (hourRest - 60000 * minute) / 1000
                        val timeSb = StringBuilder()
                        if (day > 0) {
                            timeSb.append(day)
                            timeSb.append("天")
                        }
                        if (hour > 0) {
                            timeSb.append(hour)
                            timeSb.append("时")
                        }
                        if (minute > 0) {
                            timeSb.append(minute)
                            timeSb.append("分钟")
                        }
                        timeSb.toString()
                    }
                    "下单码" + remainText + "后失效"
                }
                countdownView?.setText(text)
            }) {
                countdownView?.setText("下单码已过期")
            }
            incrementCodeTimer = timer
            lifecycle.addObserver(timer)
            timer.start()
        }
    }

    /**
     * Fires the user-center info request. The result reaches state.repository.userBaseInfo through
     * UserBaseInfoCallback and is handled by the observer that initData registers.
     */
    fun loadUserBaseInfo() {
        val request = state.repository
        val dataRepository = DataRepository.instance
        val liveData = request.userBaseInfo
        val callback = LiveDataResultCallback(liveData)
        val params = HashMap<String, String>()
        // The trace call is wrapped so that any failure in the tracing client cannot stop the
        // request below.
        try {
            params["data"] = ""
            params["description"] = "网络请求: 获取工程师基础信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "net_getUserBaseInfo", null, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val builder = AppUtils.createGetRequest()
        builder.putUrlName("jqma")
        builder.url = "/zzopen/recycle_superman/getUserCenterUserInfo"
        builder.build().execute(UserBaseInfoCallback(dataRepository, callback))
    }

    /**
     * Follows the same pattern as loadUserBaseInfo but writes to roleListState. That observer
     * fills stationState, which the role-3 header reads for its URL.
     */
    fun loadUserConfigInfo() {
        val request = state.repository
        val dataRepository = DataRepository.instance
        val liveData = request.roleListState
        val callback = LiveDataResultCallback(liveData)
        val params = HashMap<String, String>()
        try {
            params["data"] = ""
            params["description"] = "网络请求: 获取工程师配置信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "net_getUserConfigInfo", null, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val builder = AppUtils.createGetRequest()
        builder.putUrlName("jqma")
        builder.url = "/zzopen/recycle_superman/getUserCenterConfigUrl"
        builder.build().execute(UserConfigInfoCallback(dataRepository, callback))
    }

    /**
     * 刷新工程师业务数据
     */
    fun loadUserDataInfo() {
        // Turns on the spinner; the roleState observer turns it off when the response arrives,
        // whether it succeeded or failed.
        state.loading.postValue(true)
        val request = state.repository
        val dataRepository = DataRepository.instance
        val liveData = request.roleState
        val callback = LiveDataResultCallback(liveData)
        val params = HashMap<String, String>()
        try {
            params["data"] = ""
            params["description"] = "网络请求: 获取工程师业务数据"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "net_getUserDataInfo", null, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val builder = AppUtils.createGetRequest()
        builder.putUrlName("jqma")
        builder.url = "/zzopen/recycle_superman/getUserCenterInfoData"
        builder.build().execute(UserDataInfoCallback(dataRepository, callback))
    }

    /**
     * Set true by a successful user-info result or by the first redirect; after that,
     * redirectToLogin does nothing.
     */
    var userInfoLoaded = false
    fun redirectToLogin(it: Params) {
        // Only Params named -8 or -2 lead to logout. The lock and the flag make the logout and the
        // login page launch happen at most once per activity instance.
        synchronized(this) {
            if (it.name != "-8" && it.name != "-2") return
            if (userInfoLoaded) return
            UserManager.logout()
            userInfoLoaded = true
            val intent = Intent(this, BaseWebViewActivity::class.java)
            intent.putExtra("browserURL", "https://m.company.example/app/qtapp/login?needHideHead=3")
            this.startActivity(intent)
        }
    }

    /**
     * Reads initConfig, with the move distance defaulting to 50 when absent. Only when delay is
     * false does it write that value and each known setting to storage; refreshData passes true,
     * which returns before any write.
     */
    fun applyInitConfig(delay: Boolean) {
        val initConfigList = state.initConfig.value?.initSetupList
        val engineerMoveDistanceConfig = state.initConfig.value?.engineerMoveDistanceConfig ?: 50
        if (delay) return
        ToastUtil.storage().putInt("key_setting_refresh_distance", engineerMoveDistanceConfig)
        // attrId values 1 to 5 map to fixed storage keys, and a null selValId stores 1. Any other
        // attrId is ignored.
        initConfigList?.forEach { item ->
            when (item.attrId) {
                1 -> {
                    ToastUtil.storage().putInt("sound_open", item.selValId ?: 1)
                }
                2 -> {
                    ToastUtil.storage().putInt("switch_scroll_open", item.selValId ?: 1)
                }
                3 -> {
                    ToastUtil.storage().putInt("key_setting_nav_type", item.selValId ?: 1)
                }
                4 -> {
                    ToastUtil.storage().putInt("key_setting_traffic_type", item.selValId ?: 1)
                }
                5 -> {
                    ToastUtil.storage().putInt("key_setting_home_show_type", item.selValId ?: 1)
                }
            }
        }
    }

    /**
     * Any exception from the permission helper counts as not granted, which sends onCreate down
     * the request path.
     */
    fun hasPermissions(): Boolean {
        return try {
            AppPermissionDelegate.createAppPermissionDelegate(this).isPermissionGranted(*requiredPermissions)
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    @SuppressLint("AutoDispose")
    fun initData(permissionAskedBefore: Boolean) {
        //在Android中的Android11新特性中适配存储空间做一些权限的修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later without all-files access, this opens the settings page and
            // returns. onActivityResult with code 888 then calls initData again with
            // permissionAskedBefore true.
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, 888)
                return
            }
            AppLog.log("Android11 获取权限成功")
        }

        val token = UserManager.loginState.value.userInfo?.token
        //初始化
        val versionName = getVersionName(this)
        val border = "zljRetrieveToken=" + token + ";t=" + 999 + ";app_version=" + versionName
        // This only warns; setup continues even with location services off.
        if (!isLocationEnabled(this)) {
            DialogHelper2.showConfirmDialog(this, null, "请务必打开GPS服务，否则部分功能将无法正常使用")
        }
        // Observers are registered before the requests below are fired, so each response already
        // has a listener.
        state.loading.observe(this, {
            if (it) showLoadingProgress() else hideLoadingProgress()
        })
        state.message.value = getVersionName(this)
        state.repository.userBaseInfo.observe(this, {
            dispatchResponse(it, {
                // A role id saved under key_role_id overrides the server's currentRoleId; -1 means
                // none is saved.
                var currentRoleId = ToastUtil.storage().getInt("key_role_id", -1)
                if (currentRoleId != -1 && it != null) {
                    it.currentRoleId = currentRoleId
                }
                state.userInfo.value = it
                appData.userInfo.value = it
                // Roles 2 and 5 set refreshing. enabled becomes true when any role has roleId "3",
                // and a null roles list leaves enabled unchanged.
                currentRoleId = it?.currentRoleId ?: 2
                state.refreshing.value = (currentRoleId == 2 || currentRoleId == 5)
                it?.roles?.let { roles ->
                    state.enabled.value = roles.any { it.roleId == "3" }
                }
                ToastUtil.logger().d("zjr", "已经获取到工程师ID：" + (it?.adminId ?: ""))
                // Marks success so that later error responses no longer redirect to login.
                userInfoLoaded = true
                synchronized(this) {
                    val transaction = supportFragmentManager.beginTransaction()
                    // Chooses the header page by role, defaulting to 4 when there is no role id.
                    // Roles 2 and 5 load operateOverviewUrl, and an empty URL adds nothing without
                    // a message. Role 4 loads orderListUrl. Role 3 loads masterMainUrl from
                    // stationState, which stays null until the config-info response has arrived.
                    // Any other id shows an error toast and commits an empty transaction.
                    val roleId = state.userInfo.value?.currentRoleId ?: 4
                    when (roleId) {
                        2, 5 -> {
                            val optUrl = state.userInfo.value?.operateOverviewUrl
                            if (!optUrl.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString("browserURL", optUrl)
                                val webFragment = StationHeaderWebFrag()
                                webFragment.arguments = bundle
                                transaction.replace(R.id.order_head_container, webFragment)
                            }
                        }
                        4 -> {
                            val orderListUrl = state.userInfo.value?.orderListUrl
                            if (orderListUrl.isNullOrEmpty()) {
                                this.showShortToast("工程师首页链接为空")
                            } else {
                                val bundle = Bundle()
                                bundle.putString("browserURL", orderListUrl)
                                val webFragment = HomeOrderWebFrag()
                                webFragment.arguments = bundle
                                transaction.replace(R.id.order_head_container, webFragment)
                            }
                        }
                        3 -> {
                            val masterMainUrl = state.stationState.value?.masterMainUrl
                            if (masterMainUrl.isNullOrEmpty()) {
                                this.showShortToast("站长首页链接为空")
                            } else {
                                val bundle = Bundle()
                                bundle.putString("browserURL", masterMainUrl)
                                val webFragment = StationHeaderWebFrag()
                                webFragment.arguments = bundle
                                transaction.replace(R.id.order_head_container, webFragment)
                            }
                        }
                        else -> {
                            this.showLongToast("角色ID:$roleId 非法，请联系管理员")
                        }
                    }
                    transaction.commit()
                }
                state.userInfo.value?.let {
                    val currentRoleId = it.currentRoleId
                    // Switching is offered when at least one role differs from the current one.
                    // For example, roles 2 and 4 with current role 4 enable it, while a list
                    // holding only role 4, or a null list, does not.
                    val enableSwitch = it.roles?.filter { it.roleId != currentRoleId.toString() }?.let {
                        it.size >= 1
                    } ?: false
                    if (enableSwitch) {
                        state.toastMessage.value = "切换账号"
                    } else {
                        state.toastMessage.value = null
                    }
                    // visible is false only for role 4.
                    state.visible.postValue(currentRoleId != 4)
                }
            }, {
                redirectToLogin(it)
            })
        })
        state.repository.roleState.observe(this, {
            // Ends the spinner started by loadUserDataInfo before success or failure is known.
            state.loading.value = false
            dispatchResponse(it, {
                state.uiState.value = it
                appData.config.value = it
                state.dialogEvent.value = it?.incrementCode
                // The unread count is set only when enabled is true and the current role is 4,
                // defaulting to 0.
                if (state.enabled.value == true && state.userInfo.value?.currentRoleId == 4) state.unreadCount.value = it?.waitAssignOrderCount ?: 0
                // The new incrementCode carries the expireTime that startIncrementCodeCountdown
                // reads, so every business-data result restarts the countdown.
                startIncrementCodeCountdown()
            }, {
                redirectToLogin(it)
            })
        })
        state.repository.roleListState.observe(this, {
            dispatchResponse(it, {
                state.stationState.value = it
                appData.locationInfo.value = it
            }, {
                redirectToLogin(it)
            })
        })
        state.repository.switchRoleResult.observe(this, {
            state.loading.value = false
            dispatchResponse(it, {
                // Role 4 opens HomeActivity and closes this page. Any other role reloads all three
                // user requests so the header and data follow the new role.
                val roleId = it?.roleId ?: 4
                UserManager.updateRoleId(roleId)
                if (roleId == 4) {
                    this@MainActivity.startActivity(Intent(this@MainActivity, HomeActivity::class.java))
                    finish()
                } else {
                    showShortToast("角色切换成功")
                    loadUserBaseInfo()
                    loadUserDataInfo()
                    loadUserConfigInfo()
                }
            }, {
                redirectToLogin(it)
            })
        })
        state.repository.appState.observe(this, {
            state.loading.value = false
            dispatchResponse(it, {
                // This carries the result of IncrementCodeHandler.requestIncrementCode; it
                // replaces dialogEvent and restarts the countdown.
                state.dialogEvent.value = it
                startIncrementCodeCountdown()
            }, {
                redirectToLogin(it)
            })
        })
        state.repository.initConfigData.observe(this, {
            dispatchResponse(it, {
                // A null payload leaves initConfig and storage unchanged.
                it?.let {
                    state.initConfig.value = it
                    applyInitConfig(false)
                }
            }, {
                redirectToLogin(it)
            })
        })

        appData.loggedIn.observe(this, {
            if (it) {
                // Resetting the flag to false consumes the signal, so one true triggers one
                // reload.
                appData.loggedIn.value = false
                loadUserDataInfo()
            }
        })

        appData.notices.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            it.forEach {
                try {
                    // A notice is skipped while the previous dialog is still showing. Otherwise
                    // any old dialog is dismissed and a new one shows this notice.
                    val dialog = unReadDialog?.dialog
                    if (unReadDialog != null && dialog != null && dialog.isShowing) {
                        AppLog.log("message:正在显示消息弹出")
                        return@forEach
                    }
                    AppLog.log("message:重新显示消息弹出")
                    unReadDialog?.dismissAllowingStateLoss()
                    unReadDialog = null
                    val bundle = Bundle()
                    bundle.putParcelable("notice", it)
                    unReadDialog = UnReadMessageDialog()
                    unReadDialog?.arguments = bundle
                    unReadDialog?.show(supportFragmentManager, "unread_msg_dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Clearing the list stops handled notices from showing again; the null value then hits
            // the early return above.
            appData.notices.postValue(null)
        }

        state.repository.updateInfo.observe(this) {
            dispatchResponse(it, {
                // An empty download link means no update is available. Otherwise the link is
                // opened with ACTION_VIEW, and a failure to start it is only printed.
                if (it?.downLoadLink.isNullOrEmpty()) {
                    showShortToast("当前为最新版本")
                } else {
                    try {
                        val uri = Uri.parse(it?.downLoadLink)
                        this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, {
                redirectToLogin(it)
            })
        }

        //主页面数据
        loadUserBaseInfo()
        loadUserDataInfo()
        loadUserConfigInfo()
        // The init-config request follows the same pattern as the load methods; it feeds
        // initConfigData and through it applyInitConfig(false).
        val request = state.repository
        val dataRepository = DataRepository.instance
        val liveData = request.initConfigData
        val callback = LiveDataResultCallback(liveData)
        val params = HashMap<String, String>()
        try {
            params["data"] = ""
            params["description"] = "网络请求: 获取初始化数据-socket链接的Ip和端口"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "net_getInitConfigData", null, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val builder = AppUtils.createGetRequest()
        builder.putUrlName("jqma")
        builder.url = "/zzopen/recycle_superman/getInitConfigData"
        builder.build().execute(InitConfigDataCallback(dataRepository, callback))

        WebPrefetch.init(this.application)
        WebPrerender.init(this.application)
        UpdateChecker.checkUpdate(UpdateChecker.DEFAULT, this, 2)

        // The shared recorder is created only when none exists, then its preview is started with
        // this activity.
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        VideoRecordManager.instance?.startPreview(this, null, 250, 0, 0, 200, 0)

        // refreshData runs here only on the first initData call that came through
        // onActivityResult. Clearing the shared flag afterwards lets onResume refresh from then
        // on.
        if (isFirstLoad && permissionAskedBefore) {
            refreshData()
        }
        isFirstLoad = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val permissionAskedBefore = true
        // Only request code 888 from initData is handled. A denied grant shows a non-cancelable
        // dialog whose button calls initData again, which reopens settings if access is still
        // missing.
        if (requestCode == 888) {
            //完成回调处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    AppLog.log("Android11 存储权限获取成功")
                    initData(permissionAskedBefore)
                } else {
                    DialogHelper2.showConfirmDialog(this, "温馨提示", "存储权限获取失败，无法正常打开上门超人，请重新进行授权", null, "去授权", {
                        initData(permissionAskedBefore)
                    }, cancelable = false)
                }
            }
        }
    }

    @SuppressLint("AutoDispose", "CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        AppLog.log("onCreate调用了")
        super.onCreate(savedInstanceState)
        // With every permission already granted, setup starts at once. Otherwise
        // MainPermissionCallback receives the result of the request.
        if (hasPermissions()) {
            initData(false)
        } else {
            AppPermissionDelegate.createAppPermissionDelegate(this).requestPermissionOnce(MainPermissionCallback(this), *requiredPermissions)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to this running page only refreshes the business data.
        loadUserDataInfo()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        AppLog.log("onRestoreInstanceState调用了")
        super.onRestoreInstanceState(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        AppLog.log("onSaveInstanceState调用了")
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Refreshing is skipped until initData has cleared isFirstLoad, so the first resume after
        // onCreate does not repeat the initial requests.
        if (isFirstLoad) {
            NBSAppInstrumentation.activityResumeEndIns()
            return
        }
        refreshData()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    fun refreshData() {
        // With delay true, applyInitConfig writes nothing; connected is reset to false.
        applyInitConfig(true)
        state.connected.postValue(false)

        //用户信息为空时重新请求主页面数据
        if (state.userInfo.value == null) {
            loadUserBaseInfo()
            loadUserDataInfo()
            loadUserConfigInfo()
        }
    }

    companion object {
        /**
         * This lives in the companion object, so every MainActivity instance in the process shares
         * it, and it stays false after the first initData.
         */
        var isFirstLoad = true
    }

    override fun initViewModel() {
        // state is scoped to this activity and appData to the whole app. Both are lateinit, so any
        // read before this runs throws.
        state = getActivityScopeViewModel(NewMainActivityViewModel::class.java)
        appData = getApplicationScopeViewModel(GlobalInfoViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.activity_new_main_new, BR.vm, state)
        // Exposes the click handler and the drawer listener to the layout as binding variables.
        config.addBindingParam(BR.mainClick, IncrementCodeHandler())
        config.addBindingParam(BR.drawerEvent, DrawerEventHandler())
        return config
    }

    /**
     * Bound as mainClick; its request result returns through the appState observer in initData.
     */
    inner class IncrementCodeHandler {
        /** The page, for the main binding's click handlers. */
        val host: MainActivity get() = this@MainActivity

        fun requestIncrementCode() {
            // The appState observer clears this spinner.
            state.loading.value = true
            val request = state.repository
            val dataRepository = DataRepository.instance
            val liveData = request.appState
            val callback = LiveDataResultCallback(liveData)
            val params = HashMap<String, String>()
            try {
                params["data"] = ""
                params["description"] = "网络请求: 获取增量下单码"
                LegoInitializer.legoClient?.trace("LegacyLegoTrace", "net_getIncrementCode", null, params)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val builder = AppUtils.createGetRequest()
            builder.putUrlName("jqma")
            builder.url = "/zzopen/recycle_superman/setAdminCurrentCode"
            builder.build().execute(IncrementCodeCallback(dataRepository, callback))
        }
    }

    lateinit var state: NewMainActivityViewModel
    lateinit var appData: GlobalInfoViewModel
    /**
     * Kept so the notices observer can tell whether a message dialog is already showing and
     * dismiss it before showing another.
     */
    var unReadDialog: UnReadMessageDialog? = null

    inner class DrawerEventHandler: DrawerLayout.SimpleDrawerListener() {
        /**
         * Closing the drawer clears connected, while opening it reloads the business data.
         */
        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
            state.connected.value = false
        }

        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            loadUserDataInfo()
        }
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // A back press sends the user to the launcher home screen instead of closing this
            // page; returning true consumes the key.
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                val home = Intent()
                home.action = Intent.ACTION_MAIN
                home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                home.addCategory(Intent.CATEGORY_HOME)
                try {
                    startActivity(home)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

}
