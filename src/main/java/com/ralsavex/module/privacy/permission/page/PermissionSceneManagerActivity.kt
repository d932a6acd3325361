/*
 * Shows one permission's status header and a list of the usage scenes where that permission, or a
 * group of permissions, is used. onCreate reads the permissions from the launching intent and
 * closes the page if none arrive. It then fills the header from the first permission and hands the
 * known scenes, grouped by scene id, to PermissionSceneAdapter. onResume calls
 * updatePermissionStatus, which sets the header label and the adapter's settingsOpened flag from
 * whether any permission is granted. For the overlay permission on API 26 and 27, an app-ops
 * watcher is registered in onCreate and removed in onDestroy.
 */
package com.ralsavex.module.privacy.permission.page

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import privacy.permission.dialog.PermissionAction
import permission.ui.listeners.AppOpsChangeListener
import permission.ui.listeners.SceneCloseClickListener
import permission.ui.listeners.SettingsClickListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.PermissionDetail
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.common.PermissionEventBus
import kotlin.LazyThreadSafetyMode

/**
 * Holds a scene, the permission item it belongs to, and a flag; only the scene's id and name are
 * used for filtering and grouping in onCreate.
 */
typealias SceneWithPermissionItem = Triple<UsageScene, PermissionItem2, Boolean>

@NBSInstrumented
class PermissionSceneManagerActivity : FragmentActivity() {

    companion object {
        const val UNSET_VALUE = 0
    }

    var adapter: PermissionSceneAdapter? = null
    var permissions: List<PermissionDetail>? = null
    // True only when the first permission in the list is the overlay permission; later entries are
    // not checked.
    var isSystemAlertWindow = false
    /**
     * 悬浮窗状态监听
     */
    var appOpsManager: AppOpsManager? = null

    // Created on first use and then reused, so onDestroy passes stopWatchingMode the same instance
    // that startWatchingMode registered.
    val opChangedListener: AppOpsManager.OnOpChangedListener by lazy(LazyThreadSafetyMode.NONE) {
        AppOpsChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle method is wrapped in begin and end instrumentation calls; both return
        // paths out of onCreate reach activityCreateEndIns.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.argb(100, 0, 0, 0)
        }
        // The "permissions" array extra takes priority; elements that are not PermissionDetail are
        // dropped, so an array holding none of them gives an empty list and falls through to the
        // single "permission" extra.
        this.permissions = intent?.extras?.getParcelableArray("permissions")
                ?.filterIsInstance<PermissionDetail>()
        if ((this.permissions == null || this.permissions.isNullOrEmpty())) {
            intent?.extras?.getParcelable<PermissionDetail>("permission")?.let { detail ->
                this.permissions = listOf(detail)
            }
        }
        // If neither extra is usable there is nothing to show, so the page closes before any
        // layout is set.
        if (this.permissions.isNullOrEmpty()) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        this.isSystemAlertWindow =
            this.permissions!!.first().permission == "android.permission.SYSTEM_ALERT_WINDOW"
        setContentView(R.layout.privacy_activity_permission_scene_manager)
        findViewById<View>(R.id.title_bar_back).setOnClickListener(SceneCloseClickListener(this))
        findViewById<TextView>(R.id.title_bar_title).let {
            it.text = "场景权限"
        }
        // Name and description come from the first permission only, even when several are passed.
        findViewById<TextView>(R.id.permission_name).let {
            it.text = permissions!!.first().settingDesc
        }
        findViewById<TextView>(R.id.permission_description).let {
            it.text = permissions!!.first().description
        }

        findViewById<View>(R.id.permission_detail_container).setOnClickListener(SettingsClickListener(this))

        // Group the known scenes of all permissions by scene id
        val sceneData = mutableMapOf<String, MutableList<SceneWithPermissionItem>>()
        permissions!!.forEach { permission ->
            val permissionData = ZZPrivacyUsageScene.permissionWithSceneData[ permission.permission ]
                ?.values?.filter {
                    // Leaves out scenes that match UNKNOWN_SCENE by id or by name, or that have an
                    // empty id or name; a permission missing from the map adds nothing.
                    it.first.id != UsageScene.UNKNOWN_SCENE.id
                            && it.first.name != UsageScene.UNKNOWN_SCENE.name
                            && it.first.id.isNotEmpty()
                            && it.first.name.isNotEmpty()
                } ?: listOf()
            // Example: if two permissions both list scene id "chat", the "chat" list ends up with
            // two entries and becomes one group; groups keep the order in which their ids first
            // appear, since mutableMapOf keeps insertion order.
            permissionData.forEach { item -> sceneData.getOrPut(item.first.id) { mutableListOf() }.add(item) }
        }
        adapter = PermissionSceneAdapter(this, sceneData.values.toTypedArray())
        findViewById<RecyclerView>(R.id.permission_scene_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        if (isSystemAlertWindow
            && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            // Any Throwable from getting the service or registering is caught, so the page still
            // opens without the watcher.
            try {
                appOpsManager =
                    applicationContext.getSystemService(APP_OPS_SERVICE) as? AppOpsManager
                appOpsManager?.startWatchingMode(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, opChangedListener
                )
            } catch (e: Throwable) {
            }
        }

        PermissionEventBus.dispatch(
            PermissionAction.EmptyAction("scene_permission_page_launch")
        )
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The watcher is removed only when onCreate obtained an AppOpsManager; otherwise the lazy
        // listener is never created.
        if (appOpsManager != null) {
            appOpsManager?.stopWatchingMode(opChangedListener)
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // Runs on every return to the page, so coming back from system settings refreshes both the
        // header and the list.
        updatePermissionStatus()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePermissionStatus() {
        // True if any one permission passes the check, and false for a null list; with two
        // permissions where only the second is granted, the result is still true.
        var settingsOpened =
            permissions?.any { PermissionChecker2.checkSystemPermission(this, it.permission) }
                ?: false
        if (settingsOpened) {
            findViewById<TextView>(R.id.permission_status).let {
                it.text = "已开启"
                it.setTextColor(Color.parseColor("#FF999999"))
            }
            adapter?.settingsOpened = true
        } else {
            findViewById<TextView>(R.id.permission_status).let {
                it.text = "去设置"
                it.setTextColor(Color.parseColor("#FF4A90E2"))
            }
            adapter?.settingsOpened = false
        }
        // Rebinds every row so each one reads the new settingsOpened value.
        adapter?.notifyDataSetChanged()
    }

    // This override and the lifecycle overrides below only wrap the superclass call in
    // instrumentation hooks.
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
