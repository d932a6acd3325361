package com.welbelix.supermancall.core

import java.io.File

class ClearRecordCacheTask(private val app: App) {

    fun run() {
        try {
            // A null directory yields the path "null/screcords" here rather than an exception.
            val path = "${app.getExternalFilesDir("ZzUpRecord")?.absolutePath}${File.separator}screcords"
            app.deleteDirAndFileWithTime(File(path)) // 按时间删除文件
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
