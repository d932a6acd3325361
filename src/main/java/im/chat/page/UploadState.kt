/*
 * Sealed adapter payload for upload states; UploadStateCompleted is its case.
 */
package im.chat.page

import app.ui.adapter.Payload

sealed class UploadState : Payload
