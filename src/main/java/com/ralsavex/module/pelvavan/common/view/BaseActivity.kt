/*
 * Base activity for the module's screens. It hands out ViewModels scoped to the activity or to the
 * Application, pins the font scale to 1 and can rescale density to the display's initial size. It
 * also manages one reusable loading overlay on the decor view, shows toasts from any thread,
 * styles the status bar in onCreate and registers each instance with MCS.instance. The loading
 * overlay methods share mLoadingProgress, and an overlay counts as showing exactly when it has a
 * parent.
 */
package com.ralsavex.module.pelvavan.common.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.kunminx.architecture.ui.page.DataBindingActivity
import com.ralsavex.module.pelvavan.R
import com.blankj.utilcode.util.BarUtils
import com.ralsavex.module.pelvavan.init.MCS

abstract class BaseActivity: DataBindingActivity() {
    /**
     * Simple name of the runtime subclass, so each concrete screen gets its own tag.
     */
    val TAG = this::class.java.simpleName
    /**
     * Filled only by getDefaultDisplayDensity with the default display's initial size; while x is
     * 0, setDefaultDisplay treats the size as unknown and does nothing.
     */
    private val mPoint = Point()

    /**====================================获取ViewModel=====================================**/
    private fun checkApplication(activity: Activity): Application? {
        val application: Application = activity.application
            ?: throw IllegalStateException(
                "Your activity/fragment is not yet attached to Application." +
                        " You can't request ViewModel before onCreate call."
            )
        return application
    }

