/*
 * Resolves numeric voice ids into playable Media3 MediaItems for the current user, trying an
 * in-memory map first, then a file on local storage, then a remote download into that file. The
 * voice configuration lists the users and each user's voice entries; it starts from the JSON kept
 * in the kv store, or from built-in defaults, when the object is constructed. Each get call also
 * starts a background server fetch that, once it succeeds and validates, replaces the
 * configuration, persists it and may switch the current user. Nearly every step reports an
 * analytics event through LegoInitializer under the "VoiceSource" component.
 */
package com.welbelix.supermancall.core.hardware.voice

import android.content.Context
import androidx.media3.common.MediaItem
import app.lego.client.LegoInitializer
import im.common.HttpApiBuilder
import app.voice.VoiceConfigApi
import app.util3.AppUtils
import com.welbelix.supermancall.common.extention.awaitResult
import com.welbelix.supermancall.core.storage.cloud.TosService
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 语音资源管理器
 * 实现三级缓存架构：内存缓存 -> 本地文件 -> 远程下载
 */
class VoiceSource(
    private val context: Context
) {
    
    /**
     * Event names and the logging and persistence helpers live here, so the init block can log and
     * fall back before any fetch has run.
     */
    companion object {
        private const val TAG = "VoiceSource"
        private const val CONFIG_CACHE_KEY = "VOICE_SOURCE_CONFIG_CACHE_KEY"
        private const val EVENT_FETCH = "voice_config_fetch"
        private const val EVENT_CACHE = "voice_config_cache"
        private const val EVENT_RESOURCE = "voice_resource_get"
        private const val EVENT_DOWNLOAD = "voice_download"
        private const val EVENT_USER_CHANGE = "voice_user_change"

        /**
         * Every event is sent with the fixed TAG as its component, so callers only choose the
         * event name and its properties. The properties default to an empty map.
         */
        private fun logEvent(eventName: String, extInfo: Map<String, String> = mapOf()) {
            sendEvent(eventName, TAG, extInfo)
        }

        // 上报埋点事件
        private fun sendEvent(eventName: String, component: String, eventProperties: Map<String, String>) {
            // The argument order changes here: the component goes first, then the event name,
            // matching the LegoInitializer call.
            LegoInitializer.instance.sendEvent(component, eventName, eventProperties)
        }

        /**
         * Serializes the whole config to JSON and stores it under CONFIG_CACHE_KEY, the same key
         * init reads on the next start. Any exception is caught and only logged, so the config
         * already applied in memory stays in use.
         */
        private fun saveConfigToCache(config: VoiceConfig) {
            try {
                val json = AppUtils.json().toJson(config)
                AppUtils.kv()
                    .put(CONFIG_CACHE_KEY, json)

                // Nullable ids are reported as the text "null" and a missing group list as "0",
                // because every event property must be a String.
                logEvent(
                    EVENT_CACHE, mapOf(
                        "action" to "set",
                        "success" to "true",
                        "currentUserId" to (config.currentUserId?.toString() ?: "null"),
                        "defaultUserId" to (config.defaultUserId?.toString() ?: "null"),
                        "groupCount" to (config.voiceGroup?.size?.toString() ?: "0")
                    )
                )
            } catch (e: Exception) {
                // A failed write reports only the exception message, with a fixed fallback text
                // when the message is null.
                logEvent(
                    EVENT_CACHE, mapOf(
                        "action" to "set",
                        "success" to "false",
                        "error" to (e.message ?: "未知错误")
                    )
                )
            }
        }
    }

    // 内存缓存
    private val mediaCache = ConcurrentHashMap<Int, MediaItem>()

    // 语音配置
    private var config: VoiceConfig
    
    // 当前客户ID
    private var currentUserId: Int? = null
    
    // 配置是否已加载
    @Volatile
    private var configLoaded = false

    /**
     * Every branch assigns config, because it is a non-null var with no initializer. currentUserId
     * is always copied from whichever config was chosen, so the two agree after construction.
     */
    init {
        // getString returns null when nothing has been stored yet, for example on first install.
        // That null case takes the default branch below.
        val cachedJson = AppUtils.kv()
            .getString(CONFIG_CACHE_KEY)
        // Two fallbacks lead to the defaults: no stored JSON at all, or JSON that fails to parse.
        // Each is logged with a different reason.
        if (cachedJson == null) {
            logEvent(
                EVENT_CACHE, mapOf(
                    "action" to "get",
                    "source" to "default",
                    "reason" to "缓存不存在"
                )
            )
            // With the defaults, currentUserId starts as 1, the value set in getDefaultConfig.
            config = getDefaultConfig()
            currentUserId = config.currentUserId
        } else {
            try {
                // A parse exception jumps to the catch block before config is assigned, so a
                // corrupt cache can never leave a half-set config.
                config = AppUtils.json()
                    .fromJson(cachedJson, VoiceConfig::class.java)
                currentUserId = config.currentUserId

                // Only presence flags are logged here, not the ids themselves, together with the
                // number of groups read from the cache.
                logEvent(
                    EVENT_CACHE, mapOf(
                        "action" to "get",
                        "source" to "cache",
                        "success" to "true",
                        "hasCurrentUserId" to (config.currentUserId != null).toString(),
                        "hasDefaultUserId" to (config.defaultUserId != null).toString(),
                        "groupCount" to (config.voiceGroup?.size?.toString() ?: "0")
                    )
                )
            } catch (e: Exception) {
                // The error message is logged so the cause of a bad cache entry can be seen. The
                // stored JSON is left in place, so the next start parses it again.
                logEvent(
                    EVENT_CACHE, mapOf(
                        "action" to "get",
                        "source" to "default",
                        "reason" to "解析缓存失败",
                        "error" to (e.message ?: "未知错误")
                    )
                )
                // Same fallback as the empty-cache branch, so the object is always usable even
                // when the stored JSON is unreadable.
                config = getDefaultConfig()
                currentUserId = config.currentUserId
            }
        }
    }
    

    
    // 互斥锁，确保线程安全
    private val mutex = Mutex()

    /**
     * 从服务器获取语音配置
     */
    private fun fetchVoiceConfig() {
        // A fast path that skips launching a coroutine once a fetch has succeeded. configLoaded
        // becomes true only on success, so after a failure or a rejected config the next get tries
        // again.
        if (configLoaded) return

        // The launch runs in the background and fetchVoiceConfig returns at once. A get that
        // triggered it continues with the config already in memory, and the new config only
        // affects later lookups.
        CoroutineScope(SupervisorJob()).launch {
            // The mutex serializes fetches started by concurrent get calls. A second fetch waits
            // here while the first is running.
            mutex.withLock {
                // The check is repeated under the lock because several coroutines may pass the
                // fast path before the first fetch finishes. Those that wait on the mutex see true
                // and stop without a second request.
                if (configLoaded) return@launch

                logEvent(
                    EVENT_FETCH, mapOf(
                        "action" to "start"
                    )
                )

                // awaitResult turns the Retrofit call into a Result, so network errors arrive in
                // onFailure instead of being thrown.
                HttpApiBuilder.retrofit
                    .create(VoiceConfigApi::class.java)
                    .fetchVoiceConfig()
                    .awaitResult()
                    .onSuccess { serverConfig ->
                        // 数据校验
                        if (validateConfig(serverConfig)) {
                            // validateConfig returns true only for a non-null config, so this
                            // check passes and narrows the type for the assignments below.
                            checkNotNull(serverConfig)
                            // The server config replaces the cached or default one entirely,
                            // including every group's voice list.
                            config = serverConfig
                            // Routing the change through setCurrentUserId, instead of a plain
                            // assignment, clears mediaCache when the user id differs. That stops
                            // items resolved for the old user's group from being served.
                            setCurrentUserId(serverConfig.currentUserId ?: currentUserId)
                            // The flag is set only after config and the user are in place, so a
                            // reader that sees true also sees the new config.
                            configLoaded = true

                            // 写入持久化缓存
                            saveConfigToCache(serverConfig)

                            // A success event is logged with the ids and the group count taken
                            // from the server response.
                            logEvent(
                                EVENT_FETCH, mapOf(
                                    "success" to "true",
                                    "currentUserId" to (serverConfig.currentUserId?.toString() ?: "null"),
                                    "defaultUserId" to (serverConfig.defaultUserId?.toString() ?: "null"),
                                    "groupCount" to (serverConfig.voiceGroup?.size?.toString() ?: "0")
                                )
                            )

                        } else {
                            // A rejected config leaves the current config and configLoaded
                            // unchanged, so the fetch runs again on the next get.
                            logEvent(
                                EVENT_FETCH, mapOf(
                                    "success" to "false",
                                    "reason" to "数据校验失败"
                                )
                            )
                        }
                    }
                    .onFailure { e ->
                        logEvent(
                            EVENT_FETCH, mapOf(
                                "success" to "false",
                                "error" to (e.message ?: "未知错误")
                            )
                        )
                    }
            }
        }
    }

    /**
     * 校验服务器返回的配置数据
     */
    private fun validateConfig(config: VoiceConfig?): Boolean {
        // 检查基本结构
        if (config == null ||
            config.voiceGroup.isNullOrEmpty() ||
            config.currentUserId == null ||
            config.defaultUserId == null) {
            // Any missing top-level field rejects the whole config at once. In that case the
            // groups are not inspected.
            logEvent(
                EVENT_FETCH, mapOf(
                    "validation" to "failed",
                    "reason" to "基本字段缺失"
                )
            )
            // An empty voiceGroup list also counts as missing, because isNullOrEmpty treats null
            // and empty the same.
            return false
        }

        // 检查每个分组的数据完整性，记录所有缺失项后再返回结果
        var valid = true
        // The loop does not stop at the first bad entry. Every faulty group and voice is logged,
        // and the result is decided afterwards.
        config.voiceGroup?.forEach { group ->
            if (group == null || group.userId == null || group.voiceList.isNullOrEmpty()) {
                // A null group, a group without a userId, or a group with a null or empty
                // voiceList each count as a missing group field.
                logEvent(
                    EVENT_FETCH, mapOf(
                        "validation" to "failed",
                        "reason" to "语音组字段缺失",
                        "userId" to (group?.userId?.toString() ?: "null")
                    )
                )
                // A single bad group is enough to reject the entire config.
                valid = false
                // This acts like continue: it skips this group's voice checks and goes on to the
                // next group.
                return@forEach
            }

            // 检查语音列表完整性
            group.voiceList?.forEach { voiceInfo ->
                if (voiceInfo?.voiceId == null ||
                    voiceInfo.fileName.isNullOrEmpty() ||
                    voiceInfo.fileKey.isNullOrEmpty()) {
                    // A voice needs a voiceId, a non-empty fileName and a non-empty fileKey. For
                    // example, an entry with fileName "" is rejected even when its id is present.
                    logEvent(
                        EVENT_FETCH, mapOf(
                            "validation" to "failed",
                            "reason" to "语音信息字段缺失",
                            "userId" to (group.userId?.toString() ?: "null"),
                            "voiceId" to (voiceInfo?.voiceId?.toString() ?: "null")
                        )
                    )
                    // The loop keeps checking the remaining voices so that each fault gets its own
                    // event.
                    valid = false
                }
            }
        }

        // A success event is logged only when no group or voice failed.
        if (valid) {
            logEvent(
                EVENT_FETCH, mapOf(
                    "validation" to "success"
                )
            )
        }
        // True only when every group and every voice passed the checks.
        return valid
    }

    /**
     * 获取指定ID的语音资源
     * @param voiceId 语音ID
     * @return 包含 MediaItem 的 Result，获取失败时为 failure
     */
    suspend fun get(voiceId: Int): Result<MediaItem> {
        // The whole lookup runs on the IO dispatcher, because it checks for files on disk and may
        // download one.
        return withContext(Dispatchers.IO) {
            try {
                // A start event is logged before anything else. Every path after this logs a final
                // success or failure for the same voiceId.
                logEvent(
                    EVENT_RESOURCE, mapOf(
                        "voiceId" to voiceId.toString(),
                        "action" to "start"
                    )
                )

                // This only starts the background fetch and does not wait for it, so this call
                // resolves the voice against the config that is already loaded.
                fetchVoiceConfig()
                // 1. 内存缓存命中判断
                mediaCache[voiceId]?.let {
                    // A memory hit returns at once and never touches the file system.
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "source" to "memory_cache",
                            "success" to "true"
                        )
                    )
                    // The cached MediaItem is returned as is, without checking that its file still
                    // exists on disk.
                    return@withContext Result.success(it)
                }

                // 2. 查找本地文件
                val group = config.voiceGroup?.first { it?.userId == currentUserId } ?: run {
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "error" to "未找到对应的语音资源",
                            "success" to "false"
                        )
                    )
                    return@withContext Result.failure(Exception("未找到ID为 $voiceId 的语音资源"))
                }
                // getVoiceFile turns the voiceId into the local storage File for this group. A
                // null result ends the lookup with a failure.
                val voiceFile = group.getVoiceFile(context, voiceId) ?: run {
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "error" to "获取本地存储路径失败",
                            "success" to "false"
                        )
                    )
                    return@withContext Result.failure(Exception("获取本地存储路径失败"))
                }

                // 检查本地文件是否存在
                if (voiceFile.exists()) {
                    // The absolute path is used as the media URI, and the item is stored in memory
                    // so the next get for this voiceId is answered from the map.
                    val mediaItem = MediaItem.fromUri(voiceFile.absolutePath)
                    mediaCache[voiceId] = mediaItem
                    // The local path is logged to show where the hit came from.
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "source" to "local_file",
                            "path" to voiceFile.absolutePath,
                            "success" to "true"
                        )
                    )
                    // A file that exists is returned without any check that it is complete.
                    return@withContext Result.success(mediaItem)
                }

                // 3. 远程下载
                val downloadPath = group.getDownloadPath(voiceId) ?: run {
                    // Without a remote path for this voice, no download is attempted and the
                    // result is a failure.
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "error" to "获取下载路径失败",
                            "success" to "false"
                        )
                    )
                    return@withContext Result.failure(Exception("获取下载路径失败"))
                }

                // The remote path and the local target are both logged before the transfer starts.
                logEvent(
                    EVENT_DOWNLOAD, mapOf(
                        "voiceId" to voiceId.toString(),
                        "downloadPath" to downloadPath,
                        "storePath" to voiceFile.path,
                        "action" to "start"
                    )
                )

                // 使用挂起函数下载文件
                val downloadResult = downloadFileWithSuspend(downloadPath, voiceFile.path)
                
                // Success needs both a successful download result and the file now existing at
                // voiceFile. A successful result that leaves no file there still falls through to
                // the failure below.
                if (downloadResult.isSuccess && voiceFile.exists()) {
                    // This mirrors the local-file branch, so a downloaded voice is cached in
                    // memory the same way.
                    val mediaItem = MediaItem.fromUri(voiceFile.absolutePath)
                    mediaCache[voiceId] = mediaItem
                    // The "downloaded" source tells this case apart from a file that was already
                    // on disk.
                    logEvent(
                        EVENT_RESOURCE, mapOf(
                            "voiceId" to voiceId.toString(),
                            "source" to "downloaded",
                            "path" to voiceFile.absolutePath,
                            "success" to "true"
                        )
                    )
                    return@withContext Result.success(mediaItem)
                }

                // The download's own exception message is preferred. A fixed text is used when the
                // result succeeded but the file is missing.
                logEvent(
                    EVENT_RESOURCE, mapOf(
                        "voiceId" to voiceId.toString(),
                        "error" to (downloadResult.exceptionOrNull()?.message ?: "下载语音文件失败"),
                        "success" to "false"
                    )
                )
                // When downloadResult is a success with no exception, a new generic Exception is
                // created so that a failure is still returned.
                return@withContext Result.failure(downloadResult.exceptionOrNull() ?: Exception("下载语音文件失败"))
            } catch (e: Exception) {
                // This catches exceptions from any step above, including the
                // NoSuchElementException thrown by first, and reports them as a failure instead of
                // throwing.
                logEvent(
                    EVENT_RESOURCE, mapOf(
                        "voiceId" to voiceId.toString(),
                        "error" to (e.message ?: "未知错误"),
                        "success" to "false"
                    )
                )
                // The caught exception is returned as is, so callers can inspect its type.
                return@withContext Result.failure(e)
            }
        }
    }

    /**
     * 使用挂起函数下载文件
     * @param downloadPath 下载路径
     * @param storePath 存储路径
     * @return Result
     */
    private suspend fun downloadFileWithSuspend(downloadPath: String, storePath: String): Result<Unit> {
        // Runs on the IO dispatcher, so it is safe to call from any context even though get
        // already switched to it.
        return withContext(Dispatchers.IO) {
            // An empty path is rejected before any File is created or TosService is called.
            if (downloadPath.isEmpty()) {
                logEvent(
                    EVENT_DOWNLOAD, mapOf(
                        "error" to "下载路径为空",
                        "success" to "false"
                    )
                )
                // Empty-path failures carry a fixed message.
                return@withContext Result.failure(Exception("下载路径为空"))
            }

            // The temp file is placed in the target's own directory, named with a "temp_" prefix.
            // For example, .../num_3.mp3 gets .../temp_num_3.mp3.
            val targetFile = File(storePath)
            // The temp name is derived from the target name, so each target file has its own temp
            // path.
            val tempFile = File(targetFile.parentFile, "temp_${targetFile.name}")

            // 使用 TosService 下载
            val downloadResult = TosService.download(downloadPath, tempFile.absolutePath, storePath)
            
            // A single event covers both outcomes. The error property is an empty string on
            // success.
            logEvent(
                EVENT_DOWNLOAD, mapOf(
                    "downloadPath" to downloadPath,
                    "storePath" to storePath,
                    "tempPath" to tempFile.absolutePath,
                    "success" to downloadResult.isSuccess.toString(),
                    "error" to (downloadResult.exceptionOrNull()?.message ?: "")
                )
            )
            
            // TosService's result is returned unchanged. get then checks for itself that the
            // target file exists.
            return@withContext downloadResult
        }
    }

    /**
     * 获取默认配置（本地固化配置）
     */
    private fun getDefaultConfig() : VoiceConfig {
        // 生成默认语音列表
        fun generateDefaultVoiceList(userId: Int): List<VoiceInfo> {
            // Each user gets 54 entries: ids 0 to 9 map to num_0.mp3 through num_9.mp3, and ids 10
            // to 53 use the named files listed below. Every entry uses the fileKey
            // "upvoicecfg/user_<userId>". For userId 2, ids 23, 25, 29 and 31 use the "_01" file
            // names; for example, id 23 gives client_cancel_sm_huishou_01.mp3 instead of
            // client_cancel_sm_huishou.mp3.
            return (0..9).map { voiceId ->
                VoiceInfo(
                    voiceId = voiceId,
                    fileName = "num_${voiceId}.mp3",
                    fileKey = "upvoicecfg/user_$userId",
                )
            } + listOf(
                VoiceInfo(voiceId = 10, fileName = "new_dy_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 11, fileName = "new_sm_huishou.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 12, fileName = "new_sm_jimai.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 13, fileName = "new_sm_shouhou.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 14, fileName = "new_xm_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 15, fileName = "new_yijiu_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 16, fileName = "change_dy_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 17, fileName = "change_sm_huishou.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 18, fileName = "change_sm_jimai.mp3", fileKey = "upvoicecfg/user_$userId"),

                VoiceInfo(voiceId = 19, fileName = "change_sm_shouhou.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 20, fileName = "change_xm_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 21, fileName = "change_yijiu_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 22, fileName = "client_cancel_dy_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 23, fileName = (if (userId == 2) "client_cancel_sm_huishou_01.mp3" else "client_cancel_sm_huishou.mp3"), fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 24, fileName = "client_cancel_sm_jimai.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 25, fileName = (if (userId == 2) "client_cancel_sm_shouhou_01.mp3" else "client_cancel_sm_shouhou.mp3"), fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 26, fileName = "client_cancel_xm_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 27, fileName = "client_cancel_yijiu_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 28, fileName = "other_cancel_dy_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 29, fileName = (if (userId == 2) "other_cancel_sm_huishou_01.mp3" else "other_cancel_sm_huishou.mp3"), fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 30, fileName = "other_cancel_sm_jimai.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 31, fileName = (if (userId == 2) "other_cancel_sm_shouhou_01.mp3" else "other_cancel_sm_shouhou.mp3"), fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 32, fileName = "other_cancel_xm_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 33, fileName = "other_cancel_yijiu_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 34, fileName = "other_dairen_lianxi.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 35, fileName = "other_dingdan_chaoshi_lianxi.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 36, fileName = "other_yjhx_xinji_fahuo.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 37, fileName = "other_yjhx_yitoudi.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 38, fileName = "other_xiugai_shangmen_xinxi.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 39, fileName = "other_zhuandan_qingqiu.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 40, fileName = "renwu_tingxing.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 41, fileName = "out_time_24.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 42, fileName = "out_time_30.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 43, fileName = "shouhou_dingdan_peijian.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 44, fileName = "shouhou_queren_tuipeijian.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 45, fileName = "dabiao_tixing_yiwancheng.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 46, fileName = "dabiao_tixing_xiayidan.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 47, fileName = "jihui.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 48, fileName = "anquan_tixing.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 49, fileName = "new_lx_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 50, fileName = "change_lx_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 51, fileName = "client_cancel_lx_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 52, fileName = "other_cancel_lx_huanxin.mp3", fileKey = "upvoicecfg/user_$userId"),
                VoiceInfo(voiceId = 53, fileName = "renwu_dailianxi.mp3", fileKey = "upvoicecfg/user_$userId")
            )
        }

        // 客户1的语音列表
        val customer1Voices = generateDefaultVoiceList(1)

        // 客户2的语音列表
        val customer2Voices = generateDefaultVoiceList(2)

        // User 3 gets the same list as user 1 apart from its fileKey, because only userId 2
        // changes any file names.
        val customer3Voices = generateDefaultVoiceList(3)

        // 默认配置
        val defaultConfig = VoiceConfig(
            currentUserId = 1, // 默认使用客户1
            defaultUserId = 1,
            voiceGroup = listOf(
                VoiceGroup(
                    userId = 1,
                    voiceList = customer1Voices
                ),
                VoiceGroup(
                    userId = 2,
                    voiceList = customer2Voices
                ),
                VoiceGroup(
                    userId = 3,
                    voiceList = customer3Voices
                )
            )
        )

        // This runs only from init, on an empty or unreadable cache. The defaults are never
        // written back to the kv store here.
        logEvent(
            EVENT_CACHE,
            mapOf(
                "action" to "getDefault",
                "reason" to "使用默认配置"
            )
        )

        // The default config passes validateConfig, because every id and field is set.
        // currentUserId and defaultUserId are both 1.
        return defaultConfig
    }
    
    /** Name of the event that reports a change of the speaking user. */
    val userChangeEventName = EVENT_USER_CHANGE

    /**
     * Exposes the companion logger to other code, so its events carry the same component. Unlike
     * the companion version, extInfo has no default value here.
     */
    fun logEvent(eventName: String, extInfo: Map<String, String>) = Companion.logEvent(eventName, extInfo)

    /**
     * 获取用户ID列表
     */
    fun getUserIds(): List<Int> {
        // Null groups and groups without a userId are skipped. The result is empty when voiceGroup
        // is null.
        return config.voiceGroup?.mapNotNull { it?.userId } ?: emptyList()
    }
    
    /**
     * 设置当前客户ID
     */
    fun setCurrentUserId(userId: Int?) {
        // The old id is captured first so the change event can report both values.
        val oldUserId = currentUserId
        // Setting the same id, including null to null, keeps the memory cache.
        if (oldUserId != userId) {
            // 清除内存缓存，强制重新加载语音资源
            mediaCache.clear()
            // The event records that the cache was cleared along with both ids, using "null" for a
            // missing id.
            logEvent(
                EVENT_USER_CHANGE, mapOf(
                    "oldUserId" to (oldUserId?.toString() ?: "null"),
                    "newUserId" to (userId?.toString() ?: "null"),
                    "cacheCleared" to "true"
                )
            )
        }
        // Assigned even when unchanged. A null id is accepted, and any group whose userId is null
        // then matches in get.
        currentUserId = userId
    }
}
