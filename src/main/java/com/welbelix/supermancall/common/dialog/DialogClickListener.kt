/*
 * Routes dialog button clicks to a BaseCenterDialog: cancel always dismisses it, while confirm
 * goes through the overridable onClickConfirm hook.
 */
package com.welbelix.supermancall.common.dialog

import androidx.databinding.ViewDataBinding
import ui.dialog.DialogClickListener as DialogListener

class DialogClickListener(private val dialog: BaseCenterDialog<out ViewDataBinding>) : DialogListener {

    override fun clickCancel() {
        dialog.dismissAllowingStateLoss()
    }

    override fun clickConfirm() {
        dialog.onClickConfirm()
    }
}
