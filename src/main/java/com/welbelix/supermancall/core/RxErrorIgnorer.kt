package com.welbelix.supermancall.core

/**
 * Rx 崩溃捕获
 */
object RxErrorIgnorer: Function1<Throwable, Unit> {

    /**
     * Every error passed here is dropped without logging or rethrowing.
     */
    override fun invoke(throwable: Throwable) {
        // 未处理的异常直接忽略
    }
}
