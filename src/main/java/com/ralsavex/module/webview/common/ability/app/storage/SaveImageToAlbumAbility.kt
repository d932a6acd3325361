/*
 * Saves an image given by web code into a per-app folder under the public DCIM directory and
 * reports the outcome to the page as a code and message. saveImageToAlbum first requests
 * write-storage permission, using a usage scene and prompt from the request or from defaults. Only
 * when permission is granted does realSaveImageToAlbum run, on the IO dispatcher. That step builds
 * the folder and a unique file name. It then downloads http(s) URLs, decodes data:image base64
 * payloads directly, or downloads any other string as a relative path on a fixed image host. Every
 * result goes through callbackJs as "0" or "-1".
 */
package com.ralsavex.module.webview.common.ability.app.storage

import android.Manifest
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import app.util3.AppUtils
import app.privacy.PrivacyGate
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import privacy.permission.dialog.ResultCallback
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import app.media.listener.ImageUtils
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.webview.common.model.SceneAuthForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

@AbilityGroupForWeb
internal class SaveImageToAlbumAbility : WebContainerAbility() {

    companion object {
        private const val DEFAULT_SCENE_ID: String = "album"
        private const val DEFAULT_SCENE_NAME: String = "选取或拍摄照片、视频"
        private const val DEFAULT_STORAGE_PERMISSION_DESCRIPTION: String =
            "我们需要您的“存储”权限，以便为您提供保存图片到相册的功能"
    }

    /**
     * Completes the request on the main dispatcher because it is also called from inside the IO
     * coroutine, for example when the folder cannot be created.
     */
    private fun callbackJs(
        req: LegacyJsRequest<SaveImageParam>,
        code: String,
        msg: String
    ) {
        AppUtils.isAvailable()
        launch(Dispatchers.Main) {
            req.completeWithMessage(code, msg)
        }
    }

    /**
     * When the privacy gate is off, the result is UNKNOWN_SCENE. Otherwise the web-supplied scene
     * is used only when both its id and its name are non-empty. For example, an id with an empty
     * name falls back to the album defaults.
     */
    private fun getPermissionScene(sceneAuth: SceneAuthForWeb?): UsageScene {
        return if (!PrivacyGate.isEnabled()) {
            UsageScene.UNKNOWN_SCENE
        } else if (sceneAuth != null &&
            !sceneAuth.authScene.isNullOrEmpty() &&
            !sceneAuth.authSceneName.isNullOrEmpty()
        ) {
            UsageScene(sceneAuth.authScene!!, sceneAuth.authSceneName!!)
        } else UsageScene(DEFAULT_SCENE_ID, DEFAULT_SCENE_NAME)
    }

    private fun requestPermission(
        scene: UsageScene,
        content: String,
        permission: String,
        callback: (granted: Boolean) -> Unit
    ) {
        val context = hostActivity
        // If the activity is missing, finishing or destroyed, denial is reported immediately
        // without showing a prompt, so the page receives "-1" with the no-permission message.
        if (context == null || context.isFinishing || context.isDestroyed) {
            callback(false)
            return
        }
        val request = PermissionRequestBuilder(null)
        request.setUsageScene(scene)
        request.addPermission(PermissionItem2(permission, content))
        PermissionChecker2.requestPermission(
            context,
            request,
            PermissionCallback(callback)
        )
    }

    /**
     * Adapts the Kotlin lambda to the ResultCallback interface that PermissionChecker2 expects.
     */
    private class PermissionCallback(private val callback: (granted: Boolean) -> Unit) :
        ResultCallback<Boolean> {
        override fun onResult(result: Boolean) {
            callback(result)
        }
    }

    @AbilityMethodForWeb(param = SaveImageParam::class)
    fun saveImageToAlbum(req: LegacyJsRequest<SaveImageParam>) {
        // The prompt text falls back to the default storage description when the request has no
        // scene auth or no alert content.
        val authAlertContent: String =
            req.data.albumSceneAuth?.authAlertContent ?: DEFAULT_STORAGE_PERMISSION_DESCRIPTION
        requestPermission(
            getPermissionScene(req.data.albumSceneAuth),
            authAlertContent,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) { granted ->
            if (granted) realSaveImageToAlbum(req) else callbackJs(req, "-1", "无存储权限")
        }
    }

