/*
 * Base dialog fragment that keeps one DialogParams object and, after the framework's own cancel
 * and dismiss handling, passes each event to the matching listener in it when that listener is
 * set.
 */
package com.ralsavex.module.webview.container.widget

import android.content.DialogInterface

import androidx.annotation.RestrictTo
import androidx.fragment.app.DialogFragment

import app.webview.container.listeners.DialogParams

/**
 * 抽象基础
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class InternalBaseDialogFragment(private val mDialogParam: DialogParams<out Any?>) : DialogFragment() {
    /**
     * Both callbacks below read the parameters through this method, so an override changes which
     * listeners they call.
     */
    open fun getDialogParam(): DialogParams<out Any?> {
        return mDialogParam
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        getDialogParam().onCancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getDialogParam().onDismissListener?.onDismiss(dialog)
    }
}
