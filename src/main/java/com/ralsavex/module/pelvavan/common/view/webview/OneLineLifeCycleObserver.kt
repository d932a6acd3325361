/*
 * Unregisters the trace and quality-inspection event listeners when an observed AppCompatActivity
 * is destroyed; other lifecycle owners are ignored.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.bugly.crashreport.CrashReport
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace

class OneLineLifeCycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeDestroy(
        source: LifecycleOwner,
    ) {
        if (source is AppCompatActivity) {
            // A failure is not rethrown. It is posted to CrashReport with the order number, admin
            // id and admin name from the MCS init data, which appear as null when that data is
            // missing, plus the exception message.
            try {
                OneLineTrace.traceUnRegisterEvent(MCS.instance.traceBaseParams)
                QualityInspectionTools.unRegisterEvent(source.applicationContext)
            } catch (e: Exception) {
                CrashReport.postCatchedException(
                    Throwable(
                        "ONELINE_注销监听失败，orderNo=${MCS.instance.initData?.orderNo},adminId= + ${MCS.instance.initData?.adminId},adminName=${MCS.instance.initData?.adminName},reason:${e.message}"
                    )
                )

            }
        }
    }
}
