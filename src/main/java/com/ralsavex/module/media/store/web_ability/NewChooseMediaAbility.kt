/*
 * Exposes a web-callable chooseMedia method that reads the request's image, video, privacy and
 * extension settings and fills defaults for any that are absent. It then launches the media
 * picker. The request data flows into ImageOptions and LoadOptions builders, then into an
 * ImageRequest2, and finally to MediaPicker.launch together with a
 * MediaPickerCallbackAndUploadHandler. That handler's results are sent back to the JS request on
 * the main dispatcher. The handler is also kept in a field so that onDetach can silence it and
 * cancel its upload tasks; each new call replaces the stored handler.
 */
package com.ralsavex.module.media.store.web_ability

import androidx.annotation.Keep
import androidx.lifecycle.coroutineScope
import capture.loader.VideoCaptureLoader
import com.ralsavex.module.media.store.base.EditOptions
import com.ralsavex.module.media.store.base.TemplateModel
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.upload.base.UploadTask
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.LoadOptions
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AbilityGroupForWeb
class NewChooseMediaAbility : WebContainerAbility() {

    /**
     * Request payload. Only requestId is marked required, and every nested block may be null, in
     * which case chooseMedia applies its own defaults field by field.
     */
    class ChooseMediaParam : InvokeParam() {
        @AbilityRequiredFiled
        lateinit var requestId: String
        var images: ImageParam? = null
        var videos: VideoParam? = null
        var privacyAuth: Map<String, PrivacyAuth>? = null
        var extends: ExtendsParam? = null

        @Keep
        class ImageParam {
            var supportAlbum: Boolean? = null
            var supportCapture: Boolean? = null
            var supportEditBrush: Boolean? = null
            internal var isShowUltraWideCamera: String? = null
            internal var templates: TemplatesParam? = null
            internal var previewRatioType: Int? = null
            var maxSelectedCount: Int? = null
            internal var isOpenGestureZoom: Boolean? = null
            /**
             * Not part of ImageOptions; it is handed straight to the upload handler, including
             * when null.
             */
            var maxBoundary: Int? = null
            var supportEdit: Boolean? = null
            /**
             * Non-null with default 0, so the fallback in chooseMedia only matters when the whole
             * images block is missing.
             */
            internal var headerType = 0
            internal var description: String? = null
            internal var editOptions: EditOptions? = null
        }

        @Keep
        class VideoParam {
            var supportAlbum: Boolean? = null
            var supportRecord: Boolean? = null
            var maxSizeMB: Int? = null
            var maxDurationSeconds: Int? = null
            var minDurationSeconds: Int? = null
            internal var needCompress: Boolean? = null
            internal var minCompressSize: Int? = null
            internal var bitrate: Int? = null
        }

        @Keep
        class ExtendsParam {
            /**
             * Defaults to true in chooseMedia and goes to the upload handler, not to the picker
             * options.
             */
            var needProgress: Boolean? = null
            /**
             * Copied into the request builder's limit only when non-null; otherwise the builder
             * keeps its own value.
             */
            var defaultTab: Int? = null
            var autoPopUp: Boolean? = null
        }

        @Keep
        class PrivacyAuth {
            var authScene: String? = null
            var authSceneName: String? = null
            var authAlertContent: String? = null
            var authAlertTitle: String? = null
        }

        @Keep
        class TemplatesParam {
            var templatesList: List<TemplateModel>? = null
            var selectedIndex = 0
        }
    }

    /**
     * Holds only the handler from the most recent chooseMedia call, so onDetach can reach it.
     */
    private var uploadHandler: MediaPickerCallbackAndUploadHandler? = null

