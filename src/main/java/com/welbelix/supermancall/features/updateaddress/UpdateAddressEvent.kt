/*
 * Activity-scoped view model that holds an UnPeekLiveData stream of DialogAction.ConfirmAction
 * values, which AddressDialogNew obtains as updateEvent.
 */
package com.welbelix.supermancall.features.updateaddress

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ralsavex.module.pelvavan.common.view.DialogAction

class UpdateAddressEvent : ViewModel() {
    @JvmField
    val eventLiveData = UnPeekLiveData<DialogAction.ConfirmAction>()
}
