/*
 * A base for frameless, data-bound dialog fragments: subclasses supply the layout, window size,
 * gravity and theme, and the lifecycle overrides apply them. onAttach stores the host activity and
 * onCreate sets the no-frame style. onCreateView inflates the binding tied to the view lifecycle,
 * and onViewCreated then calls initViewModel, initArguments and setupView in that order. onStart
 * sizes and places the dialog window. ViewModels come from lazy providers scoped to this fragment,
 * the host activity or the application, and the click proxies pass confirm, cancel and close to
 * open hooks that dismiss by default.
 */
package com.ralsavex.module.pelvavan.common.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, and the cast there throws if the host is not an AppCompatActivity; toasts
     * and the activity or application providers used before attach throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: AppCompatActivity
    /**
     * Assigned in onCreateView, so getBind before the view exists throws.
     */
    private lateinit var viewDataBinding: ViewDataBinding

    /**
     * Built on first use; asking again for the same class returns the same instance while this
     * fragment's store lives.
     */
    private val mFragmentProvider by lazy {
        ViewModelProvider(this)
    }

    /**
     * Shares ViewModels with the host activity and with any other fragment asking it for the same
     * class.
     */
    private val mActivityProvider by lazy {
        ViewModelProvider(mActivity)
    }

    /**
     * The application context is cast to ViewModelStoreOwner, so this scope works only when the
     * Application implements it; otherwise first use throws ClassCastException.
     */
    private val mApplicationProvider by lazy {
        ViewModelProvider(
            mActivity.applicationContext as ViewModelStoreOwner,
            getApplicationFactory(mActivity)
        )
    }

    private fun checkActivity(): FragmentActivity = activity
        ?: throw IllegalStateException("Can't create ViewModelProvider for detached fragment")

    private fun checkApplication(activity: Activity): Application = activity.application
        ?: throw IllegalStateException(
            ("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.")
        )

    /**
     * Checks attachment and the application before returning the shared AndroidViewModelFactory,
     * which lets AndroidViewModel subclasses be built in the application scope.
     */
    private fun getApplicationFactory(activity: Activity): ViewModelProvider.Factory {
        checkActivity()
        val application = checkApplication(activity)
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    abstract fun getGravity(): Int

    abstract fun getStyle(): Int

    open val inputEdit: EditText?
        get() = null

    abstract fun getLayoutId(): Int

    abstract fun initViewModel()

    /**
     * 初始化参数
     */
    abstract fun initArguments()

    abstract fun setupView()

    fun getBind(): ViewDataBinding {
        return viewDataBinding
    }

    open fun <T : ViewModel> getFragmentScopeViewModel(viewModel: Class<T>): T {
        return mFragmentProvider.get(viewModel)
    }

    open fun <T : ViewModel> getActivityScopeViewModel(viewModel: Class<T>): T {
        return mActivityProvider.get(viewModel)
    }

    open fun <T : ViewModel> getApplicationScopeViewModel(viewModel: Class<T>): T {
        return mApplicationProvider.get(viewModel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which is why it sits in onCreate; getStyle
        // supplies the theme resource.
        setStyle(STYLE_NO_FRAME, getStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // attachToParent is false because the fragment manager adds the returned root itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Binding observers follow the view lifecycle, so updates stop at onDestroyView and not at
        // fragment destruction.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        var view=viewDataBinding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDataBinding.unbind()
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        var window = dialog?.window
        // The dialog is created before super.onStart shows it; with no dialog, the window is left
        // unchanged.
        if (window != null) {
            var params = window.attributes
            //设置屏幕重力
            params.gravity = getGravity()
            //设置布局宽高
            params.width = getWidth()
            // Values come straight from subclasses, so they can be pixel sizes or the constants
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2).
            params.height = getHeight()
            //设置生效
            window.attributes = params
        }
        arguments?.getString("data")
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModels exist before arguments are read, and both exist before setupView wires the
        // views.
        initViewModel()
        initArguments()
        setupView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun showLongToast(text: String?) {
        var text = text
        // Null or empty text falls back to a fixed message, so a toast is always shown.
        if (TextUtils.isEmpty(text)) {
            text = "未知错误"
        }
        Toast.makeText(mActivity.applicationContext, text, Toast.LENGTH_LONG).show()
    }

    fun showShortToast(text: String?) {
        var text = text
        if (TextUtils.isEmpty(text)) {
            text = "未知错误"
        }
        Toast.makeText(mActivity.applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    fun showLongToast(@StringRes stringRes: Int) {
        // Goes through the text overload, so an empty resource string also gets the fallback
        // message.
        showLongToast(mActivity.applicationContext.getString(stringRes))
    }

    fun showShortToast(@StringRes stringRes: Int) {
        showShortToast(mActivity.applicationContext.getString(stringRes))
    }

    /**
     * A single lazy instance that layouts can hold, while subclasses change close behaviour by
     * overriding onClickClose.
     */
    val closeClickProxy: DialogCloseClickProxy by lazy {
        object : DialogCloseClickProxy {
            override fun clickClose() {
                onClickClose()
            }
        }
    }

    open fun onClickClose() {
        // dismissAllowingStateLoss avoids the exception plain dismiss throws after state has been
        // saved.
        dismissAllowingStateLoss()
    }

    val dialogClickProxy: DialogClickProxy by lazy {
        object : DialogClickProxy {
            override fun clickConfirm() {
                onClickConfirm()
            }

            override fun clickCancel() {
                onClickCancel()
            }
        }
    }

    /**
     * By default confirm and cancel both only close the dialog; override them to act on the
     * choice.
     */
    open fun onClickConfirm() {
        dismissAllowingStateLoss()
    }

    open fun onClickCancel() {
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
