/*
 * A single-method close listener, implemented by closeClickProxy, which forwards to onClickClose.
 */
package com.ralsavex.module.pelvavan.common.view

interface DialogCloseClickProxy : ui.dialog.CloseListener {

    override fun clickClose()
}
