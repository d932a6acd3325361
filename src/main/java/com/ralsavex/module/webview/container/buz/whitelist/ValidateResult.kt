/*
 * Represents the outcome of a cloud URL check: result "1" means allowed, and an optional dialog,
 * read from the JSON key "window", supplies the title, content and button text for the block
 * prompt.
 */
package com.ralsavex.module.webview.container.buz.whitelist

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *  云控拦截结果
 */
@Keep
data class ValidateResult(
    val result: String? = null,
    @SerializedName("window")
    val dialog: Dialog? = null,
    // 是否使用缓存校验
    var cached: Boolean = false,
) {

    fun isValid(): Boolean {
        // Null or any other string, including the "0" set by the companion builders, counts as
        // invalid.
        return "1" == result
    }

    /**
     * 拦截弹窗文案
     */
    @Keep
    data class Dialog(
        val buttonTitle: String?,
        val content: String?,
        val title: String?
    )

    companion object {

        fun reject(dialog: Dialog? = null): ValidateResult {
            return ValidateResult(result = "0", dialog = dialog)
        }

        /**
         * 拦截结果
         * @param url the blocked url
         */
        fun blockedResult(url: String?): ValidateResult {
            // The content appends the url to a fixed prefix, or "unknown" when url is null.
            return ValidateResult(
                result = "0",
                dialog = Dialog(
                    title = "安全提示",
                    content = StringBuilder("暂不支持打开 ").append(url ?: "unknown").toString(),
                    buttonTitle = "关闭页面",
                )
            )
        }

        fun allowed(): ValidateResult {
            return ValidateResult(result = "1",)
        }
    }
}
