/*
 * Base DialogFragment for centred dialogs that inflate a data-binding layout chosen by the
 * subclass. The lifecycle runs in a fixed order: onAttach stores the host activity, onCreate sets
 * a frameless style, onCreateView fills mBind, onViewCreated calls setupView, and onStart sizes
 * and centres the window. ViewModel getters scoped to the fragment, the host activity or the
 * Application cache their providers in private fields. The click proxies send close, cancel and
 * confirm to open methods, and each of these simply dismisses the dialog unless a subclass
 * overrides it.
 */
package com.ralsavex.module.pelvavan.common.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.ralsavex.module.pelvavan.R

import app.util.common.ToastUtil

/**
 * 定义通用中间显示的 Dialog
 */
abstract class BaseCenterDialog<bind:ViewDataBinding>:DialogFragment() {
    /**====================================成员=====================================**/
    /**
     * 与宿主 Activity 保持一致
     */
    lateinit var mActivity:AppCompatActivity

    /**
     * Bind
     */
    lateinit var mBind:bind

    /**====================================获取ViewModel=====================================**/
    private fun checkActivity(fragment: Fragment) {
        if (fragment.activity == null) {
            throw IllegalStateException("Can't create ViewModelProvider for detached fragment")
        }
    }

    private fun checkApplication(activity: Activity): Application? {
        val application: Application = activity.application
            ?: throw IllegalStateException(
                "Your activity/fragment is not yet attached to Application." +
                        " You can't request ViewModel before onCreate call."
            )
        return application
    }

    private fun getApplicationFactory(activity: Activity): ViewModelProvider.Factory? {
        checkActivity(this)
        val application = checkApplication(activity)
        return ViewModelProvider.AndroidViewModelFactory.getInstance(
            application!!
        )
    }

    /**
     * Depends on mActivity, so calling it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    open fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>): T {
        if (mActivityProvider == null) {
            mActivityProvider = ViewModelProvider(mActivity)
        }
        return mActivityProvider!!.get(modelClass)
    }

    open fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T {
        if (mApplicationProvider == null) {
            // The application context must also be a ViewModelStoreOwner; if it is not, the cast
            // throws ClassCastException.
            mApplicationProvider = ViewModelProvider(
                mActivity.applicationContext as ViewModelStoreOwner, getApplicationFactory(mActivity)!!
            )
        }
        return mApplicationProvider!!.get(modelClass)
    }

    /**
     * Scoped to this dialog, so its ViewModels are cleared when the fragment is destroyed for
     * good.
     */
    open fun <T : ViewModel> getFragmentScopeViewModel(modelClass: Class<T>): T {
        if (mFragmentProvider == null) {
            mFragmentProvider = ViewModelProvider(this)
        }
        return mFragmentProvider!!.get(modelClass)
    }

    private var mFragmentProvider: ViewModelProvider? = null
    private var mActivityProvider: ViewModelProvider? = null
    private var mApplicationProvider: ViewModelProvider? = null

    /**====================================生命周期=====================================**/
    /**
     * onAttach 方法正常情况一定会调用，在不同 Android 系统上使用 Activity 被弃用了，我们就强转下就好
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity; any other context makes this cast throw.
        mActivity = context as AppCompatActivity
    }

    /**
     * 在 onCreate 方法中去设置 Dialog 的各种主题，比如是否全屏、动画啥的
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the module's dialog style with no frame; it must be set in onCreate, before the
        // dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.module_check_spirit_dialog_style_bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned before setupView runs in onViewCreated, so subclasses can use
        // mBind there.
        mBind = DataBindingUtil.inflate(inflater,getLayoutId(),container,false)
        return mBind.root
    }

    override fun onStart() {
        super.onStart()
        //设置宽高
        val window = dialog?.window
        // Width is the screen width minus the pixel value of 38dp. Example: on a 1080-pixel screen
        // where dp2px(38f) is 114, the width is 966.
        val width = ToastUtil.screen().getScreenWidth() - ToastUtil.dimension().dp2px(38f)
        if (window != null) {
            val windowParams = window.attributes
            windowParams.width = width
            // Height comes from the subclass, so it may be a pixel size or a LayoutParams
            // constant.
            windowParams.height = getHeight()
            windowParams.gravity = Gravity.CENTER
            window.attributes = windowParams
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    abstract fun setupView()
    abstract fun getHeight():Int
    abstract fun getLayoutId():Int

    /**====================================功能=====================================**/
    /**
     * 短弹窗
     */
    open fun showShortToast(text: String?) {
        val newText = if (TextUtils.isEmpty(text)) "未知错误" else text
        // Null or empty text falls back to a fixed message. Unlike the activity's version, this
        // does not switch to the UI thread.
        Toast.makeText(mActivity.applicationContext, newText, Toast.LENGTH_SHORT).show()
    }

    /**
     * 长弹窗
     */
    open fun showLongToast(text: String?) {
        val newText = if (TextUtils.isEmpty(text)) "未知错误" else text
        Toast.makeText(mActivity.applicationContext, newText, Toast.LENGTH_LONG).show()
    }
    /**
     * 短弹窗
     */
    open fun showShortToast(stringRes: Int) {
        showShortToast(mActivity.getApplicationContext().getString(stringRes))
    }

    /**
     * 长弹窗
     */
    open fun showLongToast(stringRes: Int) {
        showLongToast(mActivity.getApplicationContext().getString(stringRes))
    }

    /**
     * 关闭弹窗
     */
    open fun onClickClose(){
        // Each default click handler dismisses with state loss allowed, so a click after the host
        // has saved its state does not throw.
        dismissAllowingStateLoss()
    }

    /**
     * 取消
     */
    open fun onClickCancel(){
        dismissAllowingStateLoss()
    }

    /**
     * 确认
     */
    open fun onClickConfirm(){
        dismissAllowingStateLoss()
    }

    /**
     * Created on first access and handed to the layout; its click goes to onClickClose, so a
     * subclass override changes what it does.
     */
    val closeClickProxy:DialogCloseClickProxy by lazy {
        object :DialogCloseClickProxy{
            override fun clickClose() {
                onClickClose()
            }
        }
    }
    /**
     * Routes cancel and confirm clicks to the open handlers, which a subclass overrides to act
     * before it dismisses.
     */
    val dialogClickProxy:DialogClickProxy by lazy {
        object :DialogClickProxy{
            override fun clickCancel() {
                onClickCancel()
            }

            override fun clickConfirm() {
                onClickConfirm()
            }
        }
    }
}
