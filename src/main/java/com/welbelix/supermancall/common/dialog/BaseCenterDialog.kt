/*
 * Base for a centred, frameless dialog with data binding. Each subclass supplies its layout, its
 * window height and its view setup. onCreateView inflates the layout into mBind, onViewCreated
 * then calls setupView, and onStart sizes the window on each start. Most lifecycle callbacks are
 * wrapped in NBS session begin/end calls or FragmentTrackHelper tracking. The two lazy click
 * proxies let bound layouts close or confirm the dialog without subclasses writing their own
 * listeners.
 */
package com.welbelix.supermancall.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.R
import app.util.common.ToastUtil

@NBSInstrumented
abstract class BaseCenterDialog<B : ViewDataBinding> : DialogFragment() {

    /**
     * Assigned only in onCreateView, so reading it earlier throws; setupView runs after that and
     * may use it.
     */
    lateinit var mBind: B

    private var activity: AppCompatActivity? = null

    abstract fun getLayoutId(): Int

    abstract fun getHeight(): Int

    abstract fun setupView()

    /**
     * Lazy, so each dialog instance builds at most one listener, on first access.
     */
    val closeClickProxy by lazy {
        CloseClickListener(this)
    }

    val dialogClickProxy by lazy {
        DialogClickListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the dialog is attached to a host that is not an
        // AppCompatActivity.
        activity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)

        mBind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        val root = mBind.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return root
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        // If there is no dialog or window yet, the safe calls leave the sizing step out and the
        // window keeps its default size.
        val window: Window? = dialog?.window
        // Screen width less a 38 margin, centred on screen
        val maxWidth = ToastUtil.screen().getScreenWidth() - ToastUtil.size().dp2px(38F)
        window?.let {
            it.attributes = it.attributes.apply {
                this.width = maxWidth
                // This value goes straight into WindowManager.LayoutParams, so it may be a pixel
                // height or a constant such as WRAP_CONTENT.
                this.height = getHeight()
                this.gravity = Gravity.CENTER
            }
        }
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Dismissing with state loss allowed avoids an exception when confirm fires after the state
     * has been saved. Overriders that still want the dialog closed must call super or dismiss it
     * themselves.
     */
    open fun onClickConfirm() {
        dismissAllowingStateLoss()
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
