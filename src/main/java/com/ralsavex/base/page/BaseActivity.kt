/*
 * Base activity that hands each lifecycle callback, key event, back press, finish, permission
 * result, activity result and startActivityForResult to the aspect dispatch or intercept functions
 * before calling the superclass. Each instance gets a tag and a unique id of its simple class name
 * plus hash code, written to the saved state so a recreated instance keeps them. One loading
 * dialog field is shared by the immediate busy methods and by the delayed path, where the helper
 * posts a runnable 500 ms later. onDestroy cancels the cancellation task, drops any pending
 * delayed show and dismisses the dialog, so callers only need to show and hide.
 */
package com.ralsavex.base.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.base.device.Registry
import app.network.cancel.CancellableTask
import app.network.cancel.SimpleCancellableTask
import app.page.dialog.DelayedBusyHelper
import app.page.dialog.LoadingDialog2
import app.store.StringCache
import app.util3.AppUtils.isAvailable
import app.util3.AppUtils.logInfoArgs
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.base.page.aspect.dispatchActivityCreated
import com.ralsavex.base.page.aspect.dispatchActivityDestroyed
import com.ralsavex.base.page.aspect.dispatchActivityPaused
import com.ralsavex.base.page.aspect.dispatchActivityRestarted
import com.ralsavex.base.page.aspect.dispatchActivityResumed
import com.ralsavex.base.page.aspect.dispatchActivitySaveInstanceState
import com.ralsavex.base.page.aspect.dispatchActivityStarted
import com.ralsavex.base.page.aspect.dispatchActivityStopped
import com.ralsavex.base.page.aspect.dispatchOnActivityResult
import com.ralsavex.base.page.aspect.dispatchOnNewIntent
import com.ralsavex.base.page.aspect.dispatchOnRequestPermissionsResult
import com.ralsavex.base.page.aspect.interceptFinish
import com.ralsavex.base.page.aspect.interceptOnBackPressed
import com.ralsavex.base.page.aspect.interceptOnKeyDown
import com.ralsavex.base.page.aspect.interceptOnKeyLongPress
import com.ralsavex.base.page.aspect.interceptOnKeyMultiple
import com.ralsavex.base.page.aspect.interceptOnKeyUp
import com.ralsavex.base.page.aspect.interceptStartActivityForResult
import com.ralsavex.lib.slideback.ZZSlideBackActivity

/**
 * new page base activity
 */
@NBSInstrumented
open class BaseActivity : ZZSlideBackActivity(), View.OnClickListener {

    /**
     * Set at construction and reset in onRestart; getPageNameCode derives the per-page code from
     * it, so a restarted page gets a new code.
     */
    @JvmField
    var createTimestamp = System.currentTimeMillis()

    /**
     * The single loading dialog shared by setOnBusy, setOnBusyWithString and
     * setCanCloseContextOnBusy; it is created lazily and set back to null when hidden, so the next
     * show builds a fresh dialog.
     */
    private var busyDialog: LoadingDialog2? = null

    open var commandInfo: String? = null

    @JvmField
    var TAG: String? = ""

    /**
     * Becomes true only through finish(), so a true value means finish() was called on this
     * instance.
     */
    var isPageFinishByHand = false
        @JvmName("isPageFinishByHand")
        get
        private set

    /**
     * Cancellation task tied to this page's lifetime; it is cancelled in onDestroy and replaced in
     * onCreate if it is already cancelled.
     */
    var cancellable: CancellableTask =
            SimpleCancellableTask(CancellableTask.CancelToken(), false, javaClass.name)
        private set

    /**
     * Built the same way as TAG but saved under its own bundle key, so both survive recreation
     * independently.
     */
    var activityUniqueId: String? = null
        private set

    /**
     * Holds the busy flag, handler and runnable for the delayed loading dialog; setOnBusyDelay
     * locks on it.
     */
    private val showBusyDelayManager = DelayedBusyHelper(this)

    open val isNeedImmersionStatusBar: Boolean
        get() = true

    @Deprecated("not used")
    open fun setPageID(pageId: Int) {

    }

    @Deprecated("not used")
    open val pageID: Int
        get() = 0

    open fun autoAddLegoPageCode(): Boolean {
        return true
    }

