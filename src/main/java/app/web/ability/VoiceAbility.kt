/*
 * Exposes voice features to a web page as a bridge ability: broadcasting a list of voice IDs,
 * playing a per-user test clip, switching the current voice user, reporting a download status and
 * listing the available user IDs. Every up_ method first checks for a host activity and answers
 * with code -1 when there is none. It then logs a start trace through writeLog, hands the work to
 * VoiceManager or its voiceSource, and answers through respondWithCode. Broadcast and test
 * playback answer later from PlaybackCallback objects, so one request can be answered more than
 * once.
 */
package app.web.ability

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.lego.client.LegoInitializer
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.hardware.voice.TestVoicePlayListener
import com.welbelix.supermancall.core.hardware.voice.VoiceManager
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

/**
 * Each up_ method is marked with AbilityMethodForWeb, and its annotation names the parameter class
 * that the request data is typed as.
 */
@AbilityGroupForWeb
class VoiceAbility : WebContainerAbility() {

    companion object {

        /**
         * Used as the first trace argument for every writeLog event; the direct trace calls in
         * up_playTestVoice use "VoiceManager" instead.
         */
        private const val PAGE_TYPE = "VoiceAbility"

        /**
         * Action-type names passed to writeLog, grouped by method. VOICE_BROADCAST_START and
         * VOICE_TEST_START are each logged twice per request: once before playback is requested
         * and once from onStart.
         */
        private const val VOICE_BROADCAST_QUEUED = "voice_broadcast_queued"
        private const val VOICE_BROADCAST_START = "voice_broadcast_start"
        private const val VOICE_BROADCAST_COMPLETE = "voice_broadcast_complete"
        private const val VOICE_BROADCAST_ERROR = "voice_broadcast_error"
        private const val VOICE_BROADCAST_EMPTY = "voice_broadcast_empty"
        private const val VOICE_BROADCAST_FAIL = "voice_broadcast_fail"

        private const val VOICE_CHANGE_USER_START = "voice_change_user_start"
        private const val VOICE_CHANGE_USER_SUCCESS = "voice_change_user_success"
        private const val VOICE_CHANGE_USER_FAIL = "voice_change_user_fail"

        private const val VOICE_DOWNLOAD_START = "voice_download_start"
        private const val VOICE_DOWNLOAD_SUCCESS = "voice_download_success"
        private const val VOICE_DOWNLOAD_FAIL = "voice_download_fail"

        private const val VOICE_GET_PREPARED_USER_START = "voice_get_prepared_user_start"
        private const val VOICE_GET_PREPARED_USER_SUCCESS = "voice_get_prepared_user_success"
        private const val VOICE_GET_PREPARED_USER_FAIL = "voice_get_prepared_user_fail"

        private const val VOICE_TEST_START = "voice_test_start"
        private const val VOICE_TEST_COMPLETE = "voice_test_complete"
        private const val VOICE_TEST_ERROR = "voice_test_error"
        private const val VOICE_TEST_FAIL = "voice_test_fail"
    }

    /**
     * Sends one trace event with a null third argument and the optional extra map. When
     * LegoInitializer has no client, the safe call drops the event without any error.
     */
    private fun writeLog(actionType: String, ext: Map<String, String>? = null) {
        val client = LegoInitializer.instance.client
        client?.trace(
            PAGE_TYPE,
            actionType,
            null,
            ext
        )
    }

