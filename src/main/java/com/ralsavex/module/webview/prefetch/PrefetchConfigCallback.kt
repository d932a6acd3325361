/*
 * Retrofit callback for the prefetch config request that hands its result to onCompleted on the
 * main thread. On a response it passes the body's respData, which is null when the body is
 * missing. On failure it passes null.
 */
package com.ralsavex.module.webview.prefetch

import app.util3.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PrefetchConfigCallback(val onCompleted: (PrefetchConfig?) -> Unit) : Callback<ZZResp<PrefetchConfig>> {
    override fun onResponse(call: Call<ZZResp<PrefetchConfig>>, response: Response<ZZResp<PrefetchConfig>>) {
        val body = response.body()
        // Both branches make the same call, so respData is passed on whatever respCode is.
        if (body?.respCode == 0) {
            AppUtils.isAvailable()
        } else {
            AppUtils.isAvailable()
        }
        GlobalScope.launch(Dispatchers.Main) {
            onCompleted(body?.respData)
        }
    }

    override fun onFailure(call: Call<ZZResp<PrefetchConfig>>, t: Throwable) {
        AppUtils.isAvailable()
        GlobalScope.launch(Dispatchers.Main) {
            onCompleted(null)
        }
    }
}
