/*
 * Customizes the web container's Chrome-side callbacks for a fragment-hosted page. It answers
 * geolocation prompts with a dialog, moves HTML5 fullscreen video into a holder on the activity's
 * decor view, and sends image-only file inputs to PictureSelector's gallery. onShowCustomView and
 * onHideCustomView share state in a lazily created DefaultWebChromeClientCustomViewHelper: show
 * saves the window flags and orientation there, and hide reads them back and then clears every
 * field, so the two calls must alternate. Chosen files reach the page through the WebView's
 * ValueCallback, either from the gallery result or through the superclass path.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.core.content.MimeTypeFilter
import webview.delegate.ChromeClientDelegate
import app.util.common.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.webview.container.delegate.default_.DefaultWebChromeClientCustomViewHelper
import com.ralsavex.module.webview.container.delegate.default_.FullscreenHolder
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.lib.webcontainer.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File

class BaseWebChromeClient(val context: BaseCheckWebViewFragment) : ChromeClientDelegate() {

    private val customViewHelper: DefaultWebChromeClientCustomViewHelper by lazy {
        DefaultWebChromeClientCustomViewHelper()
    }

    /**
     * Returns null, so no loading view is supplied, when the container has no host activity.
     */
    override fun getVideoLoadingProgressView(webContainerLayout: WebContainerLayout): View? {
        val activity = webContainerLayout.host?.getHostActivity() ?: return null
        return LayoutInflater.from(activity)
            .inflate(R.layout.webcontainer_layout_video_loading, null)
    }

    override fun onGeolocationPermissionsShowPrompt(
        webContainerLayout: WebContainerLayout,
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        val activity = webContainerLayout.host?.getHostActivity()
        // A missing or finishing activity can't show a dialog, so the origin is denied at once;
        // the retain argument is false, so the page will be asked again next time.
        if (activity == null || activity.isFinishing) {
            callback?.invoke(origin, false, false)
            return
        }
        // Every exit answers the callback: OK grants, while Cancel or dismissing the dialog
        // denies.
        AlertDialog.Builder(activity)
            .setMessage("${origin ?: ""} 请求获取您的位置信息")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callback?.invoke(origin, true, false)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                callback?.invoke(origin, false, false)
            }
            .setOnCancelListener {
                callback?.invoke(origin, false, false)
            }
            .show()
    }

    override fun onHideCustomView(webContainerLayout: WebContainerLayout) {
        if (customViewHelper.customView == null) {
            return
        }
        val activity = webContainerLayout.host?.getHostActivity() ?: return
        // With no saved flags, the helper's setFullscreen(activity, true) runs; otherwise the
        // saved flags are written back with mask -1, which replaces every window flag rather than
        // merging them.
        if (customViewHelper.originalSystemUiVisibility == null) {
            customViewHelper.setFullscreen(activity, true)
        } else {
            activity.window.setFlags(
                customViewHelper.originalSystemUiVisibility!!,
                -1
            )
        }
        // remove video view
        (activity.window.decorView as FrameLayout).removeView(customViewHelper.fullscreenHolder)
        // Falls back to the current configuration orientation when none was saved.
        val screen = customViewHelper.originalOrientation
            ?: activity.resources.configuration.orientation
        activity.requestedOrientation = screen
        // Clearing the helper lets a later onShowCustomView pass its already-showing guard;
        // customViewCallback is the one stored by onShowCustomView.
        customViewHelper.fullscreenHolder = null
        customViewHelper.customView = null
        customViewHelper.originalSystemUiVisibility = null
        customViewHelper.originalOrientation = null
        customViewHelper.customViewCallback!!.onCustomViewHidden()
        webContainerLayout.webView?.visibility = View.VISIBLE
    }

    override fun onProgressChanged(webContainerLayout: WebContainerLayout, newProgress: Int) {
    }


    override fun onShowCustomView(
        webContainerLayout: WebContainerLayout,
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        val activity = webContainerLayout.host?.getHostActivity() ?: return
        // Only one fullscreen view is allowed at a time: a second request is refused by telling
        // the WebView it is hidden, and the current one stays.
        if (customViewHelper.customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        if (view == null) return
        //Add the custom view to its container.
        customViewHelper.fullscreenHolder = FullscreenHolder(activity)
        customViewHelper.fullscreenHolder!!.addView(
            view,
            customViewHelper.coverScreenParams
        )
        customViewHelper.fullscreenHolder!!.fitsSystemWindows = true
        val decor = activity.window.decorView as FrameLayout
        decor.addView(
            customViewHelper.fullscreenHolder,
            customViewHelper.coverScreenParams
        )
        customViewHelper.customView = view
        // Flags and orientation are captured before setFullscreen and the landscape lock change
        // them, and onHideCustomView restores them.
        customViewHelper.originalSystemUiVisibility = activity.window.attributes?.flags
        customViewHelper.originalOrientation = activity.requestedOrientation
        customViewHelper.setFullscreen(activity, false)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        customViewHelper.customViewCallback = callback
    }


    override fun onShowFileChooser(
        webContainerLayout: WebContainerLayout,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val isImage = fileChooserParams?.acceptTypes?.takeIf { it.isNotEmpty() }?.all {
            MimeTypeFilter.matches(it, "image/*")
        }
        // Capture requests also go to super. Returning true commits this client to calling
        // filePathCallback, which gotoPictureSelector does on a result and on cancel.
        return if (isImage == true && fileChooserParams?.isCaptureEnabled == false) {
            gotoPictureSelector(filePathCallback)
            true
        } else {
            super.onShowFileChooser(webContainerLayout, filePathCallback, fileChooserParams)
        }
    }


    private fun gotoPictureSelector(fileUploadCallbackSecond: ValueCallback<Array<Uri>>?) {
        val selectionModel = PictureSelector.create(context).openGallery(PictureMimeType.ofImage())
        selectionModel.imageEngine(GlideEngine.createGlideEngine())
        selectionModel.isCamera(false)
        selectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia?>?) {
                    if (result != null) {
                        // Paths starting with content:, in any case, are parsed as they are; other
                        // paths are treated as files and go through FileProvider. Items with a
                        // null path, or whose URI can't be built, are dropped, so the array may be
                        // shorter than the selection or empty.
                        val imageUris = result.mapNotNull {
                            if (it?.path == null) {
                                return@mapNotNull null
                            }
                            val path = it.path
                            if (path.startsWith("content:", true)) {
                                return@mapNotNull Uri.parse(it.path)
                            }
                            return@mapNotNull getUriFromFile(path)
                        }
                        fileUploadCallbackSecond?.onReceiveValue(imageUris.toTypedArray())
                    } else {
                        fileUploadCallbackSecond?.onReceiveValue(null)
                    }
                }

                override fun onCancel() {
                    fileUploadCallbackSecond?.onReceiveValue(null)
                }
            })
    }

    /**
     * The authority is the package name plus .imageFileprovider, so com.example.app gives
     * com.example.app.imageFileprovider. getUriForFile throws when the file lies outside the
     * provider's configured roots, and that case returns null.
     */
    private fun getUriFromFile(filePath: String): Uri? {
        return try {
            FileProvider.getUriForFile(
                MCS.instance.mApp,
                "${ToastUtil.getContext().packageName}.imageFileprovider",
                File(filePath)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
