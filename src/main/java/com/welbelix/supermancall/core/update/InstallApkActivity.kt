/*
 * Activity with no UI that reads an APK path from the intent extra apk_path, checks that it is
 * present and names an existing file, and passes that file to AppUpdateManager.installApk. Each
 * step is traced through complete_info, including a missing path, a missing file and a caught
 * exception. The activity then finishes itself whatever the outcome. The lifecycle, touch and key
 * overrides only wrap their super calls with instrumentation hooks.
 */
package com.welbelix.supermancall.core.update

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import app.lego.client.LegoInitializer
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.lego.logic.core.LegoClient
import java.io.File

/**
 * @fileName: InstallApkActivity.kt
 * @description: 空白Activity，用于接收APK路径并触发安装流程
 */
@NBSInstrumented
class InstallApkActivity : AppCompatActivity() {
    /**
     * The instrumentation call runs before the super call; in the other lifecycle methods a
     * matching end call runs after it.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        try {
            // A missing extra is traced as the text null, because the event map holds only
            // non-null strings.
            val apkPath = intent.getStringExtra("apk_path")
            complete_info("receive_apk_path", mapOf("apk_path" to (apkPath ?: "null")))
            if (apkPath.isNullOrEmpty()) {
                complete_info("apk_path_empty", null)
                finish()
                return
            }
            val apkFile = File(apkPath)
            if (!apkFile.exists()) {
                complete_info("apk_file_not_exist", mapOf("apk_path" to apkPath))
                finish()
                return
            }
            // Size and last-modified time are traced as strings before installation begins.
            complete_info("install_start", mapOf("apk_path" to apkPath, "apk_size" to apkFile.length().toString(), "apk_last_modified" to apkFile.lastModified().toString()))
            AppUpdateManager.installApk(this, apkFile)
        } catch (e: Exception) {
            val errorMessage = e.message ?: "unknown error"
            complete_info("install_error", mapOf("error" to errorMessage))
            e.printStackTrace()
        } finally {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
        }
    }

    /**
     * Events go to the Lego client under the tag InstallApkActivity; when no client has been
     * initialized, the event is dropped without any error.
     */
    fun complete_info(eventType: String, eventData: Map<String, String>?) {
        val loggerClient: LegoClient? = LegoInitializer.instance.client
        if (loggerClient != null) {
            loggerClient.trace("InstallApkActivity", eventType, null, eventData)
        }
    }
}