    private fun realSaveImageToAlbum(req: LegacyJsRequest<SaveImageParam>) {
        launch(Dispatchers.IO) {
            val context = req.jsContainer.getContext()
            val url = req.data.imageUrl
            val downloadCallback: ImageUtils.DownloadCallback =
                object : ImageUtils.DownloadCallback {
                    override fun onError(message: String) {
                        callbackJs(req, "-1", message)
                    }

                    override fun onSuccess(filePath: String) {
                        callbackJs(req, "0", "图片保存在$filePath")
                    }
                }
            AppUtils.isAvailable()

            // 指定保存的根目录
            val destPath: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath +
                File.separator
            // The folder is named after the package name, except that a few listed package names
            // are mapped to short fixed folder names.
            val dir: File = File(
                StringBuilder(destPath)
                    .append(
                        when (context.packageName) {
                            "com.sample.delta" -> "delta"
                            "com.sample.alpha" -> "alpha"
                            "com.sample.gamma" -> "gamma"
                            "com.demo.beta" -> "beta"
                            "com.example.sample" -> "sample"
                            else -> context.packageName
                        }
                    )
                    .toString()
            )
            // Errors from mkdirs are swallowed. The exists check below decides failure, and it
            // also passes when the folder already existed.
            try {
                dir.mkdirs() // 创建目录
            } catch (e: Throwable) {
                // 创建目录因其他问题导致创建失败
                AppUtils.isAvailable()
            }
            if (!dir.exists()) {
                downloadCallback.onError("文件操作异常")
                return@launch
            }
            // Without a Locale argument, SimpleDateFormat uses the device default locale. A new
            // instance is created per call, so this formatter, which is not thread-safe, is never
            // shared.
            val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS")

            // 文件名称 = IMG_yyyy-MM-dd-HH-mm-ss-SSS_hashCode_elapsedRealtimeNanos.png
            val fileName: String = StringBuilder("IMG_")
                .append(sdf.format(System.currentTimeMillis()))
                .append('_')
                .append(abs(url.hashCode()))
                .append('_')
                .append(SystemClock.elapsedRealtimeNanos())
                .append(".png")
                .toString()
            val saveFile: File = File(dir, fileName)

            AppUtils.isAvailable()
            val isHttp: Boolean = when {
                url.length <= 7 -> false
                else -> url.indexOf(':').let {
                    if (it == 4 || it == 5) {
                        when (url.substring(0, it).lowercase(Locale.getDefault())) {
                            "http", "https" -> true
                            else -> false
                        }
                    } else {
                        false
                    }
                }
            }
            if (isHttp) {
                ImageUtils.downloadImage(context, url, saveFile, downloadCallback)
            } else if (!TextUtils.isEmpty(url) && url.startsWith("data:image")) {
                try {
                    // Decodes the segment after the first comma as base64. A payload with no comma
                    // throws on index 1, and the catch below reports it as a save failure.
                    val bytes: ByteArray = Base64.decode(url.split(",").toTypedArray()[1], Base64.DEFAULT)
                    FileOutputStream(saveFile).use {
                        it.write(bytes)
                    }
                    // The file is written and scanned before success is reported with its absolute
                    // path.
                    ImageUtils.scanImageFile(context, saveFile.absolutePath);
                    downloadCallback.onSuccess(saveFile.absolutePath)
                } catch (e: Throwable) {
                    AppUtils.isAvailable()
                    downloadCallback.onError("图片保存失败")
                }
            } else {
                // 其他情况视为图片服务器上的相对路径
                ImageUtils.downloadImage(
                    context,
                    "https://pic1.static.example/images/$url",
                    saveFile,
                    downloadCallback
                )
            }
        }
    }

    /**
     * imageUrl is marked required. albumSceneAuth may be null, in which case the default scene and
     * prompt are used.
     */
    class SaveImageParam(
        @AbilityRequiredFiled
        val imageUrl: String,
        val albumSceneAuth: SceneAuthForWeb?
    ) : InvokeParam()
}
