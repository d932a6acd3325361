/*
 * Writes a Bitmap to a file path as a JPEG at quality 100. It comes in a callback form and a
 * suspend form that returns the outcome; both close the stream in finally and report any exception
 * as false.
 */
package com.ralsavex.module.pelvavan.common.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {
    /**
     * 保存Bitmap到本地文件
     */
    fun saveBitmap(bitmap: Bitmap, path: String, callback: ((Boolean) -> Unit)? = null) {
        try {
            val file = File(path)
            // Creates or overwrites the file. A missing parent directory throws here and falls
            // into the catch.
            val fos = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            callback?.invoke(true)
        } catch (e: Exception) {
            callback?.invoke(false)
            e.printStackTrace()
        }
    }

    /**
     * Never switches dispatcher, so the write runs on the caller's thread.
     */
    suspend fun saveBitmap(bitmap: Bitmap, path: String): Boolean {
        try {
            val file = File(path)
            val fos = FileOutputStream(file)
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

}
