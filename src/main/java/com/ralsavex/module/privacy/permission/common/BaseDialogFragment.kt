/*
 * Base for dialog fragments driven by a PermissionDialogConfig held in dialogParam. show applies
 * the config's cancelable flag and supplies a tag when none is given. onStart stretches the window
 * full screen over a translucent black background. onDismiss forwards every close, including one
 * that began as a cancel, to the config's dismiss listener.
 */
package com.ralsavex.module.privacy.permission.common

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import privacy.permission.dialog.PermissionDialogConfig

/**
 * Fragment
 */
abstract class BaseDialogFragment<T> : DialogFragment() {

    /**
     * A default config; subclasses such as MultiPermissionRequestDialog.newInstance replace it,
     * and that must happen before show reads cancelable.
     */
    var dialogParam = PermissionDialogConfig<T>()

    fun showDialog(manager: FragmentManager) {
        show(manager, null)
    }

    /**
     * A cancel goes on to dismiss the dialog, and onDismiss tells the listener once for the close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogParam.onDismissListener?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // translucent black background, full-screen window
            setBackgroundDrawable(ColorDrawable(0x40 shl 24))
            setLayout((WindowManager.LayoutParams.MATCH_PARENT), WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        isCancelable = dialogParam.cancelable
        // A null tag becomes the literal "javaClass_" plus elapsed milliseconds, for example
        // "javaClass_123456".
        val dialogTag = tag ?: run { "javaClass_" + SystemClock.elapsedRealtime() }
        super.show(manager, dialogTag)
    }

    override fun getTheme(): Int {
        return android.R.style.Theme_Dialog
    }
}