    /**
     * Dispatch and identity restore happen before super.onCreate, so code running during
     * super.onCreate already sees a TAG and activityUniqueId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dispatchActivityCreated(this, savedInstanceState)
        // On a restored instance the saved tag wins; for example a fresh MainActivity whose hash
        // code is 12345 gets "MainActivity_12345" from getActivityUniqueTag.
        TAG = savedInstanceState?.getString(BUNDLE_KEY_TAG)
        if (TAG == null) {
            TAG = getActivityUniqueTag(this)
        }

        activityUniqueId = savedInstanceState?.getString(BUNDLE_KEY_ACTIVITY_UNIQUE_ID)
        if (activityUniqueId == null) {
            activityUniqueId = getActivityUniqueTag(this)
        }

        //活着的时候也可能主动被cancel，需要恢复状态
        if (cancellable.isCancelled) {
            // The task can be cancelled while the page is still alive, so a cancelled one is
            // swapped for a new token before work starts again.
            cancellable = SimpleCancellableTask(CancellableTask.CancelToken(), false, javaClass.name)
        }

        logInfoArgs("ActivityLifeCycle: %s onCreate", getTag())
        super.onCreate(savedInstanceState)

    }

    /**
     * Cleanup runs after super.onDestroy, so pending requests are cancelled and the dialog is
     * released even though the window is going away.
     */
    override fun onDestroy() {
        dispatchActivityDestroyed(this)
        logInfoArgs("ActivityLifeCycle: %s onDestroy", getTag())
        super.onDestroy()

        if (cancellable != null) {
            cancellable.cancel()
        }

        // drop a pending delayed busy dialog
        if (showBusyDelayManager.busy) {
            // Clearing the flag and removing the runnable keeps the delayed dialog from showing on
            // a destroyed page.
            showBusyDelayManager.busy = false
            showBusyDelayManager.handler.removeCallbacks(showBusyDelayManager.busyRunnable)
        }

        //dismiss busy dlg
        if (busyDialog != null) {
            if (busyDialog!!.isShowing) {
                busyDialog!!.dismiss()
            }

            // Nulling the field lets isShowBusyLoading report false afterwards.
            busyDialog = null
        }
    }

    override fun onStop() {
        dispatchActivityStopped(this)
        logInfoArgs("ActivityLifeCycle: %s onStop", getTag())
        super.onStop()
    }

    override fun onStart() {
        dispatchActivityStarted(this)
        logInfoArgs("ActivityLifeCycle: %s onStart", getTag())
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        dispatchActivitySaveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
        // Values are written after super so they sit in the same bundle onCreate reads back.
        if (TAG != null) {
            outState?.putString(BUNDLE_KEY_TAG, TAG)
        }
        if (activityUniqueId != null) {
            outState?.putString(BUNDLE_KEY_ACTIVITY_UNIQUE_ID, activityUniqueId)
        }
    }

    override fun onResume() {
        dispatchActivityResumed(this)
        logInfoArgs("ActivityLifeCycle: %s onResume", getTag())
        super.onResume()
    }

    override fun onPause() {
        dispatchActivityPaused(this)
        logInfoArgs("ActivityLifeCycle: %s onPause", getTag())
        super.onPause()
    }

    override fun onRestart() {
        dispatchActivityRestarted(this)
        // Resetting the timestamp here gives the page a new page code each time it returns from
        // stopped.
        createTimestamp = System.currentTimeMillis()
        logInfoArgs("ActivityLifeCycle: %s onRestart", getTag())
        super.onRestart()
    }

    override fun onNewIntent(intent: Intent) {
        dispatchOnNewIntent(this, intent)
        super.onNewIntent(intent)
    }

