/*
 * Builds paths under a fixed directory on external storage, copies bundled assets into it, and
 * computes MD5 hex digests of assets and local files. The path getters all start from getHidDir
 * plus a file name from HidContants. The two digest methods share one byte-to-hex routine.
 * Failures are reported as null or as a false callback rather than as exceptions.
 */
package com.ralsavex.module.pelvavan.common.utils

import android.content.Context
import android.os.Environment
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

object HidUtil {
    /**
     * 获取hid目录
     */
    fun getHidDir(): String {
        // The directory name is joined directly onto the external storage root, with no
        // app-specific folder in between.
        return "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}${HidContants.DIR}"
    }

    /**
     * 获取本地Assert ipa 文件路径
     */
    fun getIpaPath(): String {
        return "${getHidDir()}${File.separator}${HidContants.IPA_NAME}"
    }

    /**
     * 获取本地 assert apk 资源文件
     */
    fun getApkPath(): String {
        return "${getHidDir()}${File.separator}${HidContants.APK_NAME}"
    }

    fun getFirmWarePath(): String {
        return "${getHidDir()}${File.separator}${HidContants.FIRM_WARE}"
    }

    fun getFirmWareMd5FilePath(): String {
        return "${getHidDir()}${File.separator}${HidContants.FIRM_WARE_CONFIG}"
    }
    /**
     * 资源文件转本地文件
     */
    fun copyFileFromAsserts(
        conetxt: Context,
        filepath: String,
        fileName: String,
        assetsName: String,
        callBack: (Boolean) -> Unit
    ) {
        try {
            val dir = File(filepath)
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the parent of filepath must
                // already exist.
                dir.mkdir()
            }
            val file = File(filepath + File.separator + fileName)
            if (file.exists()) file.delete()
            conetxt.resources.assets.open(assetsName).use { inputStream ->
                FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(7 * 1024)
                    var byteCount = -1
                    // The loop stops when read returns 0 or -1.
                    while (inputStream.read(buffer).also { byteCount = it } > 0) {
                        fileOutputStream.write(buffer, 0, byteCount)
                    }
                    // The callback fires with true once every byte has been written, while the
                    // streams are still open.
                    callBack(true)
                    fileOutputStream.close()
                    inputStream.close()
                }
            }
        } catch (e: IOException) {
            // The callback receives false for any failure, whether opening the asset, creating the
            // file or writing to it.
            callBack(false)
            e.printStackTrace()
        } catch (e: Exception) {
            callBack(false)
            e.printStackTrace()
        }
    }

    /**
     * 获取 asserts 下文件的 md5
     */
    fun getAssertFileMD5(context: Context, fileName: String): String? {
        try {
            val am = context.assets
            // An asset name that does not exist throws here, and the outer catch turns that into a
            // null result.
            val buffer = BufferedInputStream(am.open(fileName))
            val md5 //定义一个指纹区
                : MessageDigest
            try {
                md5 = MessageDigest.getInstance("MD5") //获得MD5摘要算法的 MessageDigest 对象
                val buff = ByteArray(1024)
                var len = 0
                while (buffer.read(buff, 0, 1024).also { len = it } != -1) {
                    md5.update(buff, 0, len)
                }
                buffer.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // A failure while reading or hashing returns null. The finally block still closes
                // the stream.
                return null
            } finally {
                buffer.close()
            }
            //根据摘要退出指纹信息
            return bytesToHexString(md5.digest())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Each byte is masked to the range 0..255 and written as two lowercase hex digits, so a
     * 16-byte MD5 digest becomes 32 characters.
     */
    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // A null or empty array returns null, not an empty string.
        if (src == null || src.size <= 0) {
            return null
        }
        for (i in src.indices) {
            val v: Int = src.get(i).toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // Integer.toHexString drops leading zeros, so a byte of 0x05 gives "5" and is padded
            // here to "05".
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }


    /**
     * 获取本地文件的 md5
     */
    fun getSdCardFileMd5(fileName: String): String? {
        try {
            val file = File(fileName)
            // A missing file throws FileNotFoundException here, which the outer catch turns into
            // null.
            val buffer = BufferedInputStream(FileInputStream(file))
            val md5 //定义一个指纹区
                : MessageDigest
            try {
                md5 = MessageDigest.getInstance("MD5") //获得MD5摘要算法的 MessageDigest 对象
                val buff = ByteArray(1024)
                var len = 0
                while (buffer.read(buff, 0, 1024).also { len = it } != -1) {
                    md5.update(buff, 0, len)
                }
                buffer.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            } finally {
                buffer.close()
            }
            //根据摘要退出指纹信息
            return bytesToHexString(md5.digest())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getFirmwareMd5Config(): String? {
        return try {
            val path = getFirmWareMd5FilePath()
            val file: File = File(path)
            val sb: StringBuilder = StringBuilder()
            // Lines are joined with no separator, so lines "ab" and "cd" produce "abcd". A missing
            // file makes readLines throw, and the method returns null.
            file.readLines().map { sb.append(it) }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * 按每包大小计算文件总包数
     */
    fun getFileTotalPack(fileLength: Int, onePackSize: Int): Int {
        // This is ceiling division. For example, 1030 bytes in 508-byte packs gives 2 full packs
        // with 14 bytes left over, so the result is 3. A pack size of 0 throws
        // ArithmeticException.
        val remain = fileLength % onePackSize
        val total = fileLength / onePackSize
        return if (remain != 0) total + 1 else total
    }
}
