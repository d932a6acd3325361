/*
 * A click listener that BaseDialogFragment's dialogClickProxy implements to pass clicks to its
 * hooks.
 */
package com.ralsavex.module.pelvavan.common.view

interface DialogClickProxy : ui.dialog.DialogClickListener {

    override fun clickConfirm()

    override fun clickCancel()
}
