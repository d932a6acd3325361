/*
 * Keeps a directory of cached files, each named by a hash of a normalized URL, bounded by size and
 * age. getCacheFile maps a URL to a path inside cacheDir and drops the signature parameters, so a
 * re-signed URL lands on the same file. defragment is the cleanup pass. It clears stale files from
 * the .temp subdirectory and deletes cache files older than a week. If the rest still reach
 * cacheMaxBytes, it prunes them by age, using Entry's newest-first order.
 */
package app.cache2

import android.text.TextUtils
import app.util3.AppUtils
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.LinkedList

internal class CacheManager(val cacheDir: File, val cacheMaxBytes: Long) {
    /**
     * Files here are deleted by defragment once untouched for more than 10 minutes, and their
     * sizes are not added to its returned total.
     */
    val tempDir = File(cacheDir, ".temp")
    var currentSize: Long = 0L

    init {
        AppUtils.logDebug()
    }

    @Synchronized
    fun defragment(): Long {
        // Sum of bytes of cache files deleted by age or by size; set to -1 if any exception
        // escapes the pass.
        var totalDeletedSize = 0L
        try {
            val nowTime = System.currentTimeMillis()
            val tempFiles = tempDir.listFiles()
            if (tempFiles != null) {
                for (file in tempFiles) {
                    if (nowTime - file.lastModified() > 10 * 60 * 1000L) {
                        file.delete()
                    }
                }
            }

            val cacheFiles = cacheDir.listFiles()
            if (cacheFiles != null) {
                val list = LinkedList<Entry>()
                var needDelete = false
                var currentSize = 0L
                for (cacheFile in cacheFiles) {
                    if (cacheFile.isFile) {
                        if (!cacheFile.exists()) {
                            cacheFile.delete()
                        }
                        val lastModified = cacheFile.lastModified()
                        val timeout = nowTime - lastModified
                        // Seven days in milliseconds; older files are deleted and counted, and
                        // newer ones become candidates for size pruning.
                        if (timeout > 7 * 24 * 60 * 60 * 1000L) {
                            totalDeletedSize += cacheFile.length()
                            cacheFile.delete()
                        } else {
                            val entry = Entry()
                            entry.file = cacheFile
                            entry.lastModified = lastModified
                            entry.size = cacheFile.length()
                            list.add(entry)
                            currentSize += entry.size
                        }
                    }
                }
                // Newest first, so the size loop below walks from the most recently modified file
                // downward.
                list.sort()
                // Keeps the newest files up to a tenth of the limit and deletes the rest
                if (currentSize >= this.cacheMaxBytes) {
                    var lowerSize = 0L
                    val iterator: Iterator<Entry> = list.iterator()
                    while (iterator.hasNext()) {
                        val entryBig = iterator.next()
                        // The entry whose size makes lowerSize reach the tenth is itself kept, and
                        // deletion starts with the next one. Example: limit 100 MB, newest files
                        // 4, 4, 4, 4 MB; the sums 4, 8, 12 reach 10 at the third, so three stay
                        // and the fourth is deleted.
                        if (needDelete) {
                            totalDeletedSize += entryBig.size
                            entryBig.file!!.delete()
                        } else {
                            lowerSize += entryBig.size
                            if (lowerSize >= this.cacheMaxBytes / 10) {
                                needDelete = true
                            }
                        }
                    }
                }
            }

            val costTime = System.currentTimeMillis() - nowTime
            AppUtils.logDebug()
        } catch (e: Exception) {
            AppUtils.logWarnError("CacheManager cacheDefragmentation Exception", e)
            totalDeletedSize = -1L
        }

        return totalDeletedSize
    }

    fun getCacheFile(imageUrl: String): File {
        var cacheKey = imageUrl
        val queryMap = LinkedHashMap<String, String?>()
        if (imageUrl.isNotEmpty()) {
            val splitQueryParts = imageUrl.split("&")
            for (queryPart in splitQueryParts) {
                // A part splits at its first "=" only, and a bare name maps to "".
                val splitPair = queryPart.split("=", limit = 2)
                // Only a name's first occurrence is kept, and a part such as w= with an empty
                // value matches neither branch and is dropped.
                if (splitPair.size == 2 && !TextUtils.isEmpty(splitPair[0]) && !TextUtils.isEmpty(
                        splitPair[1]
                    )
                ) {
                    if (!queryMap.containsKey(splitPair[0])) {
                        try {
                            // If decoding fails, the raw value is kept for the name.
                            queryMap[splitPair[0]] = URLDecoder.decode(splitPair[1], "utf-8")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            queryMap[splitPair[0]] = splitPair[1]
                        }
                    }
                } else if (splitPair.size == 1 && !queryMap.containsKey(splitPair[0]) && !TextUtils.isEmpty(
                        splitPair[0]
                    )
                ) {
                    queryMap[splitPair[0]] = ""
                }
            }
        }
        if (!queryMap.isEmpty()) {
            // Signature parameters are left out of the cache key
            val signatureKeys = arrayOf("q-sign-time", "q-key-time", "q-signature")
            for (key in signatureKeys) {
                queryMap.remove(key)
            }
            val sortedList = ArrayList<String>(queryMap.size)
            // Entries are re-encoded in first-seen order, not sorted, so the same parameters in
            // another order give a different key.
            for (entry in queryMap.entries) {
                sortedList.add(
                    URLEncoder.encode(
                        entry.key,
                        Charsets.UTF_8.name()
                    ) + "=" + URLEncoder.encode(entry.value ?: "", Charsets.UTF_8.name())
                )
            }
            cacheKey = sortedList.joinToString("&")
        }
        // The file name is the decimal String.hashCode of the key, so distinct keys can share one
        // file.
        return File(this.cacheDir, cacheKey.hashCode().toString() + "")
    }

    internal class Entry : Comparable<Entry> {
        var file: File? = null
        var size: Long = 0L
        var lastModified: Long = 0L

        // Newest first
        override fun compareTo(other: Entry): Int {
            // A larger lastModified sorts earlier, which gives defragment its newest-first order.
            return (other.lastModified - this.lastModified).toInt()
        }
    }
}
