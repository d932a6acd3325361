/*
 * Connects a CloseListener close click to its BaseCenterDialog and dismisses the dialog even after
 * its state was saved.
 */
package com.welbelix.supermancall.common.dialog

import androidx.databinding.ViewDataBinding
import ui.dialog.CloseListener

class CloseClickListener(private val dialog: BaseCenterDialog<out ViewDataBinding>) : CloseListener {

    override fun clickClose(){
        dialog.dismissAllowingStateLoss()
    }
}
