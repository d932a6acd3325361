/*
 * Image message content that passes its possibly null url to MsgContent as content.
 */
package app.chat.message.model

data class ImgContent(val url: String?, val localImgPath: String?, val uploadProgress: Double, val height: Int?,
                      val width: Int?, val phash: String?, val md5: String?) : MsgContent(url)
