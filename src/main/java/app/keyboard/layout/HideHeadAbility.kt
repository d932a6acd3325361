/*
 * Applies the needHideHead option, read from the page URI or the bind arguments, to the web
 * container's title bars and status bar. Values 0 to 3 pick a fixed mode; any other value hides
 * the header only when the URI matches a configured regex. Mode 3 and regex hits both go through
 * needHideHead3, which installs an AndroidBug5497Workaround listener. onBindArguments drops any
 * earlier listener first, and onPause and onResume detach and reattach it.
 */
package app.keyboard.layout

import androidx.core.view.isVisible
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle

import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager

import app.media.listener.StatusBarUtils
import im.common.ImHelper
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.LifecycleListener
import webview.container.bridge.WebContainerAbility

import java.util.regex.Pattern

@AbilityGroupForWeb
class HideHeadAbility : WebContainerAbility(), LifecycleListener {

    /**
     * Set to true only by mode 2 and needHideHead3, and never reset in this class.
     */
    private var statusBarSupportTransparent = false
    /**
     * Null unless needHideHead3 has run since the last onBindArguments.
     */
    private var androidBug5497Workaround: AndroidBug5497Workaround? = null

    @AbilityMethodForWeb
    @SuppressLint("ObsoleteSdkInt")
    fun isStatusBarSupportTransparent(req: LegacyJsRequest<*>) {
        // Replies with code "0", a message and the flag "support" as "1" or "0".
        req.completeWithArgs("0", "调用成功",
                "support", if (statusBarSupportTransparent) "1" else "0")
    }

    /**
     * Shared by mode 3 and the regex path: it uses a dark status bar mode, unlike mode 2, and adds
     * the keyboard resize listener. The listener goes on the first child's observer, so with no
     * first child it is never added.
     */
    fun needHideHead3() {
        //需要网页隐藏头部
        StatusBarUtils.setTransparentStatusBar(hostActivity?.window)
        statusBarSupportTransparent = true
        webContainer.titleBar?.isVisible = false
        webContainer.innerTitleBar?.isVisible = false

        hostActivity?.let {
            it.run {
                androidBug5497Workaround = AndroidBug5497Workaround(this)
                androidBug5497Workaround?.let { androidBug5497Workaround ->
                    androidBug5497Workaround.firstChild?.viewTreeObserver?.apply {
                        // Removing before adding keeps the listener registered at most once.
                        removeOnGlobalLayoutListener(androidBug5497Workaround.globalLayoutListener)
                        addOnGlobalLayoutListener(androidBug5497Workaround.globalLayoutListener)
                    }
                }
                StatusBarUtils.setStatusBarDarkMode(window, true)
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onBindArguments(uri: Uri, arguments: Bundle?) {
        // The URI query value takes precedence over the bundle argument.
        val needHideHead = ImHelper.getQueryParam(uri, "needHideHead")
                ?: arguments?.getString("needHideHead")

        // Clears the previous listener so that a rebind to a mode other than 3 leaves no resizing
        // behind.
        androidBug5497Workaround?.let {
            it.firstChild?.viewTreeObserver?.removeOnGlobalLayoutListener(it.globalLayoutListener)
        }
        androidBug5497Workaround = null
        // Each listed value returns early; null or any other string falls through to the regex
        // check.
        when (needHideHead) {
            "0" -> {
                //需要显示头部，不需要网页隐藏头部
                webContainer.titleBar?.isVisible = true
                webContainer.innerTitleBar?.isVisible = false
                return
            }
            "1" -> {
                //不显示头部
                webContainer.titleBar?.isVisible = false
                webContainer.innerTitleBar?.isVisible = false
                return
            }
            "2" -> {
                //透明状态栏，隐藏原生标题栏并显示内嵌标题栏
                StatusBarUtils.setTransparentStatusBar(hostActivity?.window)
                statusBarSupportTransparent = true
                webContainer.titleBar?.isVisible = false
                webContainer.innerTitleBar?.isVisible = true
                webContainer.innerTitleBar?.let { innerTitleBar ->
                    // 内嵌标题栏下移状态栏的高度，取不到时传 -1
                    val application = WebContainer.getApplication()
                    val identifier = application.applicationContext.resources
                            .getIdentifier("status_bar_height", "dimen", "android")
                    innerTitleBar.setMarginTop(if (identifier > 0)
                        application.applicationContext.resources.getDimensionPixelSize(identifier) else -1)
                }
                StatusBarUtils.setStatusBarDarkMode(hostActivity?.window, false)
                return
            }
            "3" -> {
                needHideHead3()
                return
            }
        }
        // 地址命中配置中的任一正则时隐藏头部
        val url = uri.toString()
        // With no config the list is empty and the header stays as it is.
        val whitelist = FeConfigManager.config?.needHideHeadRegexList ?: emptyList()
        // find() matches anywhere in the URL, so a pattern "hide=1" hits "page?hide=1&x=2"; each
        // pattern is compiled again on every bind.
        val need = whitelist.any { Pattern.compile(it).matcher(url).find() }

        if (need) {
            needHideHead3()
        }
    }

    /**
     * Detaching while paused stops resizing until onResume reattaches the listener.
     */
    override fun onPause() {
        androidBug5497Workaround?.let {
            it.firstChild?.viewTreeObserver?.removeOnGlobalLayoutListener(it.globalLayoutListener)
        }
    }

    /**
     * Remove-then-add keeps a single registration even if onResume runs twice.
     */
    override fun onResume() {
        androidBug5497Workaround?.let {
            it.firstChild?.viewTreeObserver?.apply {
                removeOnGlobalLayoutListener(it.globalLayoutListener)
                addOnGlobalLayoutListener(it.globalLayoutListener)
            }
        }
    }

    /**
     * The remaining lifecycle callbacks do nothing.
     */
    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onCreate() {

    }

    override fun onDestroy() {

    }
}
