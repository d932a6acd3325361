package app.lego.client

object LegoInitializer : LegoClientHolder() {
    @JvmField
    val instance = this

    fun getInstance() = this

    /**
     * 初始化Lego客户端
     *
     * @param builder Lego构建器
     */
    @JvmStatic
    fun initialize(builder: LegoBuilder) {
        // Null or blank values get defaults before build, so build's dirName check always has a
        // value, and "lego" passes it.
        if (builder.dirName.isNullOrBlank()) {
            builder.dirName = "lego"
        }
        if (builder.sendUrl.isNullOrBlank()) {
            builder.sendUrl = "https://collector.example/v1/coke"
        }
        if (builder.sendUrlOpenClient.isNullOrBlank()) {
            builder.sendUrlOpenClient = "https://collector.example/v1/blood"
        }

        // The lock makes the first call create the client and later calls reconfigure that same
        // client.
        synchronized(this) {
            if (client == null) {
                client = builder.build()
            } else {
                client?.applyBuilder(builder)
            }
            // The program's one client: the APM's holder (ApmLog, the user id and location
            // collectors ...) writes through it too.
            DefaultLegoClientHolder.client = client
        }
        // LegoTransfer4ApmHelper's callback is not hooked on: it hands the logs it takes out of
        // this client's log on to DefaultLegoClientHolder's client, which is this one, so each
        // would only come round again; the client writes them itself.
    }
}
