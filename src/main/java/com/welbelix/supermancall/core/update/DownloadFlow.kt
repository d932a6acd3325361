/*
 * Downloads a URL into a file and emits progress states on the calling flow collector. downloadTo
 * builds a Retrofit client from the base that baseUrlFromFull derives, streams the response body
 * to disk, emits InProgress percentages and then Idle on success. Request, body and I/O failures
 * end as an Error state rather than an exception, while exceptions thrown by the collector itself
 * are rethrown.
 */
package com.welbelix.supermancall.core.update

import app.update.ui.DownloadState2 as DownloadState
import app.update.ui.UpdateApi
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * @file DownloadFlow.kt
 * @description 下载文件并发射状态
 */
suspend fun FlowCollector<DownloadState>.downloadTo(url: String, saveFile: File) {
    // A blank URL emits Error and returns before any directory, network or file work starts.
    val safeUrl = if (url.isNotBlank()) url else { emit(DownloadState.Error(IllegalArgumentException("下载URL不能为空"))); return }
    var downstreamFailed = false
    // Flow rules forbid emitting again after the collector has thrown, so send records that case
    // and the outer catch rethrows instead of emitting Error.
    suspend fun send(s: DownloadState) { try { emit(s) } catch (e: Throwable) { downstreamFailed = true; throw e } }
    try {
        saveFile.parentFile?.mkdirs()
        val client = NBSOkHttp3Instrumentation.builderInit(
            OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
        )
        // Retrofit requires a base URL ending in a slash, so only the scheme and host part of the
        // full URL is used here.
        val api = Retrofit.Builder().baseUrl(baseUrlFromFull(safeUrl)).client(client).build()
            .create(UpdateApi::class.java)
        val body: ResponseBody = api.download(safeUrl).execute().let {
            if (!it.isSuccessful) { send(DownloadState.Error(IOException("下载失败: ${it.code()} ${it.message()}"))); return }
            it.body() ?: run { send(DownloadState.Error(IOException("响应体为空"))); return }
        }
        val total = body.contentLength(); var done = 0L; var lastP = 0; var lastT = System.currentTimeMillis()
        send(DownloadState.InProgress(0))
        // Any failure while writing deletes the partial file, then rethrows to the outer catch.
        try {
            FileOutputStream(saveFile).use { out -> body.byteStream().use { inp ->
                val buf = ByteArray(8192); var n = inp.read(buf)
                // Example: with total 1000 bytes and 250 done, p is 25; with unknown length and
                // 150 MB done, p is 150 mod 100, which is 50.
                while (n >= 0) { out.write(buf, 0, n); done += n; n = inp.read(buf)
                    // 长度未知时按已下载MB数取模显示进度
                    val p = if (total <= 0) ((done / 1024 / 1024) % 100).toInt() else (done * 100 / total).toInt().coerceIn(0, 100)
                    // 进度变化或距上次发射超过300ms才发射
                    val t = System.currentTimeMillis(); if (p != lastP || t - lastT > 300) { send(DownloadState.InProgress(p)); lastP = p; lastT = t }
                }
            } }
        } catch (e: Exception) { if (saveFile.exists()) saveFile.delete(); throw e }
        // A closing 100 is sent only when the length is known and 100 was not already emitted.
        if (lastP < 100 && total > 0) send(DownloadState.InProgress(100))
        send(DownloadState.Idle)
    } catch (e: Exception) { if (downstreamFailed) throw e; emit(DownloadState.Error(e)) }
}

/**
 * 取完整URL的协议与主机部分（以"/"结尾）作为Retrofit的baseUrl
 */
private fun baseUrlFromFull(url: String): String {
    val schemeEnd = url.indexOf("://")
    val scheme = if (schemeEnd != -1) url.substring(0, schemeEnd + 3) else ""
    val rest = if (schemeEnd != -1) url.substring(schemeEnd + 3) else url
    val slash = rest.indexOf("/")
    val host = if (slash != -1) rest.substring(0, slash + 1) else "$rest/"
    return scheme + host
}
