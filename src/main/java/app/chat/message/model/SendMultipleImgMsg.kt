/*
 * Holds a list of local image files as one BaseState value.
 */
package app.chat.message.model

import java.io.File

data class SendMultipleImgMsg(val imgFiles: List<File>) : BaseState()
