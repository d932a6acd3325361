package com.welbelix.supermancall.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbelix.supermancall.core.notification.NoticeItem
import com.welbelix.supermancall.core.user.UserBaseInfoResp
import kotlinx.coroutines.flow.MutableStateFlow
import app.user.model.UserConfigInfoResp as UserConfigInfo
import app.user.model.UserDataInfoResp as UserDataInfo

/**
 * LiveData fields start unset, while noticesFlow starts as an empty list.
 */
class GlobalInfoViewModel : ViewModel() {

    /**
     * 个人信息
     */
    val userInfo = MutableLiveData<UserBaseInfoResp>()

    val config = MutableLiveData<UserDataInfo>()

    val locationInfo = MutableLiveData<UserConfigInfo>()

    /**
     * Unset until first posted, so observers get no value rather than false.
     */
    val loggedIn = MutableLiveData<Boolean>()

    /**
     * 公告列表
     */
    val notices = MutableLiveData<List<NoticeItem>>()

    /**
     * 公告列表流
     */
    val noticesFlow = MutableStateFlow<List<NoticeItem>>(emptyList())
}
