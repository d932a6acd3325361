/*
 * Hosts a media selection screen and owns the lifetime of shared selection state. onCreate
 * inflates the layout and registers a multiple-permission request whose result goes to
 * ShowSelectInitCallback with this activity. onStart then launches that request once, for storage
 * read and write. The adapters read their selection data from SelectionState, and finish resets
 * the SelectionState fields listed there, so the back key and other close paths share one cleanup.
 * The other lifecycle and input overrides only wrap the superclass call in instrumentation hooks.
 */
package com.ralsavex.module.selector.activity

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.bean.MediaSrcBean
import com.ralsavex.module.selector.bean.SelectBean

import app.selector.camera.ShowSelectInitCallback
import app.selector.media.SelectionState

@NBSInstrumented
class ShowSelectActivity : AppCompatActivity() {

    /**
     * START_INDEX is the base for pageIndex, so pageIndex starts at 1.
     */
    companion object {
        const val START_INDEX = 0
    }

    @JvmField
    var titleText: AppCompatTextView? = null
    @JvmField
    var closeImage: AppCompatImageView? = null
    @JvmField
    var mediaRecyclerView: RecyclerView? = null
    @JvmField
    var selectedRecyclerView: RecyclerView? = null
    @JvmField
    var confirmButton: AppCompatButton? = null

    /**
     * Created in onCreate and released in finish, so it is null before onCreate and after finish,
     * and each use is null-checked.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    @JvmField
    var selectBean: SelectBean? = null
    @JvmField
    var mediaSources: MutableList<MediaSrcBean>? = null
    /**
     * Set in onCreate and cleared by the first onStart, so the permission prompt is launched once
     * per activity instance and not on each return from the background.
     */
    var needRequestPermission = false
    /**
     * Grid column count; ShowSelectItemDecoration reads it to work out how many items fill the
     * last row.
     */
    @JvmField
    val spanCount = 3
    @JvmField
    var pageIndex = START_INDEX + 1

    /**
     * Clears the static SelectionState fields before finishing so that selection data, jobs and
     * adapter references held there do not outlive this screen. It then unregisters the permission
     * launcher and drops the local references.
     */
    override fun finish() {
        SelectionState.selectedPosition = null
        SelectionState.selectBean = null
        SelectionState.mediaSrcList = null
        SelectionState.jobMap = null
        SelectionState.selectResults = null
        SelectionState.selectAdapter = null
        SelectionState.showAdapter = null
        selectBean = null
        mediaSources = null
        permissionLauncher?.unregister()
        permissionLauncher = null
        super.finish()
    }

    /**
     * Routed through finish so the back key runs the same SelectionState cleanup.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selector_activity_show_select)
        // Registration has to happen here, before the activity reaches STARTED, as AndroidX
        // requires; the launch itself waits for onStart.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ShowSelectInitCallback(this))
        needRequestPermission = true
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        if (needRequestPermission) {
            needRequestPermission = false
            permissionLauncher?.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        NBSAppInstrumentation.activityStartEndIns()
    }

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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
