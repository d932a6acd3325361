package app.lego.client

/**
 * This is a separate holder from LegoInitializer, and initialize never sets its client.
 */
object DefaultLegoClientHolder : LegoClientHolder() {
    @JvmField
    val instance = this
}
