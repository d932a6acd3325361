/*
 * Turns one byte into two-digit lowercase hex text as a reusable byte-to-text function.
 */
package com.welbelix.supermancall.features.im.map.selectlocation

object ByteHexFormatter : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence {
        // 以两位十六进制输出，负值按无符号处理（00-ff）
        return java.lang.String.format("%02x", value)
    }
}
