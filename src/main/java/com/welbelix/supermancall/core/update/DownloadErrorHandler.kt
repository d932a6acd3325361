/*
 * Turns any download failure into an Error state, emitted on the same flow collector.
 */
package com.welbelix.supermancall.core.update

import app.update.ui.DownloadState2 as DownloadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * @file DownloadErrorHandler.kt
 * @description 下载错误处理
 */
suspend fun FlowCollector<DownloadState>.onDownloadError(e: Throwable) {
    emit(DownloadState.Error(e))
}
