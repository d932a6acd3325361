package com.ralsavex.module.core.boot

/** Where a boot task runs: DEFAULT and IO without the boot waiting for it, MAIN awaited. */
enum class BootDispatcher {
    DEFAULT,
    IO,
    MAIN,
}
