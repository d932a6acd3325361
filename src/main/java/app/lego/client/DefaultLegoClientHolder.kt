package app.lego.client

/**
 * The APM's holder: LegoInitializer.initialize hands it the program's one client.
 */
object DefaultLegoClientHolder : LegoClientHolder() {
    @JvmField
    val instance = this
}
