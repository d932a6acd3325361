package app.chat.message.model

// Content key combines the coordinates and the preview image URL
data class LocationContent(val lat: Double, val lon: Double, val name: String, val info: String,
                           val previewImgUrl: String?) : MsgContent("$lat$lon$previewImgUrl")
