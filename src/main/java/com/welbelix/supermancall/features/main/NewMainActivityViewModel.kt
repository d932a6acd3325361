/*
 * Holds the main screen's observable state as LiveData fields: user info, user data and config,
 * dialog codes, flags, the unread count, messages and the init configuration. It also holds a
 * MainViewModel instance as repository. The class only creates these holders and seeds a few of
 * them; other code posts values to them and observes them.
 */
package com.welbelix.supermancall.features.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welbelix.supermancall.core.user.UserBaseInfoResp

import app.user.model.IncrementCode
import app.user.model.UserConfigInfoResp as UserConfigInfo
import app.user.model.UserDataInfoResp as UserDataInfo
import app.viewmodel.MainViewModel

import kotlin.jvm.JvmField

class NewMainActivityViewModel : ViewModel() {

    @JvmField
    val userInfo = MutableLiveData<UserBaseInfoResp>()

    @JvmField
    val uiState = MutableLiveData<UserDataInfo>()
    @JvmField
    val stationState = MutableLiveData<UserConfigInfo>()
    @JvmField
    val dialogEvent = MutableLiveData<IncrementCode>()


    val loading = MutableLiveData<Boolean>()
    @JvmField
    val message = MutableLiveData<String>()

    @JvmField
    val connected = MutableLiveData<Boolean>()
    @JvmField
    val visible = MutableLiveData<Boolean>()
    @JvmField
    val enabled = MutableLiveData<Boolean>()
    @JvmField
    val unreadCount = MutableLiveData<Int>()
    @JvmField
    val refreshing = MutableLiveData<Boolean>()

    val initConfig = MutableLiveData<InitConfigDataResp>()

    @JvmField
    val toastMessage = MutableLiveData<String>()
    /** Set by the drawer's message item (消息). */
    @JvmField
    val openMessageEvent = MutableLiveData<Unit>()

    /**
     * Declared as var, so the repository can be replaced after construction.
     */
    var repository = MainViewModel()


    /**
     * Only these three start with a value. Every other holder stays empty until first set, so
     * observers get no callback for it at first.
     */
    init {
        loading.value = false
        connected.value = false
        visible.value = true
    }

}
