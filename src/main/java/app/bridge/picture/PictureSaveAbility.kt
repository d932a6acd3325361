/*
 * Handles a web bridge call that receives an image as a base64 data URL, checks it step by step
 * and saves it to an img folder under the running cache path, answering with the file's absolute
 * path. Each failed check replies with its own code and message and returns early: code 3 means
 * malformed input, 1 an oversized payload, 2 a write error and 0 success. The file name is the MD5
 * of the decoded bytes, so a repeated payload returns the file already on disk.
 */
package app.bridge.picture

import android.graphics.Bitmap
import android.util.Base64
import h.d0.l.y.a.cache.RunningCachePath
import app.media.listener.FileUtil
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import webview.container.bridge.WebInvokeParam
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

@NBSInstrumented
@AbilityGroupForWeb
class PictureSaveAbility : BaseAbility() {

    class SavePicParam(@AbilityRequiredFiled val data: String) : WebInvokeParam()

    @AbilityMethodForJs(param = SavePicParam::class)
    fun saveTempPic(req: BridgeInvocation<SavePicParam>) {
        val dataUrl = req.data.data
        /**
         * The prefix check is case-sensitive, so a URL starting with "DATA:" is rejected with code
         * 3.
         */
        if (!dataUrl.startsWith("data:")) {
            req.respondWithCode(3, "data没有以data:开头，不是标准dataUrls格式", null)
            return
        }
        val removePrefix = dataUrl.removePrefix("data:")
        /**
         * A valid input splits into exactly a header and a payload, for example "image/png;base64"
         * and the base64 text; any further comma makes the size differ from 2 and fails.
         */
        val split = removePrefix.split(",")
        if (split.size != 2) {
            req.respondWithCode(3, "data无法被逗号分隔为两份，不是标准dataUrls格式", null)
            return
        }
        var base64Matched = 0 // 0未匹配，1匹配到base64
        var imageType: String? = null
        /**
         * Each ';'-separated header part is scanned; for "image/png;base64" imageType becomes
         * "png" and base64Matched becomes 1, and a later image/ part overwrites an earlier one.
         */
        for (declare in split[0].split(";")) {
            when {
                declare.startsWith("image/") -> {
                    imageType = declare.removePrefix("image/")
                }
                "base64".equals(declare, ignoreCase = true) -> {
                    base64Matched = 1
                }
            }
        }
        if (base64Matched == 0) {
            req.respondWithCode(3, "data中缺少base64声明", null)
            return
        }
        if (imageType == null) {
            req.respondWithCode(3, "data中缺少image类型声明", null)
            return
        }
        /**
         * The extension used later is imageType as sent, so "JPEG" selects the JPEG format and
         * produces a ".JPEG" file.
         */
        val format = imageType.convertToFormat()
        if (format == null) {
            req.respondWithCode(3, "data中image类型不支持", null)
            return
        }
        val imageDataStr = split[1]
        val imageData = try {
            Base64.decode(imageDataStr, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            req.respondWithCode(3, "data中base64内容无法解析", null)
            return
        }
        /**
         * The limit applies to the decoded bytes: 800 * 1024 is 819200, so 819201 bytes get code
         * 1.
         */
        if (imageData.size > 800 * 1024) {
            req.respondWithCode(1, "超过800kb", null)
            return
        }
        val bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.size)
        // 以图片数据的MD5十六进制串作为文件名，计算失败时为空串
        val md5 = try {
            val digest = MessageDigest.getInstance("MD5").digest(imageData)
            val resultSb = StringBuilder()
            for (b in digest) {
                // Bytes are signed, so negatives are shifted into 0..255 before being split into
                // two nibbles used as indices into FileUtil.hexDigits; byte -86 gives n 170, high
                // 10 and low 10.
                var n = b.toInt()
                if (n < 0) {
                    n += 256
                }
                val high = n / 16
                val low = n % 16
                resultSb.append(FileUtil.hexDigits[high] + FileUtil.hexDigits[low])
            }
            resultSb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val path =
            RunningCachePath.runningCachePath + "/img/" + md5 + "." + imageType
        val picFile = File(path)
        /**
         * Because the name is derived from the content, an existing file is treated as the same
         * image and returned without writing again.
         */
        if (picFile.exists()) {
            req.respondWithParams(0, null, "filePath", picFile.absolutePath)
        } else {
            var fos: FileOutputStream? = null
            try {
                picFile.parentFile?.mkdirs()
                // The .nomedia marker keeps the Android media scanner from listing files in this
                // folder as gallery images.
                val noMediaFile = File(picFile.parentFile, ".nomedia")
                if (!noMediaFile.exists()) {
                    noMediaFile.createNewFile()
                }
                picFile.createNewFile()
                fos = FileOutputStream(picFile)
                // Quality 100 is the highest setting for lossy formats; PNG ignores the value.
                bitmap.compress(format, 100, fos)
                fos.flush()
                req.respondWithParams(0, null, "filePath", picFile.absolutePath)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Removing the partial file keeps a later call with the same data from finding it
                // and returning a broken image.
                picFile.delete()
                req.respondWithCode(2, "客户端内部错误：" + e.message, null)
            } finally {
                fos?.close()
            }
        }
    }

    /**
     * Maps the declared subtype case-insensitively; jpg and jpeg both give JPEG, and a null or
     * unknown subtype returns null, which the caller reports as unsupported.
     */
    private fun String?.convertToFormat(): Bitmap.CompressFormat? {
        return when {
            "png".equals(this, ignoreCase = true) -> {
                Bitmap.CompressFormat.PNG
            }
            "jpg".equals(this, ignoreCase = true)
                    || "jpeg".equals(this, ignoreCase = true) -> {
                Bitmap.CompressFormat.JPEG
            }
            "webp".equals(this, ignoreCase = true) -> {
                Bitmap.CompressFormat.WEBP
            }
            else -> null
        }
    }

}
