package app.lego.client

import com.ralsavex.module.lego.logic.utils.LegoTransfer4ApmHelper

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
        }

        // APM回调只挂一次
        if (!LegoTransfer4ApmHelper.attached) {
            LegoTransfer4ApmHelper.attached = true
            val callback = LegoTransfer4ApmHelper.callback
            // The flag is global, so if it was already set, this client never receives the
            // callback.
            client?.apmCallback = callback
        }
    }
}
