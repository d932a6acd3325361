/*
 * WebChrome delegate for a fragment-hosted web container. It handles geolocation prompts, HTML5
 * full-screen custom views, camera and microphone permission requests, and image-only file
 * choosers. Full-screen state lives in landscape, fullscreenHolder, customView and
 * customViewCallback. onShowCustomView sets them and onHideCustomView clears them, so the two
 * calls must alternate. Permission requests go through PermissionChecker2, and the result is
 * routed back to the page by PermissionResultCallback. Image picks go through PictureSelector,
 * with FileChooserCallback answering the page.
 */
package app.webview

import android.Manifest
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.widget.FrameLayout
import androidx.core.content.MimeTypeFilter
import androidx.fragment.app.FragmentActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import com.ralsavex.module.webview.container.delegate.default_.FullscreenHolder
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import com.ralsavex.module.pelvavan.common.view.webview.GlideEngine
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import privacy.permission.dialog.ResultCallback
import webview.delegate.ChromeClientDelegate

class WebChromeClientImpl(
    val fragment: BaseWebViewFragment
) : ChromeClientDelegate() {

    /**
     * Flipped on every custom-view show, so orientation alternates between landscape and portrait.
     * onHideCustomView resets it to false, so the next show goes to landscape.
     */
    var landscape: Boolean = false
    /**
     * Wraps the page's custom view and is attached to the window decor view; non-null only while a
     * custom view is showing.
     */
    var fullscreenHolder: FullscreenHolder? = null
    /**
     * A non-null value marks a custom view as already showing, which makes a second
     * onShowCustomView call reject its view.
     */
    var customView: View? = null
    var customViewCallback: CustomViewCallback? = null

    override fun getVideoLoadingProgressView(webView: WebContainerLayout): View? {
        return null
    }

    // enabled 为 true 时清除全屏和半透明导航栏标志，否则设置这两个标志
    fun setFullscreen(activity: FragmentActivity, enabled: Boolean) {
        val bitsToChange = WindowManager.LayoutParams.FLAG_FULLSCREEN
        val bitsNew = if (enabled) {
            0
        } else {
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        }
        activity.window.setFlags(bitsNew, bitsToChange)

        val bitsToChange2 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        val bitsNew2 = if (!enabled) {
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        } else {
            0
        }
        activity.window.setFlags(bitsNew2, bitsToChange2)
    }

    override fun onGeolocationPermissionsShowPrompt(
        webView: WebContainerLayout, origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        //可在此处检查并请求定位权限
        val activity = webView?.host?.getHostActivity()
        // With no host activity, or one that is finishing, the request is denied at once instead
        // of being left unanswered.
        if (activity == null || activity.isFinishing) {
            // The third argument is retain=false, so no decision here is remembered for later
            // requests from the origin.
            callback?.invoke(origin, false, false)
            return
        }
        AlertDialog.Builder(activity)
            .setMessage("${origin ?: "当前网页"} 请求获取您的位置信息")
            .setPositiveButton("允许") { _, _ ->
                callback?.invoke(origin, true, false)
            }
            .setNegativeButton("拒绝") { _, _ ->
                callback?.invoke(origin, false, false)
            }
            .setOnCancelListener {
                // Dismissing the dialog counts as a denial.
                callback?.invoke(origin, false, false)
            }
            .show()
    }

    override fun onShowCustomView(
        view: WebContainerLayout,
        customView: View?,
        callback: CustomViewCallback?
    ) {
        val activity = view?.host?.getHostActivity()
        activity
            ?.let {
                // If a custom view is already on screen, the new one is hidden at once and the
                // current state is kept.
                if (this.customView != null) {
                    callback?.onCustomViewHidden()
                } else {
                    fullscreenHolder = FullscreenHolder(it)
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                    fullscreenHolder?.addView(customView, params)
                    fullscreenHolder?.setFitsSystemWindows(true)
                    (it.window.decorView as FrameLayout).addView(fullscreenHolder, params)
                    this.customView = customView
                    // Passing false sets FLAG_FULLSCREEN and translucent navigation;
                    // onHideCustomView passes true to clear both.
                    setFullscreen(it, false)

                    customViewCallback = callback
                    if (landscape) {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//切换为竖屏
                        landscape = false
                    } else {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE//切换为横屏
                        landscape = true
                    }
                }
            }
    }

    override fun onHideCustomView(view: WebContainerLayout) {
        val activity = view?.host?.getHostActivity()
        activity
            ?.let {
                // Full-screen flags are cleared even when no custom view is tracked, before the
                // early return.
                setFullscreen(it, true)
                if (customView == null) {
                    return
                }

                (it.window.decorView as FrameLayout).removeView(fullscreenHolder)
                fullscreenHolder = null
                customView = null
                // Only reached when customView was non-null, i.e. after onShowCustomView stored
                // this callback.
                customViewCallback!!.onCustomViewHidden()
                view.webView?.visibility = View.VISIBLE

                landscape = false
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }

    override fun onPermissionRequest(view: WebContainerLayout, request: PermissionRequest?) {
        super.onPermissionRequest(view, request)
        val resourceList = mutableListOf<String>()
        val permissionList = mutableListOf<String>()
        // Only audio and video capture are mapped; any other requested resource is left out of
        // resourceList and so is never granted. Example: [AUDIO_CAPTURE, VIDEO_CAPTURE] asks for
        // RECORD_AUDIO, MODIFY_AUDIO_SETTINGS and CAMERA, and grants both resources if the result
        // is true.
        request?.resources?.forEach {
            when (it) {
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                    resourceList.add(it)
                    permissionList.add(Manifest.permission.RECORD_AUDIO)
                    permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                    resourceList.add(it)
                    permissionList.add(Manifest.permission.CAMERA)
                }
            }
        }
        val builder = PermissionRequestBuilder(null).apply {
            this.setUsageScene(UsageScene.UNKNOWN_SCENE)
            permissionList.forEach {
                this.addPermission(PermissionItem2(it, ""))
            }
        }
        val activity = view?.host?.getHostActivity()
        activity?.let {
            // Without a host activity no permission check is started.
            PermissionChecker2.requestPermission(it, builder, PermissionResultCallback(request, resourceList))
        }
    }

    override fun onShowFileChooser(
        webView: WebContainerLayout,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val isImageAccept = fileChooserParams?.acceptTypes?.takeIf { it.isNotEmpty() }?.all {
            MimeTypeFilter.matches(it, "image/*")
        } == true
        //处理选择图片的情况
        if (isImageAccept && fileChooserParams?.isCaptureEnabled == false) {
            PictureSelector.create(fragment)
                .run {
                    PictureSelectionModel(this, PictureConfig.TYPE_IMAGE)
                        .run {
                            imageEngine(GlideEngine.createGlideEngine())
                            // The camera entry is hidden, so only existing images can be picked.
                            isCamera(false)
                            forResult(
                                FileChooserCallback(
                                    filePathCallback,
                                    this@WebChromeClientImpl
                                )
                            )
                        }
                }
            // Returning true tells the WebView the chooser is handled, and FileChooserCallback
            // answers filePathCallback later.
            return true
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    /**
     * Applies the PermissionChecker2 outcome to the web request, granting exactly the mapped
     * resources or denying all of them.
     */
    class PermissionResultCallback(
        val request: PermissionRequest?,
        val permissions: List<String>
    ) : ResultCallback<Any?> {

        override fun onResult(result: Any?) {
            // The result is expected to be a Boolean.
            val granted = result as Boolean
            if (granted) {
                request?.grant(permissions.toTypedArray())
            } else {
                request?.deny()
            }
        }
    }
}
