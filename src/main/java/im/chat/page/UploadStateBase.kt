/*
 * A separate sealed payload hierarchy; UploadStateIdle extends this one, not UploadState.
 */
package im.chat.page

import app.ui.adapter.Payload

sealed class UploadStateBase : Payload
