/*
 * Lets a web page pick local images or videos, process them, upload them and get each result back
 * on the same request. For images, the page first gets the list of local paths. Each image then
 * gets its own IO coroutine that compresses it, may add a date watermark, uploads it and responds
 * for that image alone. For videos, the page also gets the local paths first, then each video runs
 * two branches at once: a cover frame is extracted, and the file is compressed if needed and
 * uploaded. Both branches write into a map keyed by selection index, and a success response for an
 * index goes out only once its entry holds both a frame path and an upload URL.
 */
package com.welbelix.supermancall.features.webview.abilities

import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.luck.picture.lib.entity.LocalMedia
import com.welbelix.supermancall.utils.VideoUtil
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.ralsavex.module.pelvavan.common.view.webview.GlideEngine
import app.image.util.ImageInfoLoader
import app.lego.client.LegoInitializer
import app.util3.AppUtils
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 选择并上传图片、视频
 */
@AbilityGroupForWeb
class UploadMutilPictureAbility : WebContainerAbility() {

    /**
     * Parameters for the image method. In onImgSelect, a compressType, maxSize or targetSize of
     * zero or below becomes 2, defMaxSize or defTargetSize. A watermark is added only when
     * needRemark is exactly 1.
     */
    data class UploadPicturesParam(
        val picCount: Int = 10,         //可选择图片数量
        val needRemark: Int = 0,        //是否需要打上水印
        val compressType: Int = 0,      // 压缩类型，1-一般压缩  2-压缩到指定大小, 针对大图
        val maxSize: Long = 0,          // 大图压缩上限
        val targetSize: Long = 0,       // 大图压缩目标大小
        val requestImageInfo: Boolean = false   // 是否需要返回图片信息
    ) : WebInvokeParam()

    /**
     * Parameters for the video method. In onSelectVideo, a count, duration or size of zero or
     * below becomes 1, unlimited and unlimited. Compression runs only when compressType is above
     * 1. minCompress is multiplied by 1024 before it is compared with the file length in bytes.
     */
    data class UploadVideoParam(
        val videoCount: Int = 1,               //可选择视频数量
        val videoDuration: Int = 0,       //可选择视频时长:秒
        val videoSize: Long = 0,          //可选择视频大小:kb
        val compressType: Int = 0,        // 压缩类型，大于1时压缩
        val minCompress: Int = 15 * 1024  // 低于该值默认不压缩
    ) : WebInvokeParam()

    /**
     * Holds the result for one video index in videoCapMap. The cover step fills framePath, and the
     * upload step fills videoPath and videoLocalPath, in either order.
     */
    @Keep
    data class VideoResultBean(
        var framePath: String? = null,          //视频帧封面
        var videoPath: String? = null,          //上传到服务器视频
        var videoLocalPath: String? = null      //用户本地视频路径
    )

    /**
     * Fallbacks used when the request has no positive maxSize or targetSize. They are passed
     * unchanged to AppUtils.compressImageToSize, so they are in whatever unit that call uses.
     */
    private val defMaxSize = 5 * 1024L
    private val defTargetSize = 2 * 1024L

    companion object {
        /**
         * Action names given to writeLog as actionType. Every event is logged under PAGE_TYPE.
         */
        private const val UPLOAD_PICTURE_SELECT = "upload_picture_select"
        private const val UPLOAD_PICTURE_COMPRESS = "upload_picture_compress"
        private const val UPLOAD_PICTURE_WATERMARK = "upload_picture_watermark"
        private const val UPLOAD_PICTURE_UPLOAD = "upload_picture_upload"

        private const val UPLOAD_VIDEO_START = "upload_video_start"

        private const val UPLOAD_VIDEO_SELECT = "upload_video_select"
        private const val UPLOAD_VIDEO_SELECT_CANCEL = "upload_video_select_cancel"
        private const val UPLOAD_VIDEO_COMPRESS_START = "upload_video_compress_start"
        private const val UPLOAD_VIDEO_FRAME_START = "upload_video_frame_start"
        private const val UPLOAD_VIDEO_FRAME_FAIL = "upload_video_frame_fail"
        private const val UPLOAD_VIDEO_FRAME_SUCCESS = "upload_video_frame_success"
        private const val UPLOAD_VIDEO_UPLOAD_START = "upload_video_upload_start"
        private const val UPLOAD_VIDEO_UPLOAD_SUCCESS = "upload_video_upload_success"
        private const val UPLOAD_VIDEO_UPLOAD_FAIL = "upload_video_upload_fail"

        private const val UPLOAD_PICTURE_FAIL = "upload_picture_fail"
        private const val UPLOAD_PICTURE_SUCCESS = "upload_picture_success"

        private const val UPLOAD_VIDEO_FAIL = "upload_video_fail"

        private const val UPLOAD_PICTURE_START = "upload_picture_start"
        private const val UPLOAD_VIDEO_RESULT = "upload_video_result"

        private const val PAGE_TYPE = "UploadMutilPictureAbility"

        /**
         * Same value as the default minCompress of UploadVideoParam.
         */
        const val minCompressSize = 15 * 1024

        private const val TAG = "UploadMutilPictureAbility"
    }