    /**
     * 播报语音
     */
    @AbilityMethodForWeb(param = VoiceInfo::class)
    fun up_voiceBroadcast(req: WebViewJsRequest<VoiceInfo>) {
        // One map is shared by every response to this request, including those sent from the
        // callback. voiceResult -1 means failure or an empty list, and 1 means playback has begun.
        val respMap = HashMap<String, Any>()
        val context = this.hostActivity
        if (context == null) {
            writeLog(
                actionType = VOICE_BROADCAST_FAIL,
                ext = mapOf(
                    "reason" to "context_is_null",
                    "voice_list_size" to req.data.voiceList.size.toString()
                )
            )
            respMap["voiceResult"] = -1
            // Returns before any VoiceManager call, so nothing is queued when there is no host
            // activity.
            req.respondWithCode(-1, "context 为空", respMap)
            return
        }

        // 取出播放队列
        val voiceList = req.data.voiceList.toMutableList()

        // An empty list answers with code 0 but voiceResult -1, so the page must read voiceResult
        // rather than the code alone to tell it apart from a real start.
        if (voiceList.isEmpty()) {
            writeLog(actionType = VOICE_BROADCAST_EMPTY)
            // 播报为空列表时，直接返回
            respMap["voiceResult"] = -1
            req.respondWithCode(0, "播放列表为空",  respMap)
            return
        }

        // 记录播报开始日志
        writeLog(
            actionType = VOICE_BROADCAST_START,
            ext = mapOf(
                "voice_list" to voiceList.toString(),
                "voice_list_size" to voiceList.size.toString(),
                "activity" to (hostActivity?.javaClass?.simpleName ?: "null")
            )
        )

        // Captured and mutated by the callback closures below. They hold the only state linking
        // the per-ID callbacks to the single answer this request gives on start or on total
        // failure.
        var hasRespondedToH5 = false
        var failedCount = 0

        // 创建播报回调并执行播报
        val callback = object : VoiceManager.PlaybackCallback {
            override fun onQueued(voiceId: Int) {
                writeLog(
                    actionType = VOICE_BROADCAST_QUEUED,
                    ext = mapOf("voice_id" to voiceId.toString())
                )
            }

            // Only the first onStart across the whole list answers the page. onStart for later IDs
            // does nothing, because hasRespondedToH5 is already true.
            override fun onStart(voiceId: Int) {
                // 第一次onStart回调：返回H5状态1
                if (!hasRespondedToH5) {
                    writeLog(
                        actionType = VOICE_BROADCAST_START,
                        ext = mapOf(
                            "voice_id" to voiceId.toString(),
                            "is_first_callback" to "true"
                        )
                    )

                    respMap["voiceResult"] = 1
                    req.respondWithCode(0, "", respMap)
                    hasRespondedToH5 = true
                }
            }

            override fun onComplete(voiceId: Int) {
                writeLog(
                    actionType = VOICE_BROADCAST_COMPLETE,
                    ext = mapOf("voice_id" to voiceId.toString())
                )
            }

            // Every error is logged, but failedCount is only incremented while no start has been
            // answered, because && short-circuits. Example: with three IDs that all fail before
            // any starts, the third error makes failedCount 3, which equals voiceList.size, and
            // the page gets -1 with that last error text. If any ID starts first, no failure
            // response is sent.
            override fun onError(voiceId: Int, error: String) {
                writeLog(
                    actionType = VOICE_BROADCAST_ERROR,
                    ext = mapOf(
                        "voice_id" to voiceId.toString(),
                        "error" to error
                    )
                )
                // 全部播报失败且未开始：返回H5失败
                if (!hasRespondedToH5 && ++failedCount == voiceList.size) {
                    respMap["voiceResult"] = -1
                    req.respondWithCode(-1, error, respMap)
                }
            }
        }

        // 执行播报
        VoiceManager.enqueueVoices(
            voiceList,                  // 播报音频 ID 列表
            callback                    // 播报回调
        )
    }

