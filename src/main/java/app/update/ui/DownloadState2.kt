/*
 * Sealed download states: idle, an integer progress, or an error that holds its throwable.
 */
package app.update.ui

sealed class DownloadState2 {
    data class InProgress(val progress: Int) : DownloadState2()
    object Idle : DownloadState2()
    data class Error(val throwable: Throwable) : DownloadState2()
}
