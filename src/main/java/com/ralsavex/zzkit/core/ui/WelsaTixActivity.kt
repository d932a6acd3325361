/*
 * Adds NBS instrumentation calls around the create, start, restart, resume and stop callbacks and
 * around touch and key dispatch, without changing what the base debug dialog activity does.
 * Create, start, restart and resume are bracketed: a begin call runs before the super call and an
 * end call runs after it, so the timed span covers the base work. Touch and key events are
 * reported first and then handed to the base class unchanged. WelsaTixAdapter finishes this
 * activity after a plugin kit is clicked, when the adapter's context is this activity.
 */
package com.ralsavex.zzkit.core.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zzkit.core.base.DebugDialogActivity

@NBSInstrumented
internal class WelsaTixActivity : DebugDialogActivity() {

    /**
     * Pause goes straight to the base class, with no instrumentation call.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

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

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Stop has no begin/end pair; it makes a single report before super.onStop runs.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