    private fun getAppFactory(activity: Activity): ViewModelProvider.Factory? {
        val application = checkApplication(activity)
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application!!)
    }

    private var mActivityProvider: ViewModelProvider? = null
    /**
     * The provider is created once and cached, so repeated calls for the same class return the
     * same instance for as long as this activity's ViewModelStore lives.
     */
    fun <T : ViewModel> getActivityScopeViewModel(modelClass: Class<T>) : T {
        if (mActivityProvider == null){
            mActivityProvider = ViewModelProvider(this)
        }
        return mActivityProvider!!.get(modelClass)
    }

    private var mApplicationProvider: ViewModelProvider? = null
    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>) : T{
        if (mApplicationProvider == null){
            val application = application
            // The Application must implement ViewModelStoreOwner, or this throws
            // IllegalStateException; AndroidViewModelFactory lets AndroidViewModel subclasses
            // receive the Application in their constructor.
            if (application is ViewModelStoreOwner) {
                mApplicationProvider = ViewModelProvider(
                    (application as ViewModelStoreOwner),
                    getAppFactory(this)!!
                )
            }else{
                throw IllegalStateException("if use getApplicationScopeViewModel,the Application must implement ViewModelStoreOwner")
            }
        }
        return mApplicationProvider!!.get(modelClass)
    }
    /**====================================解决字体大小被影响=====================================**/
    override fun getResources(): Resources {
        var superResources = super.getResources()
        if (superResources != null) {
            val config: Configuration = superResources.getConfiguration()
            //如果手机设置了系统字体变大了，那还是以自己的设置字体为主
            if (config.fontScale != 1.0f) {//非默认值
                config.fontScale=1f
                val context: Context = createConfigurationContext(config)
                superResources = context.resources
            }
        }
        return superResources
    }
    /**====================================解决手机上设置中，开发人员选项中修改显示大小后分辨率调整失败的问题=====================================**/
    fun setDefaultDisplay() {
        val resources = resources ?: return
        // This call must come before the mPoint check below, because it is what fills mPoint.
        val displayDensity = getDefaultDisplayDensity()
        if (mPoint.x == 0 || displayDensity == -1) {
            return
        }
        val configuration = resources.configuration
        val metrics = resources.displayMetrics
        // Ratio of the current width to the initial width. Example: widthPixels 720, initial x
        // 1080 and initial density 480 give a ratio of about 0.667 and densityDpi 320.
        var ratio = metrics.widthPixels * 1.0 / mPoint.x
        if (ratio <= 0) {
            ratio = 1.0
        }
        configuration.densityDpi = (displayDensity * ratio).toInt()
        resources.updateConfiguration(configuration, metrics)
    }

    private fun getDefaultDisplayDensity():Int{
        var density: Int
        try {
            // Reads the initial density and size of the default display through reflection on
            // hidden framework classes; the size is written into mPoint as a side effect.
            val windowManagerGlobalClazz =  Class.forName("android.view.WindowManagerGlobal")
            val getWindowManagerServiceMethod = windowManagerGlobalClazz.getMethod("getWindowManagerService")
            getWindowManagerServiceMethod.setAccessible(true)
            val windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClazz)
            val getInitialDisplayDensityMethod = windowManagerService.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
            val getInitialDisplaySizeMethod = windowManagerService.javaClass.getMethod("getInitialDisplaySize", Int::class.javaPrimitiveType, Point::class.java)
            getInitialDisplayDensityMethod.setAccessible(true)
            getInitialDisplaySizeMethod.setAccessible(true)
            getInitialDisplaySizeMethod.invoke(windowManagerService, Display.DEFAULT_DISPLAY, mPoint)
            density = getInitialDisplayDensityMethod.invoke(windowManagerService, Display.DEFAULT_DISPLAY) as Int
        } catch (e: Exception) {
            e.printStackTrace()
            // Any reflection failure yields -1, which setDefaultDisplay reads as "leave the
            // display as is".
            density = -1
        }
        return density
    }
    /**====================================点击触发软键盘=====================================**/
    fun toggleSoftInput(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard if hidden and hides it if shown; HIDE_NOT_ALWAYS keeps it open when
        // it was forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**====================================加载框=====================================**/
    private var mLoadingProgress: RelativeLayout? = null

    /**
     * 显示加载框
     */
    fun showLoadingProgress(){
        val contentView = window?: return
        // The overlay goes onto the decor view, so it covers the whole window, not only the
        // content area.
        val viewGroup = contentView.decorView as ViewGroup
        if (!isLoadingProgressShowing()) {
            // The layout is inflated once and then reused; hiding only detaches it.
            if (mLoadingProgress == null) {
                mLoadingProgress =
                    LayoutInflater.from(this).inflate(R.layout.module_check_spirit_base_loading, viewGroup, false) as RelativeLayout
            }
            mLoadingProgress!!.isClickable = false
            if (mLoadingProgress!!.parent == null) {
                viewGroup.addView(mLoadingProgress)
            }
            // Focus moves to the overlay so it takes key input while shown.
            mLoadingProgress!!.requestFocus()
        }
    }

    /**
     * 移除加载框
     */
    fun hideLoadingProgress(){
        // Safe to call when nothing was ever shown: a null overlay or one without a parent is
        // skipped.
        if (mLoadingProgress?.parent is ViewGroup) {
            (mLoadingProgress!!.parent as ViewGroup).removeView(mLoadingProgress)
        }
    }

    /**
     * 加载框的显示和隐藏
     * isShowing true-显示 false-隐藏
     */
    fun toggleLoadingProgress(isShowing:Boolean){
        if (isShowing){
            showLoadingProgress()
        }else{
            hideLoadingProgress()
        }
    }

    /**
     * 加载框是否正在显示
     * true-显示 false-隐藏
     */
    fun isLoadingProgressShowing(): Boolean {
        return if (mLoadingProgress != null && mLoadingProgress!!.parent != null) {
            true
        } else {
            false
        }
    }
    /**====================================toast=====================================**/
    /**
     * 短弹窗
     */
    fun showShortToast(text: String?) {
        // Null or empty text is replaced with a fixed fallback message. runOnUiThread lets
        // background threads call this.
        val newText = if (TextUtils.isEmpty(text)) "未知错误" else text
        runOnUiThread {
            Toast.makeText(applicationContext, newText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 长弹窗
     */
    fun showLongToast(text: String?) {
        val newText = if (TextUtils.isEmpty(text)) "未知错误" else text
        runOnUiThread {
            Toast.makeText(applicationContext, newText, Toast.LENGTH_LONG).show()
        }
    }
    /**
     * 短弹窗
     */
    fun showShortToast(stringRes: Int) {
        // The resource is resolved first and then goes through the String overload, so it gets the
        // same empty-text fallback and thread switch.
        showShortToast(applicationContext.getString(stringRes))
    }

    /**
     * 长弹窗
     */
    fun showLongToast(stringRes: Int) {
        showLongToast(applicationContext.getString(stringRes))
    }

    /**====================================生命周期=====================================**/
    /**
     * 重写onCreate的目的是添加Activity管理类，方便使用
     * BarUtils是默认显隐性状态栏
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar in light mode, so the status bar icons are dark over the content
        // below.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        // Registers every created subclass instance with MCS.instance; this happens after the
        // status bar setup, at the end of onCreate.
        MCS.instance.add(this)
    }

    /**====================================功能=====================================**/

    /**
     * 打开外部浏览器
     */
    fun openUrlInBrowser(url:String?){
        // Opens the URL with whatever app handles ACTION_VIEW for it; if no app resolves the
        // intent, startActivity throws ActivityNotFoundException.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}
