package com.welbelix.supermancall.core

import java.io.File

class ClearVideoCacheTask(private val app: App) {

    fun run() {
        try {
            // A null directory throws here, and the catch below turns that into a no-op.
            val file = app.getExternalFilesDir("ZzUpVideo")!!
            val videoDir = file.absolutePath
            app.deleteDirAndFile(File(videoDir)) // 删除文件夹和内部文件
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
