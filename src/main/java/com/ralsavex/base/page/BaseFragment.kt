/*
 * Base fragment whose overridden lifecycle callbacks each notify every listener in
 * StateListenerRegistry first and only then run the framework handler, some also reporting to
 * FragmentTrackHelper. The host activity is kept in mActivity from onAttach until onDestroy, and
 * the busy-state helpers forward to it only while it is a BaseActivity. A cancellable task is
 * built at construction, rebuilt in onCreate if it was cancelled, and cancelled in onDestroy. A
 * separate flag, raised by commitingAddEvent and cleared by the next onAttach, marks an add in
 * progress.
 */
package com.ralsavex.base.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.network.cancel.CancellableTask
import app.network.cancel.SimpleCancellableTask
import app.page.lifecycle.StateListenerRegistry
import app.util3.AppUtils
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Manages communication with its activity.
 * Provides an auto-cancelable task.
 *
 */
@NBSInstrumented
open class BaseFragment : Fragment() {

    /**
     * Set in init to the runtime class's canonical name, which is null for anonymous and local
     * classes; it tags the lifecycle log lines and names the initial task.
     */
    @JvmField
    var TAG: String? = null
    /**
     * Stored by onAttach and set to null at the end of onDestroy, so it is null before attach and
     * after destroy even though the fragment stays attached until onDetach.
     */
    @JvmField
    var mActivity: FragmentActivity? = null

    // 标记Add事件是否正在提交
    private var mIsCommitingAddEvent: Boolean = false

    /**
     * Init and onCreate keep this non-null, which onDestroy relies on when it calls cancel through
     * !!.
     */
    private var _cancellable: CancellableTask? = null

    /**
     * Read this each time rather than caching it, because onCreate swaps in a new instance when
     * the current one has already been cancelled.
     */
    open val cancellable: CancellableTask?
        get() {
            return _cancellable
        }

    /**
     * 获取当前页面的name和code
     */
    open val pageNameCode: Pair<String?, String?>
        get() = (mActivity as? BaseActivity)?.getPageNameCode() ?: Pair("0", "0")

    /**
     * While added this is the framework's activity; otherwise it falls back to mActivity, which is
     * null once onDestroy has run.
     */
    @Deprecated("")
    open fun getZZActivity(): FragmentActivity? = if (isAdded) activity else mActivity

    /**
     * True whenever the framework reports no host activity, that is before attach and after
     * detach.
     */
    open fun hasCancelCallback(): Boolean = activity == null

    open val isCommitingAddEvent: Boolean
        get() = mIsCommitingAddEvent

    /**
     * TAG is assigned before the task is built because the task is named with it; the task exists
     * from construction, so cancellable is usable even before onCreate.
     */
    init {
        TAG = javaClass.canonicalName
        mIsCommitingAddEvent = false
        _cancellable = SimpleCancellableTask(CancellableTask.CancelToken(), false, TAG)
    }

    /**
     * A resumed fragment hidden through a transaction reports false, as does a shown one that is
     * paused.
     */
    val isFragmentVisible: Boolean
        get() = !isHidden && isResumed

    /**
     * 设置正在Add
     */
    open fun commitingAddEvent() {
        // Stays true until the next onAttach resets it, covering the span between committing the
        // add and the fragment being attached.
        mIsCommitingAddEvent = true
    }

