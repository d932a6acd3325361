/*
 * Singleton UploadState payload, also dispatched when the bottom panel's visibility changes.
 */
package im.chat.page

object UploadStateCompleted : UploadState()
