/*
 * Normalizes image URLs for the app's image hosts. Bare paths are placed under a fixed https base,
 * and numbered CDN hosts are rewritten to one host. The w and h query parameters are set to the
 * requested size, and a fixed quality suffix is added to non-GIF URLs. Anti-aliasing requests
 * adjust the size by a threshold derived from screen density, which is cached in the object's
 * fields across calls.
 */
package app.media.store

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import java.net.URL

/**
 * 图片工具类
 */
internal object ImageUrlResolver {

    /**
     * Shared, unsynchronized state: the threshold is computed the first time it is needed and then
     * reused. Density is read from the display only when it is not positive.
     */
    private var density: Int = 2
    private var antiAliasThreshold: Int = 0

    /**
     * Null or empty input gives an empty string. URLs already on the fixed host keep their form
     * and only receive the quality suffix. Everything else goes through the rewrite below, and
     * size parameters are touched only when size is positive.
     */
    fun resolveImageUrl(context: Context, url: String?, size: Int): String? {
        var imageSize = size
        val trueUrl = if (url.isNullOrEmpty()) {
            ""
        } else {
            val originUrl = if (ContentUriUtils.isHttpUrl(url)) {
                url
            } else {
                "http://" + url
            }
            val host = Uri.parse(originUrl).host
            var newUrl: String = url
            if (host != "img.imagecdn.example") {
                if (!ContentUriUtils.isHttpUrl(url)) {
                    newUrl = "https://pic1.staticpics.example/images/$url"
                } else if (!newUrl.contains("staticpics.example")) {
                    newUrl = newUrl.replaceFirst(
                        "((cdnpic)|(pic))[1-9]\\.imagecdn\\.example".toRegex(),
                        "pic1.staticpics.example"
                    )
                }
                if ((newUrl.contains("staticpics.example") || newUrl.contains("imagecdn.example")) && imageSize > 0) {
                    val uri: Uri? = Uri.parse(newUrl)
                    val query = uri?.encodedQuery
                    if (uri != null && "1" == uri.getQueryParameter("antiAliasing")) {
                        // With density 1 or less the threshold is 250, up to 2 it is 500, and
                        // above that 750. A requested size equal to the threshold becomes 500.
                        if (antiAliasThreshold <= 0) {
                            if (density <= 0) {
                                density = context.resources.displayMetrics.density.toInt()
                            }
                            antiAliasThreshold = if (density <= 1) {
                                250
                            } else if (density <= 2) {
                                500
                            } else {
                                750
                            }
                        }
                        if (imageSize == antiAliasThreshold) {
                            imageSize = 500
                        }
                    }
                    if (!query.isNullOrEmpty()) {
                        // w and h are replaced in place or appended. For example, query a=1&w=100
                        // with size 300 becomes a=1&w=300&h=300. The final replace swaps every
                        // occurrence of the old query text in the URL.
                        val widthIndex = if (query.startsWith("w=")) 0 else query.indexOf("&w=", 0)
                        var resizeParams = if (widthIndex == 0) {
                            query.replaceFirst("w=[0-9]*".toRegex(), "w=$imageSize")
                        } else if (widthIndex > 0) {
                            query.replaceFirst("&w=[0-9]*".toRegex(), "&w=$imageSize")
                        } else {
                            query + "&w=" + imageSize
                        }
                        val heightIndex = if (resizeParams.startsWith("h=")) 0 else resizeParams.indexOf("&h=", 0)
                        resizeParams = if (heightIndex == 0) {
                            resizeParams.replaceFirst("h=[0-9]*".toRegex(), "h=$imageSize")
                        } else if (heightIndex > 0) {
                            resizeParams.replaceFirst("&h=[0-9]*".toRegex(), "&h=$imageSize")
                        } else {
                            resizeParams + "&h=" + imageSize
                        }
                        newUrl = newUrl.replace(query, resizeParams)
                    } else {
                        // With no query, the w and h pair goes after an existing '?', or becomes a
                        // new query before any '#' fragment. The trailing '&' is dropped when
                        // nothing follows or a '/' or '#' follows. So .../p.jpg with size 300
                        // becomes .../p.jpg?w=300&h=300, and .../p.jpg#x becomes
                        // .../p.jpg?w=300&h=300#x.
                        val allSizeParams = "w=$imageSize&h=$imageSize"
                        if (!TextUtils.isEmpty(allSizeParams)) {
                            val sizeParamBuilder = StringBuilder(allSizeParams)
                            if (sizeParamBuilder.isNotEmpty() && sizeParamBuilder[sizeParamBuilder.length - 1] != '&') {
                                sizeParamBuilder.append('&')
                            }
                            val baseSplit = newUrl.indexOf('?', 0)
                            val querySplit = if (baseSplit >= 0) {
                                baseSplit
                            } else {
                                sizeParamBuilder.insert(0, '?')
                                val tokenSplit = newUrl.indexOf('#', 0)
                                if (tokenSplit > 0) {
                                    // Splitting one before the '#' works because baseUrl takes
                                    // everything up to and including the split index, so it ends
                                    // just before the fragment.
                                    tokenSplit - 1
                                } else if (tokenSplit == 0) {
                                    -1
                                } else {
                                    newUrl.length - 1
                                }
                            }
                            val baseUrl = newUrl.substring(0, querySplit + 1)
                            val queryAll = newUrl.substring(querySplit + 1)
                            if (sizeParamBuilder.isNotEmpty()) {
                                if (queryAll.isNotEmpty()) {
                                    val firstChar = queryAll[0]
                                    if ('/' == firstChar || '#' == firstChar) {
                                        sizeParamBuilder.delete(sizeParamBuilder.length - 1, sizeParamBuilder.length)
                                    }
                                } else {
                                    sizeParamBuilder.delete(sizeParamBuilder.length - 1, sizeParamBuilder.length)
                                }
                            }
                            newUrl = baseUrl + sizeParamBuilder + queryAll
                        }
                    }
                }
            }
            newUrl
        }
        var rs = trueUrl
        if (rs.isNotEmpty()) {
            // A path ending in .gif, all lowercase or all uppercase, skips the quality suffix. A
            // URL that fails to parse counts as not a GIF.
            val isGif = try {
                val path: String = URL(rs).path
                path.endsWith(".gif") || path.endsWith(".GIF")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (!isGif && (rs.contains("staticpics.example") || rs.contains("imagecdn.example"))) {
                // The suffix joins with '&' when the URL already has a '?', and it is never added
                // twice.
                val question = if (rs.contains("?")) "&" else "?"
                val prefix = "t=5&qa="
                val quality = "90"
                if (!rs.contains("t=5&qa=")) {
                    rs = "$rs$question${prefix}${quality}"
                }
            }
        }
        return rs
    }

}
