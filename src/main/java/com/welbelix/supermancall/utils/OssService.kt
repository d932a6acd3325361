/*
 * Uploads a batch of local files through TosService and reports one list of result URLs once every
 * file is settled. startUpload builds a fresh map of UploadVideoBean entries, one per path, and
 * starts an upload for each readable file. Each upload's listener updates its entry, resends
 * failures and then asks checkUploadStatus whether the batch is done. checkUploadStatus calls the
 * callback once no entry is pending, then clears the map. Every step is also traced through
 * reportEvent.
 */
package com.welbelix.supermancall.utils

import android.text.TextUtils
import app.lego.client.LegoInitializer
import app.util.common.ToastUtil
import com.welbelix.supermancall.core.storage.cloud.TosService
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks each batch of uploads in a map of its own. Each entry is keyed by its local path and holds
 * a status of "upload_default", "upload_success" or "upload_failed".
 */
class OssService  {
    /**
     * Receives the batch result: one string per map entry, a URL for an uploaded file and an empty
     * string for a failed one.
     */
    interface UploadCallback {
        fun onComplete(fileUrls: List<String>)
    }


    /**
     * An empty fileList starts no uploads, so callBack is never called for it.
     */
    fun startUpload(tag: String?, fileList: List<String>, callBack: UploadCallback){
        reportEvent("oss_upload_start", mapOf(
            "action" to "start",
            "tag" to (tag ?: "null"),
            "file_count" to fileList.size.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // Each call starts from an empty map of its own, so late callbacks of an earlier call
        // neither change nor complete this batch.
        val uploadBeans = ConcurrentHashMap<String, UploadVideoBean>(4)
        for (s in fileList){
            // TextUtils.isEmpty treats null and an empty path alike. Such a path never enters the
            // map, so a list made only of them leaves the map empty and the callback is never
            // called.
            if (TextUtils.isEmpty(s)) {
                ToastUtil.getInstance().show("文件名不能为空")
                reportEvent("oss_file_upload", mapOf(
                    "action" to "skip",
                    "reason" to "empty_filename",
                    "tag" to (tag ?: "null")
                ))
                // An empty path is skipped. Files after it are still started.
                continue
            }

            // The map starts empty on each call, so an entry is found here only when the same path
            // appears more than once in fileList. The later occurrence reuses the entry and,
            // unless it failed or passed the limit, uploads the file again. Example: for [a, a]
            // the second a raises retryCount from 0 to 1 and starts a second upload on the same
            // entry.
            val tempBean = uploadBeans[s]
            if (tempBean != null){
                if(TextUtils.equals(tempBean.status,"upload_failed")){
                    reportEvent("oss_file_upload", mapOf(
                        "action" to "skip",
                        "reason" to "already_failed",
                        "file_name" to s,
                        "tag" to (tag ?: "null")
                    ))
                    continue
                }

                // retryCount rises on the retry path below and after a failed upload. Once it passes
                // 2, the file is not sent again and only the completion check runs.
                if(tempBean.retryCount > 2){
                    reportEvent("oss_upload_retry", mapOf(
                        "action" to "max_retry_reached",
                        "file_name" to s,
                        "retry_count" to tempBean.retryCount.toString(),
                        "tag" to (tag ?: "null")
                    ))
                    checkUploadStatus(callBack,uploadBeans)
                    continue
                }
                tempBean.retryCount++
                reportEvent("oss_upload_retry", mapOf(
                    "action" to "retry",
                    "file_name" to s,
                    "retry_count" to tempBean.retryCount.toString(),
                    "tag" to (tag ?: "null")
                ))
            }else{
                // A first occurrence gets a pending entry. Its "upload_default" status keeps
                // checkUploadStatus from completing until a listener or the file check below
                // changes it.
                val bean = UploadVideoBean()
                bean.fileName = s
                bean.retryCount = 0
                bean.status = "upload_default"
                uploadBeans[s] = bean
                reportEvent("oss_file_upload", mapOf(
                    "action" to "init",
                    "file_name" to s,
                    "tag" to (tag ?: "null")
                ))
            }
            val file  = File(s)
            if(!file.isFile){
                reportEvent("oss_file_upload", mapOf(
                    "action" to "skip",
                    "reason" to "not_a_file",
                    "file_name" to s,
                    "tag" to (tag ?: "null")
                ))
                // retryCount is set to the retry limit, so checkUploadStatus treats this entry
                // as finished. The check runs once the loop has ended.
                uploadBeans[s]?.apply {
                        fileUrl = ""
                        status = "upload_failed"
                        retryCount = 3
                    }
                continue
            }

            reportEvent("oss_file_upload", mapOf(
                "action" to "start_upload",
                "file_name" to s,
                "file_size" to file.length().toString(),
                "tag" to (tag ?: "null"),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // 使用 TOS SDK 上传
            val objectKey = s
            // The local path is used both as the object key and as the source file. The listener
            // is bound to this call's map, tag and callback.
            TosService.instance.upload(objectKey, s, object : TosService.UploadListener {
                override fun onUploadSuccess(fileName: String, url: String) {
                    // Looks up the entry by the name the listener reports. If that name is not in
                    // this batch's map, for example after the map was cleared, nothing is updated
                    // and retry_count is reported as 0.
                    val bean = uploadBeans[fileName]
                    bean?.apply {
                        fileUrl = url
                        status = "upload_success"
                    }

                    reportEvent("oss_file_upload", mapOf(
                        "action" to "success",
                        "file_name" to fileName,
                        "url" to url,
                        "retry_count" to (bean?.retryCount?.toString() ?: "0"),
                        "tag" to (tag ?: "null"),
                        "timestamp" to System.currentTimeMillis().toString()
                    ))

                    checkUploadStatus(callBack, uploadBeans)
                }

                override fun onUploadFailure(fileName: String, throwable: Throwable) {
                    val bean = uploadBeans[fileName]

                    reportEvent("oss_file_upload", mapOf(
                        "action" to "failed",
                        "file_name" to fileName,
                        "error" to (throwable.message ?: "未知错误"),
                        "error_type" to throwable.javaClass.simpleName,
                        "retry_count" to (bean?.retryCount?.toString() ?: "0"),
                        "tag" to (tag ?: "null"),
                        "timestamp" to System.currentTimeMillis().toString()
                    ))

                    // Captured here because inside apply below, this refers to the bean. The
                    // resend must reuse this listener so that its outcome lands in the same entry.
                    val listener = this
                    // Trace: the first failure moves retryCount from 0 to 1 and resends, the
                    // second from 1 to 2 and resends, and the third from 2 to 3 and leaves the
                    // entry as upload_failed, which checkUploadStatus counts as finished. So this
                    // listener tries a file at most three times.
                    bean?.apply {
                        fileUrl = ""
                        status = "upload_failed"
                        // Only this file is sent again, keeping its entry and retryCount, until
                        // retryCount reaches the limit checked in checkUploadStatus.
                        retryCount++
                        if (retryCount < 3) {
                            status = "upload_default"
                            TosService.instance.upload(objectKey, s, listener, false, 0L)
                        }
                    }
                    // While a resend is pending the status is upload_default again, so this check
                    // returns without completing.
                    checkUploadStatus(callBack,uploadBeans)
                }
            }, false, 0L)
        }
        // Runs once every upload has been started, so a batch that settles without any listener,
        // such as one where every file fails the file check, still reaches the callback.
        checkUploadStatus(callBack,uploadBeans)
    }

    fun reportEvent(eventName: String?, params: Map<String, String>?) {
        // If the client is null, the safe call skips tracing and the event is dropped.
        LegoInitializer.instance.client?.trace(
            "OssService",
            eventName,
            null,
            params
        )
    }



    fun checkUploadStatus(  callback: UploadCallback, map: ConcurrentHashMap<String,UploadVideoBean>){
        // An empty map means either that no valid path was added or that the batch already
        // completed and was cleared.
        if (map.isEmpty()) return
        // 记录检查开始
        reportEvent("oss_upload_check", mapOf(
            "action" to "check_start",
            "map_size" to map.size.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // Returns at the first pending entry. The batch is complete only when each entry is
        // upload_success, or upload_failed with retryCount of 3 or more.
        for ((fileName, bean) in map){
            if(TextUtils.equals(bean.status,"upload_default")){
                // 还有未完成的上传
                reportEvent("oss_upload_check", mapOf(
                    "action" to "not_complete",
                    "reason" to "default_status",
                    "file_name" to fileName,
                    "status" to (bean.status ?: "null")
                ))
                return
            }

            if(TextUtils.equals(bean.status,"upload_failed") && bean.retryCount < 3){
                // 还在重试中
                reportEvent("oss_upload_check", mapOf(
                    "action" to "not_complete",
                    "reason" to "retry_pending",
                    "file_name" to fileName,
                    "status" to (bean.status ?: "null"),
                    "retry_count" to bean.retryCount.toString()
                ))
                return
            }
        }

        // 所有文件都已完成处理
        val fileUrls = mutableListOf<String?>()
        // Counts entries per status. For example, two successes and one failure give a string such
        // as "upload_success:2, upload_failed:1".
        val statusSummary = map.values.groupBy { it.status }
            .mapValues { it.value.size }
            .map { "${it.key}:${it.value}" }
            .joinToString()

        // ConcurrentHashMap iteration order is not the order of fileList, so URLs cannot be
        // matched to input paths by position. Failed entries hold an empty fileUrl, which
        // filterNotNull keeps in the list.
        for (bean in map.values){
            fileUrls.add(bean.fileUrl)
        }

        reportEvent("oss_upload_complete", mapOf(
            "action" to "all_complete",
            "success_count" to fileUrls.filterNotNull().size.toString(),
            "total_count" to map.size.toString(),
            "status_summary" to statusSummary,
            "timestamp" to System.currentTimeMillis().toString()
        ))

        callback.onComplete(fileUrls.filterNotNull())
        // The map is cleared after the callback. Any later check on it sees an empty map and
        // returns without calling the callback.
        map.clear()
    }

    /**
     * Mutable state for one path in a batch. The loop and the upload listeners read and write the
     * same instance through the map.
     */
    class UploadVideoBean {
        var fileName: String? = null
        var status: String? = null
        var retryCount = 0
        var fileUrl: String? = null

        override fun toString(): String {
            return "UploadVideoBean{" +
                    "fileName='" + fileName + '\'' +
                    ", status='" + status + '\'' +
                    ", retryCount=" + retryCount +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}'
        }
    }

}
