/*
 * Hosts a warning dialog in a bare activity. onCreate unpacks a DialogData from a nested bundle in
 * the launching intent, builds a non-cancelable AlertDialog from its title and message, and picks
 * the positive button by type. It keeps the shown dialog in alertDialog so onDestroy can dismiss
 * it. The other overrides only wrap the superclass calls in instrumentation hooks.
 */
package com.ralsavex.module.warningdialog

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.app.AlertDialog

import app.warning.dialog.DialogDismissListener
import app.warning.dialog.WarningDialogClickListener

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.DialogButtonListener

@NBSInstrumented
class DialogContainerActivity  : Activity() {

    /**
     * Public field for Java callers; stays null until onCreate shows the dialog.
     */
    @JvmField
    var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)

        // The bundle and parcelable keys must match the ones the launcher used. A missing bundle
        // or DialogData throws NullPointerException and fails the launch.
        val dialogData = intent?.getBundleExtra("com.ralsavex.module.warningdialog.DialogContainerActivity.data")
            ?.getParcelable<DialogData>("com.ralsavex.module.warningdialog.DialogContainerActivity.data.dialogData") ?: throw NullPointerException()

        val builder = AlertDialog.Builder(this)
            .apply {
                setTitle(dialogData.title)
                setMessage(dialogData.msg)
                // With cancelling off, back presses and outside touches leave the dialog up.
                setCancelable(false)
                setOnDismissListener(DialogDismissListener(this@DialogContainerActivity))
            }

        // Types 1 and 3 both use DialogButtonListener, told apart by its first argument: 0 with
        // the data, 1 with this activity. Any other type adds no button.
        when (dialogData.type) {
            1 -> {
                builder.setPositiveButton("抛出异常", DialogButtonListener(0, dialogData))
            }
            2 -> {
                builder.setPositiveButton("打印堆栈", WarningDialogClickListener(this, dialogData))
            }
            3 -> {
                builder.setPositiveButton("我知道了", DialogButtonListener(1, this))
            }
        }

        alertDialog = builder.show()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog so its window is not left attached to a destroyed activity.
        alertDialog?.dismiss()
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
