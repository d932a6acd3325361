/*
 * Holds one local image file as a BaseState value, ready for sending.
 */
package app.chat.message.model

import java.io.File

data class SendImgMsg(val imgFile: File) : BaseState()
