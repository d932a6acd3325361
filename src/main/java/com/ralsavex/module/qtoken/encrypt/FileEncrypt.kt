/*
 * Reversibly obscures strings: encode inverts every UTF-8 byte and Base64-encodes the result, and
 * decode undoes both steps in reverse order.
 */
package com.ralsavex.module.qtoken.encrypt

import android.util.Base64
import kotlin.experimental.inv

/**
 * @description 文件加密 & 解密
 */
internal object FileEncrypt {

    /**
     * 解密
     */
    fun decode(output: String): String {
        val bytes = Base64.decode(output, Base64.DEFAULT) ?: return ""
        for (i in bytes.indices) {
            // Bitwise inversion is its own inverse, so the same loop serves both directions; 0x41
            // becomes 0xBE and back again.
            bytes[i] = bytes[i].inv()
        }
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * 加密
     */
    fun encode(source: String): String {
        val bytes = source.toByteArray()
        for (i in bytes.indices) {
            bytes[i] = bytes[i].inv()
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

}
