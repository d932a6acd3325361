/*
 * Hosts a scan screen that inflates its layout, looks up the scan view, the capture button and the
 * back icon, and registers a request for several permissions whose result goes to
 * PermissionResultCallback. The first onResume after each creation launches that request once, for
 * camera and storage access. The lifecycle and input overrides wrap the framework calls in
 * instrumentation begin and end hooks. finishWithResult collects an image path and a recognized
 * text, which can arrive in either order, and returns both to the calling activity in one Intent.
 */
package com.ralsavex.module.selector.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import app.selector.camera.PermissionResultCallback
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.widget.CusScanView2

@NBSInstrumented
class ScanActivity : AppCompatActivity() {
    @JvmField var scanView: CusScanView2? = null
    var pictureButton: AppCompatButton? = null
    @JvmField var backIcon: AppCompatImageView? = null
    /**
     * Cleared here on creation, and by ScanActivityCallback on the main thread after each save
     * attempt.
     */
    @JvmField var takingPicture = false
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Set to true in onCreate, so only the first onResume after a creation launches the permission
     * request.
     */
    var needsPermissionRequest = false

    /**
     * resultText and resultPath hold the two halves of the result until finishWithResult sees
     * both.
     */
    var resultText: String? = null
    /**
     * This is the directory the callback saves images into. It is joined to the file name with no
     * separator added, so it should end with one.
     */
    @JvmField var savePath: String? = null
    var resultPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(com.ralsavex.module.selector.R.layout.selector_activity_scan)
        // These resets run before any view lookup, so a recreated activity starts without a stale
        // result or flag.
        needsPermissionRequest = false
        resultText = null
        savePath = null
        resultPath = null
        takingPicture = false
        scanView = findViewById(com.ralsavex.module.selector.R.id.zxing_camera)
        pictureButton = findViewById(com.ralsavex.module.selector.R.id.btn_picture)
        backIcon = findViewById(com.ralsavex.module.selector.R.id.iv_back)

        needsPermissionRequest = true

        // The framework requires registration before the activity reaches STARTED, and onCreate
        // meets that.
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionResultCallback(this),
            )
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // The flag is cleared before launching. Later resumes, such as the return from the
        // permission dialog, therefore do not ask again.
        if (needsPermissionRequest) {
            needsPermissionRequest = false
            permissionLauncher?.launch(
                arrayOf(
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            )
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * This records the gesture, then returns the framework's own dispatch result unchanged.
     */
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

    // type 1 为图片路径，2 为识别内容，两者都有时返回结果并关闭页面
    fun finishWithResult(type: Int, text: String?) {
        // A type other than 1 or 2 stores nothing but still re-checks the pair. A null text clears
        // the stored half.
        if (type == 1) resultPath = text else if (type == 2) resultText = text
        val rPath = resultPath
        val rText = resultText
        // Empty strings count as missing. For example, path "/a/pic_1.jpg" with text "" leaves the
        // activity open.
        if (rPath?.isNotEmpty() == true && rText?.isNotEmpty() == true) {
            val intent = Intent()
            intent.putExtra("resultPath", rPath)
            intent.putExtra("resultText", rText)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
