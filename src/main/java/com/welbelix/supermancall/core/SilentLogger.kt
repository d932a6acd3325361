package com.welbelix.supermancall.core

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy

class SilentLogger(build: FormatStrategy) : AndroidLogAdapter(build) {
    /**
     * Returning false for every level and tag suppresses all output from this logger.
     */
    override fun isLoggable(level: Int, tag: String?): Boolean {
        return false
    }
}
