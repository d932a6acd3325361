/*
 * Holds coordinates, a place name, an address and an optional map image URL for sending.
 */
package app.chat.message.model

data class SendLocationMsg(
	val lat: Double,
	val lng: Double,
	val name: String,
	val address: String,
	val mapImgUrl: String?,
) : BaseState()
