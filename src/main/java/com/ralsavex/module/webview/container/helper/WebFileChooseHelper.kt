/*
 * Answers a WebView's request to pick files. onShowFileChooser tries an image handler, then a
 * video handler, then a default handler, and the first that accepts the request owns the callback.
 * The image and video handlers go straight to the camera when capture is requested; otherwise they
 * first show a two-item dialog that offers storage or the camera. The default handler opens the
 * intent built from the page's parameters. Every flow suspends in launchIntentForResult, and
 * camera flows also suspend in requestPermissions; each parks its continuation in a public map
 * under a random request code until it is resumed with the outcome.
 */
package com.ralsavex.module.webview.container.helper

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.MimeTypeFilter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.widget.InternalListContentDialog
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.lib.webcontainer.R
import app.webview.container.listeners.InternalDialogItemVo
import app.webview.container.listeners.DialogParams
import app.webcontainer.client.DismissCallbackListener
import app.webcontainer.client.IntCallbackAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.random.Random
import java.io.File

/**
 * Bound to one container layout. Its host supplies the fragment, activity and lifecycle scope used
 * for dialogs, permissions and results. When the host is missing, the dialog flows answer null,
 * launchIntentForResult reports a cancelled result, and requestPermissions reports false.
 */
class WebFileChooseHelper(val containerLayout: WebContainerLayout) {

    /**
     * onShowFileChooser tries these in list order, and each handler is created the first time it
     * is used. DefaultHandler accepts every request, so it has to stay last or the other two would
     * never run.
     */
    private val handlers = listOf(
        lazy { ImageHandler() },
        lazy { VideoHandler() },
        lazy { DefaultHandler() }
    )

