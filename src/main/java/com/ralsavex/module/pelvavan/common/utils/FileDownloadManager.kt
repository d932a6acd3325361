/*
 * Downloads a URL into a local file and reports the result as a cold Flow of DownloadState values,
 * running on the IO dispatcher. Each time the flow is collected, it builds a new Retrofit client
 * whose base URL comes from UrlUtils.getBaseUrl for the same url. It then makes a blocking
 * DownloadService call and copies the response body to the file in 8 KiB chunks, emitting progress
 * in whole percent. An unsuccessful HTTP response ends the flow with one Error, and any exception
 * thrown upstream becomes Error through catch. A finished copy ends with Success.
 */
package com.ralsavex.module.pelvavan.common.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import retrofit2.Retrofit

object FileDownloadManager {

    @Throws(IOException::class)
    private fun saveToFile(body: ResponseBody, file: File, onProgress: (Int) -> Unit) {
        val totalBytes = body.contentLength()
        onProgress(0)

        FileOutputStream(file).use { outputStream ->
            val inputStream = body.byteStream()
            val buffer = ByteArray(8 * 1024)
            var bytesRead: Int
            var totalBytesRead: Long = 0
            var progress = 0
            while (inputStream.read(buffer).also { bytesRead = it } >= 0) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                val currentProgress = ((totalBytesRead * 100) / totalBytes).toInt()
                if (currentProgress - progress > 0) {
                    onProgress(currentProgress)  // 回调更新进度
                    progress = currentProgress
                }
            }
        }
    }


    fun download(url: String, saveFile: File): Flow<DownloadState> =
        flow {
            emit(DownloadState.InProgress(0))
            val response =
                Retrofit.Builder().baseUrl(UrlUtils.getBaseUrl(url)).build()
                    .create(DownloadService::class.java).download(url).execute()
            if (!response.isSuccessful) {
                // Emitting from the return leaves the flow block at once, so a failed response
                // never reaches the copy loop or Success.
                return@flow emit(DownloadState.Error(IOException(response.toString())))
            }
            val body = response.body()!!
            val totalBytes = body.contentLength()
            emit(DownloadState.InProgress(0))
            // The outer use closes the response body and the inner use closes the file, even when
            // the loop throws.
            body.use { FileOutputStream(saveFile).use { outputStream ->
                val inputStream = body.byteStream()

                val buffer = ByteArray(8 * 1024)
                var bytesRead: Int
                var totalBytesRead: Long = 0
                var progress = 0
                while (inputStream.read(buffer).also { bytesRead = it } >= 0) {
                    outputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    // OkHttp reports an unknown length as -1, and then progress stays at 0. With
                    // 200000 total bytes, the first 8192 bytes give 819200 / 200000 = 4, so
                    // InProgress(4) is emitted.
                    val currentProgress = if (totalBytes > 0) ((totalBytesRead * 100) / totalBytes).toInt() else 0
                    // Progress is emitted only when the whole percentage rises, so there are at
                    // most 100 progress emissions however many chunks arrive.
                    if (currentProgress - progress > 0) {
                        emit(DownloadState.InProgress(currentProgress))
                        progress = currentProgress
                    }
                }
            } }
            // Success is emitted only after both streams have been closed by their use blocks.
            emit(DownloadState.Success)
        }.catch {
            // Exceptions from the flow block become a terminal Error value, so collectors receive
            // the failure as a value.
            emit(DownloadState.Error(it))
        }.flowOn(Dispatchers.IO)
}
