/*
 * Describes a downloadable patch and decides whether it applies to this device. isValid checks the
 * patch's own fields, while isLimitAllow delegates to Extra, which combines an optional whitelist
 * and blacklist. Each Limitation compares the device's SDK level, lowercased brand and lowercased
 * model against configured strings by substring containment. A patch is blocked when a set
 * whitelist misses or a set blacklist hits.
 */
package com.ralsavex.lib.zzhotfix.model

import android.os.Build
import androidx.annotation.Keep
import java.util.Locale

@Keep
internal class PatchVo {
    var c = 0

    var patchVer = -1
    var sk: String? = ""
    var url: String? = null
    var extra: Extra? = null

    val isValid: Boolean
        get() = url?.startsWith("http") == true && !sk.isNullOrEmpty() && patchVer > -1

    val isLimitAllow: Boolean
        get() = extra?.isValid() ?: true

    override fun toString() = "PatchVo{" +
            "c=$c, patchVer=$patchVer, sk='$sk'" +
            ", url='$url', extra='$extra'" +
            '}'

    @Keep
    internal class Extra {
        private var white: Limitation? = null
        private var black: Limitation? = null

        internal fun isValid(): Boolean {
            var rst = true
            // A missing whitelist leaves the result true; only a configured one that misses
            // rejects.
            if (white?.isHitWhite() == false) {
                rst = false
            }
            if (black?.isHitBlack() == true) {
                rst = false
            }
            return rst
        }

        override fun toString(): String {
            return "white:$white,black:$black"
        }

        @Keep
        internal class Limitation {
            var osVer: String? = null
            var brand: String? = null
            var model: String? = null

            /**
             * Missing Build values become the literal "null", and lowercasing uses the default
             * locale.
             */
            private fun lowerBrand(): String = Build.BRAND?.lowercase(Locale.getDefault()) ?: "null"
            private fun lowerModel(): String = Build.MODEL?.lowercase(Locale.getDefault()) ?: "null"

            // Any configured criterion that contains the device value is a hit
            fun isHitBlack(): Boolean {
                val osVerFlag = osVer?.run {
                    // Substring test: osVer "28,29" hits on SDK 29. Configured brand and model
                    // text must be lowercase to match, because contains is case-sensitive.
                    contains(Build.VERSION.SDK_INT.toString())
                } ?: false

                val brandFlag = brand?.run {
                    contains(lowerBrand())
                } ?: false

                val modelFlag = model?.run {
                    contains(lowerModel())
                } ?: false
                return osVerFlag || brandFlag || modelFlag
            }

            // Every configured criterion must contain the device value; unset criteria match
            fun isHitWhite(): Boolean {
                val osVerFlag = osVer?.run {
                    contains(Build.VERSION.SDK_INT.toString())
                } ?: true

                val brandFlag = brand?.run {
                    contains(lowerBrand())
                } ?: true

                val modelFlag = model?.run {
                    contains(lowerModel())
                } ?: true
                return osVerFlag && brandFlag && modelFlag
            }

            override fun toString(): String {
                return "osVer=$osVer&brand=$brand&model=$model"
            }
        }
    }

    companion object {
        const val TYPE_UNKNOWN = -1
        const val TYPE_NO = 0
        const val TYPE_NEW = 1
        const val TYPE_SIG = 2
        const val TYPE_VERSION = 3
        const val TYPE_PVERSION = 4
        const val TYPE_CHANNEL = 5
        const val TYPE_DISABLE = 6
    }
}
