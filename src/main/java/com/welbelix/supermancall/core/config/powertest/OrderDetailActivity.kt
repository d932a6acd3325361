/*
 * A web view screen that adds nothing to BaseWebViewActivity except instrumentation: touch, key
 * and lifecycle callbacks each report to the NBS classes and then defer to the superclass. The
 * class holds no fields, and every return value comes straight from super, so behaviour matches
 * the base activity.
 */
package com.welbelix.supermancall.core.config.powertest

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.features.webview.BaseWebViewActivity

@NBSInstrumented
class OrderDetailActivity : BaseWebViewActivity() {
    /**
     * The gesture is reported before dispatch continues; whether the touch is handled is still
     * decided by super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The Begin/End calls wrap super.onCreate, so the base activity's setup happens between them;
     * this same bracket is repeated for restart, resume and start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stop gets only one call, made before super, with no matching end call after it.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)

        super.onStop()
    }
}
