/*
 * Keeps up to 2000 request records keyed by unique id, lets callers append request headers and set
 * response data on a record, and tells registered listeners about each change on the main thread.
 * Both writers return at once until WebContainer.initialized is true. Records are only read here,
 * so another part of the module must put them into requestRecords first. Each writer still
 * dispatches a change when the id has no record.
 */
package com.ralsavex.module.webview.netproxy

import android.util.LruCache
import androidx.annotation.RestrictTo
import app.webview.callback.RequestMetadata
import com.ralsavex.module.webview.container.WebContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object WebNetProxyMonitor {
    interface RequestRecordListener {
        fun onRecordChanged(uniqueId: Long)
    }

    /**
     * The default sizeOf counts each entry as 1, so the least recently used record is evicted when
     * the 2001st is put; every get also counts as a use.
     */
    val requestRecords by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LruCache<Long, RequestMetadata>(2000)
    }

    private val callbacks by lazy {
        mutableSetOf<RequestRecordListener>()
    }

    fun addRequestRecordListener(listener: RequestRecordListener) {
        callbacks.add(listener)
    }

    fun removeRequestRecordListener(listener: RequestRecordListener) {
        callbacks.remove(listener)
    }

    /**
     * Each call posts one coroutine to the main dispatcher. A listener that throws is logged and
     * the remaining listeners are still called.
     */
    fun dispatchOnRequestRecordChange(uniqueId: Long) {
        GlobalScope.launch(Dispatchers.Main) {
            callbacks.forEach {
                try {
                    it.onRecordChanged(uniqueId)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }


    fun addRequestRecordValue(uniqueId: Long, key: String, value: String) {
        if (!WebContainer.initialized) return
        // Reuses the record's header map, or attaches a new empty one; with no record for the id,
        // the new map is never stored.
        var map = requestRecords.get(uniqueId)?.requestHeaders ?: mutableMapOf<String, MutableList<String>>().also {
            requestRecords.get(uniqueId)?.requestHeaders = it
        }
        // Copies any other map type into a LinkedHashMap, keeping its entries, so header order is
        // insertion order and the map can be written.
        if (map !is LinkedHashMap<*, *>) map = LinkedHashMap(map).also {
            requestRecords.get(uniqueId)?.requestHeaders = it
        }
        @Suppress("UNCHECKED_CAST")
        val headers = map as MutableMap<String, List<String>>
        // Makes sure the key's list is an ArrayList, by copying an existing list or creating an
        // empty one, so the cast and add below work; adding "a" then "b" under one key gives ["a",
        // "b"].
        headers[key]?.let {
            if (it !is java.util.ArrayList) ArrayList<String>(it).also { newList ->
                headers[key] = newList
            }
        } ?: java.util.ArrayList<String>().also {
            headers[key] = it
        }
        (headers[key] as MutableList<String>?)?.add(value)
        dispatchOnRequestRecordChange(uniqueId)
    }

    /**
     * On an existing record, only the headers and an end time from System.currentTimeMillis() are
     * stored.
     */
    fun setResponseRecord(uniqueId: Long, code: Int, message: String?, headers: Map<String, List<String>>?, body: String?) {
        if (!WebContainer.initialized) return
        val metadata = requestRecords.get(uniqueId)
        metadata?.run {
            this.responseHeaders = headers
            this.responseEndTimestamp = System.currentTimeMillis()
        }
        dispatchOnRequestRecordChange(uniqueId)
    }
}
