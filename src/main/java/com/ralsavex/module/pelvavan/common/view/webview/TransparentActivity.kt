/*
 * Shows a full-window layout that closes itself 1.5 seconds after each resume. Every lifecycle,
 * touch and key callback is wrapped in NBS instrumentation calls. Begin calls run before the super
 * call and end calls run after it, so the instrumentation brackets the framework work.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.pelvavan.R

@NBSInstrumented
class TransparentActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.CENTER)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(R.layout.module_check_spirit_activity_transparent)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        // The finish is posted through tv_connnect, so the layout must contain that view. Each
        // resume posts a new 1500 ms finish.
        findViewById<TextView>(R.id.tv_connnect).postDelayed({
            finish()
        }, 1500)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Touch and key events are reported before normal dispatch, and the framework's return
        // value is passed through.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // onStop makes a single activityStop call before super, not a begin/end pair.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
