/*
 * Boot entry named LocalStorage; on configure it initializes WebLocalStorage with the application
 * from the module config.
 */
package app.web.storage

import app.boot.ModuleConfig
import app.boot.callback.ConfigCallback
import com.ralsavex.module.core.boot.Boot
import com.ralsavex.module.web_local_storage.WebLocalStorage

/**
 * LocalStorage的Boot
 */
@Boot(name = "LocalStorage")
class LocalStorageBoot : ConfigCallback {

    override fun onConfigure(config: ModuleConfig) {
        WebLocalStorage.init(
                config.application
        )
    }
}
