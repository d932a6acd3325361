/*
 * Shows the system-permission screen. It styles the window, sets the title and close button, and
 * fills a list from `PermissionItemAdapter`. Tapping a row opens `PermissionSceneManagerActivity`,
 * passing the `permissionData` entries of that row's group as the `"permissions"` extra. It then
 * dispatches a click event carrying the group. A launch event is dispatched each time `onCreate`
 * runs. Each lifecycle override brackets its `super` call with instrumentation begin and end
 * calls.
 */
package com.ralsavex.module.privacy.permission.page

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import privacy.permission.dialog.PermissionAction
import permission.ui.listeners.ManagerCloseClickListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.common.PermissionEventBus

@NBSInstrumented
class PermissionManagerActivity : FragmentActivity() {

    companion object {
        const val defaultCode: Int = Activity.RESULT_CANCELED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)

        // 状态栏半透明，内容延伸到状态栏下方
        val window: Window? = this.window
        // Clearing the translucent flag and adding `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` lets
        // `statusBarColor` take effect. The layout flags let content draw under the status bar
        // with stable insets.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Alpha 100 of 255 gives black at about 39% opacity over the content beneath.
        window?.statusBarColor = Color.argb(100, 0, 0, 0)

        // This must come before the `findViewById` calls below, because those views exist only
        // after the layout is inflated.
        setContentView(R.layout.privacy_activity_permission_manager)

        // 关闭按钮
        findViewById<View>(R.id.title_bar_back).setOnClickListener(
            ManagerCloseClickListener(this)
        )

        // 标题
        findViewById<TextView>(R.id.title_bar_title).text = "系统权限"

        findViewById<RecyclerView>(R.id.permission_list).apply {
            layoutManager = LinearLayoutManager(this@PermissionManagerActivity)
            adapter = PermissionItemAdapter { position, permission ->

                // 跳转到所选权限的场景管理页
                val activity: Activity = this@PermissionManagerActivity
                // Reduces the clicked group to its permission keys.
                val permissions = permission.map { it.permission }.toTypedArray()
                val intent = Intent(this@PermissionManagerActivity, PermissionSceneManagerActivity::class.java)
                // Each key is looked up again in `permissionData.value`. A key missing from the
                // map puts `null` in that slot of the extra.
                intent.putExtra(
                    "permissions",
                    permissions.map { ZZPrivacyUsageScene.permissionData.value[it] }.toTypedArray()
                )
                activity.startActivity(intent)

                // Dispatched after `startActivity` returns, with the full group of details for the
                // tapped row.
                PermissionEventBus.dispatch(
                    PermissionAction.DetailsAction("system_permission_page_click_item", permission)
                )

            }
        }

        // Runs on every `onCreate`, so a recreated activity (for example after a configuration
        // change) reports another launch.
        PermissionEventBus.dispatch(
            PermissionAction.EmptyAction("system_permission_page_launch")
        )

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Records the touch first, then lets normal dispatch decide the return value.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Stop is recorded with a single call before `super`, with no matching end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
