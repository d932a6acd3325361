/*
 * Singleton UploadStateBase payload, so it is not an UploadState.
 */
package im.chat.page

object UploadStateIdle : UploadStateBase()