    /**
     * Entry point for the image flow. A request without a callback is dropped with no response.
     * Otherwise the raw parameters are logged and the picker opens. All later work happens in
     * picker callbacks, so this method returns right away.
     */
    @AbilityMethodForWeb(param = UploadPicturesParam::class)
    fun up_uploadPictures(req: WebViewJsRequest<UploadPicturesParam>) {
        // 不正常的调用直接不回调
        req.param.callback ?: return
        try {
            writeLog(UPLOAD_PICTURE_START, mapOf(
                "pic_count" to req.param.picCount.toString(),
                "need_remark" to req.param.needRemark.toString(),
                "compress_type" to req.param.compressType.toString(),
                "max_size" to req.param.maxSize.toString(),
                "target_size" to req.param.targetSize.toString(),
                "request_image_info" to req.param.requestImageInfo.toString()
            ))
            // A throw while the picker is being set up goes to the catch below. That catch only
            // logs, so the page gets no response in that case.
            onSelectImg(req)

        } catch (e: Throwable) {
            e.printStackTrace()
            writeLog(UPLOAD_PICTURE_FAIL, mapOf("error" to e.message.toString()))
        }
    }

    /**
     * Entry point for the video flow. It has the same callback check, and it also needs
     * hostActivity, because the picker, the output directory and the coroutines all use it.
     * Without an activity, the page gets a -1 failure.
     */
    @AbilityMethodForWeb(param = UploadVideoParam::class)
    fun up_uploadVideos(req: WebViewJsRequest<UploadVideoParam>) {
        // 不正常的调用直接不回调
        req.param.callback ?: return
        hostActivity ?: run {
            writeLog(UPLOAD_VIDEO_FAIL, mapOf("reason" to "host is null"))
            onResultFailed("host is null", req); return
        }
        try {
            writeLog(UPLOAD_VIDEO_START, mapOf(
                "video_count" to req.param.videoCount.toString(),
                "video_duration" to req.param.videoDuration.toString(),
                "video_size" to req.param.videoSize.toString(),
                "compress_type" to req.param.compressType.toString(),
                "min_compress" to req.param.minCompress.toString()
            ))
            // Belongs to this request alone and is passed through every later video stage. It
            // holds partial results per selection index until both the cover and the upload are
            // done for that index.
            val videoCapMap = mutableMapOf<Int, VideoResultBean>()
            onSelectVideo(req, videoCapMap)

        } catch (e: Throwable) {
            e.printStackTrace()
            writeLog(UPLOAD_VIDEO_FAIL, mapOf(
                "error" to e.message.toString(),
                "stage" to "process-1"
            ))
            onResultFailed("process-1 is failed: ${e.message}", req)
        }

    }

