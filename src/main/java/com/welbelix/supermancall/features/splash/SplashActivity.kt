/*
 * Requests the permissions listed in PermissionRegistry through PermissionChecker2 when the
 * activity is created, then waits for a Boolean answer. A true answer records consent, opens
 * HomeActivity when the remote config's homeVersion is 2 and MainActivity otherwise, and then
 * finishes the splash. A false answer records denial and shows a long toast, leaving the user on
 * this screen. Every other override only wraps the base call with NBS instrumentation.
 * getDataBindingConfig reads mState, so it throws if it runs before initViewModel has assigned it.
 */
package com.welbelix.supermancall.features.splash

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.policy.AuthState
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.config.ApolloAppConfig
import com.welbelix.supermancall.core.config.AppConfigManager
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.main.MainActivity
import h.b0.c.b.k.permission.PermissionRegistry
import com.kunminx.architecture.ui.page.DataBindingConfig
import app.permission2.PermissionChecker2
import privacy.permission.dialog.ResultCallback

@NBSInstrumented
class SplashActivity : BaseActivity() {

    /**
     * Bound into activity_splash as the splashVM variable; it stays unassigned until initViewModel
     * runs.
     */
    lateinit var mState: SplashActivityViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_splash, BR.splashVM, mState)
    }

    override fun initViewModel() {
        mState = getActivityScopeViewModel(SplashActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin and end markers enclose both super.onCreate and the permission request.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        val callback = object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean) {
                // The user's answer is the app's privacy consent, which gates what is read of the device.
                ZZPrivacyPolicy.authState = if (result) AuthState.GRANTED else AuthState.DENIED
                // result is a non-null Boolean, so this check is the same as testing result
                // itself.
                if (result == true) {
                    // The cast throws if the flow's current value is not an ApolloAppConfig. Any
                    // homeVersion other than 2, for example 1 or 3, goes to MainActivity.
                    if ((AppConfigManager.apolloAppConfigFlow.value as ApolloAppConfig).homeVersion == 2) {
                        this@SplashActivity.startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                    } else {
                        this@SplashActivity.startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    }
                    // The splash is finished after either navigation, so Back does not return to
                    // it.
                    this@SplashActivity.finish()
                } else {
                    // No new request is made here, so after a denial the user stays on the splash
                    // with only this message.
                    this@SplashActivity.showLongToast("请务必授予基础权限，否则无法正常进入使用")
                }
            }
        }
        // activityCreateEndIns runs as soon as requestPermission returns, and that need not be
        // after the user answers.
        PermissionChecker2.requestPermission(this, PermissionRegistry.permissionRules, callback)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The instrumentation sees each touch event first; the base dispatch result is returned
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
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
        // Unlike the other lifecycle overrides, stop has a single marker placed before super and
        // no end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
