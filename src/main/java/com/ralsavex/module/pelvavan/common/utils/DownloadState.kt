/*
 * Closed set of download outcomes: success, a failure carrying its throwable, or progress.
 */
package com.ralsavex.module.pelvavan.common.utils

sealed class DownloadState {
    object Success : DownloadState()
    data class Error(val throwable: Throwable) : DownloadState()
    data class InProgress(val progress: Int) : DownloadState()
}
