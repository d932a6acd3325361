/*
 * Pairs a local video file with its thumbnail file for sending.
 */
package app.chat.message.model

import java.io.File

data class SendVideoMsg(val video: File, val thumbnail: File) : BaseState()