    override fun onBackPressed() {
        interceptOnBackPressed(this)
        // Exceptions from the superclass back handling are printed and swallowed, so a back press
        // never crashes the page.
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The interceptor is only notified; the returned value always comes from super, and the other
     * key callbacks work the same way.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        interceptOnKeyDown(this, keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        interceptOnKeyLongPress(this, keyCode, event)
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        interceptOnKeyMultiple(this, keyCode, repeatCount, event)
        return super.onKeyMultiple(keyCode, repeatCount, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        interceptOnKeyUp(this, keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    open fun setOnBusy(show: Boolean) {
        setOnBusy(show, true)
    }

    /**
     * Returns at once on a destroyed activity. Showing reuses the existing dialog if there is one;
     * the text comes from the loading string resource.
     */
    open fun setOnBusy(show: Boolean, cancelable: Boolean) {
        if (isDestroyed) {
            return
        }

        if (show) {
            if (busyDialog == null) {
                val message = getText(R.string.lib_basepage_loading_tip).toString()
                busyDialog = LoadingDialog2(this)
                busyDialog!!.setCancelable(false)
                busyDialog!!.cancelable = cancelable

                if (message != null) {
                    busyDialog!!.message = message
                    val tv = busyDialog!!.progressTextView
                    tv?.text = message
                }
                busyDialog!!.busyStyle = true
            }
            // The dialog is shown only while the page is not finishing, and an exception from
            // show() is caught instead of reaching the caller.
            try {
                if (!isFinishing) {
                    busyDialog!!.show()
                }
            } catch (e: Exception) {
                isAvailable()

            }

        } else {
            // Hiding dismisses only a visible dialog, then always discards it so the next show
            // rebuilds it with fresh settings.
            if (busyDialog != null) {
                if (busyDialog!!.isShowing) {
                    busyDialog!!.dismiss()
                }
                busyDialog = null
            }
        }
    }

    /**
     * Unlike setOnBusy this shows the dialog without checking whether the page is finishing or
     * destroyed, and the caller's text is used.
     */
    open fun setOnBusyWithString(busy: Boolean, info: String?, canCancel: Boolean) {
        if (busy) {
            if (busyDialog == null) {
                busyDialog = LoadingDialog2(this)
                busyDialog!!.setCancelable(false)
                busyDialog!!.cancelable = canCancel

                if (info != null) {
                    busyDialog!!.message = info
                    val tv = busyDialog!!.progressTextView
                    tv?.text = info
                }
                busyDialog!!.busyStyle = true
            }
            // The message is set again on every call, so showing a dialog that already exists
            // still replaces its text.
            busyDialog!!.message = info
            val tv = busyDialog!!.progressTextView
            tv?.text = info
            busyDialog!!.show()
        } else {
            if (busyDialog != null) {
                if (busyDialog!!.isShowing) {
                    busyDialog!!.dismiss()
                }
            }
            // Cleared even when no dialog existed, which is harmless because the field may already
            // be null.
            busyDialog = null
        }
    }

    open fun setOnBusyWithString(busy: Boolean, info: String?) {
        setOnBusyWithString(busy, info, true)
    }

    /**
     * The dialog is always created not cancelable here; canClose only sets finishActivityOnBack,
     * and only when the dialog exists after setOnBusy (it stays null on a destroyed page).
     */
    open fun setCanCloseContextOnBusy(busy: Boolean, canClose: Boolean) {
        setOnBusy(busy, false)
        if (busy && busyDialog != null) {
            busyDialog!!.finishActivityOnBack = canClose
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.getId()) {
            // A click on the root content view hides the keyboard; the enter and exit
            // instrumentation calls wrap every click.
            android.R.id.content -> hideZZSoftKeyboard()
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Every result-start passes through the start interceptor first.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        interceptStartActivityForResult(this, intent, requestCode, options)
        super.startActivityForResult(intent, requestCode, options)
    }

    open fun startActivityWithoutCheck(intent: Intent, hasAnimation: Boolean, requestCode: Int) {
        // Calls the superclass directly, so this class's startActivityForResult override and its
        // interceptor are skipped.
        super.startActivityForResult(intent, requestCode, null)
        if (!hasAnimation) {
            overridePendingTransition(-1, -1)
        }
    }

    @Deprecated("please use {@link #finish()}")
    open fun finish(hasAnimation: Boolean) {
        // The transition is overridden after finish() only when hasAnimation is true.
        finish()
        if (hasAnimation)
            this.overridePendingTransition(R.anim.lib_basepage_slide_in_from_left,
                    R.anim.lib_basepage_slide_out_to_right)
    }

    override fun finish() {
        interceptFinish(this)
        // Set before super.finish so the flag is already true while the finish proceeds.
        isPageFinishByHand = true //交由框架判定 是否手动关闭
        super.finish()
    }

    /**
     * True only while a dialog exists and is on screen; a dialog still waiting in the delayed
     * helper does not count.
     */
    open val isShowBusyLoading: Boolean
        get() = busyDialog != null && busyDialog!!.isShowing

    /**
     * Looks up this class name in the string cache; a missing or empty entry gives the pair
     * "0","0".
     */
    open fun getPageNameCode(): Pair<String?, String?> {
        val className = javaClass.name
        val classBoxCode = StringCache.cache[className]
        if (TextUtils.isEmpty(classBoxCode)) return Pair("0", "0")
        //new page name code
        val newPageCode = (createTimestamp % 1000000000L).toString()
        return Pair(classBoxCode, newPageCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        dispatchOnRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dispatchOnActivityResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * True once the page is finishing or destroyed, otherwise false.
     */
    open fun hasCancelCallback(): Boolean {
        return if (isFinishing) {
            true
        } else if (isDestroyed) {
            true
        } else {
            false
        }
    }

    /**
     * Reads the translucent-status bit from the window flags; any value other than 0 after the
     * mask means set.
     */
    open val isTranslucentStatus: Boolean
        get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0

    private fun hideZZSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only if the input method is active and some view has focus, whose
        // window token is used.
        if (imm.isActive) {
            val v = currentFocus
            if (v != null) {
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    /**
     * Returns the tag built in onCreate, so before onCreate it still holds the empty-string
     * default.
     */
    open fun getTag(): String? {
        return TAG
    }

    open fun setOnBusyDelay(show: Boolean) {
        setOnBusyDelay(show, true)
    }

    /**
     * Showing posts the runnable 500 ms ahead once; while busy, repeat calls do nothing, so a task
     * that ends within 500 ms never shows a dialog.
     */
    open fun setOnBusyDelay(show: Boolean, cancelable: Boolean) {
        synchronized(showBusyDelayManager)  {
            if (show) {
                if (!showBusyDelayManager.busy) {
                    showBusyDelayManager.busy = true
                    showBusyDelayManager.busyRunnable.setCancelable(cancelable)
                    showBusyDelayManager.handler.postDelayed(showBusyDelayManager.busyRunnable, 500L)
                }
            } else {
                if (showBusyDelayManager.busy) {
                    showBusyDelayManager.busy = false
                    showBusyDelayManager.handler.removeCallbacks(showBusyDelayManager.busyRunnable)
                }
                // Hiding both cancels a pending show and dismisses a dialog that has already
                // appeared, through the activity held by the helper.
                showBusyDelayManager.activity.setOnBusy(false)
            }
        }
    }

    @Deprecated("not used")
    open fun shouldRememberTop(): Boolean {
        return true
    }

    /**
     * start new page without animation
     * @param intent
     * @deprecated
     */
    @Deprecated("RemoveTongji")
    open fun startActivityNoAnim(intent: Intent?) {
        startActivity(intent)
        this.overridePendingTransition(-1, -1)
    }

    /**
     * @param requestCode
     */
    @Deprecated("RemoveTongji")
    open fun onDialogDismiss(requestCode: Int) {

    }

    /**
     * start page with animation
     *
     * @param intent
     * @param hasAnimation
     * @deprecated
     */

    @Deprecated(
            "use startActivity(Activity)",
            ReplaceWith("BaseActivity.startActivity(intent, hasAnimation)")
    )
    /**
     * When hasAnimation is false the pending transition is overridden with -1 for both animations
     * right after starting.
     */
    open fun startActivity(intent: Intent?, hasAnimation: Boolean) {
        startActivity(intent)
        if (!hasAnimation) {
            overridePendingTransition(-1, -1)
        }
    }

    /**
     * @param intent
     * @param requestCode
     * @param hasAnimation
     * @deprecated
     */

    @Deprecated("remove tongji")
    open fun startActivityForResult(intent: Intent, requestCode: Int, hasAnimation: Boolean) {
        // Goes through the intercepted three-argument overload, then applies the same no-animation
        // override.
        startActivityForResult(intent, requestCode, null)
        if (!hasAnimation) {
            overridePendingTransition(-1, -1)
        }
    }

    companion object {
        private const val BUNDLE_KEY_TAG = "UNIQUE_TAG"
        private const val BUNDLE_KEY_ACTIVITY_UNIQUE_ID = "activityUniqueId"

        @JvmStatic
        @Deprecated("because we can't realize what is the top activity now",
                ReplaceWith("Registry.contextProvider!!.activity")
        )
        /**
         * Casts whatever activity the registry's context provider returns; it throws if no
         * provider is registered.
         */
        val topActivity: FragmentActivity?
            get() = Registry.contextProvider!!.activity as FragmentActivity?

        @JvmStatic
        fun getActivityUniqueTag(activity: Activity?): String? {
            // A null activity yields a null tag rather than an exception.
            if (activity == null) {
                return null
            }
            // Joins simple class name and hash code with the separator, so tags differ between
            // instances of the same class.
            return activity.javaClass.simpleName + ACTIVITY_TAG_SEPARATOR + activity.hashCode()
        }

        @JvmStatic
        fun getClassNameFromTag(tag: String?): String? {
            if (tag == null) {
                return null
            }
            // Splits at the first separator: "MainActivity_12345" gives "MainActivity". A tag with
            // no separator, or one starting with it, is returned whole.
            val idx = tag.indexOf(ACTIVITY_TAG_SEPARATOR)
            return if (idx > 0) {
                tag.substring(0, idx)
            } else {
                tag
            }
        }

        /**
         * Shared by tag building and tag parsing, so changing it changes both.
         */
        private const val ACTIVITY_TAG_SEPARATOR = "_"
    }
}
