/*
 * Checks a URL against the whitelist through the strategy in verifyStrategy, caching each result
 * by the URL without its query string. The strategy runs on the IO dispatcher. updateWhitelist
 * swaps the list and clears the cache.
 */
package com.ralsavex.module.webview.container.buz.whitelist

import android.util.LruCache
import app.webview.whitelist.verify.UrlValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WhitelistValidator {
    var whitelist: HashSet<String>? = null
    var verifyStrategy: UrlValidator? = null
    val cache = LruCache<String, ValidateResult>(16)

    /**
     * 更新白名单
     */
    fun updateWhitelist(list: List<String>?) {
        whitelist = list?.toHashSet()
        // Cached results came from the old list, so they are all dropped.
        cache.evictAll()
    }

    /**
     * 校验白名单
     */
    suspend fun verify(
        targetUrl: String,
        currentUrl: String? = null,
        initialUrl: String? = null
    ): ValidateResult {
        // 去掉查询参数后作为缓存 key
        val index = targetUrl.indexOf('?')
        val cacheKey = if (index == -1) targetUrl else targetUrl.slice(0 until index)

        val result = cache[cacheKey]
        if (result != null) {
            // The cached instance itself is marked and returned, so every caller for this key gets
            // the same object.
            result.cached = true
            return result
        }
        // When there is no list, the URL is rejected and nothing is cached.
        val list = whitelist ?: return ValidateResult.reject()

        val strategy = verifyStrategy
        if (strategy == null) {
            val rejection = ValidateResult.reject()
            cache.put(cacheKey, rejection)
            return rejection
        }

        val strategyResult = withContext(Dispatchers.IO) {
            strategy.validate(list, targetUrl, currentUrl, initialUrl)
        } ?: ValidateResult.reject()

        cache.put(cacheKey, strategyResult)

        return strategyResult
    }
}
