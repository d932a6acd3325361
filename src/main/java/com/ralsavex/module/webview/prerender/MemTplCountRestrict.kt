package com.ralsavex.module.webview.prerender

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * 不同内存下的模板数限制。分档逻辑，单位都为M
 *
 * @param maxMemory 内存档位，单位M，processMaxMemory >= maxMemory 时生效
 * @param tplCount 满足该内存档位的模板缓存数
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MemTplCountRestrict(
    val maxMemory: Long? = null,
    val tplCount: Int? = null,
) {
    /**
     * A tier counts only with a positive memory threshold and a non-negative count; a count of 0
     * turns caching off on that tier.
     */
    fun isValid() = maxMemory != null && maxMemory > 0 && tplCount != null && tplCount >= 0
}
