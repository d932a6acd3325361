package app.location

/**
 * Location snapshot in which every field except timeMillis is nullable and defaults to null, while
 * timeMillis defaults to 0.
 */
data class LocInfo(
    var lng: Double? = null,
    var lat: Double? = null,
    var speed: Float? = null,
    var bearing: Float? = null,
    var city: String? = null,
    var adCode: String? = null,
    var timeMillis: Long = 0L
) {
}