    /**
     * 播放测试语音
     */
    @AbilityMethodForWeb(param = VoiceUser::class)
    fun up_playTestVoice(req: WebViewJsRequest<VoiceUser>) {
        // resultStatus here is 1 for started, 3 for completed and 2 for failed, including the
        // missing-context case.
        val respMap = HashMap<String, Any>()
        val context = this.hostActivity
        if (context == null) {
            writeLog(
                actionType = VOICE_TEST_FAIL,
                ext = mapOf(
                    "reason" to "context_is_null",
                    "user_id" to req.data.userId.toString()
                )
            )
            respMap["resultStatus"] = 2
            req.respondWithCode(-1, "",  respMap)
            return
        }
        // 取出用户id
        val userId = req.data.userId

        // Logged before the clip is chosen, so it appears even for user IDs that have no clip.
        writeLog(
            actionType = VOICE_TEST_START,
            ext = mapOf(
                "user_id" to userId.toString(),
                "activity" to context.javaClass.simpleName
            )
        )

        // 创建播报回调并执行播报
        val callback = object : VoiceManager.PlaybackCallback {
            override fun onQueued(voiceId: Int) {
                writeLog(
                    actionType = VOICE_BROADCAST_QUEUED,
                    ext = mapOf(
                        "voice_id" to voiceId.toString(),
                        "user_id" to userId.toString(),
                        "type" to "test"
                    )
                )
            }

            // Unlike the broadcast callback, every onStart answers the page, so each start sends
            // status 1 again.
            override fun onStart(voiceId: Int) {
                // 录入开始状态
                writeLog(
                    actionType = VOICE_TEST_START,
                    ext = mapOf(
                        "voice_id" to voiceId.toString(),
                        "user_id" to userId.toString()
                    )
                )

                // 返回 JS 层播报开始状态
                respMap["resultStatus"] = 1
                req.respondWithCode(0, "",  respMap)
            }

            override fun onComplete(voiceId: Int) {
                //录入播报完成状态
                // 返回播报完成状态
                writeLog(
                    actionType = VOICE_TEST_COMPLETE,
                    ext = mapOf(
                        "voice_id" to voiceId.toString(),
                        "user_id" to userId.toString()
                    )
                )

                respMap["resultStatus"] = 3
                req.respondWithCode(0, "",  respMap)
            }

            // Errors answer with code 0 and status 2, so the failure is carried only in
            // resultStatus.
            override fun onError(voiceId: Int, error: String) {

                //录入播报失败状态
                writeLog(
                    actionType = VOICE_TEST_ERROR,
                    ext = mapOf(
                        "voice_id" to voiceId.toString(),
                        "user_id" to userId.toString(),
                        "error" to error
                    )
                )

                //返回播报失败状态
                respMap["resultStatus"] = 2
                req.respondWithCode(0, "",  respMap)
            }
        }
        // 执行播报
        VoiceManager.reportEvent(
            "voice_test_play",
            mapOf("userId" to userId.toString())
        )

        // The helper holds the current test player between calls, which lets the next call stop
        // the previous clip.
        val testVoicePlayHelper = VoiceManager.testVoicePlayHelper

        // Only user IDs 1, 2 and 3 map to a MediaItem, each built from an android.resource Uri.
        // Any other ID yields null and takes the error path below.
        val mediaItem = when (userId) {
            1 -> MediaItem.fromUri(Uri.Builder()
                .scheme("android.resource")
                .path("")
                .build())

            2 -> MediaItem.fromUri(Uri.Builder()
                .scheme("android.resource")
                .path("")
                .build())

            3 -> MediaItem.fromUri(Uri.Builder()
                .scheme("android.resource")
                .path("")
                .build())

            else -> null
        }

        // Records whether a clip was found before the outcome is handled, so both branches leave
        // this trace.
        LegoInitializer.instance.client?.trace(
            "VoiceManager",
            "voice_test_play",
            null,
            mapOf(
                "userId" to userId.toString(),
                "mediaItemFound" to (mediaItem != null).toString()
            )
        )

        // For an unknown ID, onError is called directly with the user ID as voiceId, so the page
        // gets status 2 at once. The method returns before release, so any previous test clip
        // keeps playing.
        if (mediaItem == null) {
            callback.onError(
                voiceId = userId,
                error = "" + userId
            )
            LegoInitializer.instance.client?.trace(
                "VoiceManager",
                "voice_test_play",
                null,
                mapOf(
                    "userId" to userId.toString(),
                    "error" to "" + userId
                )
            )
            return
        }

        // 关闭已有播放
        testVoicePlayHelper.release()
        // A new player is built from the application context on each call. The listener is added
        // before setMediaItem, prepare and play, so it is attached when playback begins. It
        // receives the user ID, the callback and the helper.
        val exoPlayer = ExoPlayer.Builder(App.getContext()).build()
        exoPlayer.addListener(TestVoicePlayListener(userId, callback, testVoicePlayHelper)) // 注册简单播放监听
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()

        // Stored after play so the next call's release() stops this player.
        testVoicePlayHelper.player = exoPlayer
        // This method calls onQueued itself after play() has been issued; VoiceManager does not
        // call it on this path.
        callback.onQueued(userId)
        LegoInitializer.instance.client?.trace(
            "VoiceManager",
            "voice_test_play",
            null,
            mapOf(
                "userId" to userId.toString(),
                "action" to "queued"
            )
        )
    }