    override fun onAttach(context: Context) {
        // Notify a snapshot of the registered listeners; one failing listener does not stop the others.
        val listeners = StateListenerRegistry.listeners
        // Copying under the registry's lock lets listeners register or unregister during dispatch
        // without affecting this loop; an empty registry yields null and skips dispatch. Every
        // callback below repeats this, and a listener that throws is only logged so the rest still
        // run.
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onAttach(this, context)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onAttach(context)
        // A context that is not a FragmentActivity makes this cast throw ClassCastException;
        // attaching ends the pending-add span opened by commitingAddEvent.
        mActivity = context as FragmentActivity?
        mIsCommitingAddEvent = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onCreate(this, savedInstanceState)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onCreate(savedInstanceState)
        // A fragment instance created again after onDestroy cancelled its task gets a fresh one
        // here, so work in the new lifecycle is not cancelled from the start; this task is named
        // with the binary class name, not TAG.
        if (_cancellable == null || _cancellable!!.isCancelled) {
            _cancellable = SimpleCancellableTask(CancellableTask.CancelToken(), false, javaClass.name)
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onCreate", TAG)
    }

    override fun onDestroy() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onDestroy(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onDestroy", TAG)
        super.onDestroy()
        // setOnBusy must run before mActivity is cleared, since with a null activity it does
        // nothing and the host's busy state would not be cleared.
        _cancellable!!.cancel()
        setOnBusy(false)
        mActivity = null
    }

    override fun onDestroyView() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onDestroyView(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onDetach(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onHiddenChanged(this, hidden)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onHiddenChanged(hidden)
        // Hiding maps to a false hint and showing to true, so listeners receive setUserVisibleHint
        // as well as onHiddenChanged, and the tracker sees both events.
        setUserVisibleHint(!hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)

    }

    override fun onPause() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onPause(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onPause", TAG)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onResume(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onResume", TAG)
        super.onResume()
    }

    override fun onStart() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onStart(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onStart", TAG)
        super.onStart()
    }

    override fun onStop() {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onStop(this)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        AppUtils.logInfoArgs("FragmentLifeCycle: %s onStop", TAG)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.onViewCreated(this, view, savedInstanceState)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * This and the other busy helpers do nothing when mActivity is null, as before attach or after
     * onDestroy, or when the host is not a BaseActivity.
     */
    fun setCanCloseContextOnBusy(canClose: Boolean, isShowToast: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).setCanCloseContextOnBusy(canClose, isShowToast)
        }
    }

    fun setOnBusy(busy: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).setOnBusy(busy)
        }
    }

    fun setOnBusyDelay(isShowToast: Boolean) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).setOnBusyDelay(isShowToast)
        }
    }

    fun setOnBusyWithString(status: Boolean, waitStr: String?) {
        if (mActivity is BaseActivity) {
            (mActivity as BaseActivity).setOnBusyWithString(status, waitStr)
        }
    }

    /**
     * 后台监控插桩
     *
     * @param isVisibleToUser 该Fragment是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reached from the framework and also from onHiddenChanged, so a single hide or show
        // produces this dispatch too.
        val listeners = StateListenerRegistry.listeners
        val snapshot = synchronized(listeners) {
            if (listeners.size > 0) listeners.toTypedArray() else null
        }
        if (snapshot != null) {
            for (listener in snapshot) {
                try {
                    listener.setUserVisibleHint(this, isVisibleToUser)
                } catch (e: Throwable) {
                    AppUtils.logError("[FragmentAspect] > dispatchEvent error:" + e)
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Both overrides only delegate to Fragment, passing intent, request code and options through
     * unchanged.
     */
    override fun startActivity(intent: Intent, options: Bundle?) {
        super.startActivity(intent, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Calls Fragment's implementation directly with no options, so a subclass override of
     * startActivityForResult is not run for this launch.
     */
    open fun startActivityWithoutCheck(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode, null)
    }

    /**
     * onBackPressed处理
     *
     * @return 是否处理
     */
    open fun onBackPressedDispatch(): Boolean = false

    open fun showFragment() {

    }

    /**
     * The as? cast yields null for a missing or non-BaseActivity host, so the call is skipped,
     * matching the is checks above.
     */
    fun setOnBusy(status: Boolean, isShowToast: Boolean) {
        (mActivity as? BaseActivity)?.setOnBusy(status, isShowToast)
    }

    fun setOnBusyWithString(status: Boolean, waitStr: String?, isShowToast: Boolean) {
        (mActivity as? BaseActivity)?.setOnBusyWithString(status, waitStr, isShowToast)
    }


}