    /**
     * Replies with -1 when there is no host Activity and -100 when every source is turned off.
     * Otherwise it launches the picker, and the final reply comes later through the handler's
     * callback.
     */
    @AbilityMethodForWeb(param = ChooseMediaParam::class)
    fun chooseMedia(req: WebViewJsRequest<ChooseMediaParam>) {
        // Local copy, so the null check and smart cast hold for the rest of the method.
        val hostActivity = hostActivity
        if (hostActivity == null) {
            req.respondWithCode(-1, "宿主Activity为空", null)
            return
        }
        val param: ChooseMediaParam = req.data
        val imageParam = param.images
        val videoParam = param.videos
        val privacyAuth = param.privacyAuth
        // Takes the first value, in the map's iteration order, whose scene and scene name are both
        // non-empty; that check is why the later !! calls cannot throw.
        val unique = privacyAuth?.values?.firstOrNull { value: ChooseMediaParam.PrivacyAuth ->
            !value.authScene.isNullOrEmpty() && !value.authSceneName.isNullOrEmpty()
        }

        val extendsParam = param.extends
        val defaultTab = extendsParam?.defaultTab
        val needProgress = extendsParam?.needProgress ?: true
        val autoPopUp = extendsParam?.autoPopUp ?: false

        // Rejects when the other three sources are explicitly false and recording is not explicitly
        // on, since recording defaults off. A missing images or videos block, or any other null
        // flag, counts as shown and never triggers this.
        if (imageParam?.supportCapture == false
            && (imageParam.supportAlbum == false && videoParam?.supportAlbum == false && videoParam?.supportRecord != true)
        ) {
            req.respondWithCode(-100, "相册，拍照，视频必须显示一个", null)
            return
        }
        // With no images block this gives album and capture on, up to 12 selections, editing on,
        // brush off, preview ratio type 2, gesture zoom on, no templates, index 0 and an empty
        // description.
        val imageOptions = ImageOptions.Builder().run {
            supportAlbum = imageParam?.supportAlbum ?: true
            supportCapture = imageParam?.supportCapture ?: true
            maxSelectedCount = imageParam?.maxSelectedCount ?: 12
            supportEdit = imageParam?.supportEdit ?: true
            supportEditBrush = imageParam?.supportEditBrush ?: false
            previewRatioType = imageParam?.previewRatioType ?: 2
            isOpenGestureZoom = imageParam?.isOpenGestureZoom ?: true
            templates = imageParam?.templates?.templatesList
            selectedIndex = imageParam?.templates?.selectedIndex ?: 0
            this.autoPopUp = autoPopUp
            headerType = imageParam?.headerType ?: 0
            this.editOptions = imageParam?.editOptions
            description = imageParam?.description ?: ""
            build()
        }
        // With no videos block this gives album on, recording off, 100 MB, 30 s maximum and 2 s
        // minimum, no compression, a compress size of 4 and a bitrate of 9600.
        val videoOptions = LoadOptions.Builder().run {
            supportAlbum = videoParam?.supportAlbum ?: true
            // Recording is only offered when the video capture screen is available
            enableRecord = (videoParam?.supportRecord ?: false) && VideoCaptureLoader.videoCaptureFragmentClass != null
            maxSizeMB = videoParam?.maxSizeMB ?: 100
            maxDurationSeconds = videoParam?.maxDurationSeconds ?: 30
            minDurationSeconds = videoParam?.minDurationSeconds ?: 2
            needCompress = videoParam?.needCompress ?: false
            minCompressSize = videoParam?.minCompressSize ?: 4
            bitrate = videoParam?.bitrate ?: 9600
            build()
        }
        val reqOptions = ImageRequest2.Builder().run {
            setImageOptions(imageOptions)
            loadOptions = videoOptions
            if (unique != null) {
                usageScene = UsageScene(unique.authScene!!, unique.authSceneName!!)
            }
            defaultTab?.let {
                limit = it
            }
            build()
        }

        // The callback may arrive on any thread, so the reply is posted to Main in the Activity's
        // lifecycle scope; if that Activity is already destroyed, the reply is not sent.
        val handler = MediaPickerCallbackAndUploadHandler(
            hostActivity,
            param.requestId,
            imageParam?.maxBoundary,
            videoOptions,
            needProgress,
            object : MediaPickerCallbackAndUploadHandler.Callback2 {
                override fun onResult(code: Int, debugMsg: String, params: Map<String, Any?>?) {
                    hostActivity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                        req.respondWithCode(code, debugMsg, params)
                    }
                }
            }
        )
        // Stored before the picker launches, so a detach at any point afterwards can still cancel
        // it.
        uploadHandler = handler
        MediaPicker.launch(hostActivity, reqOptions, handler)
    }

    override fun onDetach() {
        super.onDetach()
        // The callback is cleared first so no further replies go out. The cancelled flag is then
        // set and each listed upload task is cancelled while holding the handler's lock, so code
        // that takes the same lock sees both changes together.
        uploadHandler?.let {
            it.callback = null
            synchronized(it.lock) {
                it.cancelled.set(true)
                it.uploadTasks.forEach { item ->
                    item.cancel()
                }
            }
        }
    }
}
