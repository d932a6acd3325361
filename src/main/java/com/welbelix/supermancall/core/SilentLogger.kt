package com.welbelix.supermancall.core

import h.u.b.a
import h.u.b.b

class SilentLogger(build: b) : a(build) {
    /**
     * Returning false for every level and tag suppresses all output from this logger.
     */
    override fun isLoggable(level: Int, tag: String?): Boolean {
        return false
    }
}