    /**
     * 用户选择本地图片
     */
    private fun onSelectImg(req: WebViewJsRequest<UploadPicturesParam>) {
        // hostFragment!! throws when no fragment is attached, and that throw reaches the catch in
        // up_uploadPictures.
        val selectionModel = PictureSelectionModel(PictureSelector.create(hostFragment!!), PictureConfig.TYPE_IMAGE)
        // maxSelectNum is written on the config from getInstance, not set through selectionModel.
        // In single mode it is forced to 1. Otherwise picCount (default 10) is used as given, with
        // no check for zero or negative values.
        val config = PictureSelectionConfig.getInstance()
        // 最大选择数量，单选模式下固定为 1
        config.maxSelectNum = if (config.selectionMode != PictureConfig.SINGLE) req.param.picCount else 1
        selectionModel.imageEngine(GlideEngine.createGlideEngine())
        selectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: List<LocalMedia>?) {
                // A null result is only logged, so the page hears nothing after the call.
                if (result != null) {
                    writeLog(UPLOAD_PICTURE_SELECT, mapOf("count" to result.size.toString()))
                    onImgSelect(req, ArrayList(result))
                } else {
                    writeLog(UPLOAD_PICTURE_SELECT, mapOf(
                        "count" to "0",
                        "is_null" to "true"
                    ))
                }
            }

