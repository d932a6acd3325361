/*
 * The result of a dialog: cancel with no data, or confirm carrying a Bundle.
 */
package com.ralsavex.module.pelvavan.common.view

import android.os.Bundle

sealed class DialogAction{
    object CancelAction : DialogAction()
    data class ConfirmAction(val data: Bundle) : DialogAction()
}
