package com.ralsavex.module.core.boot

/** Which processes a boot task runs in: all of them, the main one only, or all but the main one. */
enum class BootProcess {
    ALL,
    MAIN,
    OTHER,
}
