/*
 * Holds the index screen state as LiveData: the loading flag, the request object whose LiveData
 * carries responses, the three check entries filled by list position, and the chosen price
 * channel.
 */
package com.ralsavex.module.pelvavan.business.index

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import kotlin.jvm.JvmField

/**
 * 检测首页ViewModel
 **/
class CheckIndexActivityViewModel(application: Application) : AndroidViewModel(application) {
    val loadingVisible = MutableLiveData<Boolean>()

    val hidIndexRequest =
            HidIndexRequest()

    @JvmField
    val autoCheckInfo = MutableLiveData<HidCheckIndexItemResp>()
    @JvmField
    val handleCheckInfo = MutableLiveData<HidCheckIndexItemResp>()
    @JvmField
    val onelineCheckInfo = MutableLiveData<HidCheckIndexItemResp>()
    /**
     * Null means the channel choice is hidden. Otherwise it holds the current selection.
     */
    val channel = MutableLiveData<String>()
}
