/*
 * Hosts one BaseWebViewFragment full screen and routes activity-level events to it. onCreate turns
 * on edge-to-edge drawing. It then either picks up a fragment the fragment manager already
 * restored under the tag or adds a new one with the intent extras as its arguments. Back presses,
 * activity results and permission results go to that fragment through webFragment, which stays
 * null until onCreate has run.
 */
package com.welbelix.supermancall.features.webview

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import app.webview.WebViewInsetsListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
open class BaseWebViewActivity : AppCompatActivity() {

    /**
     * Back-stack size at or below which the web page gets the first chance to handle back.
     */
    private val DEFAULT_FLAG = 0

    /**
     * BaseWebViewFragment
     */
    @JvmField
    var webFragment: BaseWebViewFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With no fragment transactions on the back stack, the web container may consume back
        // first, and the activity handles it only when handleBackPressed returns false. For
        // example, backStackEntryCount 0 with a non-null fragment goes to handleBackPressed.
        if (supportFragmentManager.backStackEntryCount <= DEFAULT_FLAG && webFragment != null) {
            if (!webFragment!!.webContainerLayout.handleBackPressed()) {
                super.onBackPressed()
            }
        } else {
            // If the default handling throws, the stack trace is printed and the activity is
            // finished, so back still closes the screen.
            try {
                super.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, and the listener on the content view receives the
        // insets instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(
            window.findViewById(android.R.id.content),
            WebViewInsetsListener(this)
        )

        // After a recreation the fragment manager restores the fragment under this tag, so it is
        // reused instead of a second copy being added.
        webFragment =
            supportFragmentManager.findFragmentByTag("WebViewFragmentTag") as BaseWebViewFragment?

        if (webFragment == null) {
            webFragment = BaseWebViewFragment()
            // The fragment reads "browserURL" from these arguments, so the URL must arrive in the
            // intent extras.
            webFragment!!.arguments = intent?.extras
            // Commits even after state has been saved, accepting that this add may not be part of
            // the saved state.
            supportFragmentManager.beginTransaction().add(
                android.R.id.content, webFragment!!, "WebViewFragmentTag"
            ).commitAllowingStateLoss()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super; the fragment passes these on to its web container.
        webFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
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

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
