/*
 * Finds the highest-versioned local .ipa file in a private app directory and can check a remote
 * config to keep it or download a newer one. Local files are found by name pattern and ranked by
 * numeric version. The checked flow emits StartGetConfig, then Downloading progress if needed, and
 * ends in Success or Error. Any failure falls back to Success with an existing local file, so
 * Error only appears when nothing usable is on disk.
 */
package com.ralsavex.module.pelvavan.ipa

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralsavex.module.pelvavan.common.utils.ApolloConfigResp
import com.ralsavex.module.pelvavan.common.utils.DownloadState
import com.ralsavex.module.pelvavan.common.utils.FileDownloadManager
import com.ralsavex.module.pelvavan.common.utils.IpaFileConfigManager
import com.ralsavex.module.pelvavan.common.utils.ResponseDataIsNull
import com.ralsavex.module.pelvavan.common.utils.ResponseFiled
import com.ralsavex.module.pelvavan.init.MCS
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

object IpaFilesManager {

    private val ipaDir: File = MCS.instance.mApp.getDir("ipa", Context.MODE_PRIVATE)
    /**
     * Recreates the directory if it was removed, so every lookup and write below has a place to
     * go.
     */
    private fun getIpaDir(): File {
        if (!ipaDir.exists()) {
            ipaDir.mkdir()
        }
        return ipaDir
    }

    /**
     * The whole name must be three dot-separated numbers plus .ipa: 1.2.3.ipa passes, while
     * 1.2.ipa and temp_ download files fail.
     */
    private fun isIpaFileNameValid(name: String): Boolean {
        val regex = Regex("""\d+\.\d+\.\d+\.ipa""")
        return regex.matches(name)
    }

    private fun getIpaFiles(directory: File): List<File> {
        // listFiles gives null when the directory cannot be read, and that case counts as no
        // files.
        val apkFiles = directory.listFiles() ?: return emptyList()
        return apkFiles.filter { isIpaFileNameValid(it.name) }
    }

    /**
     * Returns null for an empty list, which callers treat as no local package.
     */
    private fun getMaxVersionFile(apkFiles: List<File>): File? {
        return apkFiles.maxWithOrNull { file1, file2 ->
            compareVersions(
                file1.nameWithoutExtension,
                file2.nameWithoutExtension
            )
        }
    }

    /**
     * Compares each part as an integer, so 1.10.0 beats 1.9.3 because 10 > 9, where a text compare
     * would not. Parts missing from v2 count as 0, and toInt throws on parts that are not numbers
     * or are too large.
     */
    private fun compareVersions(v1: String, v2: String): Int {
        val v1List = v1.split(".").map { it.toInt() }
        val v2List = v2.split(".").map { it.toInt() }
        for (i in v1List.indices) {
            val v1Value = v1List[i]
            val v2Value = v2List.getOrElse(i) { 0 }
            val result = v1Value.compareTo(v2Value)
            if (result != 0) {
                return result
            }
        }
        return 0
    }

    fun getIpaFileWithoutCheck(): File? {
        val ipaFiles = getIpaFiles(getIpaDir())
        return getMaxVersionFile(ipaFiles)
    }

    private fun isVersionFormat(version: String): Boolean {
        val regex = Regex("""^\d+(\.\d+){2}$""")
        return regex.matches(version)
    }

    /**
     * Reads the file in 1024-byte chunks and returns 32 lowercase hex characters, which are
     * compared exactly with the config's md5 string.
     */
    private fun calculateMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { inputStream ->
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                digest.update(buffer, 0, bytesRead)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    // Falls back to the existing local file when one is present, otherwise reports the error.
    private suspend fun FlowCollector<IpaFileState>.emitErrorIfFileIsNull(file: File?, error: Throwable) {
        if (file == null) {
            emit(Error(error))
        } else {
            emit(Success(file))
        }
    }


    fun getIpaFileWithCheck(): Flow<IpaFileState> = flow {
        // Read before any network work so that each failure branch can fall back to it.
        val fileWithoutCheck = getIpaFileWithoutCheck()
        emit(StartGetConfig)
        val config = try {
            val responseBody =
                IpaFileConfigManager.configService.getConfig(
                    "zhuanzhuanfe.qcapp",
                    "ios_recycle_check_download"
                )
            val response = responseBody.string()
            val gson = Gson()
            val type = object : TypeToken<ApolloConfigResp<IpaConfig>>() {}.type
            val configRoot = gson.fromJson<ApolloConfigResp<IpaConfig>>(response, type)
            // Only respCode "0" counts as success. A null body or any other code throws and lands
            // in the catch below.
            if (configRoot.respCode == "0") {
                configRoot.body ?: throw ResponseDataIsNull
            } else {
                throw ResponseFiled(configRoot.respCode)
            }
        } catch (e: Throwable) {
            emitErrorIfFileIsNull(fileWithoutCheck, e)
            return@flow
        }
        if (!isVersionFormat(config.version ?: "")) {
            emitErrorIfFileIsNull(fileWithoutCheck, Exception("配置文件版本号不合法"))
            return@flow
        }
        // The local package is already at or above the configured version (for example 2.1.0 vs
        // 2.0.9), so no download is needed.
        if (fileWithoutCheck != null && compareVersions(
                fileWithoutCheck.nameWithoutExtension,
                config.version ?: ""
            ) >= 0
        ) {
            emit(Success(fileWithoutCheck))
            return@flow
        }
        val downloadUrl = config.ipaUrl

        if (downloadUrl == null) {
            emitErrorIfFileIsNull(fileWithoutCheck, Exception("配置文件下载链接为空"))
            return@flow
        }

        if (config.md5 == null) {
            emitErrorIfFileIsNull(fileWithoutCheck, Exception("配置文件md5为空"))
            return@flow
        }

        // The timestamped name keeps downloads apart and fails the .ipa name filter, so a partial
        // file is never picked as the local package.
        val tempFile = File(getIpaDir(), "temp_${System.currentTimeMillis()}")
        FileDownloadManager.download(downloadUrl, tempFile).collect { state ->
            when (state) {
                is DownloadState.InProgress  -> {
                    //进度回调
                    emit(Downloading(state.progress))
                }

                is DownloadState.Error -> {
                    emitErrorIfFileIsNull(fileWithoutCheck, state.throwable)
                }

                DownloadState.Success                -> {
                    //文件下载下来，进行md5检查
                    if (calculateMD5(tempFile) == config.md5) {
                        //md5检查通过
                        val newFile = File(getIpaDir(), config.version + ".ipa")
                        if (tempFile.renameTo(newFile)) {
                            //下载、重命名完成
                            emit(Success(newFile))
                        } else {
                            tempFile.delete()
                            emitErrorIfFileIsNull(
                                fileWithoutCheck, Exception("文件重命名失败")
                            )
                        }
                    } else {
                        //md5检查不通过
                        tempFile.delete()
                        emitErrorIfFileIsNull(
                            fileWithoutCheck, Exception("文件下载不完整")
                        )
                    }
                }
            }
        }
    }.catch {
        // Turns exceptions not handled above, such as a NumberFormatException from
        // compareVersions, into an Error emission.
        emit(Error(it))
    }
}
