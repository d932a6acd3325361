/*
 * Fetches heat data for a config in the view model's coroutine scope and publishes the result
 * through heatInfoLiveData. A shared, non-cancelable loading dialog is shown while the request
 * runs. The dialog is dismissed on both success and failure. A response whose heat list is missing
 * or empty publishes nothing.
 */
package com.ralsavex.zzkit.tool.zz.base.zpmheat

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zpm.heat.ui.DialogHolder
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo
import com.ralsavex.zpm.zpmheat.bean.HeatInfo
import com.ralsavex.zzkit.tool.zz.base.R
import kotlinx.coroutines.launch

class ZPMHearKitViewModel : ViewModel() {
    val heatInfoLiveData = MutableLiveData<HeatInfo>()
     val TAG = "ZPMHearKitViewModel"
    fun getHeatInfo(heatConfigInfo: HeatConfigInfo, context: Context) {
        viewModelScope.launch {
            runCatching {
                // The loading dialog lives in DialogHolder, so it is built once per context and
                // reused on later fetches from that context.
                if (DialogHolder.currentDialog == null ||
                    (DialogHolder.currentDialog?.context as? ContextWrapper)?.baseContext !== context
                ) {
                    DialogHolder.currentDialog = Dialog(context)
                    DialogHolder.currentDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    DialogHolder.currentDialog?.setCancelable(false)
                    DialogHolder.currentDialog?.setContentView(R.layout.dialog_loading)
                }
                DialogHolder.currentDialog?.show()
                // runCatching catches any exception from the dialog setup or from this request,
                // and the only effect is that the dialog is dismissed.
                OkHttpClientFactory.apis.fetchHeat(heatConfigInfo.toMap())
            }.onSuccess {
                DialogHolder.currentDialog?.dismiss()
                if (it?.data?.heatList.isNullOrEmpty()) {
                    return@onSuccess
                }
                // isNullOrEmpty returned false, so the response and its data are both non-null
                // here and the !! assertions hold.
                heatInfoLiveData.postValue(it!!.data!!)
            }.onFailure {
                DialogHolder.currentDialog?.dismiss()
            }
        }
    }

}