    /**
     * 切换用户
     */
    @AbilityMethodForWeb(param = VoiceUser::class)
    fun up_changeVoiceUser(req: WebViewJsRequest<VoiceUser>) {
        // No shared response map here; each answer builds its own map, with resultStatus 1 for
        // success and 2 for failure.
        val context = this.hostActivity
        if (context == null) {
            writeLog(
                actionType = VOICE_CHANGE_USER_FAIL,
                ext = mapOf(
                    "reason" to "context_is_null",
                    "user_id" to req.data.userId.toString()
                )
            )
            // 返回错误码和错误信息，resultStatus 设为 2（表示失败）
            req.respondWithCode(
                -1,
                "context 为空",
                mapOf("resultStatus" to 2)
            )
            return
        }

        val userId = req.data.userId

        writeLog(
            actionType = VOICE_CHANGE_USER_START,
            ext = mapOf(
                "user_id" to userId.toString(),
                "activity" to context.javaClass.simpleName
            )
        )

        // 切换音频用户
        val voiceSource = VoiceManager.voiceSource
        // The switch is only allowed for an ID in this list. Example: with available IDs [1, 2], a
        // request for 3 gives isAvailable false and the answer -1 with "userId=3" and status 2.
        val availableUserIds = voiceSource.getUserIds()
        val isAvailable = availableUserIds.contains(userId)

        // Logged through voiceSource before the decision, recording the request, the outcome and
        // the full list for both cases.
        voiceSource.logEvent(
            voiceSource.userChangeEventName,
            mapOf(
                "requestedUserId" to userId.toString(),
                "available" to isAvailable.toString(),
                "availableUserIds" to availableUserIds.joinToString(",")
            )
        )

        // setCurrentUserId is reached only for a listed ID, so the current user never changes on
        // failure.
        val switched = if (isAvailable) {
            voiceSource.setCurrentUserId(userId)
            true
        } else {
            false
        }
        if (switched) {
            writeLog(
                actionType = VOICE_CHANGE_USER_SUCCESS,
                ext = mapOf("user_id" to userId.toString())
            )

            // 成功回调
            req.respondWithCode(
                0,
                "",
                mapOf("resultStatus" to 1)
            )
        } else {
            writeLog(
                actionType = VOICE_CHANGE_USER_FAIL,
                ext = mapOf(
                    "user_id" to userId.toString(),
                    "reason" to "user_id_not_exist"
                )
            )

            // 失败回调（userId不存在）
            req.respondWithCode(
                -1,
                "userId=$userId",
                mapOf("resultStatus" to 2)
            )
        }
    }

    /**
     * 下载音频资源
     */
    @AbilityMethodForWeb(param = VoiceUser::class)
    fun up_downloadVoiceSource(req: WebViewJsRequest<VoiceUser>) {
        // Both answers below are sent one after another within this call, status 1 then status 2,
        // and no VoiceManager method is called. Here status 2 means finished, while the
        // missing-context case also uses 2 but with code -1.
        val respMap = HashMap<String, Any>()
        val context = this.hostActivity
        if (context == null) {
            writeLog(
                actionType = VOICE_DOWNLOAD_FAIL,
                ext = mapOf(
                    "reason" to "context_is_null",
                    "user_id" to req.data.userId.toString()
                )
            )

            // 返回错误码和错误信息，resultStatus 设为 2（表示失败）
            respMap["resultStatus"] = 2
            req.respondWithCode(-1, "context 为空",  respMap)
            return
        }
        // 取出用户id
        val userId = req.data.userId

        writeLog(
            actionType = VOICE_DOWNLOAD_START,
            ext = mapOf(
                "user_id" to userId.toString(),
                "activity" to context.javaClass.simpleName
            )
        )

        // 模拟返回下载中的状态
        req.respondWithCode(0, "", mapOf("resultStatus" to 1))

        // 模拟返回下载完成状态
        writeLog(
            actionType = VOICE_DOWNLOAD_SUCCESS,
            ext = mapOf(
                "user_id" to userId.toString(),
                "note" to "real_time_download" // 标记为实时下载模拟
            )
        )

        req.respondWithCode(0, "", mapOf("resultStatus" to 2))
    }

    /**
     * 获取已下载的用户 id 列表
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getPrepareUserId(req: WebViewJsRequest<InvokeParam>) {
        // The value type is nullable so resultList can be sent as null when there is no host
        // activity.
        val respMap = HashMap<String, Any?>()
        val context = this.hostActivity
        if (context == null) {
            writeLog(
                actionType = VOICE_GET_PREPARED_USER_FAIL,
                ext = mapOf("reason" to "context_is_null")
            )
            // 返回错误码和错误信息
            respMap["resultList"] = null
            req.respondWithCode(-1, "context 为空", respMap)
            return
        }

        writeLog(
            actionType = VOICE_GET_PREPARED_USER_START,
            ext = mapOf("activity" to context.javaClass.simpleName)
        )

        // 已下载播报用户的列表
        val voiceSource = VoiceManager.voiceSource
        // This is the same list that up_changeVoiceUser checks against, so the IDs returned here
        // are the ones a switch request will accept at this moment.
        val resultList = voiceSource.getUserIds()

        writeLog(
            actionType = VOICE_GET_PREPARED_USER_SUCCESS,
            ext = mapOf(
                "user_id_list" to resultList.toString(),
                "user_id_count" to resultList.size.toString()
            )
        )
        // 返回成功和已下载列表
        respMap["resultList"] = resultList
        // The message text embeds the list's toString form, and the list itself is also sent under
        // resultList.
        req.respondWithCode(0, "已下载列表：$resultList", respMap)
    }

    data class VoiceUser(@field:AbilityRequiredFiled val userId: Int): WebInvokeParam()

    data class VoiceInfo(@field:AbilityRequiredFiled val voiceList: List<Int>): WebInvokeParam()
}
