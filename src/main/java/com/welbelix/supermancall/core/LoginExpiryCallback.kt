package com.welbelix.supermancall.core

import com.welbelix.supermancall.core.user.UserManager
import com.ralsavex.module.network.retrofitzz.ZZCallback
import com.ralsavex.module.network.retrofitzz.ZZRespData
import app.network.call.TimeHolder
import okhttp3.Request

class LoginExpiryCallback : ZZCallback.ResponseInterceptor {

    /**
     * A null response matches neither code, so only a real -8 or -2 triggers logout; false is
     * returned in every case.
     */
    override fun onResponse(request: Request, data: ZZRespData<*>?, extVo: TimeHolder): Boolean {
        // 返回码为 -8 或 -2 时退出登录
        if ((data?.respCode == -8) || data?.respCode == -2) {
            UserManager.logout()
        }
        return false
    }

    override fun onFailure(request: Request, e: Throwable, extVo: TimeHolder): Boolean {
        return false
    }

    override fun onRequest(request: Request) {
    }
}