            // Cancelling the image picker sends no response, while cancelling the video picker
            // reports a failure.
            override fun onCancel() {
                writeLog(UPLOAD_PICTURE_SELECT, mapOf("canceled" to "true"))
            }
        })
    }

    /**
     * Runs from the picker result. The page gets one "select success" response with all local
     * paths, then one response per image, so a request gets 1 + N responses. Each image runs in
     * its own coroutine on hostActivity's lifecycleScope. That makes uploads run in parallel, and
     * their responses can arrive in any order, so each carries localPath for matching.
     */
    private fun onImgSelect(
        req: WebViewJsRequest<UploadPicturesParam>, resultList: ArrayList<LocalMedia>
    ) {
        // host is read once here and passed to the compression calls. The launches below read
        // hostActivity again.
        val host = hostActivity

        if (host == null) {
            req.respond(-1, "host is null", hashMapOf("reason" to "host is destroy"))
            writeLog(UPLOAD_PICTURE_FAIL, mapOf("reason" to "host is destroy"))
            return
        }

        // Entries with a null realPath are dropped, so the indexes below count only the kept
        // paths. For example, if three are picked and the second has no realPath, index 1 is the
        // third file.
        val pathList = ArrayList<String>()
        resultList.forEach {
            it?.realPath?.let { path ->
                pathList.add(path)
            }
        }

        req.respond(0, "select success", hashMapOf("localList" to pathList))

        //图片上传逻辑
        pathList.forEachIndexed { index, path ->

            hostActivity?.lifecycleScope?.launch(Dispatchers.IO) {
                // localPath is set before any work starts, so even a failure response names its
                // image.
                val jsResp = hashMapOf<String, Any>("localPath" to path)
                try {
                    // Example: a request with maxSize 0, targetSize 0 and compressType 0 uses
                    // 5120, 2048 and type 2. So a request with no compress settings still
                    // compresses to size.
                    val maxSize = if (req.param.maxSize <= 0) defMaxSize else req.param.maxSize
                    val targetSize = if (req.param.targetSize <= 0) defTargetSize else req.param.targetSize
                    val compressType = if (req.param.compressType <= 0) 2 else req.param.compressType
                    writeLog(UPLOAD_PICTURE_COMPRESS, mapOf(
                        "index" to index.toString(),
                        "path" to path,
                        "compress_type" to compressType.toString(),
                        "max_size" to maxSize.toString(),
                        "target_size" to targetSize.toString()
                    ))
                    // The selector repeats the compressType defaulting above. For types 1 and 2,
                    // the raw continuation is handed to AppUtils, and the value it is resumed with
                    // becomes finalLocalPath. Any other positive type, such as 3, keeps the
                    // original path.
                    var finalLocalPath = when (if (req.param.compressType <= 0) 2 else req.param.compressType) {
                        // 1-一般压缩
                        1 -> {
                            suspendCoroutineUninterceptedOrReturn<String?> { AppUtils.compressImage(path, host, it) }
                        }
                        // 2-压缩到指定大小
                        2 -> {
                            suspendCoroutineUninterceptedOrReturn<String?> { AppUtils.compressImageToSize(path, host, maxSize, targetSize, it) }
                        }
                        // 其他类型不压缩
                        else -> {
                            path
                        }
                    }

                    /**
                     * - 给图片加时间水印
                     */
                    if (req.param.needRemark == 1) {
                        writeLog(UPLOAD_PICTURE_WATERMARK, mapOf(
                            "index" to index.toString(),
                            "path" to (finalLocalPath ?: "null"),
                            "need_watermark" to "true"
                        ))
                        // The watermark text comes from the EXIF DateTime of the original file,
                        // not the compressed one. If that is missing or cannot be read, the file's
                        // last-modified time is formatted as yyyy-MM-dd HH:mm. If that formatting
                        // throws, the text is "-".
                        var dateStr: String? = try {
                            ExifInterface(path).getAttribute(ExifInterface.TAG_DATETIME)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        if (dateStr.isNullOrEmpty()) {
                            try {
                                dateStr =
                                    try {
                                        val date = Date(File(path).lastModified())
                                        SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm",
                                            Locale.CHINA
                                        ).format(date)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        "-"
                                    }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The watermark is added only when there is text and compression returned
                        // a path. The watermarked output replaces finalLocalPath, so a null from
                        // that call skips the upload.
                        if (!dateStr.isNullOrEmpty() && finalLocalPath != null) {
                            finalLocalPath = suspendCoroutineUninterceptedOrReturn<String?> { AppUtils.addTextWatermark(finalLocalPath!!, dateStr!!, it) }
                        }
                    }

                    /**
                     * - 上传获取服务器上的图片地址
                     */
                    writeLog(UPLOAD_PICTURE_UPLOAD, mapOf(
                        "index" to index.toString(),
                        "path" to (finalLocalPath ?: "null")
                    ))
                    // A null path from compression or watermarking skips the upload, and picUrl is
                    // sent as an empty string. The page still gets code 0 for that image in that
                    // case.
                    val picUrl = finalLocalPath?.let {
                        suspendCoroutineUninterceptedOrReturn<String?> { c -> AppUtils.uploadImage(it, c) }
                    }
                    jsResp["picUrl"] = picUrl ?: ""

                    /**
                     * 返回图片信息
                     */
                    if (req.param.requestImageInfo) {
                        // Image info is loaded from the original selected path, not the uploaded
                        // file. It is added only when the loader returns a value.
                        ImageInfoLoader.load(path)?.let { jsResp["imageInfo"] = it }
                    }
                    writeLog(UPLOAD_PICTURE_SUCCESS, mapOf(
                        "index" to index.toString(),
                        "local_path" to path,
                        "pic_url" to (picUrl ?: "null")
                    ))
                    // Responses are switched back to the main thread before they are sent.
                    withContext(Dispatchers.Main) {
                        req.respond(0, "one img upload success", jsResp)
                    }
                } catch (e: Throwable) {
                    // Any throw in the pipeline, including a continuation resumed with an
                    // exception, gives code -1. That response carries whatever jsResp holds so
                    // far, which always includes localPath.
                    writeLog(UPLOAD_PICTURE_FAIL, mapOf(
                        "index" to index.toString(),
                        "local_path" to path,
                        "error" to e.message.toString()
                    ))
                    withContext(Dispatchers.Main) {
                        req.respond(-1, "upload fail please retry", jsResp)
                    }
                }
            }
        }
    }

    /**
     * Runs from the video picker result. A null result, or one where every realPath is null, fails
     * the request. Otherwise the page gets the local paths once, and then for each video the cover
     * extraction and the compress-or-upload branch start without waiting for each other. Both
     * branches report to onResult under the same index.
     */
    private fun onVideoSelect(
        resultList: ArrayList<LocalMedia>?,
        req: WebViewJsRequest<UploadVideoParam>,
        videoCapMap: MutableMap<Int, VideoResultBean>
    ) {
        var pathList = resultList?.let { localMedias ->
            ArrayList<String>().apply {
                localMedias.forEach {
                    it?.realPath?.let { path ->
                        add(path)
                    }
                }
            }
        }
        if (pathList.isNullOrEmpty()) {
            writeLog(UPLOAD_VIDEO_FAIL, mapOf("reason" to "select resource is empty"))
            onResultFailed("select resource is empty", req)
            return
        }

        try {
            // Same first response as the image flow, but under the key resultLocal.
            req.respond(0, "success", hashMapOf("resultLocal" to pathList))
            //获取封面
            pathList.forEachIndexed { index, path ->
                val outPath = hostActivity!!.getExternalFilesDir("ZzUpVideo")!!.absolutePath + File.separator + System.currentTimeMillis() + "_" + index + ".jpg"
                // The cover path just built is named timestamp_index.jpg inside the ZzUpVideo
                // external files directory. The index keeps names distinct when the millisecond
                // repeats inside this loop.
                writeLog(UPLOAD_VIDEO_FRAME_START, mapOf(
                    "index" to index.toString(),
                    "video_path" to path,
                    "frame_out_path" to outPath
                ))
                // The index goes in and comes back as reqCode, so the callback fills the right map
                // entry, with urlType 1 meaning cover. If one cover fails, the whole request gets
                // a failure response, while the other videos keep going.
                VideoUtil.getVideoFirstFrame(hostActivity!!, index, path, outPath) { reqCode, coverPath ->
                    if (coverPath.isNullOrEmpty()) {
                        writeLog(UPLOAD_VIDEO_FRAME_FAIL, mapOf(
                            "index" to reqCode.toString(),
                            "video_path" to path
                        ))
                        // 创建视频帧失败
                        onResultFailed("create frame is failed", req)
                    } else {
                        writeLog(UPLOAD_VIDEO_FRAME_SUCCESS, mapOf(
                            "index" to reqCode.toString(),
                            "video_path" to path,
                            "frame_path" to coverPath
                        ))
                        onResult(reqCode, coverPath, path, 1, req, videoCapMap)
                    }
                }
            }

            // With compressType 0 or 1, all paths are uploaded directly with rankI null.
            // onVideoUpload then uses its own loop index, which matches the selection index
            // because the whole list is passed. With compression, each file is handed over alone
            // with its index.
            if (req.param.compressType > 1) {
                onVideoCompress(pathList, req.param.compressType, req, videoCapMap)
            } else {
                onVideoUpload(pathList, null, req, videoCapMap)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            writeLog(UPLOAD_VIDEO_FAIL, mapOf(
                "error" to e.message.toString(),
                "stage" to "process-2"
            ))
            onResultFailed("process-2 is failed: ${e.message}", req)
        }

    }

    /**
     * 用户选择本地视频
     */
    private fun onSelectVideo(
        req: WebViewJsRequest<UploadVideoParam>,
        videoCapMap: MutableMap<Int, VideoResultBean>
    ) {
        val vidCount = if (req.param.videoCount > 0) req.param.videoCount else 1
        val vidDuration = if (req.param.videoDuration > 0) req.param.videoDuration else Int.MAX_VALUE
        val vidSize = if (req.param.videoSize > 0) req.param.videoSize else Long.MAX_VALUE
        // Unlike the image picker, this picker is created from hostActivity.
        val selectionModel = PictureSelectionModel(PictureSelector.create(hostActivity), PictureConfig.TYPE_VIDEO)
        selectionModel.imageEngine(GlideEngine.createGlideEngine())
        val config = PictureSelectionConfig.getInstance()
        selectionModel.setPictureWindowAnimationStyle(PictureWindowAnimationStyle())
        // 最大选择数量，单选模式下固定为 1
        config.maxSelectNum = if (config.selectionMode != PictureConfig.SINGLE) vidCount else 1
        // Converts seconds to milliseconds, clamped to the Int range. For example, 60 becomes
        // 60000, and the unlimited default Int.MAX_VALUE × 1000 is clamped to Int.MAX_VALUE.
        config.videoMaxSecond = (vidDuration.toLong() * 1000).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        // 小于 1048576 时乘以 1024
        config.filterMaxFileSize = if (vidSize >= 1048576L) vidSize else vidSize * 1024
        config.isCamera = false
        selectionModel.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: List<LocalMedia>?) {
                writeLog(UPLOAD_VIDEO_SELECT, mapOf(
                    "count" to (result?.size ?: 0).toString()
                ))
                // A null result is passed on, and onVideoSelect turns it into a failure.
                onVideoSelect(result?.let { ArrayList(it) }, req, videoCapMap)
            }

            // Unlike the image picker, cancelling here answers the page with -1.
            override fun onCancel() {
                writeLog(UPLOAD_VIDEO_SELECT_CANCEL, mapOf("canceled" to "true"))
                onResultFailed("select is cancel", req)
            }

        })
    }

    /**
     * 视频压缩
     */
    private fun onVideoCompress(
        pathList: List<String>,
        compressType: Int,
        req: WebViewJsRequest<UploadVideoParam>,
        videoCapMap: MutableMap<Int, VideoResultBean>
    ) {
        // Each file is checked alone. With the default minCompress, the limit is 15 × 1024 × 1024
        // = 15728640 bytes, so a 10000000-byte file is uploaded as is and a 20000000-byte file is
        // compressed. File.length gives 0 for a missing file, so that file counts as small. If the
        // size check throws, the file is compressed anyway.
        pathList.forEachIndexed { index, path ->
            var isCompress = try {
                val minCompressSize = req.param.minCompress
                val fileSize = File(path).length()
                if (fileSize < minCompressSize * 1024) {
                    writeLog(UPLOAD_VIDEO_COMPRESS_START, mapOf(
                        "index" to index.toString(),
                        "video_path" to path,
                        "file_size" to fileSize.toString(),
                        "min_compress" to minCompressSize.toString(),
                        "need_compress" to "false"
                    ))
                    false
                } else {
                    true
                }
            } catch (e2: Throwable) {
                e2.printStackTrace()
                writeLog(UPLOAD_VIDEO_FAIL, mapOf(
                    "index" to index.toString(),
                    "video_path" to path,
                    "error" to e2.message.toString(),
                    "stage" to "check_file_size"
                ))
                true
            }

            if (!isCompress) {
                onVideoUpload(listOf(path), index, req, videoCapMap)
            } else {
                writeLog(UPLOAD_VIDEO_COMPRESS_START, mapOf(
                    "index" to index.toString(),
                    "video_path" to path,
                    "compress_type" to compressType.toString(),
                    "need_compress" to "true"
                ))
                // The compressed output is named timestamp_index.mp4 in the same directory as the
                // covers.
                val outPath = hostActivity!!.getExternalFilesDir("ZzUpVideo")!!.absolutePath + File.separator + System.currentTimeMillis() + "_" + index + ".mp4"

                // The callback gets reqCode (the index) and a progress value. A negative value
                // fails the request. A value of 1 or more uploads the output with reqCode as
                // rankI. Values from 0 up to below 1 are ignored.
                VideoUtil.compressVideo(path, compressType, hostActivity!!, outPath, index) { reqCode, progress ->
                    when {
                        progress < 0 -> {
                            writeLog(UPLOAD_VIDEO_FAIL, mapOf(
                                "index" to reqCode.toString(),
                                "video_path" to path,
                                "out_path" to outPath,
                                "reason" to "compress_failed"
                            ))
                            onResultFailed("compress video is failed", req)
                        }
                        progress >= 1 -> {
                            onVideoUpload(listOf(outPath), reqCode, req, videoCapMap)
                        }
                    }
                }
            }
        }
    }

    /**
     * 视频上传后返回结果给上层
     * @param pathList 本地视频路径
     * @param rankI 第几个视频，上传结束后返回结果要用到
     */
    private fun onVideoUpload(
        pathList: List<String>,
        rankI: Int?,
        req: WebViewJsRequest<UploadVideoParam>,
        videoCapMap: MutableMap<Int, VideoResultBean>
    ) {
        // Each path gets its own IO coroutine. A non-null rankI means a single file with that
        // selection index. In that case, before upload the coroutine waits 500 ms, polls every 500
        // ms until a frame can be read, then waits another 500 ms. There is no cap on polling, and
        // a throw from the retriever ends the wait and moves on to the upload.
        pathList.forEachIndexed { index, path ->
            hostActivity!!.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    var reqCode = index
                    if (rankI != null) {
                        reqCode = rankI
                        // 等待视频帧可读取后再上传
                        try {
                            delay(500)
                            // 判断是否缩略图可用
                            while (true) {
                                // A new retriever is made each round and released in finally, also
                                // when setDataSource throws.
                                val media = MediaMetadataRetriever()
                                val bitmap = try {
                                    media.setDataSource(path)
                                    media.frameAtTime
                                } finally {
                                    media.release()
                                }
                                if (bitmap != null) {
                                    break
                                }
                                delay(500)
                            }
                        } catch (error: Throwable) {
                            error.printStackTrace()
                        }
                        delay(500)
                    }
                    writeLog(UPLOAD_VIDEO_UPLOAD_START, mapOf(
                        "index" to reqCode.toString(),
                        "video_path" to path
                    ))
                    // The continuation is handed to AppUtils.uploadVideo, and the value it is
                    // resumed with is the URL. A null URL is logged as "null" and passed on, and
                    // that index's videoPath then stays empty, so onResult sends no success for
                    // it.
                    val url = suspendCoroutineUninterceptedOrReturn<String?> { AppUtils.uploadVideo(path, it) }
                    writeLog(UPLOAD_VIDEO_UPLOAD_SUCCESS, mapOf(
                        "index" to reqCode.toString(),
                        "local_path" to path,
                        "upload_path" to url.toString()
                    ))
                    // onResult runs on the main thread with urlType 2.
                    withContext(Dispatchers.Main) {
                        onResult(reqCode, url, path, 2, req, videoCapMap)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    writeLog(UPLOAD_VIDEO_UPLOAD_FAIL, mapOf(
                        "index" to (rankI ?: index).toString(),
                        "video_path" to path,
                        "error" to e.message.toString()
                    ))
                    withContext(Dispatchers.Main) {
                        onResultFailed("upload video failed: ${e.message}", req)
                    }
                }
            }
        }
    }

    /**
     * Merges a cover (urlType 1) or an upload (urlType 2) into the entry for reqCode, creating the
     * entry on first arrival. Example: the cover for index 0 arrives, giving (frame, null, null)
     * and no response. The upload then arrives, giving (frame, url, local), and a "success"
     * response with key result goes out. Callers pass only 1 or 2, and any other value for a new
     * index would throw through the non-null assertion.
     */
    private fun onResult(
        reqCode: Int,
        url: String?,
        path: String,
        urlType: Int,
        req: WebViewJsRequest<UploadVideoParam>,
        videoCapMap: MutableMap<Int, VideoResultBean>
    ) {
        val result = videoCapMap[reqCode]?.apply {
            when (urlType) {
                1 -> {
                    this.framePath = url
                }
                2 -> {
                    this.videoPath = url
                    this.videoLocalPath = path
                }
            }
        }

        if (result == null) {
            videoCapMap[reqCode] = when (urlType) {
                1 -> VideoResultBean(url, null, null)
                2 -> VideoResultBean(null, url, path)
                else -> null
            }!!
        } else {
            // apply has already changed this same object, so storing it again puts back the same
            // reference.
            videoCapMap[reqCode] = result
        }

        // Checked after every merge, so the response is sent by whichever of the two branches
        // finishes second.
        if (!videoCapMap[reqCode]?.framePath.isNullOrEmpty() && !videoCapMap[reqCode]?.videoPath.isNullOrEmpty()) {
            writeLog(UPLOAD_VIDEO_RESULT, mapOf(
                "index" to reqCode.toString(),
                "frame_path" to (videoCapMap[reqCode]?.framePath ?: "null"),
                "video_path" to (videoCapMap[reqCode]?.videoPath ?: "null"),
                "local_path" to (videoCapMap[reqCode]?.videoLocalPath ?: "null")
            ))
            req.respond(0, "success", hashMapOf("result" to videoCapMap[reqCode]!!))
        }
    }

    /**
     * Logs the reason and answers -1. This can run several times for one request, once per failing
     * cover, compression or upload, and successes for other indexes can still follow.
     */
    private fun onResultFailed(errMsg: String, req: WebViewJsRequest<UploadVideoParam>) {
        writeLog(UPLOAD_VIDEO_FAIL, mapOf("reason" to errMsg))
        req.respond(-1, errMsg, hashMapOf("reason" to errMsg))
    }

    /**
     * Sends the event through the Lego client, and nothing is logged when that client is null.
     * Parameter values must be strings, which is why callers call toString, so a null error
     * message is logged as "null".
     */
    private fun writeLog(actionType: String, params: Map<String, String>? = null) {
        LegoInitializer.getInstance().client?.writeLog(PAGE_TYPE, actionType, null, params)
    }
}
