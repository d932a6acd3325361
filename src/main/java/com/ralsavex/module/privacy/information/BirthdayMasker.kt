/*
 * Replaces a birthday with MaskUtils.repeatStar for its length, so no input character is kept.
 */
package com.ralsavex.module.privacy.information

import app.privacy.info.MaskUtils

/**
 * 生日脱敏替换
 */
object BirthdayMasker : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence {
        return MaskUtils.repeatStar(value.length)
    }
}
