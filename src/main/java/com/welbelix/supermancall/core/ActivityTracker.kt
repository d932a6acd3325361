package com.welbelix.supermancall.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import app.main.core.hardware.camera.record.VideoRecordManager
import app.image.util.ActivityStack
import java.lang.ref.WeakReference

/**
 * 活动栈维护 & 当前页面记录
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Every created activity is added to the stack; opening a web view page also deletes earlier
     * recorded files.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.activities.add(activity)
        if (activity is BaseWebViewActivity) {
            // 实例为空时先创建
            if (VideoRecordManager.instance == null) {
                VideoRecordManager.instance = VideoRecordManager()
            }
            VideoRecordManager.instance?.deleteFiles()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // 尝试移除
        val iterator = ActivityStack.activities.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Only a finishing activity is removed, and the loop stops at the first match; an
            // activity destroyed without finishing stays in the stack.
            if (next == activity && next.isFinishing) {
                iterator.remove()
                break
            }
        }
        if (activity is BaseWebViewActivity) {
            if (VideoRecordManager.instance == null) {
                VideoRecordManager.instance = VideoRecordManager()
            }
            // Files are deleted and the flag cleared only while the page is marked active, so a
            // second destroy does no cleanup.
            if (VideoRecordManager.instance?.isPageActive!!) {
                if (VideoRecordManager.instance == null) {
                    VideoRecordManager.instance = VideoRecordManager()
                }
                VideoRecordManager.instance?.deleteFiles()
                if (VideoRecordManager.instance == null) {
                    VideoRecordManager.instance = VideoRecordManager()
                }
                VideoRecordManager.instance?.isPageActive = false
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the most recently resumed activity is held, weakly, so it does not keep the
        // activity alive.
        App.currentAct = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Leaving a web view page while it is marked active stops the screen recording.
        if (activity is BaseWebViewActivity) {
            if (VideoRecordManager.instance == null) {
                VideoRecordManager.instance = VideoRecordManager()
            }
            if (VideoRecordManager.instance?.isPageActive!!) {
                if (VideoRecordManager.instance == null) {
                    VideoRecordManager.instance = VideoRecordManager()
                }
                VideoRecordManager.instance?.stopRecording() // 手动停止录屏
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
}