    // Asked before the camera opens, for a photo or a video. The shot goes to a cache file, so from
    // Android 13 on no storage permission is asked.
    private val cameraPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.CAMERA)
    } else {
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // Pending permission requests, keyed by request code
    val permissionContinuations: MutableMap<Int, CancellableContinuation<Boolean>> =
        mutableMapOf()

    // Pending activity results, keyed by request code
    val activityResultContinuations =
        mutableMapOf<Int, CancellableContinuation<Pair<Int, Intent?>>>()

    /**
     * handle returns true when this handler takes over the callback; the actual work then runs
     * later in the coroutine it launches. Returning false lets onShowFileChooser offer the request
     * to the next handler.
     */
    interface FileChooserHandler {

        fun handle(
            coroutineScope: CoroutineScope,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean
    }

    inner class ImageHandler : FileChooserHandler {

        override fun handle(
            coroutineScope: CoroutineScope,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Matches when any accepted type fits the image wildcard. For example, "image/png"
            // matches, while "application/pdf" falls through to the next handler.
            if (fileChooserParams.acceptTypes.any { MimeTypeFilter.matches(it, "image/*") }) {
                coroutineScope.launch {
                    if (fileChooserParams.isCaptureEnabled) {
                        takePhoto(filePathCallback)
                    } else {
                        val fragmentManager =
                            containerLayout.host?.getHostFragment()?.parentFragmentManager ?: run {
                                filePathCallback.onReceiveValue(null)
                                return@launch
                            }
                        // Set before the chosen action starts. If the dialog's dismiss callback
                        // fires after a click, the check below stops it from sending null on top
                        // of the action's own result.
                        var clicked = false
                        showChooserDialog(
                            fragmentManager, arrayOf(
                                InternalDialogItemVo("选择照片"),
                                InternalDialogItemVo("拍照")
                            ), onCancel = {
                                if (!clicked) {
                                    filePathCallback.onReceiveValue(null)
                                }
                            }, onItemClick = {
                                clicked = true
                                when (it) {
                                    0 -> coroutineScope.launch {
                                        choosePhoto(
                                            filePathCallback,
                                            fileChooserParams
                                        )
                                    }

                                    // Index 0 opens the storage picker and index 1 opens the
                                    // camera. Any other index answers null.
                                    1 -> coroutineScope.launch { takePhoto(filePathCallback) }
                                    else -> filePathCallback.onReceiveValue(null)
                                }
                            })
                    }
                }
                // Claimed as soon as the type matches, before the coroutine has done anything.
                return true
            } else {
                return false
            }
        }

        /**
         * createIntent builds the system picker from the page's accept types and selection mode.
         * parseResult turns the returned intent into a Uri array, and a non-OK result code yields
         * null. Any exception is logged and answered with null.
         */
        private suspend fun choosePhoto(
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ) {
            try {
                val intent = fileChooserParams.createIntent().apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val (resultCode, data) = launchIntentForResult(intent)
                data?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val result =
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                filePathCallback.onReceiveValue(result)
            } catch (t: Throwable) {
                WebContainer.getConfig().logger.log("WebContainer_WebFileChooser", t)
                filePathCallback.onReceiveValue(null)
            }
        }

        /**
         * The camera writes the photo into a cache file exposed through the FileProvider.
         */
        @Suppress("DEPRECATION")
        private suspend fun takePhoto(
            filePathCallback: ValueCallback<Array<Uri>>
        ): Boolean {
            // Every requested permission must be granted. Any denial, or a failure while asking,
            // delivers null and skips the camera.
            val permissionsGranted = requestPermissions(cameraPermissions)
            // Denial, a missing host activity, or an error while asking all arrive here as false.
            if (!permissionsGranted) {
                filePathCallback.onReceiveValue(null)
                return false
            }
            // Named with the current time in milliseconds, so each shot gets its own file, for
            // example IMG_<millis>.jpg.
            val file = File(
                WebContainer.getApplication().cacheDir,
                "IMG_${System.currentTimeMillis()}.jpg"
            )
            val intent = Intent().apply {
                // Assigned rather than added, so the intent carries only the grant that lets the
                // camera app write to the provider Uri.
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                action = android.provider.MediaStore.ACTION_IMAGE_CAPTURE
            }
            // The authority is the app's package name plus a fixed suffix. It must match a
            // provider declared for that name, otherwise this call throws.
            val uri = FileProvider.getUriForFile(
                WebContainer.getApplication(),
                WebContainer.getApplication().packageName + ".webview-file-provider",
                file
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // The returned intent is ignored, because the photo is written to the Uri passed in
            // EXTRA_OUTPUT rather than returned in the result.
            val (resultCode, _) = launchIntentForResult(intent)
            if (uri != null && resultCode == Activity.RESULT_OK) {
                filePathCallback.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback.onReceiveValue(null)
            }
            return true
        }
    }

    inner class VideoHandler : FileChooserHandler {

        override fun handle(
            coroutineScope: CoroutineScope,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Same matching as the image handler, using the video wildcard. For example,
            // "video/mp4" matches here once the image handler has declined.
            if (fileChooserParams.acceptTypes.any { MimeTypeFilter.matches(it, "video/*") }) {
                coroutineScope.launch {
                    if (fileChooserParams.isCaptureEnabled) {
                        // 录像
                        recordVideo(filePathCallback)
                    } else {
                        val fragmentManager =
                            containerLayout.host?.getHostFragment()?.parentFragmentManager ?: run {
                                filePathCallback.onReceiveValue(null)
                                return@launch
                            }
                        var clicked = false
                        // Mirrors the image dialog. Index 0 picks a video from storage and index 1
                        // records one.
                        showChooserDialog(
                            fragmentManager, arrayOf(
                                InternalDialogItemVo("选择视频"),
                                InternalDialogItemVo("录像")
                            ), onCancel = {
                                if (!clicked) {
                                    filePathCallback.onReceiveValue(null)
                                }
                            }, onItemClick = {
                                clicked = true
                                when (it) {
                                    0 -> coroutineScope.launch {
                                        chooseVideo(filePathCallback, fileChooserParams)
                                    }

                                    1 -> coroutineScope.launch { recordVideo(filePathCallback) }
                                    else -> filePathCallback.onReceiveValue(null)
                                }
                            })
                    }
                }
                return true
            } else {
                return false
            }
        }

        /**
         * Works the same way as choosePhoto: the page's own chooser intent, the result parsed into
         * Uris, and null after any exception.
         */
        private suspend fun chooseVideo(
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ) {
            try {
                val intent = fileChooserParams.createIntent().apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val (resultCode, data) = launchIntentForResult(intent)
                data?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val result =
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                filePathCallback.onReceiveValue(result)
            } catch (t: Throwable) {
                WebContainer.getConfig().logger.log("WebContainer_WebFileChooser", t)
                filePathCallback.onReceiveValue(null)
            }
        }

        @Suppress("DEPRECATION")
        private suspend fun recordVideo(
            filePathCallback: ValueCallback<Array<Uri>>
        ) {
            val permissionsGranted = requestPermissions(cameraPermissions)
            if (!permissionsGranted) {
                filePathCallback.onReceiveValue(null)
                return
            }

            // No EXTRA_OUTPUT is set, so the camera app chooses where to store the video and
            // reports its Uri in the data of the result.
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            val (resultCode, data) = launchIntentForResult(intent)
            // A cancelled recording, or an OK result that carries no Uri, both end up answering
            // null.
            val videoUri = if (data != null && resultCode == Activity.RESULT_OK) {
                data.data
            } else {
                null
            }
            if (videoUri == null) {
                filePathCallback.onReceiveValue(null)
            } else {
                filePathCallback.onReceiveValue(arrayOf(videoUri))
            }
        }
    }

    /**
     * Fallback for every request the image and video handlers decline. It always claims the
     * request and opens the page's chooser intent directly.
     */
    inner class DefaultHandler : FileChooserHandler {

        override fun handle(
            coroutineScope: CoroutineScope,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            coroutineScope.launch {
                try {
                    val intent = fileChooserParams.createIntent().apply {
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val (resultCode, data) = launchIntentForResult(intent)
                    data?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val result =
                        WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                    filePathCallback.onReceiveValue(result)
                } catch (t: Throwable) {
                    WebContainer.getConfig().logger.log("WebContainer_WebFileChooser", t)
                    filePathCallback.onReceiveValue(null)
                }
            }

            // Always true, so once this handler is reached without an exception, onShowFileChooser
            // reports the request as handled.
            return true
        }
    }

    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Returning false tells WebView that no chooser was shown.
        if (webView == null || filePathCallback == null || fileChooserParams == null) {
            return false
        }
        // The host fragment's lifecycle scope cancels pending work when the fragment is destroyed.
        // Without a host, a standalone main-thread scope with its own Job is used instead.
        val coroutineScope = containerLayout.host?.getHostFragment()?.lifecycleScope
            ?: CoroutineScope(Job() + Dispatchers.Main.immediate)
        var handled = false
        for (h in handlers) {
            // Only an exception thrown while handle runs is caught here; the next handler is then
            // tried. Failures inside the coroutines it launches are not caught at this point.
            runCatching {
                handled = h.value.handle(
                    coroutineScope = coroutineScope, filePathCallback = filePathCallback,
                    fileChooserParams = fileChooserParams
                )
            }.onFailure {
                WebContainer.getConfig().logger.log("WebContainer_WebFileChooser", it)
                handled = false
            }
            if (handled) {
                break
            }
        }
        return handled
    }

    /**
     * Resumes with true right away when nothing is missing. Otherwise it suspends until the entry
     * stored in permissionContinuations is resumed.
     */
    private suspend fun requestPermissions(permissions: Array<String>): Boolean {
        return suspendCancellableCoroutine { continuation ->
            runCatching {
                // A missing host throws here, and that exception becomes a false result in
                // onFailure.
                val activity = containerLayout.host?.getHostActivity()!!
                // Only permissions not yet granted are requested. For example, on Android 12 with
                // the camera permission already granted, just the storage write permission is
                // asked for.
                val permissionsToRequest = permissions.filter {
                    ContextCompat.checkSelfPermission(
                        activity, it
                    ) != PackageManager.PERMISSION_GRANTED
                }.toTypedArray()
                if (permissionsToRequest.isEmpty()) {
                    continuation.resume(true)
                } else {
                    // Draws a request code from 1 to 9999, since the upper bound is exclusive.
                    val requestCode = Random.nextInt(1, 10000)
                    ActivityCompat.requestPermissions(
                        activity,
                        permissionsToRequest,
                        requestCode
                    )
                    permissionContinuations[requestCode] = continuation
                }
            }.onFailure {
                WebContainer.getConfig().logger.log("WebFileChooser", it)
                continuation.resume(false)
            }
        }
    }

    private fun showChooserDialog(
        fragmentManager: FragmentManager,
        items: Array<InternalDialogItemVo>,
        onCancel: () -> Unit,
        onItemClick: (Int) -> Unit
    ) {
        val dialogParams = DialogParams<Array<InternalDialogItemVo>>().also {
            it.payload = items
            // The lambdas are wrapped in the listener types the dialog parameters expect. The
            // dismiss listener carries onCancel, which the handlers guard with their clicked flag.
            it.onDismissListener = DismissCallbackListener(onCancel)
            it.onItemClickListener = IntCallbackAdapter(onItemClick)
        }
        InternalListContentDialog(dialogParams).apply {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.webcontainer_base_dialog_theme)
            // Shown with the fixed tag "chooseFileDialog" on the manager the caller passes in.
            show(fragmentManager, "chooseFileDialog")
        }
    }

    private suspend fun launchIntentForResult(intent: Intent): Pair<Int, Intent?> {
        return suspendCancellableCoroutine {
            try {
                val requestCode = Random.nextInt(1, 10000)
                // With no host fragment the activity cannot be started, so a cancelled result is
                // returned. parseResult turns that into null.
                val fragment = containerLayout.host?.getHostFragment() ?: run {
                    it.resume(Activity.RESULT_CANCELED to null)
                    return@suspendCancellableCoroutine
                }
                fragment.startActivityForResult(intent, requestCode)
                // Stored only after startActivityForResult returns. If no activity can handle the
                // intent, nothing is stored and a cancelled result is returned instead.
                activityResultContinuations[requestCode] = it
            } catch (t: ActivityNotFoundException) {
                it.resume(Activity.RESULT_CANCELED to null)
            }
        }
    }
}
