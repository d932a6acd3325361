package com.ralsavex.module.privacy.information

object LruTraceCache {

    /**
     * Default insertion order means the first trace added is dropped first, even if read recently.
     */
    @JvmField
    val traceMap: LinkedHashMap<String, Any> = object : LinkedHashMap<String, Any>() {
        // Drop the oldest entry once more than 5000 traces are kept
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Any>): Boolean {
            return size > 5000
        }
    }
}
