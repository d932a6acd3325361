/*
 * Hosts a single BaseCheckWebViewFragment, placed by default in the window's content view. The
 * activity's intent extras become the fragment's arguments. The activity forwards activity results
 * and permission results to that fragment and lets it handle back presses first. Lifecycle, touch
 * and key callbacks are wrapped in the networkbench instrumentation calls, each begin/end pair
 * bracketing the matching super call. In onCreate the fragment is set up before the activity is
 * passed to MCS.instance.add.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.pelvavan.init.MCS

@NBSInstrumented
/**
 * 承载 BaseCheckWebViewFragment 的 Activity
 */
class BaseCheckWebViewActivity : AppCompatActivity() {

    companion object {
        private const val fragmentTag = "WebViewFragmentTag"
    }

    private var mWebViewFragment: BaseCheckWebViewFragment? = null

    /**
     * After recreation the fragment manager has already restored the fragment under fragmentTag,
     * so it is reused rather than added a second time.
     */
    private fun initWebViewFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as BaseCheckWebViewFragment?
        if (fragment == null) {
            mWebViewFragment = BaseCheckWebViewFragment().apply {
                // The fragment reads its URL from these extras. If the URL is missing, the
                // fragment finishes this activity.
                arguments = intent?.extras
                // commitAllowingStateLoss lets the add go through even if the state has already
                // been saved.
                supportFragmentManager.beginTransaction().add(getWebViewContainerViewId(), this, fragmentTag).commitAllowingStateLoss()
            }
        } else {
            mWebViewFragment = fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWebViewFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With an empty back stack, the web fragment decides first. Only when it does not report
        // true does the default back behaviour run.
        if(supportFragmentManager.backStackEntryCount <= 0 && mWebViewFragment != null ) {
            if (mWebViewFragment?.onBackPressedDispatch() != true) {
                super.onBackPressed()
            }
            return
        }
        // If the default back handling throws, the exception is printed and the activity is
        // finished.
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        initWebViewFragment()
        MCS.instance.add(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mWebViewFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Override this to place the fragment in a different container. The default is the window's
     * content view.
     */
    @IdRes
    open fun getWebViewContainerViewId() = android.R.id.content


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
